/*
 * Shows a customer-registration form and, when the view is created, asks the server for the
 * signed-in user's customer status; the reply either leaves the form open for a new entry or fills
 * it read-only. Submitting sends the form fields, plus the user id and e-mail stored in the
 * "Login" preferences, as a form-encoded POST, and a "Success" reply leads to a dialog whose OK
 * button opens HomeActivity. On status "1" the customer id and company name are saved to those
 * preferences and the ll_job_btns container is shown. The two job buttons then open
 * CustomerConnectDetailsActivity with a "navigate" extra, and they only act once the status lookup
 * has set the status field to "1".
 */
package com.mitezo.machinist.ui.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.ui.activities.CustomerConnectDetailsActivity;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles all three buttons by switching on the clicked view's id, so each button
 * registered in onCreateView must have a case there.
 */
public class CustomerConnectFragment extends Fragment implements View.OnClickListener {
    EditText edtCompanyName,edtFirstName,edtLastName,edtEmail,edtPhoneNumber,edtWeb;
    Button btnPostJob,btnJobList;
    Button submitEntry;
    /**
     * mysettings and editor both open the same private "Login" preferences file: one reads the
     * user id and e-mail, the other stores the approved customer's details.
     */
    SharedPreferences mysettings;
    SharedPreferences.Editor editor;
    public static final String PREF_NAME = "Login";
    /**
     * uid is re-read from preferences at the start of each request, while user_email_id is read
     * once in onCreateView.
     */
    String user_email_id,uid;
    TextView header,tvMeg;
    CustomTextFontTextView subHeader;
    private final String TAG = CustomerConnectFragment.class.getSimpleName();
    ProgressDialog progressDialog;
    InternetConnectionDetector internetConnectionDetector;
    /**
     * Animation resource ids for slide-in and slide-out transitions, exposed as public statics.
     */
    public static int KEY_SLIDE_IN_LEFT = R.anim.frag_anim_slide_in_left;
    public static int KEY_SLIDE_OUT_LEFT = R.anim.frag_anim_slide_out_left;
    public static int KEY_SLIDE_IN_RIGHT = R.anim.frag_anim_slide_in_right;
    public static int KEY_SLIDE_OUT_RIGHT = R.anim.frag_anim_slide_out_right;
    LinearLayout ll_job_btns;
    /**
     * status is assigned only in the "1" branch of getCustomerInfo and otherwise stays null;
     * customerId holds the id from that same reply.
     */
    String customerId,status;
    FirebaseAnalytics mFirebaseAnalytics;

    public CustomerConnectFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the titles under the keys "heaer" and "subHeader", which onCreateView reads back
     * verbatim, so both sides must keep the same spellings. Creating the fragment with the bare
     * constructor leaves getArguments() null, and onCreateView would then fail.
     */
    public static CustomerConnectFragment newInstance(String header,String subHeader) {
        CustomerConnectFragment fragment = new CustomerConnectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("heaer", header);
        bundle.putString("subHeader", subHeader);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Widgets, preferences and the progress dialog are all set up before getCustomerInfo runs
        // at the end. That call shows the dialog, reads user_email_id and writes into the widgets,
        // so moving it earlier would touch uninitialised fields.
        View view = inflater.inflate(R.layout.fragment_customer_connect, container, false);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Sets the current screen name
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Customer Connect", "Customer Connect");

        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        header =  view.findViewById(R.id.txt_header);
        subHeader =  view.findViewById(R.id.txt_sub_header);
        edtCompanyName =  view.findViewById(R.id.edt_company_name);
        edtFirstName =  view.findViewById(R.id.edt_first_name);
        edtLastName =  view.findViewById(R.id.edt_last_name);
        edtEmail =  view.findViewById(R.id.edt_email);
        edtPhoneNumber =  view.findViewById(R.id.edt_phone_number);
        edtWeb =  view.findViewById(R.id.edt_web);
        tvMeg =  view.findViewById(R.id.tv_msg);
        btnPostJob =  view.findViewById(R.id.btn_post_job);
        btnJobList =  view.findViewById(R.id.btn_job_list);
        submitEntry =  view.findViewById(R.id.btn_sumbit_entry);
        ll_job_btns = view.findViewById(R.id.ll_job_btns);
        
        submitEntry.setOnClickListener(this);
        btnPostJob.setOnClickListener(this);
        btnJobList.setOnClickListener(this);

        // The default "" for a missing e-mail still produces a request, with an empty EmailId
        // query value.
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id", "");
        editor = getActivity().getSharedPreferences(PREF_NAME, Activity.MODE_PRIVATE).edit();

        // One non-cancellable dialog is shared by the status lookup and the submit request; only
        // the network callbacks dismiss it.
        progressDialog= new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait...");

        // The key "heaer" must match the one written in newInstance, or the header shows no text.
        header.setText(getArguments().getString("heaer"));
        subHeader.setText(getArguments().getString("subHeader"));

        // The status lookup runs only when online; offline, the form keeps its layout defaults and
        // the user gets an alert instead.
        if(internetConnectionDetector.isConnectingToInternet()){
            getCustomerInfo();
        }else{
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }
        
        return view;
    }

