/*
 * Loads the signed-in user's job list from the server, turns each JSON entry into a CareersItems
 * with a formatted location, experience range, posting date and applicant status, and shows the
 * list in a RecyclerView. onCreateView reads the user id and country from the "Login" shared
 * preferences and builds the request URL. It starts the load only when a connection is detected
 * and shows an alert otherwise. A dropdown picks which field filter() matches, and filter() passes
 * a narrowed copy of careersItems to the adapter. When the static allowRefresh flag is true,
 * onResume clears the list and detaches and reattaches the fragment so the view is rebuilt and the
 * list fetched again.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.CareersListRecyclerAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.CareersItems;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the full job list in careersItems; filtering hands the adapter a new list and never
 * removes entries from this one.
 */
public class CareersFragment extends Fragment {

    RecyclerView recyclerview;
    /**
     * Master list filled by getCareersList; it is cleared before each load so repeated loads do
     * not add duplicate rows.
     */
    List<CareersItems> careersItems = new ArrayList<>();
    CareersListRecyclerAdapter careersAdapter;
    InternetConnectionDetector internetConnectionDetector;
    FirebaseAnalytics mFirebaseAnalytics;
    LinearLayoutManager llm;
    String finalUrl;
    private static final String TAG = CareersFragment.class.getSimpleName();
    ProgressDialog progressDialog;
    AutoCompleteTextView ac_filterList, ac_filter;
    /**
     * These strings must match the case labels in filter(); a value not listed there maps to -1
     * and filters out every row.
     */
    String[]
            selectList = {"Position", "Country", "State", "City"};
    SharedPreferences mysettings;
    public static final String PREF_NAME = "Login";
    String uid, country, user_email_id;
    /**
     * Starts as "Position", the same text that onCreateView puts into the dropdown field.
     */
    String selectedItem = "Position";
    /**
     * Static, so one flag is shared by every instance; onResume sets it back to false before
     * refreshing, so each set triggers one reload.
     */
    public static boolean allowRefresh =false;
    TextView header;
    CustomTextFontTextView subHeader;

    /**
     * onCreateView reads "header" and "subHeader" from these arguments, so the fragment should be
     * built here rather than with the bare constructor, which leaves getArguments() null.
     */
    public static CareersFragment newInstance(String header, String subHeader) {
        CareersFragment fragment = new CareersFragment();
        Bundle args = new Bundle();
        args.putString("header", header);
        args.putString("subHeader", subHeader);
        fragment.setArguments(args);
        return fragment;
    }

    public CareersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_careers, container, false);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview_careers);
        llm = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(llm);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Current Opening", "Current Opening");
        internetConnectionDetector = new InternetConnectionDetector(getActivity());

        ac_filterList = (AutoCompleteTextView) view.findViewById(R.id.ac_filterList);
        ac_filter = (AutoCompleteTextView) view.findViewById(R.id.ac_filter);
        header = view.findViewById(R.id.txt_header);
        subHeader = view.findViewById(R.id.txt_sub_header);

        header.setText(getArguments().getString("header"));
        subHeader.setText(getArguments().getString("subHeader"));

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        // The dialog cannot be dismissed by the user; only the response or error callback in
        // getCareersList closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait...");

        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Missing preference values default to empty strings, so the URL then carries an empty
        // UserId or Country.
        uid = mysettings.getString("uid", "");
        country = mysettings.getString("user_country", "");
        user_email_id = mysettings.getString("user_email_id", "");
        finalUrl = AppConfig.mainURL + "/GetAllJobList?UserId=" + uid + "&Country=" + country;
        // Only spaces are escaped, e.g. a country of "New Zealand" is sent as "New%20Zealand".
        finalUrl = finalUrl.replaceAll(" ", "%20");

        if (internetConnectionDetector.isConnectingToInternet()) {
            // Clearing first keeps rows from an earlier load out of the new list.
            careersItems.clear();
            getCareersList();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }
        //--- Filter dropdown
        ac_filter.setText(selectedItem);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, selectList);

        ac_filter.setAdapter(adapter);
        ac_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // The chosen label drives filter(); picking "City" sets the hint to "Search by
                // city" and clears the search text.
                selectedItem = (String) parent.getItemAtPosition(position);
                Log.e("selectedItem", selectedItem);
                ac_filterList.setHint("Search by " + selectedItem.toLowerCase());
                ac_filterList.setText("");
            }

        });

        ac_filter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so any touch opens the full dropdown instead
                // of starting text editing.
                ac_filter.showDropDown();
                return true;
            }
        });
