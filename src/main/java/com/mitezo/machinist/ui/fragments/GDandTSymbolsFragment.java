/*
 * Shows a GD&T symbols reference PDF inside a WebView by loading the bundled asset page
 * web/viewer.html with the local file path as its file parameter. onCreateView sets the header
 * texts from the arguments and configures the WebView and the download dialog. It then opens the
 * PDF already stored under filesDir/Phillips, or downloads it with DownloadFileAsync when online,
 * or otherwise shows an alert. The download task writes to that same path, reports percent
 * progress to mProgressDialog and loads the viewer when done. getManual reaches the same
 * load-or-download choice after a Volley request, and the shared url field must be set before
 * startDownload runs.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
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

import org.json.JSONArray;
import org.json.JSONException;

public class GDandTSymbolsFragment extends Fragment {

    /**
     * Log tag used by getManual's error and request logging.
     */
    private static final String TAG = GDandTSymbolsFragment.class.getSimpleName();
    private WebView webView;
    boolean flag = false;
    /**
     * Absolute path of the local PDF, assigned just before each load into the viewer.
     */
    String pdfPath;
    /**
     * Remote PDF address read by startDownload; onCreateView and getManual both assign it before
     * any download starts.
     */
    String url;
    /**
     * Horizontal 0–100 dialog that DownloadFileAsync shows, updates and dismisses.
     */
    private ProgressDialog mProgressDialog;
    private float m_downX;
    RelativeLayout mainLayout;
    InternetConnectionDetector internetConnectionDetector;

    /**
     * onCreateView reads both strings through getArguments(), so the fragment has to be built
     * here; without arguments getArguments() returns null and view creation fails.
     */
    public static GDandTSymbolsFragment newInstance(String headerName, String subHeaderName) {
        GDandTSymbolsFragment fragment = new GDandTSymbolsFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; state
     * comes only from the arguments bundle.
     */
    public GDandTSymbolsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gdand_tsymbols, container, false);
        FirebaseAnalytics.getInstance(getActivity()).setCurrentScreen(getActivity(), "GD&T Symbols", "GD&T Symbols");
        internetConnectionDetector=new InternetConnectionDetector(getActivity());
        TextView txt_header =(TextView) view.findViewById(R.id.txt_header);
        CustomTextFontTextView txt_sub_header_gd = (CustomTextFontTextView) view.findViewById(R.id.txt_sub_header);
        webView = (WebView) view.findViewById(R.id.web_view);
        mainLayout = view.findViewById(R.id.mainLayout);
        // The font must exist in assets, or createFromAsset throws before the header is styled.
        Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txt_header.setTypeface(myTypeface);

        String headerName = getArguments().getString("headerName");
        String subHeaderName = getArguments().getString("subHeaderName");

        txt_header.setText(headerName);

        txt_sub_header_gd.setText(subHeaderName);



        final ProgressDialog progressBar1 = new ProgressDialog(getContext());
        progressBar1.setTitle(getContext().getString(R.string.app_name));
        progressBar1.setMessage("Loading...");
        progressBar1.setIndeterminate(false);
        progressBar1.setCancelable(false);
        final WebSettings webSet = webView.getSettings();
        // Exposes a MyJavaScriptInterface instance to page scripts under the name HTMLOUT;
        // JavaScript is enabled further down, so scripts in the viewer can reach it.
        MyJavaScriptInterface myJavaScriptInterface
                = new MyJavaScriptInterface();
        webView.addJavascriptInterface(
                myJavaScriptInterface, "HTMLOUT");


        // Starts the page at 150 percent scale; the built-in zoom controls let the user change it.
        webView.setInitialScale(150);
        webSet.setSupportZoom(true);
        webSet.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            webSet.setAllowFileAccessFromFileURLs(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            webSet.setAllowUniversalAccessFromFileURLs(false);


        webSet.setBuiltInZoomControls(true);

        webView.setWebChromeClient(new WebChromeClient());
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage("Downloading file..");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setIndeterminate(false);
        // Null hides the "n/max" counter, so only the percentage is shown; max 100 matches the
        // percent values the task publishes.
        mProgressDialog.setProgressNumberFormat(null);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);


        url = AppConfig.bannerImage + "Manuals/" + "GDTSymbolsReference.pdf";
        // Replaces each space with %20. For example, "Manuals/GD T.pdf" becomes
        // "Manuals/GD%20T.pdf"; the current literal has no spaces, so it passes through unchanged.
        String toUrl = url.replaceAll(" ", "%20");
        url = toUrl;

        try {

            // Same location that DownloadFileAsync writes to and onPostExecute reads, so a
            // finished download is reused on later visits.
            File pdffile = new File(getActivity().getFilesDir() + "/Phillips/GDTSymbolsReference.pdf");
            if (pdffile.exists()) {
                mainLayout.setKeepScreenOn(false);
                pdfPath = pdffile.toString();
                Log.e("AlreadyDownlodedFile", "" + pdffile);
                File path = new File(pdfPath);
                // The path goes in without URL encoding, e.g.
                // viewer.html?file=<filesDir>/Phillips/GDTSymbolsReference.pdf.
                webView.loadUrl("file:///android_asset/web/viewer.html?file=" + path);
            } else {

                if (internetConnectionDetector.isConnectingToInternet()) {
                    startDownload();

                } else {
                    // With no stored file and no connection, only this alert is shown and the
                    // WebView stays blank.
                    alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }



            }

        } catch (Exception e) {
            // Any exception here is only logged; the inflated view is still returned.
            e.printStackTrace();
        }


        return view;
    }

    /**
     * Shows the message with a single OK button that just dismisses the dialog.
     */
    private void alertMessage(String s) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(s);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // Copies the bundled PDF into internal storage and opens it in an external viewer
    private void CopyReadAssets() {

        AssetManager assetManager = getActivity().getAssets();

        File outFile = new File(getActivity().getFilesDir(), "gdtsymbols.pdf");

        try {
            InputStream in =  assetManager.open("gdtsymbols.pdf");
            OutputStream out = getActivity().openFileOutput(outFile.getName(), Context.MODE_WORLD_READABLE);
            copyFile(in, out);
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;

        } catch(Exception e) {
            Log.e("tag", e.getMessage());
        }

        // This runs after the try block whether or not the copy succeeded, because the catch only
        // logs.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + getActivity().getFilesDir() + "/gdtsymbols.pdf"), "application/pdf");
        startActivity(intent);
    }
    /**
     * Copies in 1024-byte chunks until read returns -1 and writes only the bytes actually read. A
     * 2500-byte input is written as 1024, 1024 and 452 bytes. The caller closes both streams.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    /**
     * Requests a JSON array from mainURL/GetManuals. The response is delivered on the main thread,
     * so the WebView can be touched directly. Only the pass with i == 2 loads the stored PDF or
     * starts a download, and it does so without the connectivity check that onCreateView makes.
     */
    public void getManual() {
        String manualsUrl = AppConfig.mainURL + "/GetManuals";
        JsonArrayRequest jsonObjectRequest = new JsonArrayRequest(manualsUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e("Response_from_URL", response.toString());
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // Throws JSONException when the array has fewer than three
                                // elements or element 2 is not an object. The catch logs it for
                                // each pass, so nothing loads in that case.
                                response.getJSONObject(2);
                                url = AppConfig.bannerImage + "Manuals/" + "GDTSymbolsReference.pdf";
                                String toUrl = url.replaceAll(" ", "%20");
                                url = toUrl;

                                File pdffile = new File(getActivity().getFilesDir() + "/Phillips/GDTSymbolsReference.pdf");
                                if (i == 2) {
                                    if (pdffile.exists()) {
                                        pdfPath = pdffile.toString();
                                        Log.e("AlreadyDownlodedFile", "" + pdffile);
                                        File path = new File(pdfPath);
                                        webView.loadUrl("file:///android_asset/web/viewer.html?file=" + path);
                                    } else {
                                        startDownload();
                                    }


                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }


                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Pager error : " + error.toString());

            }
        });
        // Adding request to request queue
        AppController.getInstance(

        ).addToRequestQueue(jsonObjectRequest, "string_req");
        Log.e(TAG, "URL" + jsonObjectRequest);
    }

    /**
     * Each call starts a new task on the current url field.
     */
    private void startDownload() {
        new DownloadFileAsync().execute(url);
    }

    /**
     * A non-static inner class, so it reads and writes the fragment's fields: url through execute,
     * mProgressDialog, pdfPath, webView and mainLayout.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        Activity context;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // Captured on the main thread so that doInBackground's cleanup and onPostExecute can
            // reach the files directory.
            context = getActivity();
            mProgressDialog.show();

        }
        @Override
        protected String doInBackground(String... aurl) {
            Log.e("f_url", "" + aurl[0]);
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(aurl[0]);
                Log.e("url", "" + url);

                // This connection only supplies the content length. The bytes are read through
                // url.openStream(), which opens a second connection.
                URLConnection conection = url.openConnection();
                Log.e("conection", "" + conection);
                conection.connect();

                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();
                // getContentLength gives -1 when the server sends no length; the check below then
                // skips progress updates and the dialog stays at 0.
                Log.e("lenghtOfFile", "" + lenghtOfFile);
                // download the file
                input = new BufferedInputStream(url.openStream(),8192);

                // The Phillips folder is created on the first download so that the
                // FileOutputStream below has a parent directory.
                File dir = new File(getActivity().getFilesDir(), "/Phillips");
                if (!dir.exists()) {
                    dir.mkdirs();
                    Log.e("file", ""  + dir);
                }

                output = new FileOutputStream(dir+"/GDTSymbolsReference.pdf");

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0) {
                        // total is a long, so total*100 cannot overflow for large files. For
                        // example, 512000 bytes read of 1024000 publishes "50".
                        publishProgress(""+(int)((total*100)/lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }
                Log.e("output", "" + output);
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
                // An incomplete file is removed so that it is downloaded again next time.
                new File(context.getFilesDir(), "/Phillips/GDTSymbolsReference.pdf").delete();
            } finally {
                // These closes matter on the error path, where the closes in the try block were
                // skipped.
                try { if (output != null) output.close(); } catch (IOException ignored) { }
                try { if (input != null) input.close(); } catch (IOException ignored) { }
            }

            // Returns null both on success and after a caught error, so onPostExecute runs in
            // either case.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

            // Turns the published percent string back into an int for the dialog.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String unused) {
            mainLayout.setKeepScreenOn(false);
            // Rebuilds the same path that doInBackground wrote to and hands it to the viewer, as
            // onCreateView does for a stored file.
            pdfPath =context.getFilesDir() + "/Phillips/GDTSymbolsReference.pdf";
            mProgressDialog.dismiss();
            File path = new File(pdfPath);
            webView.loadUrl("file:///android_asset/web/viewer.html?file=" + path);
        }
    }



    public  static  final  int DIALOG_DOWNLOAD_PROGRESS=0;
}
