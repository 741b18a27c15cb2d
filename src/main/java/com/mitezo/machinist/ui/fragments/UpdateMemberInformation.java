/*
 * Shows the signed-in member's profile in a form and sends edits back to the server with Volley.
 * When the view is created, the code fetches the country list and fills the country spinner, and
 * only then fetches the profile, because filling the form looks up the stored country in that
 * spinner's adapter. For six listed countries it also fetches that country's states into a state
 * spinner; for any other country it shows a free-text state field instead. Picking a different
 * country clears the city and state and reloads states. The update button checks the required
 * fields, posts the profile, stores a few values in the "Login" shared preferences and returns to
 * HomeActivity.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.mitezo.machinist.app.ProgressBar;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.ui.activities.MachinePreferenceActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener for both buttons and its own item-selected listener for
 * both spinners. onItemSelected only acts on the country spinner's id, so picking a state causes
 * no action.
 */
public class UpdateMemberInformation extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = UpdateMemberInformation.class.getSimpleName();
    /**
     * edtState is the free-text state field. It is visible exactly when spinnerState is hidden,
     * and the two are always toggled as a pair.
     */
    private EditText edtfirstname, edtlastname, edtemailaddress, edtAlternateEmailId, edtmobile,
            edtAddress, edtcity, edtPincode, edtcompany,edtState;
    private Button btnupdate, btnMachinePref;
    private View mProgressView;
    private ScrollView scrollView;
    /**
     * Name of the shared-preferences file the profile screen reads uid and user_email_id from, and
     * writes name, company, country and state to after a successful update.
     */
    public static final String PREF_NAME = "Login";

    SharedPreferences mysettings;
    String user_email_id;
    SharedPreferences.Editor editor;
    InternetConnectionDetector internetConnectionDetector;
    Spinner spinnerCountry, spinnerState;
    String countryFromdataBase;
    /**
     * Each list keeps an empty string at index 0 as a placeholder, and server items are appended
     * after it. Validation treats spinner position 0 as "nothing chosen".
     */
    List<String> countryList, stateList;
    ArrayAdapter<String> countryAdapter, stateAdapter;
    static String state, country;
    /**
     * Position of selectedState in stateList, used to preselect the state spinner. It starts at 0,
     * the placeholder, and is only overwritten when a match is found.
     */
    int index=0;
    /**
     * The country the form currently represents. It is first set from the profile and then changed
     * by onItemSelected. It is sent as CountryName in the state-list requests and picks where the
     * State value comes from on update.
     */
    String selectedCountry;
    /**
     * The state stored in the profile. It is used only to preselect the matching entry once a
     * state list arrives.
     */
    String selectedState;
    /**
     * Counts country-spinner selection callbacks, so that onItemSelected can tell the first one
     * apart from later ones.
     */
    int check = 0;
    private boolean userIsInteracting = true;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_update_member_information, container, false);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(),"My Profile","My Profile");
        internetConnectionDetector=new InternetConnectionDetector(getActivity());
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to an empty string when nothing is stored. The value is sent as EmailId with
        // the state-list and update requests.
        user_email_id = mysettings.getString("user_email_id", "");
        // Opens the same "Login" preferences file as mysettings, so the values it writes are what
        // mysettings and other readers of that file see.
        editor = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();

        scrollView = view.findViewById(R.id.scroll_view);
        mProgressView = view.findViewById(R.id.registration_progress);
        edtfirstname = view.findViewById(R.id.edt_first_name);
        edtlastname = view.findViewById(R.id.edt_last_name);
        edtemailaddress = view.findViewById(R.id.edt_email_address);
        edtAlternateEmailId = view.findViewById(R.id.edt_alternate_email_address);
        edtmobile = view.findViewById(R.id.edt_mobile_no);
        spinnerCountry = view.findViewById(R.id.spinnerCountry);
        spinnerState = view.findViewById(R.id.spinnerState);
        edtState = view.findViewById(R.id.edtState);
        edtcity = view.findViewById(R.id.edt_city);
        edtcompany = view.findViewById(R.id.edt_company);

        edtAddress = view.findViewById(R.id.edt_address);
        edtPincode = view.findViewById(R.id.edt_pincode);
        btnupdate = view.findViewById(R.id.btn_update);
        btnupdate.setOnClickListener(this);
        btnMachinePref = view.findViewById(R.id.btnMachinePreferences);
        btnMachinePref.setOnClickListener(this);

        // Registering the listener before any adapter exists means the callbacks only begin once
        // getAllCountry's response installs the adapter.
        spinnerCountry.setOnItemSelectedListener(this);
        countryList = new ArrayList<>();
        // Example: a country response with 3 entries gives a list of 4, with the real countries at
        // positions 1 to 3.
        countryList.add(0, "");
        spinnerState.setOnItemSelectedListener(this);
        stateList = new ArrayList<>();
        stateList.add(0, "");
        // The profile is only loaded as part of the country response. Without a connection, only
        // the dialog appears and the form stays empty.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getAllCountry();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }

        return view;
    }

    /**
     * Shows a modal message whose single OK button just closes it. No retry is attempted.
     */
    private void alertMessage(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Shows the progress view over the scroll view, then GETs the country list as a JSON array of
     * objects with a CountryName key. On success it builds the country adapter and chains into
     * getMemberInformation.
     */
    private void getAllCountry() {
        ProgressBar.showProgress(true,scrollView,getContext(),mProgressView);
        StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/Country/", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                ProgressBar.showProgress(false,scrollView,getContext(),mProgressView);

                Log.d(TAG, "req_group " + response);
                try {

                    JSONArray array = new JSONArray(response);
                    Log.d(TAG, "array :" + array);
                    // Names are appended after the placeholder in server order. The adapter's
                    // positions therefore match the server order shifted by one.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        countryList.add(obj.getString("CountryName"));
                    }

                    // The response can arrive after the fragment has left its activity. In that
                    // case no adapter is built and the profile is not requested.
                    if (getActivity() != null) {
                        countryAdapter = new ArrayAdapter<>(getActivity(), R.layout.profile_spinner_item, countryList);
                        countryAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);
                        spinnerCountry.setAdapter(countryAdapter);
                        // The profile must be requested only after setAdapter, because its
                        // response calls countryAdapter.getPosition.
                        getMemberInformation();
                    }
                } catch (JSONException e) {
                    // A malformed country response is only logged. The progress view is already
                    // hidden, and the spinner stays without an adapter.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only hides the progress view. No message is shown, and the
                // profile is never loaded.
                Log.e(TAG, "error: " + error.toString());
                ProgressBar.showProgress(false,scrollView,getContext(),mProgressView);


            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, "req_country");
        Log.e(TAG, "URL" + strReq);
    }

    private void getMemberInformation() {
        // An empty string is used when no uid is stored, which yields the query "?id=" with no
        // value.
        final String uid = mysettings.getString("uid", "");
        ProgressBar.showProgress(true,scrollView,getActivity(),mProgressView);
        // GETs the profile by uid and fills every form field from the JSON object it returns.
        StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/Profile?id=" + uid, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG + "getMemberInformation", response);
                ProgressBar.showProgress(false,scrollView,getActivity(),mProgressView);

                // Each getString throws JSONException when its key is missing, which skips every
                // field after it. For example, if alternateEmailId is absent, the names and email
                // are filled but the mobile, country, state, city, company, address and pincode
                // fields are not.
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        edtfirstname.setText(jsonObject.getString("FirstName"));
                        edtlastname.setText(jsonObject.getString("LastName"));
                        edtemailaddress.setText(jsonObject.getString("EmailID"));
                        edtAlternateEmailId.setText(jsonObject.getString("alternateEmailId"));
                        edtmobile.setText(jsonObject.getString("ContactNo"));

                        countryFromdataBase = jsonObject.getString("Country");
                        // ArrayAdapter.getPosition returns -1 when the stored country string is
                        // not among the loaded names.
                        int countryPosition = countryAdapter.getPosition(jsonObject.getString("Country"));
                        spinnerCountry.setSelection(countryPosition);
                        // This is assigned synchronously, while the spinner's selection callback
                        // for setSelection comes later during layout. By then onItemSelected finds
                        // the shown country equal to selectedCountry and does not clear any field.
                        selectedCountry = jsonObject.getString("Country");

                        // These six countries get a state spinner fed from the server. Every other
                        // country uses the free-text state field. The same list appears in
                        // onClick, updateMemberInformation and onItemSelected.
                        if (jsonObject.getString("Country").equals("India") || jsonObject.getString("Country").equals("United States of America") ||
                                jsonObject.getString("Country").equals("Canada") || jsonObject.getString("Country").equals("Mexico") ||
                                jsonObject.getString("Country").equals("Sri Lanka") || jsonObject.getString("Country").equals("Bangladesh")) {
                            // The state request is asynchronous and its response is handled on the
                            // main thread after this handler returns. selectedState, set on the
                            // next line, is therefore already in place when the response looks for
                            // it.
                            getStateLists();
                            selectedState = jsonObject.getString("State");
                            spinnerState.setVisibility(View.VISIBLE);
                            edtState.setVisibility(View.GONE);

                        }

                        else {
                            // For other countries the stored state is shown as plain text. No
                            // state request is made.
                            spinnerState.setVisibility(View.GONE);
                            edtState.setVisibility(View.VISIBLE);
                            edtState.setText(jsonObject.getString("State"));
                        }
                        edtcity.setText(jsonObject.getString("City"));
                        edtcompany.setText(jsonObject.getString("CompanyName"));
                        edtAddress.setText(jsonObject.getString("Address"));
                        edtPincode.setText(jsonObject.getString("pincode"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressBar.showProgress(false,scrollView,getActivity(),mProgressView);
                Log.d("InformationError", error.toString());


            }
        });

        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * GETs a state list without any country parameter, appends it to stateList and preselects
     * selectedState the same way getStateLists does.
     */
    public void getStateList() {
        StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/State/", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d(TAG + "getStateList", response);
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        stateList.add(obj.getString("State_Name"));
                    }

                    stateAdapter = new ArrayAdapter<>(getActivity(), R.layout.profile_spinner_item, stateList);
                    stateAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);
                    spinnerState.setAdapter(stateAdapter);
                    // indexOf is only consulted after contains succeeds. When there is no match,
                    // index keeps its earlier value, 0 unless a previous load changed it.
                    if (stateList.contains(selectedState)) {
                        index = stateList.indexOf(selectedState);
                        Log.d("index", String.valueOf(index));
                    }
                    spinnerState.setSelection(index);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());


            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Initial state load for the profile's own country. It POSTs CountryName and EmailId as form
     * parameters and preselects the stored state in the resulting spinner.
     */
    public void getStateLists() {
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.mainURL + "/GetStatesList/", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG + "getStateList", response);
                try {
                    JSONArray array = new JSONArray(response);
                    // An empty list switches to the free-text field even for a listed country.
                    // stateList then keeps only its placeholder.
                    if (array.length() == 0) {
                        spinnerState.setVisibility(View.GONE);
                        edtState.setVisibility(View.VISIBLE);
                    } else {
                        // States are appended to the list that onCreateView seeded with the
                        // placeholder, so the first real state sits at position 1.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            stateList.add(obj.getString("State_Name"));
                        }
                        if (getActivity() != null) {
                        stateAdapter = new ArrayAdapter<>(getActivity(), R.layout.profile_spinner_item, stateList);
                        stateAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);
                        spinnerState.setAdapter(stateAdapter);
                        // Example: with stateList holding the placeholder, "A" and "B", and
                        // selectedState "B", index becomes 2 and the spinner opens on "B".
                        if (stateList.contains(selectedState)) {
                            index = stateList.indexOf(selectedState);
                            Log.d("index", String.valueOf(index));
                        }
                        spinnerState.setSelection(index);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", "" + error.toString());


            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley builds this body when it sends the request. selectedCountry is read at
                // that moment, not when the request object is created.
                Map<String, String> map = new HashMap<String, String>();
                map.put("CountryName", selectedCountry);
                map.put("EmailId", user_email_id);
                return map;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Loads states after the user picks a new country. Unlike getStateLists it always starts on
     * the placeholder.
     */
    public void getStateListWhenSpinnerSelected() {
        // Same request as getStateLists, but used after a user change of country. onItemSelected
        // has already reset stateList to only its placeholder before this runs.
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.mainURL + "/GetStatesList", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG + "getStateList", response);
                try {
                    JSONArray array = new JSONArray(response);
                    // An empty response falls back to the text field, which onItemSelected had
                    // just hidden for this listed country.
                    if (array.length() == 0) {
                        spinnerState.setVisibility(View.GONE);
                        edtState.setVisibility(View.VISIBLE);
                    } else {
                        // Because stateList was cleared and reseeded before the call, states from
                        // a previously chosen country do not pile up here.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            stateList.add(obj.getString("State_Name"));
                        }
                        if (getActivity() != null) {
                        stateAdapter = new ArrayAdapter<>(getActivity(), R.layout.profile_spinner_item, stateList);
                        stateAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);
                        spinnerState.setAdapter(stateAdapter);
                        spinnerState.setSelection(0);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());


            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // Volley calls getParams on its own thread when it sends the request, so the
                // caller sets selectedCountry before it queues this request.
                map.put("CountryName", selectedCountry);
                map.put("EmailId", user_email_id);
                return map;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq);

    }


    /**
     * Hides the keyboard and then POSTs the profile. On a JSON-object response it saves the name,
     * company, country and pState to preferences and reopens HomeActivity. The State value
     * actually posted is recomputed in getParams from whichever state widget is visible, not taken
     * from pState.
     */
    private void updateMemberInformation(final String firstName, final String lastName, final String alternateEmailId,
                                         final String contactNo, final String address, final String country, final String pState, final String city,
                                         final String pincode, final String companyName) {

        // Read before the request is built, so a uid stored later would not be used by this
        // request.
        final String uid = mysettings.getString("uid", "");
        Log.d("State_from_profile",pState);


        // hideSoftInputFromWindow needs the token of a window that currently has the keyboard. The
        // fragment's root view supplies it while the fragment is attached.
        if (getActivity() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.mainURL + "/Profile", new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                Log.d(TAG + "UpdateResponse", response);
                if (response != null) {
                    try {
                        // The body is parsed only as a check. A response that is not a JSON object
                        // throws here, so preferences are not written and the screen stays open
                        // without any message.
                        JSONObject jsonObject = new JSONObject(response);
                        // user_name is stored as first name, a space, then last name. Example:
                        // "Ana" and "Ruiz" become "Ana Ruiz".
                        editor.putString("user_name", firstName + " " + lastName);
                        editor.putString("user_first_name", firstName);
                        editor.putString("user_last_name", lastName);
                        editor.putString("user_company", companyName);
                        editor.putString("user_country", country);
                        editor.putString("user_state",pState);
                        // commit writes synchronously, so the HomeActivity started below already
                        // reads the new values.
                        editor.commit();
                        Log.d("user_state",pState);

                        Log.d("countryName", spinnerCountry.getSelectedItem().toString());


                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Profile updated", Toast.LENGTH_LONG).show();
                            // Asks HomeActivity's drawer to redraw, through a static field on that
                            // activity.
                            HomeActivity.drawer.invalidate();

                            Intent intent = new Intent(getActivity(), HomeActivity.class);
                            startActivity(intent);
                            // Finishing the host activity removes the edit screen from the back
                            // stack.
                            getActivity().finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("UpdateError", error.toString());
                // The toast is only shown while the fragment still has an activity. Otherwise the
                // failure is only logged.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Profile could not be updated. Please try again", Toast.LENGTH_LONG).show();
                }


            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Form fields are sent under the server's key names. The string prefix on several
                // values turns a null argument into the text "null" rather than throwing.
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", uid);
                map.put("FirstName", firstName);
                map.put("LastName", lastName);
                map.put("alternateEmailId", "" + alternateEmailId);
                map.put("ContactNo", "" + contactNo);
                map.put("Address", "" + address);


                    map.put("Country", country);

                    // The posted State follows the visible widget. Example: if Canada is chosen
                    // but its state list came back empty, the spinner is hidden and the text
                    // field's value is sent.
                    if ((selectedCountry.equals("India")) || (selectedCountry.equals("United States of America")) ||
                            (selectedCountry.equals("Canada")) || (selectedCountry.equals("Mexico")) ||
                            (selectedCountry.equals("Sri Lanka")) || (selectedCountry.equals("Bangladesh")))
                    {
                        if (spinnerState.getVisibility() == View.VISIBLE) {
                            map.put("State", spinnerState.getSelectedItem().toString());
                        }
                        else {
                            map.put("State", edtState.getText().toString());
                        }
                    }
                    else {
                        map.put("State", edtState.getText().toString());
                    }
                map.put("City", ""+city);
                map.put("pincode", "" + pincode);
                map.put("CompanyName", "" + companyName);
                // EmailId is the stored login email, not the email field's text. The email field's
                // contents are not part of this request.
                map.put("EmailId", user_email_id);
                return map;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);

    }

    /**
     * Clears the errors left on the name and email fields by an earlier attempt, then dispatches
     * on the id of the clicked button.
     */
    @Override
    public void onClick(View view) {

        edtfirstname.setError(null);
        edtlastname.setError(null);
        edtemailaddress.setError(null);
        switch (view.getId()) {

            case R.id.btnMachinePreferences:
                // Opens machine preferences and finishes the host activity. Any unsaved edits in
                // this form are dropped.
                Intent intent = new Intent(getActivity(), MachinePreferenceActivity.class);
                startActivity(intent);
                getActivity().finish();
                break;

            case R.id.btn_update:
                // Checks run in order: first name, last name, email, country, then state. The
                // first failure sets an error, moves focus there and stops, and the request is
                // only sent when every check passes.
                if (edtfirstname.getText().toString().equals("")) {
                    edtfirstname.setError("Enter first name");
                    edtfirstname.requestFocus();
                }

                else if (edtlastname.getText().toString().equals("")) {
                    edtlastname.setError("Enter last name");
                    edtlastname.requestFocus();


                }

                else if (edtemailaddress.getText().toString().equals("")) {
                    edtemailaddress.setError("Enter email address");
                    edtemailaddress.requestFocus();

                }

                else if (spinnerCountry.getSelectedItemPosition() == 0) {
                    ((TextView)spinnerCountry.getSelectedView()).setError("Select country");
                    spinnerCountry.requestFocus();
                    Toast.makeText(getActivity(), "Select Country", Toast.LENGTH_LONG).show();

                }

                else if (((spinnerCountry.getSelectedItem().toString().equals("India")) ||
                        (spinnerCountry.getSelectedItem().toString().equals("United States of America")) ||
                        (spinnerCountry.getSelectedItem().toString().equals("Bangladesh")) ||
                        (spinnerCountry.getSelectedItem().toString().equals("Canada")) ||
                        (spinnerCountry.getSelectedItem().toString().equals("Mexico")) ||
                        (spinnerCountry.getSelectedItem().toString().equals("Sri Lanka"))) && spinnerState.getVisibility() == View.VISIBLE)
                {
                    Log.e("Country "," is "+spinnerCountry.getSelectedItem().toString());
                    // Position 0 of the state spinner is the placeholder, so a real state must be
                    // picked before sending.
                    if (spinnerState.getSelectedItemPosition() == 0) {
                        ((TextView)spinnerState.getSelectedView()).setError("Select state");
                        spinnerState.requestFocus();
                        Toast.makeText(getActivity(), "Select State", Toast.LENGTH_LONG).show();
                    } else {
                        Log.e("API Call, Country "," is "+spinnerCountry.getSelectedItem().toString());
                        if (internetConnectionDetector.isConnectingToInternet()) {
                            updateMemberInformation(edtfirstname.getText().toString(), edtlastname.getText().toString(),
                                    "" + edtAlternateEmailId.getText().toString(), "" + edtmobile.getText().toString(),
                                    "" + edtAddress.getText().toString(), spinnerCountry.getSelectedItem().toString(), spinnerState.getSelectedItem().toString(),
                                    "" + edtcity.getText().toString(), "" + edtPincode.getText().toString(), "" + edtcompany.getText().toString());
                        }
                        else {
                            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                        }
                    }
                }
                else if ((spinnerCountry.getSelectedItem().toString().equals("India")) && (spinnerCountry.getSelectedItem().toString().equals("United States of America"))
                        && (spinnerCountry.getSelectedItem().toString().equals("Bangladesh")) && (spinnerCountry.getSelectedItem().toString().equals("Canada")) &&
                        (spinnerCountry.getSelectedItem().toString().equals("Mexico")) && (spinnerCountry.getSelectedItem().toString().equals("Sri Lanka"))) {
                    HomeActivity.drawer.invalidate();
                }
                else {

                    // Reached for any other country, or for a listed country whose spinner is
                    // hidden. The free-text state must then be non-empty.
                    Log.e("State"," is "+edtState.getText().toString());
                    if (edtState.getText().toString().equals("")) {
                        edtState.setError("Enter state");
                        edtState.requestFocus();
                }
                else {

                    Log.e("API call, State "," is "+edtcity.getText().toString());
                    // Connectivity is checked only here, just before sending. Failed validation
                    // never shows the connection dialog.
                    if (internetConnectionDetector.isConnectingToInternet()) {
                        updateMemberInformation(edtfirstname.getText().toString(), edtlastname.getText().toString(),
                                "" + edtAlternateEmailId.getText().toString(), "" + edtmobile.getText().toString(),
                                "" + edtAddress.getText().toString(), spinnerCountry.getSelectedItem().toString(), edtState.getText().toString(),
                                "" + edtcity.getText().toString(), "" + edtPincode.getText().toString(), "" + edtcompany.getText().toString());
                    } else {
                        alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                    }
                    }
                }
        }
    }


        /**
         * Spinner callback, run on the main thread whenever the shown selection changes, including
         * changes made in code by setAdapter and setSelection.
         */
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Only the country spinner has a case. State-spinner callbacks fall through with no
            // action.
            switch (adapterView.getId()) {
                case R.id.spinnerCountry:
                    // the first call comes from the initial selection, not from the user
                    check = check + 1;
                    // Only changes after that first callback, to another country than the one
                    // shown, reset the state and city fields and fetch new states.
                    if(check > 1 && !spinnerCountry.getSelectedItem().toString().equals(selectedCountry)) {
                        // Example: the adapter's first callback makes check 1 and is skipped. The
                        // profile's own setSelection matches selectedCountry and is also skipped.
                        // A later pick of a different country passes both tests.
                        Log.e("whenSpinnerLoad1stTime", "" + check);
                        if (spinnerCountry.getSelectedItem().toString().equals("India") || spinnerCountry.getSelectedItem().toString().equals("United States of America") ||
                                spinnerCountry.getSelectedItem().toString().equals("Canada") || spinnerCountry.getSelectedItem().toString().equals("Mexico") ||
                                spinnerCountry.getSelectedItem().toString().equals("Sri Lanka") || spinnerCountry.getSelectedItem().toString().equals("Bangladesh")) {
                            // The list is reset to only the placeholder before the request,
                            // because the response appends to it.
                            stateList.clear();
                            stateList.add(0, "");
                            spinnerState.setVisibility(View.VISIBLE);
                            edtState.setVisibility(View.GONE);
                            // This must be set before the request is queued, since its getParams
                            // reads selectedCountry when the body is built.
                            selectedCountry = spinnerCountry.getSelectedItem().toString();
                            getStateListWhenSpinnerSelected();
                            // The city belonged to the previous country, so it is cleared whenever
                            // the country changes.
                            edtcity.setText("");

                        } else {
                            // For other countries no request is made. The text field is shown
                            // empty so that a new state must be typed before updating.
                            selectedCountry = spinnerCountry.getSelectedItem().toString();
                            spinnerState.setVisibility(View.GONE);
                            edtState.setVisibility(View.VISIBLE);
                            edtState.setText("");
                            edtcity.setText("");
                        }
                    }
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
}
