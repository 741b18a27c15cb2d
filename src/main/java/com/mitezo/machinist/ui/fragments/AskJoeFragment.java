/*
 * Shows a form where a signed-in user picks one of their registered machines and posts a question
 * to the server. onCreateView fills the form from the "Login" preferences, shows locally stored
 * banner ads in a ViewPager and may open a full-screen ad dialog, then loads the user's machine
 * list with Volley into a spinner whose first row is a blank placeholder. Spinner selections are
 * copied into fields that askJoe reads when it builds its POST, and a successful post is reported
 * to the host activity through AskJoeWithActivityListner. onResume starts a timer that pages
 * through the banner ads and marks each shown ad in the local database, and onPause cancels it.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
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
import com.mitezo.machinist.model.MachineMakeModelItem;
import com.mitezo.machinist.ui.activities.FullAdview;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.ui.activities.MachinePreferenceActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement AskJoeWithActivityListner, or onAttach throws. The submit
 * handler also casts the activity to HomeActivity.
 */
public class AskJoeFragment extends Fragment {
    private static final String TAG = AskJoeFragment.class.getSimpleName();

    /**
     * Holds banner ad records parsed by getBannerAdList, one per element of the response array.
     * They are only appended, so repeated calls add to the earlier results.
     */
    private ArrayList<AdsDataModel> dataModel = new ArrayList<AdsDataModel>();

    /**
     * Name of the preferences file read for the user's name, email, company, country, state and
     * uid.
     */
    public static final String PREF_NAME="Login";
    EditText edtYourName, edtEmail, edtCompany, edtQuestion;
    Button btnSearch, btnMyQuestion, btnSubmit;
    ProgressDialog progressDialog;
    /**
     * Set by the spinner's onItemSelected and read later by askJoe's getParams; they stay null
     * until a selection event arrives. makeModelName joins make name and model name with a hyphen,
     * for example "A" and "B" give "A-B".
     */
    String makeModelName, serialNumber, makeId, modelId, makeName, modelName;
    Spinner spinnerMachineMakeModel;
    private View mProgressView;
    private ScrollView scrollView;
    SharedPreferences mysettings;
    SharedPreferences.Editor editor;
    private LinearLayout adLayout;
    CustomTextFontTextView txtJoeDescription;
    TextView txtHeader, txtAskJoeLink;
    String user_email_id, user_country, uid;
    AskJoeWithActivityListner mListener;
    MachineMakeModelItem machineMakeModelItem;
    /**
     * Kept parallel to makeModelList: spinner position i maps to element i here, and element 0 is
     * the all-empty placeholder item.
     */
    List<MachineMakeModelItem> machineMakeModelItemList;

    private String Currentcountry;
    private String state;
    public String currentDateTimeString;
    InternetConnectionDetector internetConnectionDetector;
    DatabaseHandler handler;
    Timer timer;
    /**
     * Index of the next ad page the timer shows. It runs from 0 up to list.size() before it wraps
     * to 0.
     */
    int count = 0;

    /**
     * Ads of type "1" for this screen read from the local database. The timer pages through them
     * and marks each one shown.
     */
    ArrayList<AdItem> list = new ArrayList<AdItem>();
    ViewPager JoeAdview;

    /**
     * Preferences file for ad state; onCreateView writes "flag_value" as "1" to it.
     */
    public static final String AD_PREF_NAME = "Admgnt";
    SharedPreferences sharedPreferences;
    int fullScreenAdCount;

    CustomPageAdAdapter customPageAdAdapter;

    /**
     * Creates the machine list here so it exists before onCreateView clears it and adds the
     * placeholder.
     */
    public AskJoeFragment() {
        machineMakeModelItemList = new ArrayList<MachineMakeModelItem>();

    }

