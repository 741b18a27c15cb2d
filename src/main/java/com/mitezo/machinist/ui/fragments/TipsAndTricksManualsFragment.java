/*
 * Shows a machine operator manual as a PDF inside a WebView, with a rotating ad banner above it.
 * onCreateView reads the header, sub-header and position from the fragment arguments and loads ads
 * for the matching screen from the local database. It then sets up the WebView and calls openPDF.
 * openPDF shows a copy already saved under the app's files directory; otherwise getManual fetches
 * the manual list from the server, picks the entry for the position and starts DownloadFileAsync,
 * which saves the file and loads it into the same viewer. A Timer started in onResume and
 * cancelled in onPause moves the ad pager every five seconds and passes each shown ad to the
 * database handler.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.CustomPageAdAdapter;
import com.mitezo.machinist.adapter.LocalAdAdapter;
import com.mitezo.machinist.adapter.ManualAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.AdItem;
import com.mitezo.machinist.model.AdsDataModel;
import com.mitezo.machinist.model.ManualIndexItem;
import com.mitezo.machinist.ui.activities.FullAdview;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TipsAndTricksManualsFragment extends Fragment {
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    public static final String PREF_NAME = "Login";
    DatabaseHandler handler;
    SharedPreferences mysettings;
    /**
     * heading is the screen name used for ad lookups and passed to the full-screen ad dialog;
     * onCreateView sets it only for the two sub-headers its switch matches.
     */
    String strtext, heading, currentDateTimeString, user_email_id;
    private static final String TAG = TipsAndTricksManualsFragment.class.getSimpleName();
    /**
     * url is the manual's download address that startDownload hands to the task; getManual has
     * already percent-encoded its spaces.
     */
    String url;
    String subHeader;
    private ProgressDialog mProgressDialog;
    private float m_downX;
    ManualAdapter manualAdapter;
    InternetConnectionDetector internetConnectionDetector;
    ListView listIndex;
    WebView webView;
    LinearLayout layouts;
    String[] millIndex;
    /**
     * position selects the manual: getManual and the download task treat 1 as the mill manual and
     * 2 as the lathe manual, while openPDF treats every value other than 1 as the lathe manual.
     */
    int position;
    List<ManualIndexItem> manualIndexItems = new ArrayList<>();
    ProgressBar progressBar;
    /**
     * count is the ad page the timer shows next, kept across ticks; it runs from 0 up to
     * list.size() before it wraps back to 0.
     */
    int count = 0;
    private LinearLayout adLayout;
    ViewPager manualPager;
    CustomPageAdAdapter customPageAdAdapter;
    /**
     * pdfPath holds the path of the manual being shown; it is cleared before each download and
     * again when the download finishes.
     */
    String pdfPath;
    String[] millTitle = {"Introduction", "Unattended Operation", "Setup Mode", "Modifications to the Machine", "Improper Coolants", "Safety Decals"};
    String[] millTitle1 = {"Vertical Mill Orientation", "Horizontal Mill Orientation", "Control Pendant", "Tabbed Menu Basic Navigation", "Help"};
    String[] millTitle2 = {"Introduction", "Control Icon Guide"};
    String[] millTitle3 = {"Machine Power-On", "Spindle Warm-Up", "Device Manager", "Backing Up Your Machine", "Basic Program Search", "RS-232",
            "File Numerical Control (FNC)", "Direct Numerical Control (DNC)", "Tooling", "Tool Changers", "Part Setup", "Features",
            "Running Programs", "Run-Stop-Jog-Continue"};
    String[] millTitle4 = {"Program Editors", "Fadal Program Converter", "Program Optimizer", "DXF File Importer", "Basic Programming",
            "Tool and Work Offset Calls", "Miscellaneous Codes", "Cutting G-codes", "Cutter Compensation", "Canned Cycles", "Special G-codes", "Subroutines"};
    String[][] millArray = {millTitle, millTitle1, millTitle2, millTitle3, millTitle4};
    private ArrayList<AdsDataModel> dataModel = new ArrayList<>();
    Timer timer;
    /**
     * list holds the banner ads loaded in onCreateView; the timer indexes it with count, so its
     * size bounds the rotation.
     */
    ArrayList<AdItem> list = new ArrayList<>();
    boolean flag = false;

    public TipsAndTricksManualsFragment() {
    }

    public static TipsAndTricksManualsFragment newInstance(String param1, String param2) {
        TipsAndTricksManualsFragment fragment = new TipsAndTricksManualsFragment();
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

        View rootview = inflater.inflate(R.layout.fragment_tips_and_tricks_manuals, container, false);
        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id", "");
        TextView txtHeader = (TextView) rootview.findViewById(R.id.txt_header);
        CustomTextFontTextView txtSubHeader = (CustomTextFontTextView) rootview.findViewById(R.id.txt_sub_header);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "Manuals", "Manuals");
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(tf);
        // The caller must supply headerName, subHeaderName, manualIndex and position in the
        // arguments; the switch below throws NullPointerException when subHeaderName is absent.
        strtext = getArguments().getString("headerName");
        subHeader = getArguments().getString("subHeaderName");
        millIndex = getArguments().getStringArray("manualIndex");
        position = getArguments().getInt("position");
        txtHeader.setText(strtext);
        txtSubHeader.setText(subHeader);

        // Maps the sub-header to the ad screen name; any other sub-header leaves heading null for
        // the ad queries below.
        switch (subHeader) {
            case "Mill Operator Manual":
                heading = "Mill manual";
                break;
            case "Lathe Operator Manual":
                heading = "Lathe manual";
                break;
        }

        currentDateTimeString = (String) DateFormat.format("yyyy-MM-dd", new Date());
        mysettings = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        adLayout = (LinearLayout) rootview.findViewById(R.id.ad_layout);
        manualPager = (ViewPager) rootview.findViewById(R.id.adView);
        customPageAdAdapter = new CustomPageAdAdapter(getActivity(), dataModel);
        handler = new DatabaseHandler(getActivity());
        // Ads of type "1" for this screen fill the banner pager; when there are none, the ad
        // layout is hidden but the pager still gets an empty adapter.
        list = handler.getAllAdsByScreenNameAndAdType(heading, "1", "0");
        LocalAdAdapter manualAdapter = new LocalAdAdapter(getActivity(), list);
        if (list.size() == 0) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
        }
        manualPager.setAdapter(manualAdapter);
        manualPager.setOffscreenPageLimit(1);
        // Opens the full-screen ad dialog right away when this screen has any ads of type "2".
        getFullScrCount();
        webView = (WebView) rootview.findViewById(R.id.web_view);
        webView.setBackgroundColor(Color.TRANSPARENT);

        layouts = (LinearLayout) rootview.findViewById(R.id.layoutId);
        ProgressDialog loadingDialog = new ProgressDialog(getContext());
        loadingDialog.setTitle(getContext().getString(R.string.app_name));
        loadingDialog.setMessage("Loading...");
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(false);
        final WebSettings webSettings = webView.getSettings();
        MyJavaScriptInterface inter = new MyJavaScriptInterface();
        // Exposes a MyJavaScriptInterface instance to page scripts under the name HTMLOUT.
        webView.addJavascriptInterface(inter, "HTMLOUT");
        // The page opens at 150 percent scale; users can still zoom with the built-in controls
        // enabled below.
        webView.setInitialScale(150);
        webSettings.setSupportZoom(true);
        // The viewer page from the app assets needs JavaScript. File access from file URLs lets
        // that page read the PDF from the app's files directory, while universal access from file
        // URLs stays off.
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient());


        // prepare for a progress bar dialog
        mProgressDialog = new ProgressDialog(getActivity());
        // The download dialog is horizontal with a maximum of 100 to match the whole percentages
        // that DownloadFileAsync publishes, and the user cannot cancel it.
        mProgressDialog.setMessage("Downloading file..");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        Log.e(TAG + " position ", " is " + position + " " + subHeader);
        // openPDF runs only after webView and mProgressDialog are set up, because its cached path
        // and its download path both use them.
        openPDF(position);
        return rootview;
    }

    private void alertMessage(String message) {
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
     * Passes a cached manual, for example files/Phillips/MillManual.pdf, to the asset viewer page
     * as its file query parameter. When the file is missing it fetches the manual if a connection
     * is detected, and otherwise only shows an alert. Any exception in either branch is logged and
     * swallowed.
     */
    private void openPDF(int position) {
        if (position == 1) {
            try {
                File file = new File(getActivity().getFilesDir() + "/Phillips/MillManual.pdf");
                if (file.exists()) {
                    pdfPath = file.toString();
                    Log.e(TAG + " MillManual Downloaded ", "" + file);
                    File pdfFile = new File(pdfPath);
                    webView.loadUrl("file:///android_asset/web/viewer.html?file=" + pdfFile);
                } else {
                    Log.e(TAG + " position ", " is " + position + " " + subHeader);
                    if (internetConnectionDetector.isConnectingToInternet()) {
                        getManual();
                    } else {
                        alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Every position other than 1 is served from LatheManual.pdf.
            try {
                File file = new File(getActivity().getFilesDir() + "/Phillips/LatheManual.pdf");
                if (file.exists()) {
                    pdfPath = file.toString();
                    Log.e(TAG + " LathManual Downloaded ", "" + file);
                    File pdfFile = new File(pdfPath);
                    webView.loadUrl("file:///android_asset/web/viewer.html?file=" + pdfFile);
                } else {
                    Log.e(TAG + " position ", " is " + position + " " + subHeader);
                    if (internetConnectionDetector.isConnectingToInternet()) {
                        getManual();
                    } else {
                        alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void getFullScrCount() {
        // Full-screen ads use type "2"; one or more of them opens the dialog once each time the
        // view is created.
        List<AdItem> arrayList = handler.getAllAdsByScreenNameAndAdType(heading, "2", "0");
        if (arrayList.size() > 0) {
            fullAdview();
        }
    }

    /**
     * Shows FullAdview as a cancelable dialog with no title through the activity's framework
     * fragment manager, passing heading under the Screen key.
     */
    private void fullAdview() {
        FullAdview fullAdview = new FullAdview();
        fullAdview.setStyle(android.app.DialogFragment.STYLE_NO_TITLE, 0);
        fullAdview.setCancelable(true);
        Bundle bundle = new Bundle();
        bundle.putString("Screen", heading);
        fullAdview.setArguments(bundle);
        fullAdview.show(getActivity().getFragmentManager(), "adView");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the rotation while the screen is hidden. onResume builds a new Timer because a
        // cancelled Timer cannot be scheduled again.
        timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // The first tick comes after 2 seconds and later ticks every 5 seconds on the Timer's
            // own thread, so the pager work is posted to the UI thread.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The activity is checked on each tick because the fragment can detach between
                    // ticks.
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // With two ads, the ticks show pages 0 and 1, then 2, which ViewPager
                            // clamps to its last page. Count then becomes 3, and the next tick
                            // resets to page 0. Only indexes 0 and 1 go to updateAd, since index 2
                            // has no ad. With no ads, the ticks alternate between page 0 and the
                            // reset.
                            if (count <= list.size()) {
                                manualPager.setCurrentItem(count);
                                if (count < list.size()) {
                                    String AdId = list.get(count).getAdId();
                                    handler.updateAd(AdId);
                                }
                                count++;
                            } else {
                                count = 0;
                                manualPager.setCurrentItem(count);
                            }
                        }
                    });
                }
            }, 2000, 5000);
        }
    }

    /**
     * The response array is indexed by position: item 0 is the lathe manual (position 2) and item
     * 1 is the mill manual (position 1). Any other position ignores the response. When the list
     * cannot be had, the user is told and no download starts.
     */
    public void getManual() {
        // The request goes through the app's shared Volley queue, whose listeners run on the main
        // thread, so they may show dialogs directly.
        String manualsUrl = AppConfig.mainURL + "/GetManuals";
        JsonArrayRequest req = new JsonArrayRequest(manualsUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.e(TAG + " getManual ", response.toString());
                        try {
                            if (position == 2) {
                                pdfPath = null;
                                JSONObject jsonObject = response.getJSONObject(0);
                                url = jsonObject.getString("Path");
                                // Spaces are percent-encoded because java.net.URL does not encode
                                // them; for example a Path of "manuals/Mill Manual.pdf" becomes
                                // "manuals/Mill%20Manual.pdf".
                                url = url.replaceAll(" ", "%20");
                                Log.e(TAG + " LatheURL ", " is " + url);
                                Log.e(TAG + " position ", " is " + position + " " + subHeader);
                                startDownload();
                            } else if (position == 1) {
                                pdfPath = null;
                                // A response with fewer than two entries throws JSONException here
                                // and ends in the alert below.
                                JSONObject jsonObject = response.getJSONObject(1);
                                url = jsonObject.getString("Path");
                                url = url.replaceAll(" ", "%20");
                                Log.e(TAG + " MillURL ", " is " + url);
                                Log.e(TAG + " position ", " is " + position + " " + subHeader);
                                startDownload();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The alert needs an activity, so it is skipped once the fragment has
                            // detached.
                            if (getActivity() != null) {
                                alertMessage("Unable to load the manual. Please try again later.");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Pager error : " + error.toString());
                if (getActivity() != null) {
                    alertMessage("Unable to load the manual. Please try again later.");
                }
            }
        });
        AppController.getInstance().addToRequestQueue(req);
    }


    private void startDownload() {
        // Each call starts a new task that downloads the current url on a background thread.
        new DownloadFileAsync().execute(url);
    }

    /**
     * doInBackground returns null on success, or the message to show on failure, and reports
     * progress as percent strings.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {
        Activity context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the progress dialog on the main thread before the background work starts.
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
                URLConnection conexion = url.openConnection();
                // The content length comes from this connection, while the bytes are read through
                // a second stream that openStream opens.
                conexion.connect();
                // getting file length
                int lenghtOfFile = conexion.getContentLength();
                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);
                // A missing Phillips directory is created before the first write.
                File directory = new File((getActivity().getFilesDir()), "/Phillips");
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                // Only positions 1 and 2 name a file; with any other position file stays null and
                // the FileOutputStream constructor throws, which ends in the catch below.
                if (position == 1) {
                    // File to write
                    file = new File(directory + "/MillManual.pdf");
                } else if (position == 2) {
                    file = new File(directory + "/LatheManual.pdf");
                }
                output = new FileOutputStream(file);
                byte data[] = new byte[1024];

                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0) {
                        // Progress is a whole percent; for example 500,000 of 2,000,000 bytes
                        // gives 25. total is a long, so total * 100 does not overflow an int, and
                        // an unknown length (-1) skips the updates.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    // writing data to file
                    output.write(data, 0, count);
                }
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage() + "");
                // A partial file would pass for the cached manual on every later visit.
                try { if (output != null) output.close(); } catch (IOException ignored) { }
                if (file != null) {
                    file.delete();
                }
                // A non-null result makes onPostExecute show this text instead of loading the
                // viewer.
                return "Unable to download the manual. Please check your connection and try again.";
            } finally {
                try { if (input != null) input.close(); } catch (IOException ignored) { }
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // Runs on the main thread; the string is the percent from doInBackground, for example
            // "25".
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String unused) {
            // The user has left the screen: its dialog went with it, and a whole file stays for
            // the next visit.
            if (getActivity() == null) return;
            mProgressDialog.dismiss();
            // pdfPath is set again only in the branch for a known position.
            pdfPath = null;
            if (unused != null) {
                if (getActivity() != null) {
                    alertMessage(unused);
                }
                return;
            }
            // The saved file goes into the same viewer page that openPDF uses for a cached copy,
            // so a finished download and a later visit show the manual the same way.
            if (position == 1) {
                try {
                    pdfPath = getActivity().getFilesDir() + "/Phillips/MillManual.pdf";
                    Log.e(TAG + "MillManual pdfPath ", " is " + pdfPath);
                    File pdfFile = new File(pdfPath);
                    webView.loadUrl("file:///android_asset/web/viewer.html?file=" + pdfFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (position == 2) {
                try {
                    pdfPath = getActivity().getFilesDir() + "/Phillips/LatheManual.pdf";
                    Log.e(TAG + " LatheManual pdfPath ", " is " + pdfPath);
                    File pdfFile = new File(pdfPath);
                    webView.loadUrl("file:///android_asset/web/viewer.html?file=" + pdfFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
