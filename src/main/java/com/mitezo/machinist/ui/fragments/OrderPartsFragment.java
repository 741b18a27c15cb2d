package com.mitezo.machinist.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;

/**
 * Shows the parts site, the one HomeActivity.showOrderParts opens in the browser, inside the app.
 * The "headerName" argument fills the header.
 */
public class OrderPartsFragment extends Fragment {

    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_parts, container, false);

        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "Order Parts", "Order Parts");

        TextView txtHeader = rootView.findViewById(R.id.txt_header);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(tf);
        txtHeader.setText(getArguments().getString("headerName"));

        webView = rootView.findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Links open in this view instead of leaving the app for the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://haasparts.com/");
        return rootView;
    }
}