    /**
     * Both parameters are ignored; the fragment gets an empty arguments bundle.
     */
    public static AskJoeFragment newInstance(String param1, String param2) {
        AskJoeFragment fragment = new AskJoeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Sample questions; onCreateView picks one at random as the question field's hint.
     */
    String[] arrayQuestions = new String[]{"How do setup your A offset?",
            "I cleared my probe offset with my tools. How do I get my profile set back?",
            "Using a G73 and drilling 250 holes in one row is it possible to drill to a bottom and instead of a rapid return can I feed out to a return level?",
            "I seem to get G02 and G03 mixed up on the lathe. Standing in front of the machine a G02 arc looks to be counter clockwise. How does the operator/ programmer determine whether to use G02 vs G03 on the lathe? \u00a0How is the direction (CW/CCW) oriented relative to the machine?",
            "most of the time when I enter in dimensions in VQC mode, especially radius, I get a '369 tool too big' error message. what exactly is this telling me? and what do I have possibly wrong?"};

    /**
     * Sample machine names; onCreateView picks one at random.
     */
    String[] arrayMachineModel = new String[]{"Vf2 4th axis",
            "Tm 1p",
            "VF6",
            "2003 Haas TL 1",
            "Haas VM3",
            "ST 30"};

    /**
     * Spinner labels: the placeholder text at index 0, then each "MakeModel" value appended by
     * parseMachineModelList in response order.
     */
    List<String> makeModelList = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_joe, container, false);

        // obtain the FirebaseAnalytics instance.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Reports this screen to Firebase Analytics under the fixed name used for both screen name
        // and class override.
        firebaseAnalytics.setCurrentScreen(getActivity(), "Ask Joe", "Ask Joe");

        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Please wait...");

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        mProgressView = view.findViewById(R.id.registration_progress);

        Random r = new Random();
        // nextInt(length) returns 0 to length-1, so with five questions the index is 0 to 4 and
        // always in range.
        String Question = arrayQuestions[r.nextInt(arrayQuestions.length)];

        Random r1 = new Random();
        String MachineModel = arrayMachineModel[r1.nextInt(arrayMachineModel.length)];

        txtHeader = (TextView) view.findViewById(R.id.txt_header);
        // The bold font is loaded from the app's assets and applied to the header and the link
        // text.
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(custom_font);

        adLayout = (LinearLayout) view.findViewById(R.id.ad_layout);

        txtJoeDescription = (CustomTextFontTextView) view.findViewById(R.id.joe_description);
        txtAskJoeLink = (TextView) view.findViewById(R.id.joe_description_link);
        txtAskJoeLink.setTypeface(custom_font);

