/*
 * Shows a screen where a signed-in user submits a question, with name, email and company prefilled
 * from the "Login" preferences, while local banner ads rotate in a pager. onCreateView wires the
 * views, reads preferences, fills the pager from the local ad database and may open a full-screen
 * ad dialog. onResume starts a timer that advances the pager every five seconds, and onPause
 * cancels it. Submitting posts the question with Volley through askJoe, and the host activity must
 * implement AskMathWithActivityListner to be called back on search clicks and after a successful
 * post. The click handler and the request callbacks share the submit button state, the progress
 * dialog and the listener.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.CustomPageAdAdapter;
import com.mitezo.machinist.adapter.LocalAdAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.AdItem;
import com.mitezo.machinist.model.AdsDataModel;
import com.mitezo.machinist.ui.activities.FullAdview;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskMattFragment extends Fragment {

    private static final String TAG = AskJoeFragment.class.getSimpleName();
    public static final String PREF_NAME = "Login";
    /**
     * Set in onAttach and cleared in onDetach. The request callbacks test it for null to tell
     * whether the fragment is still attached.
     */
    AskMathWithActivityListner mListener;
    CustomTextFontTextView txtJoeDescription;
    ImageView imgJoe;
    EditText edtCompany, edtEmail, edtYourName, edtQuestion;
    Button btnSearch, btnMyQuestion, btnSubmit;
    private View mProgressView;
    private ScrollView scrollView;
    InternetConnectionDetector internetConnectionDetector;
    ProgressDialog progressDialog;
    /**
     * Read in onCreateView for the prefill, and again in askJoe's getParams for the uid at the
     * moment Volley builds the request body.
     */
    SharedPreferences mysettings;
    TextView txtHeader;
    String user_email_id, user_country;
    SharedPreferences sharedPreferences;
    private String currentDateTimeString;
    ViewPager askMatt;
    String state, Currentcountry;
    private CustomPageAdAdapter customPageAdAdapter;
    /**
     * Server banner ads parsed by getBannerAdList. customPageAdAdapter wraps this same list, so
     * adding to it and then notifying the adapter is how new items reach that adapter.
     */
    private ArrayList<AdsDataModel> dataModel = new ArrayList<>();
    Timer timer;
    /**
     * Index of the next pager page to show. The onResume timer advances it and wraps it back to 0
     * once it passes list.size().
     */
    int count = 0;
    /**
     * Local banner ads of type "1" loaded in onCreateView. The pager shows these, and the timer
     * uses them to record which ad was shown.
     */
    ArrayList<AdItem> list = new ArrayList<>();
    DatabaseHandler handler;
    /**
     * Hidden when there are no banner ads, so the empty pager takes no space.
     */
    private LinearLayout adLayout;

    public static AskMattFragment newInstance(String param1, String param2) {
        AskMattFragment fragment = new AskMattFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public AskMattFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, logs the screen view to Firebase Analytics, wires the buttons, prefills
     * the form from preferences, picks the header and image by country, and loads local banner ads
     * into the pager before checking for a full-screen ad. It needs the activity, so it must run
     * after onAttach.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_matt, container, false);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Ask Matt", "Ask Matt");

        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Please wait...");
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        mProgressView = view.findViewById(R.id.registration_progress);
        txtHeader = (TextView) view.findViewById(R.id.txt_header);
        txtJoeDescription = (CustomTextFontTextView) view.findViewById(R.id.joe_description);
        imgJoe = (ImageView) view.findViewById(R.id.img_joe);
        edtYourName = (EditText) view.findViewById(R.id.edt_customer_name);
        edtEmail = (EditText) view.findViewById(R.id.edt_customer_email);
        edtCompany = (EditText) view.findViewById(R.id.edt_company);
        edtQuestion = (EditText) view.findViewById(R.id.edt_question);
        //Button
        btnSearch = (Button) view.findViewById(R.id.btn_search);
        btnMyQuestion = (Button) view.findViewById(R.id.btn_my_question);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);

        // Delegates to the host. The same callback is also made after a question is posted
        // successfully.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onAskMathSearchButtonClick();
            }
        });

        btnMyQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Hides the keyboard through a cast to HomeActivity, so the host must be that class as
        // well as implement the listener.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getActivity()).hideKeyBoard();
                // Only an empty question is rejected, so text made only of spaces has a length
                // above 0 and is sent. Company is sent as currently typed, which may differ from
                // the stored value.
                if (edtQuestion.getText().toString().length() <= 0) {
                    Toast.makeText(getActivity(), "Please enter your question", Toast.LENGTH_LONG).show();
                } else {
                    // Both setEnabled and setClickable are turned off to block repeat taps while a
                    // question is in flight. The request's listeners, or the offline branch, turn
                    // them back on.
                    btnSubmit.setEnabled(false);
                    btnSubmit.setClickable(false);
                    if (internetConnectionDetector.isConnectingToInternet()) {
                        askJoe(edtQuestion.getText().toString(), edtCompany.getText().toString());
                    } else {
                        btnSubmit.setEnabled(true);
                        btnSubmit.setClickable(true);
                        alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                    }
                }

            }
        });
        // mysettings and sharedPreferences both read the same "Login" file.
        mysettings = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        String user_name = mysettings.getString("user_name", "");
        user_email_id = mysettings.getString("user_email_id", "");
        String user_comp = mysettings.getString("user_company", "");
        user_country = mysettings.getString("user_country", "");


        adLayout = (LinearLayout) view.findViewById(R.id.ad_layout);
        edtYourName.setText(user_name);
        edtEmail.setText(user_email_id);
        edtCompany.setText(user_comp);
        // The match ignores case, so a stored country of "India" or "india" selects the alternate
        // header, description and image. An empty or missing country takes the default branch.
        if (user_country.toUpperCase(Locale.ROOT).equals("INDIA")) {
            txtHeader.setText(R.string.ask_matt_fragment_india);
            txtJoeDescription.setText(R.string.ask_matt_top_india);
            imgJoe.setImageResource(R.drawable.preeti);
        } else {
            txtHeader.setText(R.string.ask_matt_fragment);
            txtJoeDescription.setText(R.string.ask_matt_top);
            imgJoe.setImageResource(R.drawable.ask_matt);
        }
        sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        askMatt = (ViewPager) view.findViewById(R.id.askMattAdView);
        customPageAdAdapter = new CustomPageAdAdapter(getActivity(), dataModel);
        // Formatted as year-month-day and sent as user_date by both server ad requests.
        currentDateTimeString = (String) DateFormat.format("yyyy-MM-dd", new Date());
        dataModel.clear();
        handler = new DatabaseHandler(getActivity());
        // Banner ads of type "1" for this screen are read from the local database rather than
        // fetched. The same list also drives the rotation timer and the view counting.
        list = handler.getAllAdsByScreenNameAndAdType("AskMatt", "1", "0");
        LocalAdAdapter adapter = new LocalAdAdapter(getActivity(), list);
        // With no ads the whole ad area is hidden, but the adapter is still set and the timer
        // still runs.
        if (list.size() == 0){
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
        }
        askMatt.setAdapter(adapter);
        // Keeps one page on each side of the current one alive in the pager.
        askMatt.setOffscreenPageLimit(1);
        // Runs on every view creation, so the full-screen ad dialog can appear each time this
        // screen's view is built.
        getFullScrCount();
        return view;
    }

    /**
     * Shows a message dialog whose only button closes it. The offline branch of the submit handler
     * uses it.
     */
    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Looks for local full-screen ads of type "2" for this screen and opens the dialog only when
     * at least one exists. This local list does not replace the banner field of the same name.
     */
    private void getFullScrCount() {
        ArrayList<AdItem> list = handler.getAllAdsByScreenNameAndAdType("AskMatt", "2", "0");
        if (list.size() > 0) {
            fullAdview();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host lacks the callback. After that, calls on mListener need only
        // the null check for the detached case.
        if (context instanceof AskMathWithActivityListner) {
            mListener = (AskMathWithActivityListner) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListItemClickListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that late Volley callbacks can see the fragment has been detached.
        mListener = null;
    }


    /**
     * Posts the question to AppConfig.askJoe with the user's stored uid, email and country, and
     * "Dana" as the user field, the name AskMattSearchFragment lists and searches by.
     */
    private void askJoe(final String question, final String company) {

        // The dialog is shown before the request is queued. Both response listeners dismiss it,
        // including in the detached error case.
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.askJoe, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Ask Matt Response: " + response.toString());
                // On success the dialog is closed, the button is unlocked, the listener is
                // notified and the question field is cleared. The error listener only closes the
                // dialog, unlocks the button and says so; the question stays.
                progressDialog.dismiss();
                btnSubmit.setEnabled(true);
                btnSubmit.setClickable(true);
                // After detach there is no host to notify, and getActivity() may be null for the
                // Toast, so the rest is skipped. The dialog and button have already been handled
                // above.
                if (mListener == null) {
                    return;
                }
                mListener.onAskMathSearchButtonClick();
                Toast.makeText(getActivity(), "Thank you " + edtYourName.getText() + "\n We have received your question and will respond to you shortly.", Toast.LENGTH_LONG).show();
                edtQuestion.setText("");
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "AskJoe Error: " + error.toString());
                // When detached, only the dialog is closed and no Toast is shown, since
                // getActivity() may then be null.
                if (mListener == null) {
                    progressDialog.dismiss();
                    return;
                }
                Toast.makeText(getActivity(), "Error ", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                btnSubmit.setEnabled(true);
                btnSubmit.setClickable(true);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the body, so the uid is read then, and a
                // missing uid is sent as an empty string. Email and country are the values read in
                // onCreateView.
                String uid = mysettings.getString("uid", "");
                // Posting parameters to url
                Map<String, String> params = new HashMap<>();
                params.put("AskerUserID", uid);
                params.put("Question", question);
                params.put("CompanyName", company);
                params.put("user", "Dana");
                params.put("EmailId", user_email_id);
                params.put("Country", user_country);
                return params;
            }

        };
        Log.e(TAG, "URL" + strReq);
        // This request goes on the shared AppController queue that the ad requests use.
        // Each attempt times out after 5000 ms. With a maximum retry count of -1, Volley makes no
        // retries after the first attempt.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Opens the full-screen ad as a cancelable dialog through the activity's platform fragment
     * manager. It passes "AskMatt" under the "Screen" argument key.
     */
    private void fullAdview() {
        FullAdview fullAdview = new FullAdview();
        fullAdview.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        fullAdview.setCancelable(true);
        Bundle args = new Bundle();
        args.putString("Screen", "AskMatt");
        fullAdview.setArguments(args);
        fullAdview.show(getActivity().getFragmentManager(), "adView");
    }


    /**
     * Fetches banner ads for this screen from the server into dataModel for customPageAdAdapter.
     * The request filters by the stored state and country, ad type "1" and today's date. The
     * layout is hidden for an empty array and shown otherwise.
     */
    private void getBannerAdList() {
        String url = AppConfig.bannerAd;
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "BANNER AD RESPONSE = " + response);
                try {
                    // A response that is not a JSON array throws here and leaves dataModel and the
                    // layout unchanged.
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() == 0) {
                        adLayout.setVisibility(View.GONE);
                    } else {
                        adLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AdsDataModel adsDataModel = new AdsDataModel();
                            // Each object must carry all ten keys. A missing key throws
                            // JSONException, which ends the loop and keeps the ads already added.
                            JSONObject c = jsonArray.getJSONObject(i);
                            adsDataModel.setId(c.getString("id"));
                            adsDataModel.setScreenName(c.getString("screen_name"));
                            adsDataModel.setStateName(c.getString("State_Name"));
                            adsDataModel.setCountryName(c.getString("CountryName"));
                            adsDataModel.setAdstype(c.getString("adstype"));
                            adsDataModel.setImagepath(c.getString("imagepath"));
                            adsDataModel.setAdActionClickId(c.getString("AdActionClick_id"));
                            adsDataModel.setAdAction(c.getString("AdAction"));
                            adsDataModel.setFromDate(c.getString("from_date"));
                            adsDataModel.setToDate(c.getString("to_date"));
                            dataModel.add(adsDataModel);
                        }
                    }
                    customPageAdAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                customPageAdAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Pager error : " + error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to url
                Map<String, String> params = new HashMap<>();
                // Empty strings are sent when state or country were never stored.
                params.put("State_Name", sharedPreferences.getString("user_state", ""));
                params.put("CountryName", sharedPreferences.getString("user_country", ""));
                params.put("screen_name", "AskMatt");
                params.put("adstype", "1");
                params.put("user_date", currentDateTimeString);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "Banner_Ad");
        Log.e(TAG, "URL" + strReq);
    }

    @Override
    public void onPause() {

        super.onPause();
        // Stops the rotation started in onResume. A Timer cannot be reused after cancel, so
        // onResume creates a new one each time.
        timer.cancel();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            timer = new Timer();
            // The first tick comes after 2000 ms, then one every 5000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer's background thread, where the fragment may
                    // already be detached. It returns in that case, and otherwise moves the pager
                    // work to the UI thread.
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // With 3 ads, ticks show pages 0, 1, 2 and 3 and record views for ads
                            // 0, 1 and 2, leaving count at 4. The next tick resets to page 0
                            // without recording or counting, so the tick after that shows page 0
                            // again and records ad 0. With no ads, count alternates between 1 and
                            // 0.
                            if (count <= list.size()) {
                                askMatt.setCurrentItem(count);

                                // count equals list.size() on the last step, so this guard keeps
                                // list.get in range.
                                if (count < list.size()) {
                                    String id = list.get(count).getAdId();
                                    handler.updateAd(id);
                                }
                                count++;
                            } else {

                                count = 0;
                                askMatt.setCurrentItem(count);
                            }
                        }
                    });
                }
            }, 2000, 5000);
        }
    }


    /**
     * Asks the server for full-screen ads of type "2" with the same filters as the banner request,
     * and opens the dialog when the array is non-empty. Any exception while parsing or showing is
     * only logged.
     */
    private void getFullScreenCount() {
        String url = AppConfig.bannerAd;
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    Log.v("Full in dialog count", "" + jsonArray.length());
                    if (jsonArray.length() > 0) {
                        fullAdview();
                    }
                } catch (Exception e) {
                    Log.v("Exception", "" + e.getMessage());
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error : " + error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to url
                Map<String, String> params = new HashMap<>();
                params.put("State_Name", sharedPreferences.getString("user_state", ""));
                params.put("CountryName", sharedPreferences.getString("user_country", ""));
                params.put("screen_name", "AskMatt");
                params.put("adstype", "2");
                params.put("user_date", currentDateTimeString);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "FullScreen_Ad");
        Log.e(TAG, "URL" + strReq);
    }


    /**
     * Implemented by the host activity. It is called on the search button and after a successful
     * question post.
     */
    public interface AskMathWithActivityListner {
        void onAskMathSearchButtonClick();

    }

}
