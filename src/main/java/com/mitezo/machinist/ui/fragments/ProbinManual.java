/*
 * Shows a PDF manual through the bundled web viewer page, downloading it once into app storage.
 * onCreateView sets up the WebView and a horizontal progress dialog, then shows the cached file,
 * starts getManual, or shows an offline alert. getManual fetches the manuals list with Volley and
 * hands the matching path to DownloadFileAsync. That task writes the file in the background,
 * reports progress as a percent, and loads the viewer on success. On failure it deletes the
 * partial file, so the next visit downloads again instead of showing a cut-off copy. pdfFile
 * supplies the one cache path used for the check, the write and the viewer.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the probing manual PDF in the bundled web viewer, as TipsAndTricksManualsFragment does for
 * the mill and lathe manuals. On first use it looks up the "Probing Manual" entry of the manuals
 * list and downloads it to filesDir/Phillips/ProbingManual.pdf. Arguments "headerName",
 * "subHeaderName".
 */
public class ProbinManual extends Fragment {
    private static final String TAG = ProbinManual.class.getSimpleName();
    WebView webView;
    private ProgressDialog mProgressDialog;
    InternetConnectionDetector internetConnectionDetector;
    /**
     * Holds the last download URL that getManual picked, with its spaces already encoded.
     */
    String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_probin_manual, container, false);
        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "Manuals", "Manuals");

        TextView txtHeader = rootView.findViewById(R.id.txt_header);
        TextView txtSubHeader = rootView.findViewById(R.id.txt_sub_header);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(tf);
        txtHeader.setText(getArguments().getString("headerName"));
        txtSubHeader.setText(getArguments().getString("subHeaderName"));

        webView = rootView.findViewById(R.id.web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = webView.getSettings();
        // Opens the page at 150 percent; zoom stays enabled, so the user can change it.
        webView.setInitialScale(150);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        // The viewer page is a file URL that reads the PDF from another file path.
        webSettings.setAllowFileAccessFromFileURLs(true);
        // Universal access stays off: file pages may read other files, but nothing wider is
        // allowed.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient());

        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Downloading file..");
        mProgressDialog.setIndeterminate(false);
        // A maximum of 100 matches the whole-percent values that doInBackground publishes.
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
        mProgressDialog.setCancelable(false);

        File file = pdfFile();
        // Any file already at the cache path is shown as it is, without contacting the server.
        if (file.exists()) {
            // The File's path string becomes the viewer's file query parameter.
            webView.loadUrl("file:///android_asset/web/viewer.html?file=" + file);
        } else if (internetConnectionDetector.isConnectingToInternet()) {
            getManual();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }
        return rootView;
    }

    private File pdfFile() {
        return new File(getActivity().getFilesDir() + "/Phillips/ProbingManual.pdf");
    }

    /**
     * Accepts null and swallows IOException, so a close failure cannot replace the download's own
     * result or error message.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    private void alertMessage(String message) {
        // Replies and downloads can end after the user has left this screen.
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Takes the first manual named "Probing Manual" and downloads it; without one, a toast says so.
     */
    public void getManual() {
        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.mainURL + "/GetManuals", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(TAG + " getManual ", response);
                try {
                    // The reply must be a JSON array of objects carrying Manuals_name and Path. A
                    // parse failure or a missing key goes to the catch block and shows the alert.
                    JSONArray jArray = new JSONArray(response);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject manual = jArray.getJSONObject(i);
                        // The match is exact and case-sensitive. The first match starts the
                        // download, and the return ends both the loop and the handler.
                        if (manual.getString("Manuals_name").equals("Probing Manual")) {
                            // Spaces are replaced so the path can be used as a request URL. For
                            // example, "Probing Manual.pdf" becomes "Probing%20Manual.pdf".
                            url = manual.getString("Path").replaceAll(" ", "%20");
                            new DownloadFileAsync().execute(url);
                            return;
                        }
                    }
                    // Reached only when no entry matched, which includes an empty array.
                    Toast.makeText(getActivity(), "No Probing Manual Available", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    alertMessage("Unable to load the manual. Please try again later.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "getManual error : " + error.toString());
                alertMessage("Unable to load the manual. Please try again later.");
            }
        });
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Streams the manual into filesDir/Phillips/ProbingManual.pdf, updating mProgressDialog as
     * bytes arrive, then opens the file in the viewer.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            // Returns null on success or a message on failure; onPostExecute uses that value to
            // choose between the alert and the viewer.
            int count;
            InputStream input = null;
            OutputStream output = null;
            File file = null;
            try {
                file = pdfFile();
                URL url = new URL(aurl[0]);
                URLConnection conexion = url.openConnection();
                conexion.connect();
                // This is -1 when the server gives no length; progress is then never published,
                // and the bar stays at 0 until the end.
                int lenghtOfFile = conexion.getContentLength();
                input = new BufferedInputStream(conexion.getInputStream(), 8192);
                // The folder must exist before the FileOutputStream below is opened on a path
                // inside it.
                File directory = new File(getActivity().getFilesDir(), "/Phillips");
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                output = new FileOutputStream(file);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        // The product is formed in a long before dividing, so it does not overflow
                        // on large files. For example, 512000 of 1024000 bytes gives 51200000 /
                        // 1024000 = 50.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage() + "");
                // The output is closed before the delete so the partial file can be removed.
                closeQuietly(output);
                if (file != null) {
                    // Removing the partial file keeps the exists check in onCreateView from
                    // showing a cut-off PDF next time.
                    file.delete();
                }
                return "Unable to download the manual. Please check your connection and try again.";
            } finally {
                // Runs on both paths, so the input is closed after success and after failure.
                closeQuietly(input);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Turns the percent string from publishProgress back into an int for the bar.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
            mProgressDialog.dismiss();
            // A non-null value is the failure message from doInBackground; the viewer is not
            // loaded then.
            if (unused != null) {
                alertMessage(unused);
                return;
            }
            try {
                // Uses the same pdfFile path the task just wrote to.
                webView.loadUrl("file:///android_asset/web/viewer.html?file=" + pdfFile());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
