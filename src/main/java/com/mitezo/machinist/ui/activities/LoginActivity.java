/*
 * onCreate either forwards a stored session at once or builds the sign-in screen and sets up the
 * Facebook and Google clients. All three sign-in routes end in login, which posts to the server.
 * On a Success answer it writes the profile through the shared editor, sets the session flag and
 * opens HomeActivity. Facebook answers through onActivityResult to its callback manager and then a
 * Graph request to onCompleted; Google answers through onActivityResult with RC_SIGN_IN. Only a
 * Success answer marks the session, so any failure leaves the member on this screen.
 */
package com.mitezo.machinist.ui.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.helper.SessionManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. A stored session goes straight to HomeActivity. Otherwise the member signs in
 * with e-mail and password, Facebook or Google (loginType "1", "2", "3"), or skips as a guest
 * (loginType "guest"; MainFragment then asks for the country and e-mail). A sign-in stores the
 * member's uid and profile in the "Login" preferences and marks the session logged in.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener,
        GraphRequest.GraphJSONObjectCallback {

    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Public, so code elsewhere can open the same preferences file by this name. The file holds
     * uid, loginType and the profile keys written in login.
     */
    public static final String PREF_NAME = "Login";
    /**
     * Only results that carry this code are read as Google sign-in results in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    EditText edtEmailId, edtPassword;
    Button btnSignIn, btnFacebook, btnGoogle;
    TextView txtForgotPassword, txtSkip;
    ProgressDialog progressDialog;

    /**
     * A single editor serves every write on this screen. The guest path and the Success path each
     * commit it before leaving.
     */
    SharedPreferences.Editor editor;
    SessionManager session;
    InternetConnectionDetector internetConnectionDetector;

    CallbackManager callbackManager;
    GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initializing Facebook Integration
        FacebookSdk.sdkInitialize(getApplicationContext());

        session = new SessionManager(getApplicationContext());
        // A member who signed in before skips this screen. Guests are never marked logged in, so
        // they come back here and can still sign in from the drawer header.
        if (session.isLoggedIn()) {
            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
            // The return is needed because, without it, onCreate would go on to build the layout
            // and the sign-in clients for an activity that is already finishing.
            return;
        }

        setContentView(R.layout.activity_login);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.blackOverlay));
        }

        // Taken once here and reused by the skip path and by login's response handler.
        editor = getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit();
        internetConnectionDetector = new InternetConnectionDetector(LoginActivity.this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Please wait...");

        edtEmailId = (EditText) findViewById(R.id.edt_email_id);
        edtPassword = (EditText) findViewById(R.id.edt_password);
        btnSignIn = (Button) findViewById(R.id.btn_sign_in);
        btnFacebook = (Button) findViewById(R.id.btn_facebook);
        btnGoogle = (Button) findViewById(R.id.btn_google);
        txtForgotPassword = (TextView) findViewById(R.id.txt_forgot_password);
        txtSkip = (TextView) findViewById(R.id.txt_skip);

        btnSignIn.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
        btnGoogle.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);
        txtSkip.setOnClickListener(this);

        // Facebook delivers its result through onActivityResult to this callback manager.
        callbackManager = CallbackManager.Factory.create();
        // Registered once per onCreate. Its results arrive only because onActivityResult forwards
        // every result to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The profile (e-mail and names) is read with a Graph "me" request; the answer
                // arrives in onCompleted.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), LoginActivity.this);
                Bundle parameters = new Bundle();
                // Graph returns only the fields named here, so email must be listed for
                // onCompleted to find it.
                parameters.putString("fields", "id,first_name,last_name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "Facebook login cancelled");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "Facebook login error: " + error);
                Toast.makeText(getApplicationContext(), "Facebook login failed", Toast.LENGTH_LONG).show();
            }
        });

        // Same options as HomeActivity, which signs this client out at logout.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // The client only prepares the sign-in intent; nothing is shown until the Google button is
        // tapped.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // This only warns. The buttons stay usable, and each one checks the connection again
        // before acting.
        if (!internetConnectionDetector.isConnectingToInternet()) {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign_in:
                // The e-mail is trimmed, but the password is sent exactly as typed, spaces
                // included.
                String emailId = edtEmailId.getText().toString().trim();
                String password = edtPassword.getText().toString();
                if (!isEmailValid(emailId)) {
                    Toast.makeText(getApplicationContext(), "Please enter valid email address", Toast.LENGTH_LONG).show();
                } else if (password.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter password", Toast.LENGTH_LONG).show();
                } else if (internetConnectionDetector.isConnectingToInternet()) {
                    // E-mail sign-in sends empty names. The profile saved afterwards comes
                    // entirely from the server's answer.
                    login(emailId, password, "1", "", "");
                } else {
                    alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }
                break;

            case R.id.btn_facebook:
                if (internetConnectionDetector.isConnectingToInternet()) {
                    // The outcome comes back through onActivityResult to callbackManager, then to
                    // the callback registered in onCreate.
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                } else {
                    alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }
                break;

            case R.id.btn_google:
                if (internetConnectionDetector.isConnectingToInternet()) {
                    // The chosen account comes back in onActivityResult under RC_SIGN_IN.
                    startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
                } else {
                    alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }
                break;

            case R.id.txt_forgot_password:
                Intent forgotIntent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                startActivity(forgotIntent);
                // finish removes this instance, so going back from the forgot-password screen does
                // not return to it.
                finish();
                break;

            case R.id.txt_skip:
                // This path writes only loginType; no uid or profile fields are stored for a
                // guest.
                editor.putString("loginType", "guest");
                editor.commit();
                Intent homeIntent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(homeIntent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager first. The Google branch below is
        // tested on its own request code either way.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // A cancelled or failed Google sign-in surfaces as an ApiException from getResult and
            // lands in the catch.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Google sign-in sends an empty password with loginType "3". getParams replaces
                // any missing e-mail or name with an empty string.
                login(account.getEmail(), "", "3", account.getGivenName(), account.getFamilyName());
            } catch (ApiException e) {
                Log.e(TAG, "Google sign in failed: " + e.getStatusCode());
                Toast.makeText(getApplicationContext(), "Google sign in failed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The Facebook Graph "me" answer: id, first_name, last_name and email.
     */
    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        // optString returns an empty string when email is absent, so one equals check covers a
        // missing field. object is null when the Graph request failed.
        if (object == null || object.optString("email").equals("")) {
            Toast.makeText(getApplicationContext(), "Your Facebook account did not share an email address", Toast.LENGTH_LONG).show();
        } else {
            login(object.optString("email"), "", "2", object.optString("first_name"), object.optString("last_name"));
        }
    }

    /**
     * POSTs the credentials to /Login. For Facebook and Google the password is empty and the names
     * come from the account. "Success" carries the member's UserId and profile.
     */
    private void login(final String emailId, final String password, final String loginType,
                       final String firstName, final String lastName) {
        // The keyboard is hidden before the progress dialog appears, so it does not sit over the
        // dialog while the request runs.
        hideKeyBoard();
        progressDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.mainURL + "/Login", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Login Response: " + response);
                progressDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A missing message or profile key throws into the catch, which only prints
                    // the trace. No toast is shown and the session stays unmarked.
                    if (jObj.getString("message").equals("Success")) {
                        String first = jObj.getString("FirstName");
                        String last = jObj.getString("LastName");
                        editor.putString("uid", jObj.getString("UserId"));
                        // This is the route used for this sign-in, passed in by the caller, not a
                        // value read from the answer.
                        editor.putString("loginType", loginType);
                        editor.putString("user_email_id", jObj.getString("EmailID"));
                        // The display name joins the two parts with a space: "First" and "Last"
                        // give "First Last". An empty last name leaves a trailing space.
                        editor.putString("user_name", first + " " + last);
                        editor.putString("user_first_name", first);
                        editor.putString("user_last_name", last);
                        editor.putString("user_company", jObj.getString("CompanyName"));
                        editor.putString("user_country", jObj.getString("Country"));
                        editor.putString("user_state", jObj.getString("State"));
                        // commit writes synchronously before setLogin runs and HomeActivity
                        // starts, so HomeActivity reads the new profile.
                        editor.commit();
                        session.setLogin(true);

                        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (jObj.optString("LoginType").equals("2")) {
                        Toast.makeText(getApplicationContext(), "You have signed up with us using facebook. Try login with your facebook account.", Toast.LENGTH_LONG).show();
                    } else if (jObj.optString("LoginType").equals("3")) {
                        Toast.makeText(getApplicationContext(), "You have signed up with us using google. Try login with your google account.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Invalid email address or password", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Login Error: " + error.toString());
                progressDialog.dismiss();
                // Volley calls this for connection failures, timeouts and non-success HTTP
                // statuses alike, so they all show the same toast.
                Toast.makeText(getApplicationContext(), "Server error", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley rejects null values, and the accounts may lack a name.
                Map<String, String> params = new HashMap<String, String>();
                params.put("EmailId", emailId == null ? "" : emailId);
                // No null check is needed here, because every caller passes either the typed text
                // or an empty string.
                params.put("Password", password);
                params.put("LoginType", loginType);
                params.put("FirstName", firstName == null ? "" : firstName);
                params.put("LastName", lastName == null ? "" : lastName);
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(strReq, "req_login");
    }

    private boolean isEmailValid(String email) {
        return email.contains("@") && email.contains(".");
    }

    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void hideKeyBoard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus, and the call would then throw.
            // The empty catch makes hiding the keyboard best-effort.
            inputManager.hideSoftInputFromWindow((this.getCurrentFocus().getWindowToken()), 0);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because a stored session makes onCreate return before the
        // dialog is created.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
