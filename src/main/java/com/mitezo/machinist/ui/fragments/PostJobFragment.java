/*
 * Shows a form for posting a job and sends it to the server as a form-encoded Volley POST. On
 * creation it prefills the company name from saved preferences and, when a connection is detected,
 * chains three requests: the country list, then the user's profile, which preselects the profile's
 * country and, for India or the United States of America, fetches that country's states into a
 * spinner; any other country uses a free-text state field instead. The three spinners write into
 * shared fields (selectedCountry, stateSelected, selectedCategory) that the state requests and the
 * submit read later. Start and end dates are picked in dialogs and kept as "MMM d, yyyy" strings,
 * and the end picker needs a start date first. Submit validates the form, posts it, and on a
 * "Success" message replaces the screen with the job list.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class
PostJobFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Name of the preferences file holding login data; onCreateView also opens the same "Login"
     * file by literal for the e-mail, so both reads see one store.
     */
    public static final String PREF_NAME = "Login";
    private static final String TAG = PostJobFragment.class.getSimpleName();
    public static int KEY_SLIDE_IN_LEFT = R.anim.frag_anim_slide_in_left;
    public static int KEY_SLIDE_IN_RIGHT = R.anim.frag_anim_slide_in_right;
    public static int KEY_SLIDE_OUT_LEFT = R.anim.frag_anim_slide_out_left;
    public static int KEY_SLIDE_OUT_RIGHT = R.anim.frag_anim_slide_out_right;

    /**
     * Counter of country-spinner events, read and raised only in onItemSelected.
     */
    int check = 0;
    /**
     * The two fixed choices of the category spinner; the chosen text is sent as Category
     * unchanged.
     */
    String[] jobCategoryList = {"Full Time", "Part Time"};
    SharedPreferences mysettings;
    /**
     * selectedCountry is the country used both by the state requests and by the submit;
     * stateSelected is the row picked in the state spinner, while selectedState is the profile's
     * state, used only to preselect a row in getStateLists.
     */
    String selectedCategory, customerId, companyNme, selectedCountry, stateSelected, selectedState;
    DatePickerDialog datePickerDialog;
    InternetConnectionDetector internetConnectionDetector;
    List<String> countryList, stateList;
    ArrayAdapter<String> countryAdapter, stateAdapter, jobCategoryAdapter;
    /**
     * Row to select in the state spinner after getStateLists; being a field, it keeps its last
     * value, 0 at first, when the profile's state is not in the list.
     */
    int index;
    String user_email_id;
    String countryFromdataBase;
    /**
     * Starts as an empty string rather than null: onClick compares it with "" to block the end
     * picker, and postEndDate parses it for the earliest end day.
     */
    String strStartDate = "";
    /**
     * Set together with edtEndDate's text in the end picker's callback.
     */
    String strEndDate;
    /**
     * Scratch for the last formatted date from either picker; each callback copies it into its own
     * field at once.
     */
    String format;
    EditText edtComapnyname, jobTittle, edtMinExperience, edtMaxExperience, edtNumberPosition, edtJobDescription, edtStartDate,
            edtEndDate, edtCityName, edtZipCode, edtState;
    Spinner spinnerCountryName, spinnerJobCategory, spinnerStateName;
    ScrollView scrollView;
    RelativeLayout relSpinnerState;
    Button btnmSubmit;

    TextView textPostJob, textJobList;
    ProgressDialog progressDialog;

    TextInputLayout edtStateName;

    /**
     * Empty public constructor, which the fragment framework uses when it re-creates the fragment.
     */
    public PostJobFragment() {
    }

    /**
     * Both parameters are ignored; the fragment gets an empty arguments bundle.
     */
    public static PostJobFragment newInstance(String param1, String param2) {
        PostJobFragment fragment = new PostJobFragment();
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
        // Inflated without attaching; the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_post_job, container, false);

        internetConnectionDetector = new InternetConnectionDetector(getActivity());

        // E-mail sent as EmailId with the state and job requests; an empty string if none is
        // stored.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
        user_email_id = sharedPreferences.getString("user_email_id", "");

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(),"Careers Post Job","Careers Pot Job");

        edtComapnyname = (EditText) view.findViewById(R.id.edt_company_name);
        jobTittle = (EditText) view.findViewById(R.id.edt_job_tittle);
        edtMinExperience = (EditText) view.findViewById(R.id.edt_min_experience);
        edtMaxExperience = (EditText) view.findViewById(R.id.edt_max_experience);
        edtNumberPosition = (EditText) view.findViewById(R.id.edt_number_position);
        edtJobDescription = (EditText) view.findViewById(R.id.edt_job_description);
        edtStartDate = (EditText) view.findViewById(R.id.edt_post_start_date);
        edtEndDate = (EditText) view.findViewById(R.id.edt_post_end_date);
        edtCityName = (EditText) view.findViewById(R.id.edt_city_name);
        edtZipCode = (EditText) view.findViewById(R.id.edt_zip_code);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        relSpinnerState = (RelativeLayout) view.findViewById(R.id.rel_spinner_state);
        edtState = (EditText) view.findViewById(R.id.edtState);
        edtStateName = (TextInputLayout) view.findViewById(R.id.et_state_name);

        btnmSubmit = (Button) view.findViewById(R.id.btn_sumbit_entry);
        textPostJob = (TextView) view.findViewById(R.id.txt_post_job);
        textJobList = (TextView) view.findViewById(R.id.txt_job_list);
        // Post Job drawn bold and Job List normal, marking this screen as the current tab.
        textPostJob.setTypeface(null, Typeface.BOLD);
        textJobList.setTypeface(null, Typeface.NORMAL);

        spinnerJobCategory = (Spinner) view.findViewById(R.id.spinner_job_category);
        spinnerCountryName = (Spinner) view.findViewById(R.id.spinner_country_name);
        spinnerStateName = (Spinner) view.findViewById(R.id.spinner_state_name);
        // The fragment is the one listener for all three spinners; onItemSelected tells them apart
        // by view id.
        spinnerCountryName.setOnItemSelectedListener(this);
        spinnerStateName.setOnItemSelectedListener(this);
        spinnerJobCategory.setOnItemSelectedListener(this);


        // Likewise one click listener for the submit button, both tabs and both date fields, split
        // by view id in onClick.
        btnmSubmit.setOnClickListener(this);
        textPostJob.setOnClickListener(this);
        textJobList.setOnClickListener(this);
        edtStartDate.setOnClickListener(this);
        edtEndDate.setOnClickListener(this);

        // Each list starts with a blank row at index 0, so fetched names follow from index 1 and a
        // spinner position equals the server array index plus one.
        countryList = new ArrayList<String>();
        countryList.add(0, "");

        stateList = new ArrayList<String>();
        stateList.add(0, "");
        // Setting this adapter makes the spinner report its first row once laid out, so
        // selectedCategory becomes "Full Time" without the user touching it.
        jobCategoryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.profile_spinner_item, jobCategoryList);
        jobCategoryAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);
        spinnerJobCategory.setAdapter(jobCategoryAdapter);

        // Not cancelable by back or an outside touch, so it stays up until a response handler
        // dismisses it; the chain started by getAllCountry keeps it open across the country,
        // profile and state steps.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait...");

        // The customer id is read from the same preferences and sent with the job; the company
        // field is only prefilled and is still checked as required.
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        customerId = mysettings.getString("CustomerId", "");
        companyNme = mysettings.getString("company_name", "");
        edtComapnyname.setText(companyNme);


        // Countries and the profile load only when a connection is detected. Otherwise the country
        // and state spinners keep no adapter until a submit finds a connection.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getAllCountry();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow." +
                    "Please reconnect and try again");
        }
        return view;
    }


    /**
     * Shows a one-button dialog whose button just closes it; used for the no-connection message.
     */
    private void alertMessage(String mess) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(mess);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }


    /**
     * First step of the load chain: shows the progress dialog and, on success, leaves it up
     * because getMemberInformation continues the chain and a later step dismisses it.
     */
    private void getAllCountry() {
        progressDialog.show();

        // Creating volley request obj
        StringRequest req = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/Country/",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply can arrive after the user has left this screen.
                        if (getActivity() == null) return;
                        Log.d(TAG, "req_group " + response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            Log.d(TAG, "array :" + jsonArray);
                            // Each CountryName is appended after the blank row, so the first
                            // country from the server ends up at spinner position 1.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c = jsonArray.getJSONObject(i);
                                countryList.add(c.getString("CountryName"));

                            }
                            // Once this adapter exists, onClick stops taking the reload branch on
                            // submit, because that branch tests countryAdapter for null.
                            countryAdapter = new ArrayAdapter<String>(getActivity(), R.layout.profile_spinner_item, countryList);
                            countryAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);
                            spinnerCountryName.setAdapter(countryAdapter);

                            // The profile is fetched only after the adapter is set, because its
                            // handler looks up the profile's country position in countryAdapter.
                            getMemberInformation();

                        } catch (JSONException e) {
                            // A bad reply ends the chain here, so the dialog has to close now.
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                // Closes the dialog on failure; the country spinner then has no adapter, so the
                // next submit with a connection retries the load.
                progressDialog.dismiss();
                Log.e(TAG, "error: " + error.toString());
            }
        });

        AppController.getInstance().addToRequestQueue(req, "req_country");
        Log.e(TAG,"URL" + req);
    }

    /**
     * Fetches the states of selectedCountry for the profile path and ends the load chain by
     * dismissing the progress dialog. getMemberInformation calls it before assigning
     * selectedState; that works because this handler runs later, on the main thread, after that
     * assignment.
     */
    public void getStateLists() {
        StringRequest stateRequest = new StringRequest(Request.Method.POST, AppConfig.mainURL + "/GetStatesList/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getActivity() == null) return;
                progressDialog.dismiss();
                Log.d(TAG + "getStateList", response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // States are appended after the list's existing first row.
                        stateList.add(jsonObject.getString("State_Name"));
                    }

                    stateAdapter = new ArrayAdapter<String>(getActivity(), R.layout.profile_spinner_item, stateList);
                    stateAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);
                    spinnerStateName.setAdapter(stateAdapter);


                    // Finds the profile state's row: with rows "", A, B and profile state B, index
                    // becomes 2; when the state is absent, index keeps its previous value.
                    if (stateList.contains(selectedState)) {
                        index = stateList.indexOf(selectedState);
                        Log.d("index", String.valueOf(index));
                    }
                    spinnerStateName.setSelection(index);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                progressDialog.dismiss();
                Log.d("error", "" + error.toString());


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Read when Volley builds the body, so it sends whatever selectedCountry holds at
                // that moment; getMemberInformation sets it before queueing.
                params.put("CountryName", selectedCountry);
                params.put("EmailId", user_email_id);

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stateRequest);
    }

    //get Member Information
    private void getMemberInformation() {
        // An empty uid still sends the request, with an empty id in the query string.
        String uid = mysettings.getString("uid", "");


        // Creating volley request obj
        StringRequest req = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/Profile?id=" + uid,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null) return;
                        Log.e(TAG + "getMemberInformation", response);
                        if (response != null) {
                            try {

                                JSONObject jsonObject = new JSONObject(response);

                                countryFromdataBase = jsonObject.getString("Country");
                                // The position counts the blank first row, so the first country
                                // from the server maps to 1.
                                int spinnerPosition = countryAdapter.getPosition(jsonObject.getString("Country"));

                                // Set first, so that the selection's event finds this country
                                // already held and takes it for no change.
                                selectedCountry = jsonObject.getString("Country");
                                spinnerCountryName.setSelection(spinnerPosition);
                                // Only these two countries use the state spinner, and there the
                                // dialog stays open until getStateLists answers; any other country
                                // ends the chain here and gets the free-text state field filled
                                // from the profile.
                                if (jsonObject.getString("Country").equals("India") || jsonObject.getString("Country").
                                        equals("United States of America")) {
                                    getStateLists();
                                    selectedState = jsonObject.getString("State");
                                    relSpinnerState.setVisibility(View.VISIBLE);
                                    edtStateName.setVisibility(View.GONE);
                                } else {
                                    progressDialog.dismiss();
                                    relSpinnerState.setVisibility(View.GONE);
                                    edtStateName.setVisibility(View.VISIBLE);

                                    edtState.setText(jsonObject.getString("State"));
                                }

                            } catch (JSONException e) {
                                // Missing Country or State keys land here, closing the dialog and
                                // leaving the form as loaded.
                                progressDialog.dismiss();
                                e.printStackTrace();

                            }
                        } else {
                            progressDialog.dismiss();

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                progressDialog.dismiss();
                Log.d("InformationError", error.toString());


            }
        });

        AppController.getInstance().addToRequestQueue(req);

    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // All three spinners share this listener, so the parent's id decides which field takes the
        // new value.
        switch (parent.getId()) {

            case R.id.spinner_job_category:
                // Sent as the job's Category on submit.
                selectedCategory = spinnerJobCategory.getSelectedItem().toString();
                break;
            case R.id.spinner_state_name:
                // Holds the text of the picked row, which submit sends as the state for India and
                // the United States of America.
                stateSelected = spinnerStateName.getSelectedItem().toString();
                break;

            case R.id.spinner_country_name:
                // This counter only grows and is never reset, so only the first country event in
                // this fragment's life is ignored. A later event for the country already held in
                // selectedCountry, such as the profile's preselection, is no change either. Any
                // other country runs the branch below: city text is cleared and, for India or the
                // United States of America, the state list is rebuilt.
                check = check + 1;

                // the first selection comes from loading the spinner, not from the user
                if (check > 1 && !spinnerCountryName.getSelectedItem().toString().equals(selectedCountry)){

                Log.e("whenSpinnerLoad1stTime", "" + check);
                // Any other country switches to the free-text state field and clears it, since a
                // state typed for the old country no longer fits.
                if (!spinnerCountryName.getSelectedItem().toString().equals("India") && !spinnerCountryName.getSelectedItem().toString().equals("United States of America")) {

                    selectedCountry = spinnerCountryName.getSelectedItem().toString();
                    relSpinnerState.setVisibility(View.GONE);
                    edtStateName.setVisibility(View.VISIBLE);
                    edtState.setText("");
                    edtCityName.setText("");

                }else {
                    // Rebuilds the list with a prompt row first; checkValidations refuses that row
                    // as a state, and getStateListWhenSpinnerSelected appends the fetched states
                    // after it.
                    stateList.clear();
                    stateList.add(0, "Please Select State");
                    // selectedCountry is read by getParams when Volley builds the request body on
                    // its worker thread, so it must hold the new country before the request goes.
                    selectedCountry = spinnerCountryName.getSelectedItem().toString();
                    getStateListWhenSpinnerSelected();
                    edtStateName.setVisibility(View.GONE);
                    relSpinnerState.setVisibility(View.VISIBLE);
                    // Points the spinner at the prompt row, so the user must choose a state for
                    // the new country.
                    spinnerStateName.setSelection(0);
                    edtCityName.setText("");
                }
                break;

            }

        }
    }

    //getStateListWhenSpinnerSelected
    public void getStateListWhenSpinnerSelected() {

        StringRequest stateRequest = new StringRequest(Request.Method.POST, AppConfig.mainURL + "/GetStatesList", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG + "getStateList", response);
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // States are appended after the prompt row placed by onItemSelected.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        stateList.add(jsonObject.getString("State_Name"));
                    }

                    // The reply can arrive after the user has left this screen.
                    if (getActivity() != null) {
                        stateAdapter = new ArrayAdapter<String>(getActivity(), R.layout.profile_spinner_item, stateList);
                        stateAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);
                        spinnerStateName.setAdapter(stateAdapter);

                        spinnerStateName.setSelection(0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list keeps only the prompt row, so the state check in
                // checkValidations blocks the submit.
                Log.d("error", error.toString());


            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("CountryName", selectedCountry);
                params.put("EmailId", user_email_id);

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(stateRequest);
    }


    /**
     * Needed by the listener interface; no field is reset when a spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {


    }


    /**
     * Opens a date picker at today's date, with earlier days blocked by setMinDate so the start
     * day can be today or later.
     */
    private void postStartDate() {
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Starts from the current time and replaces year, month and day; the time left in
                // it does not matter since the pattern prints none.
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.YEAR, year);
                newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // monthOfYear is zero-based, like Calendar.MONTH, so it is set unchanged.
                newDate.set(Calendar.MONTH, monthOfYear);
                // Default-locale pattern: month index 2 and day 5 print as "Mar 5, " and the
                // four-digit year in an English locale; postEndDate and CheckDates parse the same
                // pattern back.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
                format = sdf.format(newDate.getTime());

                edtStartDate.setText(format);
                // Picking a new start date leaves any end date already chosen; CheckDates catches
                // a pair out of order at submit.
                strStartDate = format;
            }

        }, year, month, day);
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }


    /**
     * Opens the end picker with its earliest day set to the chosen start date, parsed back from
     * strStartDate.
     */
    private void postEndDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(Calendar.YEAR, year);
                newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                newDate.set(Calendar.MONTH, monthOfYear);
                SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
                format = sdf.format(newDate.getTime());
                edtEndDate.setText(format);
                strEndDate = format;
            }

        }, year, month, day);
        // Same pattern and default locale as the start picker's formatter, so the text it wrote
        // parses back.
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        Calendar c = Calendar.getInstance();
        try {
            // If parsing fails the calendar keeps the current time, so the earliest end day falls
            // back to now.
            c.setTime(sdf1.parse(strStartDate));

        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        Date date = c.getTime();
        // The parsed date is at midnight of the start day, so that day itself can be picked as the
        // end date.
        datePickerDialog.getDatePicker().setMinDate(date.getTime());
        datePickerDialog.show();

    }

    /**
     * Returns true when d2 is strictly before d1, meaning the pair is out of order: an end one day
     * before the start gives true, the same day gives false, and unparseable text also gives
     * false.
     */
    public boolean CheckDates(String d1, String d2) {

        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
        boolean b = false;

            try {
                if (sdf.parse(d2).before(sdf.parse(d1))) {
                    b = true;

                } else {
                    sdf.parse(d2).equals(sdf.parse(d1));
                }
            } catch (ParseException e) {
                e.printStackTrace();
                Log.e("PRINT", e.getMessage());
            }
            return b;


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Replaces the frame with a fresh instance, so the form reloads and any input here is
            // dropped; the current one stays on the back stack.
            case R.id.txt_post_job:
                {
                    textPostJob.setTypeface(null, Typeface.BOLD);
                    textJobList.setTypeface(null, Typeface.NORMAL);

                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();

                    ft.replace(R.id.frd_id, new PostJobFragment());
                    ft.addToBackStack(null);
                    ft.commit();

                }
                break;
            case R.id.txt_job_list:
                {
                    textJobList.setTypeface(null, Typeface.BOLD);
                    textPostJob.setTypeface(null, Typeface.NORMAL);
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();

                    // Shows the job list in the same frame, with this form kept on the back stack.
                    ft.replace(R.id.frd_id, new JobListFragment());
                    ft.addToBackStack(null);
                    ft.commit();
                }
                break;

            case R.id.edt_post_start_date:
                postStartDate();
                break;
            case R.id.edt_post_end_date:
                // The end picker needs the start date for its earliest day, so it will not open
                // until one is chosen.
                if (strStartDate.equals("")) {
                    Toast.makeText(getActivity(), "Please select Post Job Start Date", Toast.LENGTH_SHORT).show();
                } else {
                    postEndDate();
                }

                break;

            case R.id.btn_sumbit_entry:
                if (countryAdapter == null && internetConnectionDetector.isConnectingToInternet()) {
                    // Opened offline, the form has no countries: they load now that a connection
                    // is back, and the next submit sends the job.
                    getAllCountry();
                } else if (checkValidations()) {

                    if (internetConnectionDetector.isConnectingToInternet()) {


                        // The state comes from the spinner for India and the United States of
                        // America and from the free-text field otherwise; every other argument is
                        // the same in both calls.
                        if (spinnerCountryName.getSelectedItem().toString().equals("India") || spinnerCountryName.getSelectedItem().toString().equals("United States of America")) {
                            submitPostJobInfo(jobTittle.getText().toString(), customerId,
                                    selectedCategory, edtMinExperience.getText().toString(),
                                    edtMaxExperience.getText().toString(), edtNumberPosition.getText().toString(), edtJobDescription.getText().toString(),
                                    strStartDate, strEndDate, selectedCountry, stateSelected, edtCityName.getText().toString(), edtZipCode.getText().toString());
                        } else {
                            submitPostJobInfo(jobTittle.getText().toString(), customerId,
                                    selectedCategory, edtMinExperience.getText().toString(),
                                    edtMaxExperience.getText().toString(), edtNumberPosition.getText().toString(), edtJobDescription.getText().toString(),
                                    strStartDate, strEndDate, selectedCountry, edtState.getText().toString(), edtCityName.getText().toString(), edtZipCode.getText().toString());

                        }

                    } else {
                        // Shown when the form passes validation but no connection is detected at
                        // that moment.
                        alertMessage("You don't seem to be connected to internet or your internet connection is very slow." +
                                "Please reconnect and try again");

                    }
                }
                break;
        }
    }

    /**
     * Checks the fields in screen order and stops at the first problem, showing one toast for it;
     * returns true only when every check passes.
     */
    public boolean checkValidations() {

        if (edtComapnyname.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter Company Name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (jobTittle.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter Job Title", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtMinExperience.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter Minimum Experience", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtMaxExperience.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter Maximum Experience", Toast.LENGTH_SHORT).show();
            return false;
        } else if (expComp(Integer.parseInt(edtMinExperience.getText().toString()), Integer.parseInt(edtMaxExperience.getText().toString()))) {
            Toast.makeText(getActivity(), "Minimum Experience should be less than Maximum Experience", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtNumberPosition.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter Number of Position", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtJobDescription.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter Job Description", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtStartDate.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please select Job Post Start Date", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtEndDate.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please select Job Post End Date", Toast.LENGTH_SHORT).show();
            return false;
        } else if (CheckDates(strStartDate, strEndDate)) {
            Toast.makeText(getActivity(), "Job Post End Date should be greater than Job Post Start Date", Toast.LENGTH_SHORT).show();
            return false;
        }

        else if (relSpinnerState.getVisibility() == View.VISIBLE && spinnerStateName.getSelectedItem() != null && spinnerStateName.getSelectedItem().toString().equals("Please Select State")) {
            Toast.makeText(getActivity(), "Please select State", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtCityName.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please Enter City Name", Toast.LENGTH_SHORT).show();
            return false;
        } else if (edtZipCode.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please Enter Zip Code", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }



    /**
     * Posts the job as form fields; every value is captured in a final parameter except the
     * e-mail, which is read from the field when the body is built.
     */
    private void submitPostJobInfo(final String jobtittle, final String customerId, final String categoryName, final String expMin, final String expMax,
                                   final String numOfPosition, final String jobDescription, final String jobPostStDate, final String jobPostEndDate,
                                   final String jobCountyName, final String jobstateName, final String jobCity, final String jobZipCode) {
        progressDialog.show();

        String url = AppConfig.mainURL + "/PostJobCustomer/PostUser";
        // Request a string response from the provided URL.
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null) return;
                        Log.e(TAG, "- getpostJobResponse: " + response);
                        JSONObject jsonObject = null;
                        try {
                            // Closed before parsing, so the dialog goes away on every reply, even
                            // one that fails to parse.
                            progressDialog.dismiss();
                            jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            // Only a "message" of "Success" moves on; any other message leaves the
                            // filled form on screen.
                            if (message.equals("Success")) {
                                textJobList.setTypeface(null, Typeface.BOLD);
                                textPostJob.setTypeface(null, Typeface.NORMAL);
                                FragmentManager manager = getActivity().getSupportFragmentManager();
                                FragmentTransaction ft = manager.beginTransaction();
                                // Replaces container_customerConnect, not the frd_id frame the
                                // tabs use, and calls no addToBackStack.
                                ft.replace(R.id.container_customerConnect, new JobListFragment());
                                ft.commit();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                progressDialog.dismiss();
                Log.e(TAG, "VolleyError: " + error);
                error.printStackTrace();
                // Timeouts are logged once more on their own; the user is shown no message for any
                // error here.
                if (error instanceof TimeoutError) {
                    Log.e(TAG, "Error: " + error);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("JobTitle", jobtittle);
                params.put("CustomerId", customerId);
                params.put("Category", categoryName);
                params.put("ExperiencesMin", expMin);
                params.put("ExperiencesMax", expMax);
                params.put("NumberOfPosition", numOfPosition);
                params.put("JobDescription", jobDescription);
                params.put("JobPostStartDate", jobPostStDate);
                params.put("JobPostEndDate", jobPostEndDate);
                params.put("JobCountryName", jobCountyName);
                params.put("JobStateName", jobstateName);
                params.put("JobCity", jobCity);
                params.put("JobZipcode", jobZipCode);
                params.put("EmailId", user_email_id);

                return params;
            }

            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };
        // Milliseconds the request waits for a reply before failing.
        int socketTimeout = 5000;
        // no retries, so a slow submit is never posted twice
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0F);
        req.setRetryPolicy(policy);
        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * True when min is not strictly below max, the case checkValidations rejects: (3, 3) and (4,
     * 2) give true, (2, 5) gives false.
     */
    public boolean expComp(int min, int max) {
        return min == max || min > max;
    }


}