        edtYourName = (EditText) view.findViewById(R.id.edt_customer_name);
        edtEmail = (EditText) view.findViewById(R.id.edt_customer_email);
        edtCompany = (EditText) view.findViewById(R.id.edt_company);
        edtQuestion = (EditText) view.findViewById(R.id.edt_question);
        btnSearch = (Button) view.findViewById(R.id.btn_search);
        btnMyQuestion = (Button) view.findViewById(R.id.btn_my_question);
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);

        edtQuestion.setHint("Hint: Ex. " + Question);

        // Search is handled by the host activity; mListener is set in onAttach, before the view
        // exists.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onSearchButtonClick();
            }
        });

        btnMyQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Submitting hides the keyboard, checks the question, then disables the button so a second
        // tap cannot post twice while a request is pending. askJoe's callbacks enable it again.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                (((HomeActivity) getActivity())).hideKeyBoard();
                // Only an empty field is rejected; a question made only of spaces has a length
                // above zero and is sent.
                if (edtQuestion.getText().toString().length() <= 0)
                    Toast.makeText(getActivity(), "Please enter your question", Toast.LENGTH_LONG).show();
                else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.setClickable(false);
                    if (internetConnectionDetector.isConnectingToInternet())
                        askJoe();
                    else {
                        // The request is not started when offline, so the button is enabled again
                        // here before the alert.
                        btnSubmit.setEnabled(true);
                        btnSubmit.setClickable(true);
                        alertMessage("You don't seem to be connected to internet or your internet connection is very slow." +
                                "Please reconnect and try again");
                    }
                }
            }
        });

        // Reads the stored profile; any missing key comes back as an empty string, so the fields
        // below never receive null.
        mysettings = (getActivity()).getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String user_name = mysettings.getString("user_name", "");
        user_email_id = mysettings.getString("user_email_id", "");
        String user_company = mysettings.getString("user_company", "");
        user_country = mysettings.getString("user_country", "");
        uid = mysettings.getString("uid", "");

        edtYourName.setText(user_name);
        edtEmail.setText(user_email_id);
        edtCompany.setText(user_company);

        // The comparison ignores case because the value is upper-cased first; "india" and "India"
        // both pick the India texts. Locale.ROOT avoids locale-specific case rules such as the
        // Turkish dotted I.
        if (user_country.toUpperCase(Locale.ROOT).equals("INDIA")) {
            txtHeader.setText(R.string.ask_joe_fragment_india);
            txtJoeDescription.setText(R.string.ask_joe_top_india);

        } else {
            txtHeader.setText(R.string.ask_joe_fragment);
            txtJoeDescription.setText(R.string.ask_joe_top);
        }

        txtAskJoeLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a send intent with a fixed recipient and lets the user pick the mail app
                // from a chooser.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("plain/text");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"service@machinist.example"});
                startActivity(Intent.createChooser(email, ""));

            }
        });

        // commit() writes synchronously. The file is then opened again for reading into
        // sharedPreferences.
        editor = (this.getActivity()).getSharedPreferences(AD_PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("flag_value", "1");
        editor.commit();
        sharedPreferences = (this.getActivity()).getSharedPreferences(AD_PREF_NAME, Context.MODE_PRIVATE);

        handler = new DatabaseHandler(getActivity());

        // Loads the locally stored ads for this screen with type "1", the same type
        // getBannerAdList requests.
        list = handler.getAllAdsByScreenNameAndAdType("AskJoe", "1", "0");

        JoeAdview = (ViewPager) view.findViewById(R.id.askJoeadView);

        // With no stored ads the whole ad area is hidden. Otherwise LocalAdAdapter pages through
        // them, and the offscreen limit keeps one page built on each side.
        if (list.size() == 0) {

            adLayout.setVisibility(View.GONE);

        } else {
            adLayout.setVisibility(View.VISIBLE);

            LocalAdAdapter localAdAdapter = new LocalAdAdapter(getActivity(), list);

            JoeAdview.setAdapter(localAdAdapter);
            JoeAdview.setOffscreenPageLimit(1);
        }

        // May open the full-screen ad dialog at once if the database holds any type "2" ads for
        // this screen.
        getFullScrCount();

        // Today's date as a four-digit year, month and day joined by hyphens. It is sent as
        // "user_date" in both ad requests.
        currentDateTimeString = (String) DateFormat.format("yyyy-MM-dd",
                new Date());

        Log.e("Current_date", String.valueOf(currentDateTimeString));


        spinnerMachineMakeModel = (Spinner) view.findViewById(R.id.spinnerMachineMakeModel);

        // Copies the chosen machine into the fields askJoe sends. Position 0 is the placeholder,
        // so all ids, names and serial become empty strings and makeModelName becomes "-".
        spinnerMachineMakeModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {

                makeId = machineMakeModelItemList.get(position).getMakeId();
                modelId = machineMakeModelItemList.get(position).getModelId();
                makeName = machineMakeModelItemList.get(position).getMakeName();
                modelName = machineMakeModelItemList.get(position).getModelName();
                makeModelName = machineMakeModelItemList.get(position).getMakeName() + "-" +
                        machineMakeModelItemList.get(position).getModelName();
                serialNumber = machineMakeModelItemList.get(position).getSerialNo();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This non-cancellable dialog replaces the one built earlier in this method. It is closed
        // at once when offline, and otherwise by the make/model request: after parsing, on a
        // non-"Sucess" message, on a JSON error or on a network error.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        Log.e(TAG + " progress ", " dialog");

        // The machine list is only requested when connected; otherwise the dialog is closed and
        // the spinner gets no adapter.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getMachineMakeModelPreference();

        } else {
            progressDialog.dismiss();
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow." +
                    "Please reconnect and try again");
        }

        // These lines run after the request is queued, but Volley delivers responses on the main
        // thread, so the response cannot be handled before this method returns. The placeholder is
        // therefore always at index 0 ahead of the parsed machines. Clearing first keeps entries
        // from piling up when the view is created again for the same fragment.
        makeModelList.clear();
        machineMakeModelItemList.clear();
        // placeholder entry shown first in the spinner
        makeModelList.add(0, "Select Machine Make-Model-Serial No.");

        machineMakeModelItem = new MachineMakeModelItem();
        machineMakeModelItem.setMakeId("");
        machineMakeModelItem.setModelId("");
        machineMakeModelItem.setMakeModel("");
        machineMakeModelItem.setMakeName("");
        machineMakeModelItem.setModelName("");
        machineMakeModelItem.setSerialNo("");
        machineMakeModelItemList.add(machineMakeModelItem);

        return view;
    }

    /**
     * Shows a simple alert whose only button closes it.
     */
    private void alertMessage(final String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Requests the user's machines with a GET; for uid "42" the path is
     * "/MachineModel/GetMakeModelDetails/?UserId=42&flag=0", appended to AppConfig.mainURL.
     */
    private void getMachineMakeModelPreference() {

        int flag=0;
        String machineModels_url = AppConfig.mainURL + "/MachineModel/GetMakeModelDetails/?UserId=" + uid + "&flag="+flag;

        StringRequest strReq = new StringRequest(Request.Method.GET,
                machineModels_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG + " getMachineMakeModelPr ", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // The message must equal "Sucess" exactly, case included. Any other message
                    // closes the wait dialog and asks the user to set up machine preferences.
                    if (object.getString("message").equals("Sucess")) {
                        JSONArray jsonArray = object.getJSONArray("UserMachinesList");
                        parseMachineModelList(jsonArray);

                    } else {
                        progressDialog.dismiss();

                        showMachinePreferenceDialog();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // On a network error the spinner still gets an adapter, holding only the
                // placeholder row, before the alert is shown.
                spinnerMachineMakeModel.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, makeModelList));
                alertMessage("You don't seem to be connected to internet or your internet connection is very slow." +
                        "Please reconnect and try again");
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }
    /**
     * The dialog cannot be cancelled. OK opens MachinePreferenceActivity and finishes the host
     * activity, so Back does not return to this screen.
     */
    private void showMachinePreferenceDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("The Shop Machinist");
        builder.setIcon(R.drawable.icon);
        builder.setMessage(R.string.machine_preference_message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getActivity(), MachinePreferenceActivity.class);
                        getActivity().startActivity(intent);
                        (getActivity()).finish();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Appends one item and one label for each element. Every getString runs before either add, so
     * an element with a missing key is dropped from both lists and their indices stay aligned.
     */
    private void parseMachineModelList(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {

            try {
                machineMakeModelItem = new MachineMakeModelItem();
                JSONObject jobject = jsonArray.getJSONObject(i);
                machineMakeModelItem.setMakeId(jobject.getString("Make_id"));
                machineMakeModelItem.setModelId(jobject.getString("Model_id"));
                machineMakeModelItem.setMakeModel(jobject.getString("MakeModel"));
                machineMakeModelItem.setMakeName(jobject.getString("Make_Name"));
                machineMakeModelItem.setModelName(jobject.getString("Model_Name"));
                machineMakeModelItem.setSerialNo(jobject.getString("Serial_no"));
                machineMakeModelItemList.add(machineMakeModelItem);
                makeModelList.add(jobject.getString("MakeModel"));
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }
        // The dialog closes whether or not some elements failed. The new adapter then shows the
        // placeholder followed by the parsed machines.
        progressDialog.dismiss();
        spinnerMachineMakeModel.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, makeModelList));
    }


    /**
     * Fails fast when the host does not implement the listener, so later calls to mListener need
     * no type check.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AskJoeFragment.AskJoeWithActivityListner) {
            mListener = (AskJoeFragment.AskJoeWithActivityListner) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListItemClickListener");
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface AskJoeWithActivityListner {
        void onSearchButtonClick();
    }

    /**
     * Clearing the listener lets askJoe's success callback see that the fragment is detached and
     * stop early.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Opens FullAdview as a dialog without a title, passing "AskJoe" under "Screen". It uses the
     * platform fragment manager, and being cancelable it closes on Back.
     */
    private void fullAdview() {


        FullAdview f = new FullAdview();
        f.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        f.setCancelable(true);
        Bundle b = new Bundle();
        b.putString("Screen", "AskJoe");
        f.setArguments(b);
        Log.v("Full screen count", "" + fullScreenAdCount);
        f.show(getActivity().getFragmentManager(), "adView");

    }



    /**
     * POSTs state, country, screen name, ad type "1" and today's date as form fields, then turns
     * each array element into an AdsDataModel. An empty array hides the ad area and a non-empty
     * one shows it.
     */
    private void getBannerAdList() {
        System.out.println("State" + mysettings.getString("user_state", null));
        System.out.println("Country" + mysettings.getString("user_country", null));
        System.out.println("Current Time" + currentDateTimeString);

        String adUrl = AppConfig.bannerAd;
        StringRequest reg = new StringRequest(Request.Method.POST, adUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, "Joe AD RESPONSE = " + response);

                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            if (jsonArray.length() == 0) {

                                adLayout.setVisibility(View.GONE);

                            } else {
                                adLayout.setVisibility(View.VISIBLE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    AdsDataModel datamodel = new AdsDataModel();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    datamodel.setId(jsonObject.getString("id"));
                                    datamodel.setScreenName(jsonObject.getString("screen_name"));
                                    datamodel.setStateName(jsonObject.getString("State_Name"));
                                    datamodel.setCountryName(jsonObject.getString("CountryName"));
                                    datamodel.setAdstype(jsonObject.getString("adstype"));
                                    datamodel.setImagepath(jsonObject.getString("imagepath"));
                                    datamodel.setAdActionClickId(jsonObject.getString("AdActionClick_id"));
                                    datamodel.setAdAction(jsonObject.getString("AdAction"));
                                    datamodel.setFromDate(jsonObject.getString("from_date"));
                                    datamodel.setToDate(jsonObject.getString("to_date"));
                                    dataModel.add(datamodel);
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
            // Volley calls this to build the POST form body; missing preferences are sent as empty
            // strings.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("State_Name", mysettings.getString("user_state", ""));
                params.put("CountryName", mysettings.getString("user_country", ""));
                params.put("screen_name", "AskJoe");
                params.put("adstype", "1");
                params.put("user_date", currentDateTimeString);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(reg, "Banner_Ad");
        Log.e(TAG, "URL" + reg);
    }

    /**
     * Shows the wait dialog and POSTs the question. On success it notifies the host, thanks the
     * user by the name in the field, clears the question and company, and resets the spinner. On
     * error it shows a short toast. In both cases, while attached, the submit button is enabled
     * again.
     */
    private void askJoe() {

        progressDialog.show();
        final String url = AppConfig.askJoe;

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Ask Joe Response: " + response.toString());
                progressDialog.dismiss();
                // After onDetach there is no host to notify and the views may be gone, so the
                // response is ignored.
                if (mListener == null) {
                    return;
                }
                mListener.onSearchButtonClick();
                Toast.makeText(getActivity(), "Thank you " + edtYourName.getText() + "\n " +
                        "We have received your question and will respond to you shortly.", Toast.LENGTH_LONG).show();
                edtQuestion.setText("");
                edtCompany.setText("");
                // Moves the spinner back to the placeholder row for the next question.
                spinnerMachineMakeModel.setSelection(0);

                btnSubmit.setEnabled(true);
                btnSubmit.setClickable(true);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG, "Ask Joe Error: " + error.toString());
                progressDialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error ", Toast.LENGTH_LONG).show();
                }
                btnSubmit.setEnabled(true);
                btnSubmit.setClickable(true);
            }
        }) {

            /**
             * Form parameters of the question
             */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("AskerUserID", uid);
                params.put("MachineSerialNumber", serialNumber);
                params.put("MachineMakeModel", makeModelName);
                params.put("Question", edtQuestion.getText().toString());
                params.put("CompanyName", edtCompany.getText().toString());
                params.put("user", "Joe");
                params.put("EmailId", user_email_id);
                params.put("Country", user_country);
                return params;
            }

        };

        Log.e(TAG, "URL" + strReq);
        // One 5000 ms attempt: with a negative retry count, Volley's DefaultRetryPolicy gives up
        // after the first timeout instead of retrying. The request goes to the shared
        // AppController queue.
        strReq.setRetryPolicy(new DefaultRetryPolicy(5000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes to the shared AppController queue.
        AppController.getInstance().addToRequestQueue(strReq);

    }


    /**
     * Stops ad paging while the screen is hidden. A cancelled Timer cannot be scheduled again,
     * which is why onResume creates a new one.
     */
    @Override
    public void onPause() {
        super.onPause();
        timer.cancel();
    }

    /**
     * First runs after 2000 ms, then every 5000 ms. The task runs on the timer's thread, so the
     * page change is posted to the UI thread. With three ads: ticks show pages 0, 1 and 2 and mark
     * each ad; the fourth calls setCurrentItem(3) without marking; the fifth finds count 4, resets
     * to 0 and shows page 0 without marking; the sixth shows 0 and marks it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    (getActivity()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (count <= list.size()) {
                                JoeAdview.setCurrentItem(count);
                                // count can equal list.size() here, so the bound check keeps
                                // list.get in range.
                                if (count < list.size()) {

                                    String ad_id = list.get(count).getAdId();
                                    handler.updateAd(ad_id);
                                }
                                count++;
                            } else {
                                count = 0;
                                JoeAdview.setCurrentItem(count);
                            }
                        }
                    });
                }
            }, 2000, 5000);
        }
    }

    /**
     * POSTs the same fields as getBannerAdList but with ad type "2". Any non-empty array opens the
     * full-screen dialog, and any parse failure is only logged.
     */
    private void getFullScreenCount() {
        String adurl = AppConfig.bannerAd;
        StringRequest fsreg = new StringRequest(Request.Method.POST, adurl,
                new Response.Listener<String>() {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("State_Name", mysettings.getString("user_state", ""));
                params.put("CountryName", mysettings.getString("user_country", ""));
                params.put("screen_name", "AskJoe");
                params.put("adstype", "2");
                params.put("user_date", currentDateTimeString);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(fsreg, "FullScreen_Ad");
        Log.e(TAG, "URL" + fsreg);
    }

    /**
     * Uses the local database instead of the server: one or more stored type "2" ads for this
     * screen open the full-screen dialog.
     */
    private void getFullScrCount() {
        ArrayList<AdItem> fullList = handler.getAllAdsByScreenNameAndAdType("AskJoe", "2", "0");

        Log.e("Full_screen_list", "" + fullList.size());

        if (fullList.size() > 0) {

            fullAdview();
        }
    }

    /**
     * Closes the wait dialog if a request is still pending, so it does not outlive the fragment's
     * window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


}
