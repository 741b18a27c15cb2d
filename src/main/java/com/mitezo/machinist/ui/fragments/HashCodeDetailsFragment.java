/*
 * Shows one entry's details, all taken from the fragment arguments: header and sub-header texts, a
 * title, and an HTML description. The description is rendered in a WebView and also passed through
 * Html.fromHtml, whose ImageGetter resolves image names to drawable resources.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mitezo.machinist.R;
import com.mitezo.machinist.utils.CustomTextFontTextView;

public class HashCodeDetailsFragment extends Fragment {
    private static final String TAG = "Main";
    ToggleButton toggleFav;
    private ProgressDialog progressBar;

    public static HashCodeDetailsFragment newInstance(String param1, String param2) {
        HashCodeDetailsFragment fragment = new HashCodeDetailsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All four values come from the arguments, which must be set, since getArguments() is
        // dereferenced without a check.
        String header = getArguments().getString("headerName");
        String subHeader = getArguments().getString("subHeaderName");
        String hashCodeAndTitle = getArguments().getString("hashCodeAndTitle");
        String hashDescprition = getArguments().getString("hashDescprition");
        Log.e("hashDescription",""+hashDescprition);
        Html.fromHtml(hashDescprition, new ImageGetter(), null);

        final View v = inflater.inflate(R.layout.fragment_hash_code_details, container, false);
        TextView txt_header = (TextView) v.findViewById(R.id.txt_header);
        CustomTextFontTextView txt_sub_header = (CustomTextFontTextView) v.findViewById(R.id.txt_sub_header);
        CustomTextFontTextView txt_haas_title = (CustomTextFontTextView) v.findViewById(R.id.txt_haas_title);
        WebView txt_haas_description = (WebView) v.findViewById(R.id.txt_haas_description);

        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txt_header.setTypeface(myTypeface);
        txt_header.setText(header);
        txt_sub_header.setText(subHeader);

        txt_haas_title.setText(hashCodeAndTitle);
        // Transparent background lets the fragment layout show behind the HTML page.
        txt_haas_description.setBackgroundColor(Color.TRANSPARENT);
        txt_haas_description.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        String mimeType = "text/html";
        String encoding = "utf-8";
        // Loads the HTML string directly with an empty base URL, text/html and UTF-8, and no
        // history URL.
        txt_haas_description.loadDataWithBaseURL("", hashDescprition, mimeType, encoding, null);


        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Resolves an image source name to a drawable, looking first in the app's package and then
     * among the platform's android drawables. It returns null when neither has a match. Bounds are
     * set to the drawable's intrinsic size so it has a definite size to be drawn at.
     */
    private class ImageGetter implements Html.ImageGetter {

        @Override
        public Drawable getDrawable(String resourceName) {
            int resID = getResources().getIdentifier(resourceName, "drawable", getActivity().getPackageName());
            if (resID == 0) {
                resID = getResources().getIdentifier(resourceName, "drawable", "android");
            }
            if (resID == 0) {
                return null;
            } else {
                Drawable d = getResources().getDrawable(resID);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        }
    }




}
