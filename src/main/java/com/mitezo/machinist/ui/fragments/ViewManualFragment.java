/*
 * Shows one PDF manual in a WebView by loading the app's bundled viewer page with a file=
 * parameter that points to a copy in the app's private Phillips folder. onCreateView derives that
 * copy's name from the path argument. If the copy exists, it is loaded at once; otherwise
 * DownloadFileAsync fetches it behind a progress dialog and loads it in onPostExecute. When a
 * cached copy is loaded, the page also gets an "app" bridge whose makeToast deletes the copy and
 * downloads it again while online. The fields url, splitUrlName and pdfPath carry this state
 * between the steps, and a failed download ends in a dialog that returns to the previous screen.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.BuildConfig;
import com.mitezo.machinist.R;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ViewManualFragment extends Fragment {
    private static final String TAG = ViewManualFragment.class.getSimpleName();

    WebView webView;
    private ProgressDialog mProgressDialog;
    String splitUrlName;
    RelativeLayout mainLayout;
    String pdfPath;
    String url;
    InternetConnectionDetector internetConnectionDetector;


    /**
     * Returns a fragment with an empty arguments bundle. Neither parameter is stored.
     */
    public static ViewManualFragment newInstance(String op_header_name, String op_scene_name) {
        ViewManualFragment fragment = new ViewManualFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_manual, container, false);
        CustomTextFontTextView txt_header = rootView.findViewById(R.id.txt_header);
        CustomTextFontTextView txt_sub_header = rootView.findViewById(R.id.txt_sub_header);
        mainLayout = rootView.findViewById(R.id.mainLayout);
        webView = rootView.findViewById(R.id.web_view);
        internetConnectionDetector=new InternetConnectionDetector(getActivity());

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "Manuals", "Manuals");

        WebSettings webSettings = webView.getSettings();

        MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface();
        // Registered under the name HTMLOUT before any page loads, so the first page can already
        // see it.
        webView.addJavascriptInterface(myJavaScriptInterface, "HTMLOUT");

        // The view opens at 150 percent scale with pinch and built-in zoom. Scripts are enabled
        // for the viewer page and its bridges.
        webView.setInitialScale(150);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);

        if (BuildConfig.DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The viewer page is loaded from a file: URL and is given the manual's file path, so file
        // access from file URLs is turned on. Universal access from file URLs stays off.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        // Attach the WebChromeClient to the WebView.
        webSettings.setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient());

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txt_header.setTypeface(font);

        String strtext = getArguments().getString("headerName");
         url = getArguments().getString("path");

        txt_header.setText(strtext);

        splitUrlName = url.split("/")[5];

        // A horizontal, determinate bar with the count text hidden, filled by onProgressUpdate. It
        // cannot be cancelled, so the user waits until the download ends.
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Downloading...");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setProgressNumberFormat(null);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(false);

        try {
            File file = new File(getActivity().getFilesDir() + "/Phillips/" + splitUrlName);
            Log.e("myFile", file.toString());
            Log.e("myFile", file.exists() + "");
            // A cached copy is shown at once and the screen is allowed to sleep. Only this branch
            // registers the "app" bridge that lets the page ask for a fresh download.
            if (file.exists()) {
                mainLayout.setKeepScreenOn(false);
                pdfPath = file.toString();
                Log.e("AlreadyDownlodedFile", "" + file);
                File filess = new File(pdfPath);
                Log.e("filess", "" + filess);
                // The viewer receives the copy's absolute path as its file parameter.
                webView.loadUrl("file:///android_asset/web/viewer.html?file=" + filess);
                WebSettings webSettingsClient = webView.getSettings();
                webSettingsClient.setJavaScriptEnabled(true);
                webView.addJavascriptInterface(new WebViewJavaScriptInterface(getActivity()), "app");

            } else {
                // With no copy yet, the manual is downloaded first, and onPostExecute loads the
                // viewer afterwards.
                startDownload();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception", "" + e);

        }
        return rootView;
    }

    /**
     * Each call runs a new task on the current url, and its output always lands in the file named
     * by splitUrlName.
     */
    private void startDownload() {
        Log.e(TAG + " url ", url);
        new DownloadFileAsync().execute(url);
    }

    /**
     * The dialog can only be closed with OK, which dismisses it and pops the back stack to the
     * previous fragment.
     */
    private void alertMessage(String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(msg);
        alert.setCancelable(false);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        alert.show();
    }


    public class WebViewJavaScriptInterface {
        private Context context;

        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * Called from the viewer page, on the web view's bridge thread, so its work is posted to
         * the UI thread. Online, it discards the cached copy and downloads it again; offline, it
         * shows a message and returns to the list.
         */
        @JavascriptInterface
        public void makeToast(String toast, boolean newToast) {
          webView.post(new Runnable() {
            @Override
            public void run() {
              if (internetConnectionDetector.isConnectingToInternet()){

                  File file = new File(getActivity().getFilesDir() + "/Phillips/" + splitUrlName);
                  if(file.exists()) {
                      pdfPath = file.toString();
                      Log.e("AlreadyDownlodedFile", "" + file);
                      File filess = new File(pdfPath);
                      // A new download starts only if the old copy was actually deleted. The
                      // screen stays on for the length of the download, and onPostExecute releases
                      // it.
                      if(filess.delete()) {
                          mainLayout.setKeepScreenOn(true);
                          startDownload();
                      }
                  }
              }else {
                  alertMessage("Your file has not been downloaded properly." +
                          "Please connect to internet in order to download documents." +
                          "Once you have downloaded them,they will be available offline.");
              }
            }
          });
        }
    }

    /**
     * Downloads one URL into the private Phillips folder on a background thread. The result string
     * is null on success or a user message on failure, and onPostExecute turns it into either the
     * viewer load or an alert.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        Activity context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            File file = null;
            try {
                URL url = new URL(aurl[0]);
                String[] videoUrl = aurl[0].split("/");

                URLConnection conexion = url.openConnection();
                conexion.connect();
                // The length comes from a first connection, while the bytes come from a second
                // stream opened by openStream.
                int lenghtOfFile = conexion.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                File sdCard = new File(getActivity().getFilesDir(), "/Phillips");

                // The folder is created on the first download.
                if (!sdCard.exists()) {
                    sdCard.mkdirs();
                }

                String yourFilePath = sdCard + "/" + splitUrlName;
                file = new File(yourFilePath);
                output = new FileOutputStream(file);
                // Data is read in 1 KiB chunks through an 8 KiB buffered stream.
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is bytes so far as a percentage: 512,000 of 2,048,000 gives 25. It
                    // is shown only when the server sends a length; getContentLength returns -1
                    // when none is sent.
                    if (lenghtOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
                // A partial file would pass for the cached manual on every later visit.
                try { if (output != null) output.close(); } catch (IOException ignored) { }
                if (file != null) {
                    file.delete();
                }
                return "Unable to download the manual. Please check your connection and try again.";
            } finally {
                try { if (input != null) input.close(); } catch (IOException ignored) { }
            }
            // A null result tells onPostExecute that the download succeeded.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Each update carries a whole percentage between 0 and 100 as text.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }


        @Override
        protected void onPostExecute(String unused) {
            try {
                // Runs on the UI thread after either outcome. The screen lock and the dialog are
                // released before the result is checked, so a failure leaves neither of them
                // behind.
                mainLayout.setKeepScreenOn(false);
                // Built from the same folder and name as the download target, so it points at the
                // file just written.
                pdfPath = getActivity().getFilesDir() + "/Phillips/" + splitUrlName;

                mProgressDialog.dismiss();
                if (unused != null) {
                    alertMessage(unused);
                    return;
                }
                File file = new File(pdfPath);

                // The page is given the freshly written file as its file parameter, in the same
                // way as the cached branch.
                webView.loadUrl("file:///android_asset/web/viewer.html?file="+file);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("Exception", e.toString());
            }
        }
    }
}
