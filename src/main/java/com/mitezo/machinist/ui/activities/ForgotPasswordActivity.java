/*
 * Lets a user ask for a password reset by email. Tapping the button checks the typed address with
 * a simple '@' and '.' test and then checks connectivity. It then posts the address with login
 * type "1" to the ForgetPassword endpoint. The JSON reply decides between returning to
 * LoginActivity and a toast saying the account uses facebook or google or is not registered. One
 * ProgressDialog covers the request, and onDestroy dismisses it and stops the request queue, which
 * is created lazily.
 */
package com.mitezo.machinist.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    /**
     * Built once in onCreate and reused for each request: shown before sending, dismissed in the
     * reply and error callbacks and again in onDestroy.
     */
    ProgressDialog progressDialog;
    Button btnGetPassword;
    CustomTextFontTextView txtBackToSignIn;
    /**
     * Reads the "Login" preferences file, the same file the other screens in this package open
     * through their own PREF_NAME.
     */
    SharedPreferences mysettings;
    EditText edtEmailId;
    /**
     * Loaded in onCreate from the "Login" preferences; an empty string when no address has been
     * saved.
     */
    String user_email_id;
    public static final String PREF_NAME = "Login";
    View mProgressView;
    RelativeLayout relForgot;

    InternetConnectionDetector internetConnectionDetector;

    /**
     * Stays null until the first submit in forgotpwd, so onDestroy has to null-check it before
     * stopping it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pasword);

        internetConnectionDetector = new InternetConnectionDetector(ForgotPasswordActivity.this);

        mysettings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id", "");

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Please wait...");

        btnGetPassword = (Button) findViewById(R.id.btn_get_password);
        txtBackToSignIn = (CustomTextFontTextView) findViewById(R.id.txt_back_to_sign_in);
        edtEmailId = (EditText) findViewById(R.id.email_id);
        mProgressView = findViewById(R.id.registration_progress);
        relForgot = (RelativeLayout) findViewById(R.id.rel_forgot);

        btnGetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edtEmailId.getText().toString().equals("") && isEmailValid(edtEmailId.getText().toString()))

                {
                    if (internetConnectionDetector.isConnectingToInternet()) {
                        // The login type is sent as "1". A reply whose LoginType is "2" or "3" is
                        // reported as a facebook or google sign-up.
                        forgotpwd(edtEmailId.getText().toString(),"1");
                    } else {
                        alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please enter valid email address", Toast.LENGTH_LONG).show();
                }
            }
        });

        txtBackToSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Finishing removes this screen from the back stack, so pressing back from
                // LoginActivity does not return here.
                Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Only a warning on open: the button still re-checks connectivity at each tap, so the
        // screen stays usable once the connection returns.
        if (!internetConnectionDetector.isConnectingToInternet()) {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }

    }

    /**
     * Shows a modal message whose single OK button only closes it; nothing else happens
     * afterwards.
     */
    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ForgotPasswordActivity.this);
        builder.setMessage(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });


        builder.show();
    }

    /**
     * Accepts any string holding both characters anywhere, in any order: "x.y@z" passes, "a@b"
     * fails.
     */
    private boolean isEmailValid(String email) {

        return email.contains("@") && email.contains(".");
    }

    // Method for forgot password
    private void forgotPassword(final String emailId) {

        hideKeyBoard();
        progressDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.mainURL + "/ForgotPass?EmailID=" + emailId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Forgot", "Forgot Response: " + response.toString());
                        progressDialog.dismiss();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String message = jObj.getString("message");

                            if (message.equals("Success")) {


                                Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                Toast.makeText(getApplicationContext(), "Forgot Password link has been sent to your email address", Toast.LENGTH_LONG).show();
                            }

                            else if(jObj.getString("LoginType").equals("2"))
                            {
                                Toast.makeText(getApplicationContext(), "You have signed up with us using facebook. Try login with your facebook account.", Toast.LENGTH_LONG).show();

                            }
                            else if(jObj.getString("LoginType").equals("3"))
                            {
                                Toast.makeText(getApplicationContext(), "You have signed up with us using google. Try login with your google account.", Toast.LENGTH_LONG).show();

                            }
                            else {
                                Toast.makeText(getApplicationContext(), "This email address is not registered with us", Toast.LENGTH_LONG).show();
                            }


                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("", "Server Error: " + error.toString());
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Server error", Toast.LENGTH_LONG).show();
            }
        });

        Log.e("Forgot password", "URL" + strReq);

        RequestQueue queue = Volley.newRequestQueue(this);
        int socketTimeout = 5000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        strReq.setRetryPolicy(policy);

        // Adding request to request queue
        queue.add(strReq);
    }



     /**
      * Posts EmailID and LoginType as form fields. The reply must be a JSON object with "message".
      * When message is not "Success", "LoginType" is read to pick the toast. For example
      * {"message":"Fail","LoginType":"3"} gives the google toast.
      */
     private void forgotpwd(final String username, final String LoginType) {

         // The keyboard is hidden first so it does not cover the progress dialog or the toast that
         // follows.
         hideKeyBoard();
        progressDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.mainURL + "/ForgetPassword", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("Forgot", "Register_Response: " + response);
                // Dismissed before parsing, so the spinner closes whether or not the JSON below is
                // readable.
                progressDialog.dismiss();
                try
                {
                    JSONObject jObj = new JSONObject(response);
                    String message = jObj.getString("message");


                    if (message.equals("Success")) {


                        // On success the user goes back to LoginActivity. The toast uses the
                        // application context so it still shows after this activity finishes.
                        Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        Toast.makeText(getApplicationContext(), "Forgot Password link has been sent to your email address", Toast.LENGTH_LONG).show();
                    }

                    else if(jObj.getString("LoginType").equals("2"))
                    {
                        // Reached only when message is not "Success"; LoginType "2" marks an
                        // account created through facebook.
                        Toast.makeText(getApplicationContext(), "You have signed up with us using facebook. Try login with your facebook account.", Toast.LENGTH_LONG).show();

                    }
                    else if(jObj.getString("LoginType").equals("3"))
                    {
                        Toast.makeText(getApplicationContext(), "You have signed up with us using google. Try login with your google account.", Toast.LENGTH_LONG).show();

                    }
                    else {
                        // Any other LoginType value, including "1", lands here.
                        Toast.makeText(getApplicationContext(), "This email address is not registered with us", Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    // Reached when the reply is not JSON, lacks "message", or lacks "LoginType" on
                    // a non-success reply; the user then sees no message.
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ForgetPassword", "Server Error: " + error.toString());
                // Covers network failures, timeouts and HTTP error codes alike with one generic
                // toast.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Server error", Toast.LENGTH_LONG).show();
            }
        }) {

            // Volley calls this when building the POST body and sends the map form-url-encoded;
            // the values come from the arguments captured by forgotpwd.
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to forgot password url
                Map<String, String> params = new HashMap<String, String>();
                params.put("EmailID", username);
                params.put("LoginType", LoginType);


                return params;
            }

        };

        // Adding request to request queue
        Log.e("Forgot", "URL"+strReq);
        // One queue is created on first use and kept for this screen, separate from AppController's queue.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(ForgotPasswordActivity.this);
        requestQueue.add(strReq);
    }

    /**
     * getCurrentFocus can return null when no view has focus. The resulting exception is
     * swallowed, so hiding the keyboard is best-effort and never interrupts a submit.
     */
    public void hideKeyBoard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow((this.getCurrentFocus().getWindowToken()), 0);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here avoids a leaked dialog window when the activity is destroyed while a
        // request is still pending.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        // Stopping the queue halts its dispatcher threads; pending callbacks are then not
        // delivered to this destroyed screen.
        if (requestQueue != null)
            requestQueue.stop();
    }
}
