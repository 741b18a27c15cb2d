/*
 * Shows the contest rules: a fixed "Rules" header, two HTML string resources rendered through
 * MyTagHandler, and a bundled HTML page in a WebView. A tap on the txt_details_terms view and a
 * call from the page's script both open TermsAndConditionOnReadMoreOfContestActivity. Everything
 * shown comes from resources and assets; no network request is made.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mitezo.machinist.R;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.helper.MyTagHandler;
import com.mitezo.machinist.ui.activities.TermsAndConditionOnReadMoreOfContestActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

public class TermsAndConditionsForContestDialogFragment extends Fragment {

    private static final String PREF_NAME = "Login";

    private static final String TAG = TermsAndConditionsForContestDialogFragment.class.getSimpleName();
    String user_email_id;
    SharedPreferences mysettings;
    CustomTextFontTextView txtDetails, txtDetails1, txtDetailsText;
    InternetConnectionDetector internetConnectionDetector;
    WebView webView;


    public TermsAndConditionsForContestDialogFragment() {

    }

    public static TermsAndConditionsForContestDialogFragment newInstance(String headerName, String subHeaderName) {
        TermsAndConditionsForContestDialogFragment fragment = new TermsAndConditionsForContestDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.contest_terms_and_conditions, container, false);

        internetConnectionDetector = new InternetConnectionDetector(getActivity());

        TextView txtHeader = rootView.findViewById(R.id.txt_header);
        txtHeader.setText("Rules");


        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id", "");

        webView = rootView.findViewById(R.id.web_view);

        txtDetails = rootView.findViewById(R.id.txt_details);
        txtDetails1 = rootView.findViewById(R.id.txt_details1);


        // Html.fromHtml with MyTagHandler turns the markup in each string resource into styled
        // text for the view.
        txtDetails.setText(Html.fromHtml(getResources().getString(R.string.terms_and_condition_contest),null, new MyTagHandler()));
        txtDetails1.setText(Html.fromHtml(getResources().getString(R.string.terms_and_condition_contest1),null, new MyTagHandler()));

        txtDetailsText = rootView.findViewById(R.id.txt_details_terms);

        txtDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), TermsAndConditionOnReadMoreOfContestActivity.class);
                startActivity(intent);


            }
        });


        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);


        // Only methods marked @JavascriptInterface are reachable from the page, and WebView calls
        // them on its own background thread, not the UI thread.
        class MyJavaScriptInterface {

            @JavascriptInterface
            public void performClick() {
                Intent intent = new Intent(getActivity(), TermsAndConditionOnReadMoreOfContestActivity.class);
                startActivity(intent);
            }
        }

        // The page reaches performClick as ok.performClick(); registering it before loadUrl
        // matters because an added interface only takes effect on the next page load.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "ok");

        webView.loadUrl("file:///android_asset/contestRules.html");


        return rootView;
    }


    /**
     * Shows the message in a dialog whose OK button only dismisses it.
     */
    private void alertMessage(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();
    }




}