    /**
     * Plain notice dialog whose OK button only dismisses it, leaving the fragment where it was.
     */
    private void alertMessage(String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);

        // Add the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                
            }
        });
        builder.show();

    }

    /**
     * Checks fields in a fixed order and toasts only the first failure, so the user fixes one
     * field at a time. A field counts as empty only if its text equals "", so a field of spaces
     * passes. The website field is never checked, which makes it optional.
     */
    public boolean checkValidations(){

        if (edtCompanyName.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter Company Name", Toast.LENGTH_SHORT).show();
            return false;
        }else if (edtFirstName.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter First Name", Toast.LENGTH_SHORT).show();
            return false;
        }else if (edtLastName.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter Last Name", Toast.LENGTH_SHORT).show();
            return false;
        }else if (edtEmail.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter Email", Toast.LENGTH_SHORT).show();
            return false;
        }else if (!emailValidator(edtEmail.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter valid Email", Toast.LENGTH_SHORT).show();
            return false;
        }else if (edtPhoneNumber.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "Please enter Phone Number", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-!#$%&'*+-_/=?^_`{|}~]+(\\.[_A-Za-z0-9-_!#$%&'*+-/=?^_`{|}~]+)*@[A-Za-z0-9-_!#$%&'*+-/=?^_`{|}~]+(\\.[A-Za-z0-9-_!#$%&'*+-/=?^_`{|}~]+)*(\\.[A-Za-z-!#$%&'*+-/=?^_`{|}~]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_sumbit_entry:
                // Submitting requires the validations first, then connectivity; the progress
                // dialog is shown here and dismissed by either callback in submitCustomerInfo.
                if (checkValidations()){
                    if(internetConnectionDetector.isConnectingToInternet()){
                        progressDialog.show();
                        submitCustomerInfo(edtCompanyName.getText().toString(),edtFirstName.getText().toString(),edtLastName.getText().toString(),edtEmail.getText().toString(),edtPhoneNumber.getText().toString(),edtWeb.getText().toString());
                    }else{
                        alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                    }

                }
                break;
            case R.id.btn_post_job:
                // Posting a job re-runs the form validation as well as the status check. In the
                // approved case the fields were filled from the server reply, so they pass
                // whenever the server sent non-empty values.
                if (checkValidations()){
                    if (status.equals("1")){
                        Intent intent = new Intent(getActivity(), CustomerConnectDetailsActivity.class);
                        intent.putExtra("navigate","post_job");
                        startActivity(intent);
                    }
                }
                break;
            case R.id.btn_job_list:
                // Putting the constant first treats a still-null status, before or without an
                // approved lookup, as not approved, so the click does nothing.
                if ("1".equals(status)){
                    Intent intent = new Intent(getActivity(), CustomerConnectDetailsActivity.class);
                    intent.putExtra("navigate","job_list");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Sends a form-encoded POST through the app-wide queue from AppController. Any response
     * dismisses the progress dialog before parsing, so a JSON parse failure still clears it. Only
     * a "message" equal to "Success" triggers the follow-up dialog; any other message ends
     * silently.
     */
    private void submitCustomerInfo(final String company_name, final String first_name, final String last_name, final String email, final String phone_number, final String web) {

        // The user id is read here rather than in getParams, and the anonymous request captures it
        // through the uid field.
        uid = mysettings.getString("uid", "");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.mainURL + "/customer/CreateCustomer",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e(TAG, "- getResponse: " + response);

                        try {
                            progressDialog.dismiss();
                            JSONObject jObj = new JSONObject(response);
                            String message = jObj.getString("message");
                            if (message.equals("Success")){
                                showDateAlert("Thank You for Submitting request. You can post a job once your entry gets verified by Northwind Workshop Team!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e(TAG, "VolleyError: " + error);
                error.printStackTrace();
                // Both branches only log; the user sees no message on failure beyond the dialog
                // closing.
                if(error instanceof TimeoutError)
                    Log.e(TAG, "Error: "+error);

            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", uid);
                params.put("CustomerName", company_name);
                params.put("CustomerWebsite", web);
                params.put("CustomerUserName", "");
                params.put("CustomerPassword", "");
                params.put("CustomerEmail", email);
                params.put("CustomerFirstName", first_name);
                params.put("CustomerLastName", last_name);
                params.put("CustomerPhoneNumber", phone_number);


                Log.e("UserId", uid);
                Log.e("CustomerId", "");
                Log.e("CustomerName", company_name);
                Log.e("CustomerWebsite", web);
                Log.e("CustomerUserName", "");
                Log.e("CustomerPassword", "");
                Log.e("CustomerEmail", email);
                Log.e("CustomerFirstName",first_name);
                Log.e("CustomerLastName", last_name);
                Log.e("CustomerPhoneNumber", phone_number);
                // EmailId is the signed-in user's stored e-mail, not the customer e-mail typed
                // into the form.
                params.put("EmailId", user_email_id);


                return params;
            }

            @Override
            public Priority getPriority() {
                // IMMEDIATE lets this request be dispatched ahead of lower-priority ones in the
                // shared queue.
                return Priority.IMMEDIATE;
            }
        };


        AppController.getInstance().addToRequestQueue(stringRequest);

    }


    /**
     * Same endpoint and fields as submitCustomerInfo, but sent as a JSON body through a freshly
     * created RequestQueue instead of the shared one, and without the EmailId field. It shows the
     * progress dialog itself and dismisses it in the success callback.
     */
    private void requestforJson(String company_name , String first_name , String last_name ,  String email ,String phone_number , String web) {

        String url = "";
        try {

            RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
            url = AppConfig.mainURL + "/customer/CreateCustomer";
            uid = mysettings.getString("uid", "");

            progressDialog.show();

            //construct Json Body

            JSONObject jsonObjectinside = new JSONObject();
            try {
                jsonObjectinside.put("UserId", uid);
                jsonObjectinside.put("CustomerName", company_name);
                jsonObjectinside.put("CustomerWebsite", web);
                jsonObjectinside.put("CustomerUserName", "");
                jsonObjectinside.put("CustomerPassword", "");
                jsonObjectinside.put("CustomerEmail", email);
                jsonObjectinside.put("CustomerFirstName", first_name);
                jsonObjectinside.put("CustomerLastName", last_name);
                jsonObjectinside.put("CustomerPhoneNumber", phone_number);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The string form is only logged; the request is built from the JSONObject itself.
            final String mRequestBody = jsonObjectinside.toString();

            Log.w("mRequestBody",mRequestBody);
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObjectinside, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    progressDialog.dismiss();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Sets the JSON content type explicitly alongside the JSONObject body.
                    HashMap<String, String> headers = new HashMap<>();

                    //Add Headers
                    headers.put("Content-Type", "application/json; charset=utf-8");

                    return headers;
                }
            };
            // Caching is turned off so each POST goes to the server.
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the user's customer status with the id and e-mail sent as URL-encoded query
     * parameters, so the POST carries no form body. The reply's "Status" selects one of five UI
     * states; any other value only dismisses the dialog.
     */
    private void getCustomerInfo() {
        uid = mysettings.getString("uid", "");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.mainURL + "/GetCustomerStatus/GetStatus?UserID="+Uri.encode(uid)+"&EmailId="+Uri.encode(user_email_id),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e(TAG, "- getCustomerResponse: " + response);

                        try {
                            progressDialog.dismiss();

                            JSONObject jObj = new JSONObject(response);

                            // A missing key throws JSONException, which is caught and logged; the
                            // dialog was already dismissed, so the form simply stays as it was at
                            // that point.
                            switch (jObj.getString("Status")){
                                // An empty status and "3" produce the same state: an editable form
                                // with the submit button, and neither the message nor the job
                                // buttons.
                                case "":
                                    tvMeg.setVisibility(View.GONE);
                                    submitEntry.setVisibility(View.VISIBLE);
                                    ll_job_btns.setVisibility(View.GONE);
                                    break;

                                // Fills and locks the form and shows the waiting-for-verification
                                // text, but leaves the submit button and job buttons at their
                                // layout visibility.
                                case "0":
                                    edtCompanyName.setText(jObj.getString("CustomerName"));
                                    edtCompanyName.setEnabled(false);
                                    edtFirstName.setText(jObj.getString("CustomerFirstName"));
                                    edtFirstName.setEnabled(false);
                                    edtLastName.setText(jObj.getString("CustomerLastName"));
                                    edtLastName.setEnabled(false);
                                    edtEmail.setText(jObj.getString("CustomerEmail"));
                                    edtEmail.setEnabled(false);
                                    edtPhoneNumber.setText(jObj.getString("CustomerPhoneNumber"));
                                    edtPhoneNumber.setEnabled(false);
                                    edtWeb.setText(jObj.getString("CustomerWebsite"));
                                    edtWeb.setEnabled(false);
                                    tvMeg.setVisibility(View.VISIBLE);
                                    tvMeg.setText("You can post a job once your entry is verified by The Northwind Workshop Team. Please bear with us till then.");
                                    break;

                                // The only branch that sets status and persists data. commit()
                                // writes CustomerId and company_name synchronously so later
                                // screens can read them, and then the submit button is swapped for
                                // the job buttons.
                                case "1":
                                    status = "1";
                                    customerId = jObj.getString("CustomerId");
                                    editor.putString("CustomerId", customerId);
                                    editor.putString("company_name", jObj.getString("CustomerName"));
                                    editor.commit();
                                    edtCompanyName.setText(jObj.getString("CustomerName"));
                                    edtCompanyName.setEnabled(false);
                                    edtFirstName.setText(jObj.getString("CustomerFirstName"));
                                    edtFirstName.setEnabled(false);
                                    edtLastName.setText(jObj.getString("CustomerLastName"));
                                    edtLastName.setEnabled(false);
                                    edtEmail.setText(jObj.getString("CustomerEmail"));
                                    edtEmail.setEnabled(false);
                                    edtPhoneNumber.setText(jObj.getString("CustomerPhoneNumber"));
                                    edtPhoneNumber.setEnabled(false);
                                    edtWeb.setText(jObj.getString("CustomerWebsite"));
                                    edtWeb.setEnabled(false);
                                    tvMeg.setVisibility(View.GONE);
                                    submitEntry.setVisibility(View.GONE);
                                    ll_job_btns.setVisibility(View.VISIBLE);
                                    break;

                                // Fills and locks the form, shows the not-approved text, and hides
                                // both the submit button and the job buttons, leaving nothing to
                                // act on.
                                case "2":
                                    edtCompanyName.setText(jObj.getString("CustomerName"));
                                    edtCompanyName.setEnabled(false);
                                    edtFirstName.setText(jObj.getString("CustomerFirstName"));
                                    edtFirstName.setEnabled(false);
                                    edtLastName.setText(jObj.getString("CustomerLastName"));
                                    edtLastName.setEnabled(false);
                                    edtEmail.setText(jObj.getString("CustomerEmail"));
                                    edtEmail.setEnabled(false);
                                    edtPhoneNumber.setText(jObj.getString("CustomerPhoneNumber"));
                                    edtPhoneNumber.setEnabled(false);
                                    edtWeb.setText(jObj.getString("CustomerWebsite"));
                                    edtWeb.setEnabled(false);
                                    tvMeg.setVisibility(View.VISIBLE);
                                    tvMeg.setText("Your request for posting job is not approved by Northwind Workshop Team.");
                                    submitEntry.setVisibility(View.GONE);
                                    ll_job_btns.setVisibility(View.GONE);
                                    break;

                                case "3":
                                    tvMeg.setVisibility(View.GONE);
                                    submitEntry.setVisibility(View.VISIBLE);
                                    ll_job_btns.setVisibility(View.GONE);
                                    break;
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e(TAG, "VolleyError: " + error);
                error.printStackTrace();
                if(error instanceof TimeoutError)
                    Log.e(TAG, "Error: "+error);

            }
        }){
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }
        };


        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Shown after a successful submit. OK starts HomeActivity on top without finishing the current
     * activity, while dismissing the dialog with back skips that navigation, since the builder
     * keeps the default cancelable setting.
     */
    public void showDateAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("The Northwind Workshop");
        builder.setMessage(msg);
        builder.setIcon(R.mipmap.icon);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                startActivity(intent);
            }
        });
        builder.show();
    }
}
