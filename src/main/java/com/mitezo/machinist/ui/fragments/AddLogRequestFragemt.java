/*
 * Builds and sends a service log request for one of the user's machines. When the view is created,
 * Volley GET requests go onto the shared AppController queue for the profile, the machine makes
 * and the user's saved make-model-serial entries; the profile answer then starts the state
 * request. Each answer fills a display list and a parallel list of ids, so a spinner position
 * reads the matching id, and onItemSelected copies the chosen ids and names into the selected*
 * fields. Photos from the camera or gallery are scaled, JPEG-compressed and Base64-encoded into
 * two static fields. Submit checks the form, then queues the support log POST and a profile update
 * POST together; one shared ProgressDialog is shown and dismissed by several of these requests.
 */
package com.mitezo.machinist.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.Machine;
import com.mitezo.machinist.model.MachineMakeModelItem;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.ui.activities.MachinePreferenceActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click and item-selected listener, so onClick and onItemSelected each
 * switch on the view id to tell the image views, buttons and spinners apart.
 */
public class AddLogRequestFragemt extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * uid comes from shared preferences and goes into every request URL or body; firstName and
     * lastName are set from the profile answer and set again from the name field by
     * updateMemberInformation before the profile POST is built.
     */
    String uid, fullName, firstName, lastName;
    public final static String TAG = AddLogRequestFragemt.class.getName();
    /**
     * Name of the shared preferences file that supplies uid and user_email_id.
     */
    public static final String PREF_NAME = "Login";
    SharedPreferences.Editor editor;
    SharedPreferences mysettings;
    InternetConnectionDetector internetConnectionDetector;
    /**
     * A single dialog serves several requests, so the first answer to arrive dismisses it even if
     * other requests are still pending.
     */
    ProgressDialog progressDialog;
    ScrollView scrollView;
    TextView tvMachineModel;
    LinearLayout linearView;
    /**
     * Request code passed to requestPermissions for the camera; onRequestPermissionsResult matches
     * it.
     */
    public static final int REQUEST_CAMERA = 100;
    EditText edtName, edtCountry, edtCompanyName, edtMobileNumber, edtDescription, edtMachineSerial, edtAlarmNumber;
    Spinner spinnerState, spinnerMachineMake, spinnerMachineModel, spinnerRequestType, spinnerMachineMakeModel;

    /**
     * One-based request type sent as Request_Type; see the spinnerRequestType case for how it is
     * derived.
     */
    int selectedRequestType;
    String selectedSerialNumber, selectedMachineMake, selectedMachineMakeName;
    String selectedMachineModel, selectedMachineModelName;
    /**
     * The order of this array fixes the request type numbers: spinner position plus one, so
     * "Service Request" is 1, "Application Support" is 2 and "Training" is 3.
     */
    String[] requestArray = {"Service Request", "Application Support", "Training"};
    List<String> requestTypeList;
    List<Machine> requestTypesList;
    ArrayAdapter<String> requestTypeAdapter;


    Machine machine;

    /**
     * Profile values kept only to be sent back: edtCity goes out as City in both POSTs, and
     * address, pincode and alternateMailId go out in the profile update. state is the profile's
     * state name, used to preselect the state spinner.
     */
    String contactNo, edtCity, mailingAddress, address, pincode, alternateMailId, user_email_id, state;

    /**
     * stateList holds the names shown in the spinner and statesList the matching Machine entries
     * with ids; each gets a placeholder at index 0 so a spinner position reads the same index in
     * both.
     */
    List<String> stateList;
    List<Machine> statesList;
    /**
     * Spinner position of the profile's state, set while the state list is parsed; 0 when no name
     * matches.
     */
    int index;
    /**
     * machineMakeList starts with a blank entry, while machineMakesList has no placeholder, so
     * their indexes differ by one.
     */
    List<String> machineMakeList;
    List<Machine> machineMakesList;
    /**
     * Model lists are parallel with no placeholder and are cleared and refilled on each
     * getMachineModel answer, so spinner position equals list index.
     */
    List<String> machineModelList;
    List<Machine> machineModelsList;
    ArrayAdapter<String> stateAdapter;
    ArrayAdapter<String> machineMakeAdapter;
    ArrayAdapter<String> machineModelAdapter;
    MachineMakeModelItem machineMakeModelItem;
    Button btnSubmit, btnCancel;
    ImageView ivUploadImage1, ivUploadImage2;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a camera result
     * from a gallery result.
     */
    public static final int CAPTURE_IMG = 1;
    public static final int GALLERY_IMG = 2;
    ByteArrayOutputStream byteArrayOutputStream;
    int imageUploadFlag; //0 : nothing is done , 1:if image is obtained from camera or gallery
    /**
     * Chooses which image view and which static field receive the next picked photo: 0 for the
     * first, 1 for the second.
     */
    int imageId;
    Bitmap bmp;
    /**
     * These are static, so they outlive this fragment. They are cleared when the view is created,
     * so a photo picked in an earlier instance is not sent as Photo or Photo1.
     */
    public static String encodedImage, encodedImage1;
    View mProgressView;
    String selectedState, selectedStateName;
    /**
     * Display strings and the matching items for the make-model-serial spinner; both get a
     * placeholder at index 0 in onCreateView, and parseMachineModelList appends to both in the
     * same order.
     */
    List<String> makeModelList = new ArrayList<String>();
    List<MachineMakeModelItem> machineMakeModelItemList = new ArrayList<MachineMakeModelItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_log_request, container, false);
        encodedImage = null;
        encodedImage1 = null;
        // Logs this screen under a fixed name in Firebase Analytics.
        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "Service Log Request", "Service Log Request");

        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Please wait...");

        // Preferences are read here; uid and user_email_id fall back to an empty string when never
        // stored.
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        user_email_id = mysettings.getString("user_email_id", "");

        editor = getActivity().getSharedPreferences(PREF_NAME, getActivity().MODE_PRIVATE).edit();
        uid = mysettings.getString("uid", "");

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        linearView = (LinearLayout) view.findViewById(R.id.linear_Layout);


        edtName = (EditText) view.findViewById(R.id.edtName);
        edtCountry = (EditText) view.findViewById(R.id.edtCountry);
        edtCompanyName = (EditText) view.findViewById(R.id.edtCompanyName);
        edtMachineSerial = (EditText) view.findViewById(R.id.edtMachineSerial);
        // One AllCaps filter array is shared by the serial and alarm fields, so letters typed into
        // either come out upper case.
        InputFilter[] filtersForUpperCase = new InputFilter[1];
        filtersForUpperCase[0] = new InputFilter.AllCaps();
        edtMachineSerial.setFilters(filtersForUpperCase);
        edtAlarmNumber = (EditText) view.findViewById(R.id.edtAlarmNumber);
        edtAlarmNumber.setFilters(filtersForUpperCase);
        edtMobileNumber = (EditText) view.findViewById(R.id.edtMobileNumber);

        tvMachineModel = (TextView) view.findViewById(R.id.tvMachineModel);
        mProgressView = (View) view.findViewById(R.id.registration_progress);

        edtDescription = (EditText) view.findViewById(R.id.edtDescription);
        spinnerMachineMakeModel = (Spinner) view.findViewById(R.id.spinnerMachineMakeModel);
        spinnerState = (Spinner) view.findViewById(R.id.spinnerState);
        spinnerMachineMake = (Spinner) view.findViewById(R.id.spinnerMachineMake);
        spinnerMachineModel = (Spinner) view.findViewById(R.id.spinnerMachineModel);
        spinnerRequestType = (Spinner) view.findViewById(R.id.spinnerRequestType);
        ivUploadImage1 = (ImageView) view.findViewById(R.id.ivUploadImage1);
        ivUploadImage2 = (ImageView) view.findViewById(R.id.ivUploadImage2);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);

        spinnerMachineMakeModel.setOnItemSelectedListener(this);
        spinnerState.setOnItemSelectedListener(this);
        spinnerMachineMake.setOnItemSelectedListener(this);
        spinnerMachineModel.setOnItemSelectedListener(this);
        spinnerRequestType.setOnItemSelectedListener(this);

        //camera permission
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.CAMERA)) {
            // The request is made only when the permission is missing and no rationale should be
            // shown; the result callback takes no further action, so the camera option is still
            // offered either way.
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }

        // Hides the soft keyboard as soon as the spinner is touched; returning false leaves the
        // event unconsumed, so the spinner still opens its dropdown.
        spinnerMachineMake.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("touch", "touch works");
                if (getActivity() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null && getActivity().getCurrentFocus() != null) {
                        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });

        // Same keyboard hiding as the make spinner, for the model spinner.
        spinnerMachineModel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("touch", "touch works");

                if (getActivity() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null && getActivity().getCurrentFocus() != null) {
                        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });

        // Same keyboard hiding again, for the request type spinner.
        spinnerRequestType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("touch", "touch works");
                if (getActivity() != null) {
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null && getActivity().getCurrentFocus() != null) {
                        inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });


        ivUploadImage1.setOnClickListener(this);
        ivUploadImage2.setOnClickListener(this);

        btnCancel.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Placeholder at index 0 so position 0 means no state; submit rejects position 0.
        stateList = new ArrayList<>();
        stateList.add(0, "Please select State");

        // A blank Machine at index 0 keeps statesList aligned with stateList. The machine field is
        // reused and later overwritten by getStateList.
        statesList = new ArrayList<Machine>();
        machine = new Machine();
        machine.setID("");
        machine.setName("");
        statesList.add(machine);

        // Blank first entry only in the display list; see the make spinner case for the index
        // shift it causes.
        machineMakeList = new ArrayList<>();
        machineMakeList.add(0, "");
        machineModelList = new ArrayList<String>();
        requestTypeList = new ArrayList<String>();
        machineMakesList = new ArrayList<Machine>();
        machineModelsList = new ArrayList<Machine>();
        requestTypesList = new ArrayList<Machine>();

        // Built from the fixed array, so request types need no network call; the spinner's first
        // selection event sets selectedRequestType to 1.
        requestTypeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.profile_spinner_item, requestArray);
        requestTypeAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);
        spinnerRequestType.setAdapter(requestTypeAdapter);

        // The three GETs are queued at once and answer in any order. The state list is not fetched
        // here because getProfileDetails starts it after the profile's state name is known.
        // Offline, only an alert is shown and the spinners keep their placeholders.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getProfileDetails();
            getMachineMake();
            getMachineMakeModelPreference();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }

        // Volley delivers answers on the main thread after this method returns, so the placeholder
        // is in both make-model lists before parseMachineModelList appends to them.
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
     * Shows a dismiss-only dialog with the given text; it is used for both offline checks.
     */
    private void alertMessage(String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(message);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request code is handled, and only the first grant result is read; no
        // state in the fragment changes.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (grantResults.length > 0) {
                    int result = grantResults[0];
                }
        }
    }

    //get profile details from server
    private void getProfileDetails() {
        // Requests the profile for uid, copies its fields into the form and into fields kept for
        // the update POST, then starts getStateList. getString throws on a missing key, so a
        // profile without one of these keys leaves the later fields unset and the state list is
        // never loaded.
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/Profile?id=" + uid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG + "getProfileDetails", response);
                        progressDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            firstName = obj.getString("FirstName");
                            lastName = obj.getString("LastName");
                            contactNo = obj.getString("ContactNo");
                            edtMobileNumber.setText(contactNo);
                            edtCountry.setText(obj.getString("Country"));
                            state = obj.getString("State");
                            Log.e(TAG, "Edit State is" + state);
                            edtCity = obj.getString("City");
                            edtCompanyName.setText(obj.getString("CompanyName"));
                            address = obj.getString("Address");
                            mailingAddress = obj.getString("MailingAddress");
                            pincode = obj.getString("pincode");
                            alternateMailId = obj.getString("alternateEmailId");
                            // Name rule: both parts joined by one space, otherwise whichever part
                            // is non-empty; for example FirstName "Ann" and an empty LastName give
                            // "Ann". If both are empty the field is left as it was.
                            if (!firstName.isEmpty() && !lastName.isEmpty()) {
                                edtName.setText(firstName + " " + lastName);
                            } else if (!firstName.isEmpty()) {
                                edtName.setText(firstName);
                            } else if (!lastName.isEmpty()) {
                                edtName.setText(lastName);
                            }

                            Log.e(TAG, "Edit Name " + edtName.getText().toString());
                            // Started only here, so the state value from the profile is already
                            // set when the state answer is matched against it.
                            getStateList();

                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }
        );

        AppController.getInstance().addToRequestQueue(postRequest);
    }

    public void getStateList() {

        // Appends each state to both lists without clearing them, then preselects the profile's
        // state. The index check runs on every iteration; once the profile name has been added,
        // contains stays true and indexOf returns its first position, so the last iteration
        // decides. For example, if the profile state is the third state received, index is 3
        // because of the placeholder.
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/State/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e(TAG + " getStateList ", response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                stateList.add(obj.getString("State_Name"));

                                machine = new Machine();
                                machine.setName(obj.getString("State_Name"));
                                machine.setID(obj.getString("Id"));

                                statesList.add(machine);

                                if (stateList.contains(state)) {
                                    Log.e("stateIndex", state);
                                    index = stateList.indexOf(state);
                                    Log.e("index", String.valueOf(index));
                                } else {
                                    index = 0;
                                    Log.e("index for state", String.valueOf(index));
                                }
                            }
                            stateAdapter = new ArrayAdapter<String>(getActivity(), R.layout.profile_spinner_item, stateList);
                            stateAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);
                            spinnerState.setAdapter(stateAdapter);
                            // Selecting a position fires onItemSelected, which copies the state id
                            // and name into selectedState and selectedStateName when the position
                            // is not 0.
                            spinnerState.setSelection(index);
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }
        );
        AppController.getInstance().addToRequestQueue(postRequest);
    }


    private void getMachineMake() {
        // Appends each make after the blank entry; the spinner then shows the blank first, which
        // hides the model spinner.
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/MachineMake/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Machine machine;
                        Log.e(TAG + "getMachineMake", response);
                        try {

                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                machineMakeList.add(obj.getString("Make_Name"));
                                machine = new Machine();
                                machine.setName(obj.getString("Make_Name"));
                                machine.setID(obj.getString("Id"));
                                machineMakesList.add(machine);
                            }
                            machineMakeAdapter = new ArrayAdapter<String>(getActivity(), R.layout.profile_spinner_item, machineMakeList);
                            machineMakeAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);
                            spinnerMachineMake.setAdapter(machineMakeAdapter);

                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }
        );
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Fetches models for one make id. Both model lists are cleared only when the answer arrives,
     * then refilled; setting a new adapter selects position 0, so the first model becomes the
     * selected one.
     */
    private void getMachineModel(String makeId) {
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/MachineModel?makeId=" + makeId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Machine machine;
                        Log.e(TAG + "getModelMake", response);
                        try {

                            JSONArray jsonArray = new JSONArray(response);
                            machineModelList.clear();
                            machineModelsList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                machineModelList.add(obj.getString("Model_Name"));
                                machine = new Machine();
                                machine.setName(obj.getString("Model_Name"));
                                machine.setID(obj.getString("Id"));
                                machineModelsList.add(machine);
                            }
                            machineModelAdapter = new ArrayAdapter<String>(getActivity(), R.layout.profile_spinner_item, machineModelList);
                            machineModelAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);
                            spinnerMachineModel.setAdapter(machineModelAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }
        );
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, View view, final int position, long id) {
        ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
        switch (parent.getId()) {
            case R.id.spinnerMachineMakeModel:
                // Position indexes machineMakeModelItemList directly because both make-model lists
                // start with a placeholder; position 0 yields the placeholder's empty ids, names
                // and serial.
                selectedMachineMake = machineMakeModelItemList.get(position).getMakeId();
                selectedMachineMakeName = machineMakeModelItemList.get(position).getMakeName();
                selectedMachineModel = machineMakeModelItemList.get(position).getModelId();
                selectedMachineModelName = machineMakeModelItemList.get(position).getModelName();
                selectedSerialNumber = machineMakeModelItemList.get(position).getSerialNo();
                Log.e("selectedMachineMake", selectedMachineMake);
                Log.e("selectedMachineMakeName", selectedMachineMakeName);
                Log.e("selectedMachineModel", selectedMachineModel);
                Log.e("selectedMachineModelNam", selectedMachineModelName);

                break;
            case R.id.spinnerState:
                Log.e(TAG + " SelectedState ", "" + position);
                // Position 0 is the placeholder and leaves the previous state selection unchanged.
                if (position != 0) {

                    selectedState = statesList.get(position).getID();
                    selectedStateName = statesList.get(position).getName();
                }


                break;
            case R.id.spinnerMachineMake:
                Log.e("position", String.valueOf(position));
                int selectedPosition = position - 1;
                Log.e("selectedPosition", String.valueOf(selectedPosition));
                // Position 0 is the blank entry put at the head of machineMakeList, and
                // machineMakesList has no such entry, so the index is shifted down by one. For
                // example, spinner position 3 reads machineMakesList index 2. getMachineModel clears
                // both model lists when its answer comes, before it refills them.
                if (spinnerMachineMake.getSelectedItemPosition() != 0 && spinnerMachineMake.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
                    selectedMachineMake = machineMakesList.get(selectedPosition).getID();
                    selectedMachineMakeName = machineMakesList.get(selectedPosition).getName();
                    Log.e("selectedMachineMake", selectedMachineMake);
                    Log.e("selectedMachineMakeName", selectedMachineMake);
                    tvMachineModel.setVisibility(View.VISIBLE);
                    spinnerMachineModel.setVisibility(View.VISIBLE);
                    getMachineModel(selectedMachineMake);
                    edtMachineSerial.setFocusable(true);
                } else {
                    spinnerMachineModel.setVisibility(View.GONE);
                    tvMachineModel.setVisibility(View.GONE);
                    selectedMachineMakeName = "";
                    selectedMachineMake = "";

                }

                break;
            case R.id.spinnerMachineModel:
                Log.e(TAG, "spinnermachine model: " + machineModelList);

                // Position indexes machineModelsList directly because the model lists have no
                // placeholder.
                selectedMachineModel = machineModelsList.get(position).getID();
                selectedMachineModelName = machineModelsList.get(position).getName();
                // A model id of "0" is treated as no model, so both model fields are sent as empty
                // strings.
                if (selectedMachineModel.equals("0")) {

                    System.out.println("in if statment");
                    selectedMachineModel = "";
                    selectedMachineModelName = "";

                }


                Log.e("selectedMachineModel", selectedMachineModelName);
                Log.e("selectMachine", selectedMachineModel);


                break;
            case R.id.spinnerRequestType:
                // Adds one so the first array entry is type 1; for example, selecting "Training"
                // at position 2 gives 3.
                selectedRequestType = spinnerRequestType.getSelectedItemPosition() + 1;
                selectedRequestTypeName = spinnerRequestType.getSelectedItem().toString();
                Log.e("selectedRequestType", String.valueOf(selectedRequestType));
                Log.e("selectedRequestTypeName", selectedRequestTypeName);
                break;
        }

    }
    /**
     * Written only by the spinnerRequestType case and read when the log request body is built.
     */
    String selectedRequestTypeName;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:

                ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);

                // Cancel resets the make, model and request type spinners and clears the serial,
                // alarm and description fields; state, name, company, the make-model spinner and
                // any picked photos stay as they are.
                spinnerMachineMake.setSelection(0);
                spinnerMachineModel.setSelection(0);
                spinnerRequestType.setSelection(0);

                edtMachineSerial.setText("");
                edtAlarmNumber.setText("");
                edtDescription.setText("");

                break;
            case R.id.btnSubmit:
                ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);

                // Checks run in order: required fields first, then the mobile number must be
                // exactly 10 characters, then connectivity. For example "98765" has 5 characters
                // and only triggers the mobile number toast.
                if (edtName.getText().toString().equals("") || spinnerState.getSelectedItemPosition() == 0 || edtCompanyName.getText().toString().equals("") || spinnerMachineMakeModel.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), "Please enter required fields", Toast.LENGTH_LONG).show();
                } else if (edtMobileNumber.getText().toString().length() != 10) {
                    Toast.makeText(getActivity(), "Please enter valid mobile number", Toast.LENGTH_LONG).show();

                } else if (internetConnectionDetector.isConnectingToInternet()) {
                    // Both POSTs are queued back to back and neither waits for the other; the
                    // profile update's answer is only logged.
                    postLogServiceRequest();
                    updateMemberInformation();

                } else {
                    alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }
                break;


            case R.id.ivUploadImage1:
                ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
                // imageId must be set before the photo comes back; it selects the first image view
                // and encodedImage.
                imageId = 0;
                selectImage();
                break;
            case R.id.ivUploadImage2:
                ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);

                // selectImage only shows the dialog and returns, so imageId is already 1 by the
                // time the user picks and onActivityResult runs.
                selectImage();
                imageId = 1;
                break;

        }
    }

    /**
     * Offers camera, gallery or cancel; the choice is matched by the option text, so changing a
     * label means changing its comparison too.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    cameraIntent();
                } else if (options[item].equals("Choose from Gallery")) {
                    try {
                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, GALLERY_IMG);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                    // Cancel sets the flag back to 0 but leaves any earlier encoded photo in
                    // place, and that photo is still sent on submit.
                    imageUploadFlag = 0;  //no image is obtained
                }
            }
        });
        builder.show();
    }

    private void cameraIntent() {
        // No output URI is given, so the camera app returns a small bitmap in the "data" extra,
        // which onCaptureImageResult reads.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, CAPTURE_IMG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are checked in turn; a result that is not RESULT_OK or has null data
        // changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("start", "2");

        if (requestCode == GALLERY_IMG && resultCode == getActivity().RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            // Asks the media store for the file path only so that EXIF orientation can be read
            // from it; if the path is null, the URI string is passed to ExifInterface instead.
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getActivity().getContentResolver().query(selectedImageUri, filePath, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            String picturePath = c.getString(columnIndex);
            c.close();
            ExifInterface exif = null;
            float rotation = 0;
            try {
                exif = new ExifInterface(picturePath != null ? picturePath : String.valueOf(selectedImageUri));
                // Only the 90, 180 and 270 degree orientations are mapped; any other value,
                // including mirrored ones, leaves the rotation at 0.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (imageId == 0) {

                bmp = null;

                try {
                    // getBitmapFromUri returns a copy drawn through galleryMark; rotation is
                    // applied only when decoding worked and an angle was found.
                    bmp = getBitmapFromUri(selectedImageUri);
                    if (bmp != null && rotation != 0) {
                        bmp = rotateImage(bmp, rotation);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // fall back to the image currently shown
                if (bmp == null) {
                    BitmapDrawable drawable = (BitmapDrawable) ivUploadImage1.getDrawable();
                    bmp = drawable.getBitmap();
                }
                ivUploadImage1.setImageBitmap(bmp);
                imageUploadFlag = 1;
                byteArrayOutputStream = new ByteArrayOutputStream();

                // The view shows the full-size bitmap, but the upload is scaled to width 500
                // first; for example a 4000 by 3000 image becomes 500 by 375.
                bmp = getResizedBitmap(bmp, 500);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // Base64.DEFAULT wraps the output with line breaks; the string is sent as the
                // Photo form field.
                encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

            } else if (imageId == 1) {

                bmp = null;

                try {
                    bmp = getBitmapFromUri(selectedImageUri);
                    if (bmp != null && rotation != 0) {
                        bmp = rotateImage(bmp, rotation);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // fall back to the image currently shown
                if (bmp == null) {
                    BitmapDrawable drawable = (BitmapDrawable) ivUploadImage2.getDrawable();
                    bmp = drawable.getBitmap();
                }
                ivUploadImage2.setImageBitmap(bmp);
                imageUploadFlag = 1;
                byteArrayOutputStream = new ByteArrayOutputStream();

                // Same scaling and encoding as the first image, stored in encodedImage1 for
                // Photo1.
                bmp = getResizedBitmap(bmp, 500);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                byte[] byteArray = byteArrayOutputStream.toByteArray();
                encodedImage1 = Base64.encodeToString(byteArray, Base64.DEFAULT);
            }

        }

        // The camera result carries its bitmap in the intent extras rather than a URI, so it is
        // handled separately.
        if (requestCode == CAPTURE_IMG && resultCode == getActivity().RESULT_OK && data != null) {
            onCaptureImageResult(data);

        }
    }

    /**
     * Returns a new bitmap rotated by the angle; with the matrix applied, a 90 or 270 turn swaps
     * width and height.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Opens the URI read-only and decodes it. If decoding fails, null is returned and the caller
     * falls back to the current image. If the URI cannot be opened, the exception goes to the
     * caller's catch. The descriptor is closed after decoding in both the success and null cases.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = getActivity().getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);

        Bitmap addLocationImage = image != null ? galleryMark(image, "") : null;

        parcelFileDescriptor.close();

        return addLocationImage;

    }

    /**
     * Keeps the aspect ratio. For any positive size the ratio is above 0, so the width becomes
     * maxSize and the height follows: 300 by 600 gives a ratio of 0.5 and a result of 500 by 1000.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 0) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Scales the camera thumbnail to width 500, JPEG-encodes it once and uses those same bytes for
     * the file, the EXIF read and the Base64 field, so the uploaded photo matches the displayed
     * resizedBmp.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap bmp = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Bitmap resizedBmp = getResizedBitmap(bmp, 500);
        resizedBmp.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // The file name is the current time in milliseconds, so each capture writes a new file at
        // the root of external storage.
        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
        FileOutputStream fo = null;
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(String.valueOf(destination));
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateImage(resizedBmp, 90);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateImage(resizedBmp, 180);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateImage(resizedBmp, 270);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // imageId picks the target view and static field just as in the gallery path.
        if (imageId == 0) {

            ivUploadImage1.setImageBitmap(resizedBmp);

            encodedImage = android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.DEFAULT);

            imageUploadFlag = 1;
        } else if (imageId == 1) {

            ivUploadImage2.setImageBitmap(resizedBmp);

            encodedImage1 = android.util.Base64.encodeToString(bytes.toByteArray(), android.util.Base64.DEFAULT);

            imageUploadFlag = 1;
        }

    }

    // draws the given text underlined near the bottom left of a copy of the bitmap
    public static Bitmap galleryMark(Bitmap src, String text) {
        // Logs the text to be drawn.
        Log.e("markFunction", text);
        int width = src.getWidth();
        int height = src.getHeight();
        // Makes a same-size copy with the source's bitmap config and draws the source onto it, so
        // the caller's bitmap is left unchanged.
        Bitmap result = Bitmap.createBitmap(width, height, src.getConfig());

        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#696969"));
        paint.setTextSize(50);
        paint.setAntiAlias(true);
        paint.setUnderlineText(true);
        // Text starts at the left edge, with its baseline 15 pixels above the bottom at size 50.
        canvas.drawText(text, 0, height - 15, paint);

        return result;
    }

    /**
     * Linear scan that counts from 1 and prints the position of the first equal element; for
     * example "b" in [a, b, c] prints position 2. Nothing is returned, and a not-found result
     * prints the second message.
     */
    public static void search(String str, ArrayList<String> arr) {

        // mandatory initialization, set the falg to 0(false),
        // when the given element is found set it to 1 (true)
        int flag = 0;
        int i = 0;
        int position = 0;
        int op;

        for (String temp : arr) {

            i++; // set the position of the element
            if (temp.equals(str)) {
                flag = 1;
                break;
            }
        }
        if (flag == 1)
            position = i;
        // When element is not found then set
        // op to be equal to position
        op = position;
        if (op != 0)
            System.out.println(str + " State Found in position : " + op);
        else
            System.out.println(str + " State not found");

    }

    /**
     * Posts the form to SupportLog with a 10 second timeout and no retries. Only a "message" of
     * exactly "Success" gets a reply; its OK button opens HomeActivity with fragmentNumber 7 and
     * finishes the current activity. Any other message just dismisses the progress dialog.
     */
    public void postLogServiceRequest() {

        ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, AppConfig.mainURL + "/SupportLog",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e(TAG + "postLogServiceRequest", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("message");
                            if (status.equals("Success")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setMessage("Your Service Log Request is successfully submitted.")
                                        .setCancelable(true)
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(final DialogInterface dialog, int id) {
                                                Intent intent = new Intent(getActivity(), HomeActivity.class);
                                                intent.putExtra("fragmentNumber", 7);
                                                AddLogRequestFragemt.this.startActivity(intent);
                                                getActivity().finish();
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, so the values are read at send time
                // rather than when the request is queued.
                Map<String, String> params = new HashMap<String, String>();

                Log.e("User_Id", uid);
                Log.e("StateId", selectedState);
                Log.e("StateName", selectedStateName);
                Log.e("CompanyName", edtCompanyName.getText().toString());

                Log.e("Make_Id", selectedMachineMake);
                Log.e("MakeName", selectedMachineMakeName);

                Log.e("Model_Id", selectedMachineModel);
                Log.e("ModelName", selectedMachineModelName);

                Log.e("Serial_Number", selectedSerialNumber);
                Log.e("Request_Type", String.valueOf(selectedRequestType));
                Log.e("RequestedTypeName", selectedRequestTypeName);
                Log.e("Alarm_Number", edtAlarmNumber.getText().toString());
                Log.e("Support_Description", edtDescription.getText().toString());
                if (encodedImage == null) {
                    Log.e("Photo", "");
                } else {
                    Log.e("Photo", encodedImage);
                }
                if (encodedImage1 == null) {
                    Log.e("Photo1", "");
                } else {
                    Log.e("Photo1", encodedImage1);
                }


                params.put("User_Id", uid);
                params.put("City", edtCity);
                params.put("StateId", selectedState);
                params.put("StateName", selectedStateName);
                params.put("CompanyName", edtCompanyName.getText().toString());

                params.put("Make_Id", selectedMachineMake);
                params.put("MakeName", selectedMachineMakeName);

                params.put("Model_Id", selectedMachineModel);
                params.put("ModelName", selectedMachineModelName);

                params.put("Serial_Number", selectedSerialNumber);
                params.put("Request_Type", String.valueOf(selectedRequestType));
                params.put("RequestedTypeName", selectedRequestTypeName);
                params.put("Alarm_Number", edtAlarmNumber.getText().toString());
                params.put("Support_Description", edtDescription.getText().toString());
                // A missing photo is sent as an empty string, so the Photo and Photo1 keys are
                // always present.
                if (encodedImage == null) {
                    params.put("Photo", "");
                } else {
                    params.put("Photo", encodedImage);
                }
                if (encodedImage1 == null) {
                    params.put("Photo1", "");
                } else {
                    params.put("Photo1", encodedImage1);
                }
                params.put("EmailId", user_email_id);

                return params;
            }
        };


        // The request goes to the AppController queue that the GET requests share.
        // The timeout is 10 seconds. With a negative retry count, Volley does not resend the
        // request, so a slow reply goes to the error listener.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Sends the edited profile back to the server. The local uid is read again from preferences
     * and shadows the field. The name field is split on runs of whitespace: one word sets only
     * firstName, two set both, and three or more, such as "Ann Lee Roy", keep the names taken from
     * the profile. Leading spaces give an empty first word, so " Ann" yields firstName "" and
     * lastName "Ann".
     */
    private void updateMemberInformation() {

        final String uid = mysettings.getString("uid", "");

        String[] nameArray = edtName.getText().toString().split("\\s+");

        int length = nameArray.length;

        if (length == 1) {
            firstName = nameArray[0];
            lastName = "";
        } else if (length == 2) {
            firstName = nameArray[0];
            lastName = nameArray[1];
        }

        StringRequest postReq = new StringRequest(Request.Method.POST, AppConfig.mainURL + "/Profile", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("UpdateResponse", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("UpdateError", error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> UpdateMap = new HashMap<String, String>();

                Log.e("id", uid);
                Log.e("CompanyName", edtCompanyName.getText().toString());
                Log.e("State", selectedStateName);

                // Country, company and contact number come from the editable fields; City,
                // address, pincode and alternate email are sent back as they came from the
                // profile; State is the name picked in the spinner.
                UpdateMap.put("id", uid);
                UpdateMap.put("FirstName", firstName);
                UpdateMap.put("LastName", lastName);
                UpdateMap.put("ContactNo", edtMobileNumber.getText().toString());
                UpdateMap.put("Country", edtCountry.getText().toString());
                UpdateMap.put("City", edtCity);
                UpdateMap.put("CompanyName", edtCompanyName.getText().toString());
                UpdateMap.put("Address", address);
                UpdateMap.put("pincode", pincode);
                UpdateMap.put("State", selectedStateName);
                UpdateMap.put("alternateEmailId", alternateMailId);

                return UpdateMap;
            }

        };

        // Same 10 second timeout with no retries as the log request.
        postReq.setRetryPolicy(new DefaultRetryPolicy(10000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postReq);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Loads the user's saved make-model-serial entries, with flag set to 0. This request never
     * shows the progress dialog, but its answer dismisses the shared one. The message must equal
     * the exact text compared here; anything else leads to the preference dialog.
     */
    private void getMachineMakeModelPreference() {
        String url = AppConfig.mainURL + "/MachineModel/GetMakeModelDetails/?UserId=" + uid + "&flag=" + 0;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e(" getMachineMakeModelPr ", response);
                try {

                    JSONObject object = new JSONObject(response);
                    String status = object.getString("message");
                    if (status.equals("Sucess")) {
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
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Each entry is parsed in its own try block, so a bad entry is skipped without stopping the
     * rest. Both lists are appended only after every key of the entry has been read, which keeps
     * their indexes matched.
     */
    private void parseMachineModelList(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                machineMakeModelItem = new MachineMakeModelItem();
                JSONObject obj = jsonArray.getJSONObject(i);
                machineMakeModelItem.setMakeId(obj.getString("Make_id"));
                machineMakeModelItem.setModelId(obj.getString("Model_id"));
                machineMakeModelItem.setMakeModel(obj.getString("MakeModel"));
                machineMakeModelItem.setMakeName(obj.getString("Make_Name"));
                machineMakeModelItem.setModelName(obj.getString("Model_Name"));
                machineMakeModelItem.setSerialNo(obj.getString("Serial_no"));
                machineMakeModelItemList.add(machineMakeModelItem);
                makeModelList.add(obj.getString("MakeModel"));
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
            }
        }
        progressDialog.dismiss();
        // Without setDropDownViewResource, the dropdown layout is used for both the closed spinner
        // and its list.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.profile_spinner_item_of_dropdown, makeModelList);
        spinnerMachineMakeModel.setAdapter(adapter);
    }

    /**
     * The answer may arrive after the fragment is detached, so nothing is shown then. The dialog
     * cannot be cancelled; OK opens MachinePreferenceActivity and finishes the current activity.
     */
    private void showMachinePreferenceDialog() {
        if (getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("The Example Workshop");
            builder.setIcon(R.drawable.icon);
            builder.setMessage(R.string.machine_preference_message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), MachinePreferenceActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Dismisses the shared dialog if a request is still pending when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