//------- Filter dropdown end.

        ac_filterList.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    /**
     * Plain OK dialog that only closes itself and leaves the user on this screen.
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
     * Sends a GET through the shared request queue from AppController; on success it fills
     * careersItems and sets a new adapter, and on failure it shows an alert.
     */
    private void getCareersList() {
        progressDialog.show();
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, finalUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.d(TAG, "response: " + response);
                try {
                    JSONArray mainJSONArray = new JSONArray(response);
                    boolean status = false;
                    // The status comes only from the first element's "message" field. An empty
                    // array makes getJSONObject(0) throw JSONException, which is caught below and
                    // leaves the list empty.
                    if (mainJSONArray.getJSONObject(0).getString("message").equals("Success")) {
                        status = true;
                    }
                    if (status) {
                        for (int i = 0; i < mainJSONArray.length(); i++) {
                            CareersItems items = new CareersItems();
                            JSONObject nodeObj = mainJSONArray.getJSONObject(i);
                            // getString throws JSONException for a missing key, which ends the
                            // loop before the adapter is set, so no rows are shown.
                            String title = nodeObj.getString("JobTitle");
                            String jobId = nodeObj.getString("JobId");
                            String customerId = nodeObj.getString("CustomerId");
                            String customerName = nodeObj.getString("CustomerName");
                            String city = nodeObj.getString("JobCity");
                            String state = nodeObj.getString("JobStateName");
                            String zipcode = nodeObj.getString("JobZipcode");
                            String minExp = nodeObj.getString("ExperiencesMin");
                            String maxExp = nodeObj.getString("ExperiencesMax");
                            String postStartDate = nodeObj.getString("JobPostStartDate");
                            String description = nodeObj.getString("JobDescription");
                            String category = nodeObj.getString("Category");
                            String country = nodeObj.getString("JobCountryName");
                            String jobStatus = nodeObj.getString("JobStatus");
                            String schedulingDate = nodeObj.getString("ScheduledDate");
                            String status1 = nodeObj.getString("JobApplicantStatus");

                            // Builds the location line. For example, city "Springfield", state
                            // "IL" and zip "62701" give "Springfield, IL - 62701". An empty city
                            // and state give the country name, an empty city gives "IL - 62701",
                            // and an empty state gives "Springfield - 62701".
                            if (city.equals("") && state.equals("")) {
                                city = country;
                            } else if (city.equals("")) {
                                if (zipcode.equals(""))
                                    city = state;
                                else
                                    city = state + " - " + zipcode;
                            } else if (state.equals("")) {
                                if (!zipcode.equals(""))
                                    city = city + " - " + zipcode;
                            } else if (zipcode.equals(""))
                                city = city + ", " + state;
                            else
                                city = city + ", " + state + " - " + zipcode;
                            String expYears = "";
                            // Compares the strings, not numbers: "3" and "3" give "3 yrs
                            // experience desired", while "2" and "5" give "2 - 5 yrs experience
                            // desired".
                            if (minExp.equals(maxExp))
                                expYears = maxExp + " yrs experience desired";
                            else
                                expYears = minExp + " - " + maxExp + " yrs experience desired";

                            // The posting date is parsed to epoch milliseconds by Date.parse and
                            // then printed as "MMM dd, yyyy" in the device's default locale and
                            // time zone.
                            SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");
                            long dateTime = Date.parse(postStartDate);
                            String date = format.format(dateTime);
                            if (!schedulingDate.equals("")) {
                                SimpleDateFormat outTimeFormat = new SimpleDateFormat("HH:mm");
                                SimpleDateFormat inTimeFormat = new SimpleDateFormat("hh:mm:ss a");
                                // ScheduledDate is split on spaces into a date, a time with
                                // seconds and an AM/PM marker. The last two are joined, read as
                                // 12-hour time and written as 24-hour "HH:mm", so "02:30:00 PM"
                                // becomes "14:30".
                                String jobSchedulingArray[] = schedulingDate.split(" ");
                                long schDateTime = Date.parse(jobSchedulingArray[0]);
                                String date2 = format.format(schDateTime);
                                String outTimeStr = outTimeFormat.format(inTimeFormat.parse(jobSchedulingArray[1] + " " + jobSchedulingArray[2]));
                                // The status gains the schedule, e.g. the status text followed by
                                // " on ", the formatted date and "14:30".
                                items.setJobAPplicantStatus(status1 + " on " + date2 + " " + outTimeStr);
                            } else {
                                items.setJobAPplicantStatus(status1);
                            }
                            items.setTitle(title);
                            items.setCustomerName(customerName);
                            items.setLocation(city);
                            items.setExpYears(expYears);
                            items.setDate("Posted on " + date);
                            items.setDescription(description);
                            items.setJobId(jobId);
                            items.setCustomerId(customerId);
                            items.setCategory(category);
                            items.setJobStatus(jobStatus);

                            careersItems.add(items);
                        }

                        // Each successful load builds a new adapter over the same careersItems
                        // list.
                        careersAdapter = new CareersListRecyclerAdapter(getActivity(), careersItems);
                        recyclerview.setAdapter(careersAdapter);
                    } else {
                        // Any first message other than "Success" opens an alert whose OK button
                        // leaves this screen.
                        showDateAlert("No job posted");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error is logged, and the user is told the list could not be loaded.
                progressDialog.dismiss();
                Log.e(TAG, "VolleyError: " + error);
                alertMessage("Unable to load jobs. Please check your connection and try again.");
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Titled alert whose OK button closes the dialog and then calls onBackPressed on the host
     * activity, so the user leaves this screen.
     */
    public void showDateAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Acme Workshop");
        builder.setMessage(message);
        builder.setIcon(R.mipmap.icon);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().onBackPressed();
            }
        });
        builder.show();
    }

    /**
     * Matches with contains() against lower-cased fields, so the caller must pass lower-case text
     * for a case-insensitive search, and empty text keeps every row. It uses careersAdapter, which
     * exists only after a successful load. Because careersItems is never changed here, each call
     * filters the full list.
     */
    void filter(String text) {
        List<CareersItems> temp = new ArrayList();
        for (CareersItems d : careersItems) {
            int filter = -1;
            // Maps the dropdown label to a field index: "Position" to 0 (title) through "City" to
            // 3.
            switch (selectedItem) {
                case "Position":
                    filter = 0;
                    break;
                case "Country":
                    filter = 1;
                    break;
                case "State":
                    filter = 2;
                    break;
                case "City":
                    filter = 3;
                    break;
            }

            switch (filter) {
                case 0:
                    if (d.getTitle().toLowerCase().contains(text)) {
                        temp.add(d);
                    }
                    break;
                case 1:
                    if (d.getCountry().toLowerCase().contains(text)) {
                        temp.add(d);
                    }
                    break;
                case 2:
                    if (d.getState().toLowerCase().contains(text)) {
                        temp.add(d);
                    }
                    break;
                case 3:
                    if (d.getCity().toLowerCase().contains(text)) {
                        temp.add(d);
                    }
                    break;
            }


        }
        //update recyclerview
        careersAdapter.updateList(temp);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the detach and reattach so the resume that follows does not
        // refresh again.
        if (allowRefresh) {
            allowRefresh = false;
            careersItems.clear();
            // Removing the adapter hides the old rows while the rebuilt view reloads.
            recyclerview.setAdapter(null);
            // Detaching and reattaching recreates the view, so onCreateView runs again: it rereads
            // the preferences, rebuilds the URL and fetches the list.
            getFragmentManager().beginTransaction().detach(this).attach(this).commit();
        }
    }
}
