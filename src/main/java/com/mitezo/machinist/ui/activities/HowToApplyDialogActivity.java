/*
 * Shows a dialog-styled screen with fixed "How To Apply" steps, rendered in a WebView from an
 * embedded HTML string. onCreate makes the window full-width, content-high and transparent, and
 * warns with an alert when there is no connection. It then loads the page and wires the close icon
 * to the back action, which finishes the activity.
 */
package com.mitezo.machinist.ui.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.mitezo.machinist.R;
import com.mitezo.machinist.helper.InternetConnectionDetector;

public class HowToApplyDialogActivity extends AppCompatActivity {

    InternetConnectionDetector internetConnectionDetector;
    WebView webView;
    /**
     * The whole page is kept inline, so it renders without any network request; the style block
     * colours the heading and sizes the top-level and nested list items, and the nested ul sits
     * inside the fourth numbered step.
     */
    String how_to_apply = "<!DOCTYPE html>\n" +
            "<html >" +
            "<meta http-equiv=“Content-Type” content=“text/html; charset=utf-8“>\n" +
            "<style>\n" +
            "h2\n" +
            "{\n" +
            "color:rgb(230,105,61)\n" +
            "}" +
            "li\n" +
            "{\n" +
            "color:rgb(0,0,0);\n" +
            "font-size : 17px;\n" +
            "}\n" +
            "ul" +
            "\n{\n" +
            "color:rgb(0,0,0);\n" +
            "font-size : 15px;\n" +
            "}\n" +
            "</style>\n" +
            "<body>\n" +
            "\n" +
            "<h2>How To Apply:</h2>\n" +
            "<ol>\n" +
            "<li>Tap on ‘Apply Now’ when you are ready to apply.</li>\n" +
            "<li>Fill in and confirm your profile details.</li>\n" +
            "<li>Click on the paper icon to review a previously uploaded resume or to upload a new one. </li>\n" +
            "<li>If you need to upload a new resume, follow these steps:\n" +
            "<ul>\n" +
            "<li>Tap on the “Upload Resume” button and then tap on the “Browse” button.</li>\n" +
            "<li>You can then select a recent file or browse from other locations.</li>\n" +
            "<li>Once you’ve selected a compatible file type (.pdf, .doc, .docx) you will see the file name on the Job Application Form.</li>\n" +
            "</ul>\n" +
            "<li>Click the “Submit” button at the bottom of the Job Application Form to fully submit your application for the selected job.</li>\n" +
            "</li>\n" +
            "</ol>\n" +
            "</body>\n" +
            "</html>";
    TextView txtApply, txtApply1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView or the framework throws; the
        // fullscreen flag hides the status bar behind this screen.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.how_to_apply_dialog);
        // Width matches the screen, height wraps the content, and the transparent background lets
        // only the layout's own drawing show, which gives the dialog look.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        internetConnectionDetector = new InternetConnectionDetector(this);
        // The connection check only warns; the page below still loads because its HTML is local.
        if (!internetConnectionDetector.isConnectingToInternet()) {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }
        webView = findViewById(R.id.web_view);
        // Loaded as data with an explicit UTF-8 charset so the curly quotes and apostrophes in the
        // text display correctly.
        webView.loadData(how_to_apply, "text/html; charset=utf-8", "UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);

        //Closing dialog on x sign clicked
        ImageView img_cancel = (ImageView) findViewById(R.id.img_cancel);
        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows a one-button alert; OK only dismisses it and leaves the activity open.
     */
    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
