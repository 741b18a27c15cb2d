/*
 * Shows a full-screen, title-less dialog that asks the user for a country and an email address,
 * then saves both and opens the home screen. On creation it reads any stored country and email
 * from the "Login" preferences and fills the country spinner from the server through
 * getAllCountry. The Go button validates input, commits the choices to preferences, finishes the
 * current activity, and then registers the device for notifications with sendNotificationInfo. The
 * cancel icon only closes the dialog once valid input exists and a country was already stored.
 * onDestroy closes a progress dialog that is still open.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.ui.activities.HomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCountryOnSkipDialogFragment extends DialogFragment implements AdapterView.OnItemSelectedListener {


    /**
     * Writes to the same "Login" preferences file that mysettings reads, so values committed here
     * can be read back through mysettings.
     */
    SharedPreferences.Editor editor;
    private static final String PREF_NAME = "Login";
    /**
     * Backs the spinner's adapter; index 0 always holds the "Select Country *" placeholder, and
     * server countries are appended after it.
     */
    List<String> spinnerList;
    Spinner spinnerCountry;
    EditText edtEmailAddress;

    View mProgressView;
    ProgressDialog progressDialog;

    private static final String TAG = SelectCountryOnSkipDialogFragment.class.getSimpleName();
    String user_email_id;

    RelativeLayout relCon;
    Button btnGo;

    InternetConnectionDetector internetConnectionDetector;
    String deviceId;
    SharedPreferences mysettings;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.setContentView(R.layout.fragment_select_country_on_skip);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        deviceId = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        editor = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();

        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Read once when the dialog is built, so the cancel check below sees the country stored
        // before the dialog opened, not one picked in it.
        final String user_country = mysettings.getString("user_country", "");
        user_email_id = mysettings.getString("user_email_id", "");

        ImageView img_cancel = (ImageView) dialog.findViewById(R.id.img_cancel);

        mProgressView = dialog.findViewById(R.id.registration_progress);
        relCon = (RelativeLayout) dialog.findViewById(R.id.rel_con);
        edtEmailAddress = (EditText) dialog.findViewById(R.id.edt_email_id);
        btnGo = (Button) dialog.findViewById(R.id.btn_go);

        spinnerCountry = (Spinner) dialog.findViewById(R.id.spinner_country);
        // The listener callbacks at the end of the class are empty; the selection is read directly
        // from the spinner when a button is pressed.
        spinnerCountry.setOnItemSelectedListener(this);
        spinnerList = new ArrayList<String>();
        // ArrayAdapter uses the position as the item id, so a selected id of 0 means the
        // placeholder is still chosen; both click handlers rely on this.
        spinnerList.add(0, "Select Country *");

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Please wait...");

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.skip_option_spinner_item, spinnerList);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.registration_spinner_item_of_dropdown);
        spinnerCountry.setAdapter(spinnerArrayAdapter);

        // When there is no connection, no countries are requested, and the spinner holds only the
        // placeholder.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getAllCountry();
        } else {
            alertMessage("You don't seem to be connected to internet" +
                    " or your internet connection is very slow." +
                    "Please reconnect and try again");
        }

        img_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing requires the same checks as Go, and additionally a country that was
                // already stored. A first-time user must therefore press Go rather than cancel.
                if (spinnerCountry.getSelectedItemId() == 0){
                    Toast.makeText(getActivity(),"Please select country to continue", Toast.LENGTH_LONG).show();
                } else if (edtEmailAddress.getText().toString().equals("")){
                    Toast.makeText(getActivity(),"Please enter Email address continue", Toast.LENGTH_LONG).show();
                } else  if(user_country.equals("")){
                    Toast.makeText(getActivity(),"Please press Go to continue", Toast.LENGTH_LONG).show();
                } else {
                    dialog.dismiss();
                }
            }
        });


        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PackageInfo pInfo = null;
                try {
                    pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().
                            getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The app's version code is queued in the editor and is only written by the commit
                // in the valid-input branch.
                int versionCode = pInfo.versionCode;
                editor.putInt("app_version", versionCode);

                if (spinnerCountry.getSelectedItemId() == 0){
                    Toast.makeText(getActivity(),"Please select country continue", Toast.LENGTH_LONG).show();
                } else if (edtEmailAddress.getText().toString().equals("")) {
                    Toast.makeText(getActivity(),"Please enter Email address continue", Toast.LENGTH_LONG).show();
                } else {
                    editor.putString("user_email_id", edtEmailAddress.getText().toString());
                    editor.putString("user_country", spinnerCountry.getSelectedItem().toString());
                    // commit() writes synchronously, so the reads from mysettings further down
                    // already see the new email and country.
                    editor.commit();
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    startActivity(intent);
                    getActivity().finish();

                    // The notification token is kept in a separate "ah_firebase" preferences file
                    // under the key regId.
                    SharedPreferences pref = getActivity().
                            getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
                    // This is empty when no token has been stored under regId.
                    String regId = pref.getString("regId", "");

                    // These locals shadow the outer user_country and user_email_id. They hold the
                    // values just committed, e.g. "Kenya" and the typed email.
                    String user_country = mysettings.getString("user_country", "");
                    String user_email_id = mysettings.getString("user_email_id", "");

                    if (internetConnectionDetector.isConnectingToInternet()) {
                        sendNotificationInfo(regId, user_email_id, user_country, deviceId);
                    } else {
                        Toast.makeText(getActivity().getApplicationContext(),
                                "You don't seem to be connected to internet" +
                                " or your internet connection is very slow." +
                                "Please reconnect and try again", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Touching outside the dialog does not close it, so the cancel icon's checks are the only
        // user path to dismissing it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;

    }

    /**
     * Shows a one-button message dialog; OK only dismisses it and triggers no retry.
     */
    private void alertMessage(String message) {

        AlertDialog.Builder builder = new AlertDialog.
                Builder(getActivity());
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
     * Fetches the country list with a GET to AppConfig.mainURL + "/Country/". The progress dialog
     * is shown until either listener runs. The response must be a JSON array of objects with a
     * CountryName field. For example, [{"CountryName":"India"},{"CountryName":"Kenya"}] turns the
     * spinner into placeholder, India, Kenya, with ids 0, 1, 2.
     */
    private void getAllCountry() {

        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                AppConfig.mainURL + "/Country/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.d(TAG, "req_country" + response.toString());

                try {
                    JSONArray jsonArray = new JSONArray(response);

                    Log.d(TAG, "array :" + jsonArray);

                    // Names are appended after the placeholder. If an element fails to parse, the
                    // names added before it stay in the list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        spinnerList.add(obj.getString("CountryName"));
                    }
                } catch (JSONException ex) {
                    progressDialog.dismiss();
                    ex.printStackTrace();
                }
                ((ArrayAdapter<?>) spinnerCountry.getAdapter()).notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e(TAG, "error: " + error.toString());
                // The response can arrive after the fragment has left its activity; alertMessage
                // needs an activity to build its dialog, so the alert is skipped then.
                if (getActivity() != null) {
                    alertMessage("Unable to load the countries. Please check your connection and try again.");
                }
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest, "req_country");
        Log.e(TAG, "URL" + stringRequest);

    }


    /**
     * Posts the email, country, notification token and device id as form parameters to
     * AppConfig.mainURL + "/NotificationDevices/". The response is only logged and test-parsed as
     * a JSON object. Errors are only logged, so the user sees no outcome either way.
     */
    private void sendNotificationInfo(final String fcmId, final String email_id,
                                      final String country, final String deviceId) {

        StringRequest ticketRequest = new StringRequest(Request.Method.POST, AppConfig.mainURL + "/NotificationDevices/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "Ticket info: " + response.toString());
                        try {
                            new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Login Error: " + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("EmailId", email_id);
                params.put("Country", country);
                params.put("FcmId", fcmId);
                params.put("deviceId", deviceId);
                params.put("os", "0");
                Log.d("deviceId", deviceId);
                return params;
            }

        };
        AppController.getInstance().
                addToRequestQueue(ticketRequest, "req_login");
        Log.e(TAG, "URL" + ticketRequest);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the progress dialog if a country request is still pending when the fragment is
        // destroyed, so the dialog does not stay on screen after the fragment is gone.
        if (progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
