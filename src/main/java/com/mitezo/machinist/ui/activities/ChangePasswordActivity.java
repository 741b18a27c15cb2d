/*
 * Lets a signed-in user change their password by posting the current and new password to the
 * server, and signs them out when the server accepts it. onCreate reads uid and user_email_id from
 * the "Login" preferences file and sets up the three password fields, their show/hide icons and
 * the submit button. It also warns once if no connection is detected. onClick runs validations()
 * before changePassword(). That order matters because validations() fills the currentPassword and
 * newPassword fields that the request's getParams() later sends. On a "Success" reply, a dialog
 * the user must confirm clears the login state, the preferences file and a local table, then opens
 * LoginActivity; any other reply shows the server's own message.
 */
package com.mitezo.machinist.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.helper.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener{

    EditText edt_currentPassword, edt_newPassword, edt_confirmPassword;
    ImageView confPassVisibility,newPassVisibility,oldPassVisibility,ivHomeIcon;
    Button btnChangePassword;
    /**
     * Each flag records whether its field is currently shown as plain text. onClick flips the flag
     * together with the icon and the transformation method, so the three must stay in step; false
     * means the next tap reveals the text.
     */
    boolean old_visible = false,new_visible = false,confirm_visible = false;
    SharedPreferences mysettings;
    SharedPreferences.Editor mysettings_editor;
    String uid;
    /**
     * Filled by each validations() call and read later by getParams() when Volley builds the
     * request body. The values sent are therefore the ones captured at the last check, not the
     * live field text.
     */
    String currentPassword, newPassword, confirmNewPassword;

    private SessionManager session;
    String user_email_id;
    DatabaseHandler db;
    InternetConnectionDetector internetConnectionDetector;
    public static final String PREF_NAME = "Login";
    TextView txt_header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this,"Change Password",ChangePasswordActivity.class.getSimpleName());
        mysettings=getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // This editor writes to the same "Login" file read above. It is used only to wipe that file
        // after a successful change.
        mysettings_editor=getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit();
        // A missing key yields an empty string, and that empty value is sent unchanged as the id
        // or EmailId parameter.
        uid=mysettings.getString("uid", "");
        user_email_id=mysettings.getString("user_email_id", "");
        session = new SessionManager(this);
        db = new DatabaseHandler(this);
        internetConnectionDetector = new InternetConnectionDetector(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // setStatusBarColor exists only from Lollipop. Clearing the translucent flag and adding
        // the draws-system-bar flag is what lets the chosen colour show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window=getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.blackOverlay));
        }

        // The toolbar's up arrow goes through onBackPressed, which here opens HomeActivity rather
        // than simply popping this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        txt_header = (TextView) findViewById(R.id.txt_header);
        txt_header.setText(R.string.change_password);

        ivHomeIcon = (ImageView) findViewById(R.id.ivHomeIcon);
        ivHomeIcon.setOnClickListener(this);
        edt_currentPassword=(EditText)findViewById(R.id.edt_currentPassword);
        edt_newPassword=(EditText)findViewById(R.id.edt_newPassowrd);
        edt_confirmPassword=(EditText)findViewById(R.id.edt_confirmPassword);
        btnChangePassword=(Button)findViewById(R.id.btn_changePassword);
        btnChangePassword.setOnClickListener(this);


        // The button starts disabled. The watchers below enable it only while both the current and
        // the new password fields are non-empty.
        btnChangePassword.setEnabled(false);

        oldPassVisibility=(ImageView)findViewById(R.id.oldPassVisibility);
        newPassVisibility=(ImageView)findViewById(R.id.newPassVisibility);
        confPassVisibility=(ImageView)findViewById(R.id.confPassVisibility);
        oldPassVisibility.setOnClickListener(this);
        newPassVisibility.setOnClickListener(this);
        confPassVisibility.setOnClickListener(this);


        // All three watchers run the same test on the current and new fields. The confirm field's
        // watcher just re-evaluates that test, so the confirm text never affects the button and is
        // checked only in validations().
        edt_currentPassword.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {


                // Example: current "abc" with new "" leaves the button disabled and grey; typing
                // "x" into the new field enables it and gives it the primary colour.
                if(!edt_currentPassword.getText().toString().equals("") && !edt_newPassword.getText().toString().equals("")) {
                    btnChangePassword.setEnabled(true);
                    btnChangePassword.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else{


                    btnChangePassword.setEnabled(false);
                    btnChangePassword.setBackgroundColor(getResources().getColor(R.color.btn_disabled));
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        edt_newPassword.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {


                if(!edt_currentPassword.getText().toString().equals("") && !edt_newPassword.getText().toString().equals("")) {
                    btnChangePassword.setEnabled(true);
                    btnChangePassword.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else{


                    btnChangePassword.setEnabled(false);
                    btnChangePassword.setBackgroundColor(getResources().getColor(R.color.btn_disabled));
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        edt_confirmPassword.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {


                if(!edt_currentPassword.getText().toString().equals("") && !edt_newPassword.getText().toString().equals("")) {
                    btnChangePassword.setEnabled(true);
                    btnChangePassword.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else{


                    btnChangePassword.setEnabled(false);
                    btnChangePassword.setBackgroundColor(getResources().getColor(R.color.btn_disabled));
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // This only warns; nothing is blocked here, and the button click checks connectivity again
        // before sending.
        if(!internetConnectionDetector.isConnectingToInternet()){
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }
    }

    private void alertMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.btn_changePassword:

                // Validation runs before the connectivity check, so field errors appear even when
                // offline. It also stores the field values that changePassword() will send.
                if(validations()){
                    if(internetConnectionDetector.isConnectingToInternet()){
                        try{
                            // getCurrentFocus() can return null when no view has focus. The catch
                            // swallows that and any other failure, so hiding the keyboard can
                            // never stop the request from going out.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        }catch (Exception e){}
                        changePassword();
                    }else{
                        alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                    }
                }
                break;


            case R.id.oldPassVisibility:

                // The cursor offset is saved before the transformation method is swapped and
                // restored afterwards, so the cursor stays where the user left it.
                int pos = edt_currentPassword.getSelectionStart();
                if(!old_visible)
                {
                    oldPassVisibility.setImageDrawable(getResources().getDrawable(R.drawable.password_visible));//change image
                    old_visible=true;
                    // HideReturnsTransformationMethod shows the typed characters, while
                    // PasswordTransformationMethod masks them.
                    edt_currentPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//show pass
                    edt_currentPassword.setSelection(pos);
                }
                else
                {
                    oldPassVisibility.setImageDrawable(getResources().getDrawable(R.drawable.password_invisible));
                    old_visible=false;
                    edt_currentPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edt_currentPassword.setSelection(pos);
                }

                break;

            case R.id.newPassVisibility:
                // Same toggle pattern as the current-password case, applied to the new-password
                // field and its own flag and icon.
                int newPassVisiblilityPos = edt_newPassword.getSelectionStart();
                if(!new_visible)
                {
                    newPassVisibility.setImageDrawable(getResources().getDrawable(R.drawable.password_visible));

                    new_visible=true;
                    edt_newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edt_newPassword.setSelection(newPassVisiblilityPos);
                }
                else
                {
                    newPassVisibility.setImageDrawable(getResources().getDrawable(R.drawable.password_invisible));
                    new_visible=false;
                    // dont show passord
                    edt_newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edt_newPassword.setSelection(newPassVisiblilityPos);
                }
                break;

            case R.id.confPassVisibility:

                // Same toggle pattern again, for the confirm field.
                int confPassVisibilityPos = edt_confirmPassword.getSelectionStart();
                if(!confirm_visible)
                {
                    confPassVisibility.setImageDrawable(getResources().getDrawable(R.drawable.password_visible));
                    confirm_visible=true;
                    edt_confirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edt_confirmPassword.setSelection(confPassVisibilityPos);
                }
                else
                {
                    confPassVisibility.setImageDrawable(getResources().getDrawable(R.drawable.password_invisible));
                    confirm_visible=false;
                    // dont show passord
                    edt_confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edt_confirmPassword.setSelection(confPassVisibilityPos);
                }
                break;
            case R.id.ivHomeIcon:
                // finish() removes this screen, so going back from HomeActivity does not return
                // here.
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
                break;

                default:
                    break;
        }
    }

    /**
     * Checks run in order and stop at the first failure. Only that field gets the error and focus.
     * The length rule counts characters, so "abc12345" (8) passes and "abc1234" (7) fails.
     * confirmNewPassword, when typed, must match newPassword exactly.
     */
    public boolean validations(){
        currentPassword=edt_currentPassword.getText().toString();
        newPassword=edt_newPassword.getText().toString();
        confirmNewPassword=edt_confirmPassword.getText().toString();

        // Because checks stop at the first failure, an empty current password wins. For example,
        // current "" with new "abc" flags only the current field.
        if(currentPassword.equals("")){
            edt_currentPassword.setError("Please enter Current password");
            edt_currentPassword.requestFocus();
            return false;
        }
        else if(newPassword.equals("")){
            edt_newPassword.setError("Please enter New password");
            edt_newPassword.requestFocus();
            return false;
        }

        else if(newPassword.length()<8){
            edt_newPassword.setError("You have to enter at least 8 digit!");
            edt_newPassword.requestFocus();
            return false;
        }

        else if(!confirmNewPassword.equals("") && !newPassword.equals(confirmNewPassword)){
            edt_confirmPassword.setError("Passwords do not match");
            edt_confirmPassword.requestFocus();
            return false;
        }

        else {
            return true;
        }
    }

    /**
     * Builds a form-encoded POST to AppConfig.mainURL + "/Changepassword" and hands it to the
     * shared AppController queue. Volley delivers both listeners on the main thread, so they can
     * show dialogs and toasts directly.
     */
    public void changePassword(){

        StringRequest strGetChangePasswordData = new StringRequest(Request.Method.POST, AppConfig.mainURL+"/Changepassword",new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {

                Log.e("getChangePasswordData",s);

                try {
                    JSONArray jsonArray;
                    jsonArray = new JSONArray(s);
                    // Only the first element of the returned array is read; any further elements
                    // are ignored.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    // Both keys are required. A missing key, an empty array or a non-array body
                    // throws JSONException, which is logged and reported to the user.
                    String displaymessage = jsonObject.getString("DisplayMsg");
                    String message = jsonObject.getString("message");
                    // The comparison is exact and case-sensitive, so a reply such as "success"
                    // takes the else branch and shows DisplayMsg instead.
                    if(message.equals("Success")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(ChangePasswordActivity.this);
                        builder.setTitle("The Phillips Machinist");
                        builder.setIcon(R.drawable.icon);
                        // With setCancelable(false), back or an outside tap cannot dismiss the
                        // dialog; the sign-out steps run only when OK is tapped.
                        builder.setMessage("Password changed successfully. Sign In to continue.").setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int id) {


                                        // Sign-out order: the session login flag is cleared, the
                                        // "Login" preferences are wiped and written synchronously
                                        // with commit(), and the local table is deleted. Only then
                                        // does LoginActivity open.
                                        session.setLogin(false);
                                        mysettings_editor.clear();
                                        mysettings.getAll().clear();
                                        mysettings_editor.commit();
                                        db.deleteTble();

                                        // finish() keeps this screen out of the back stack, so
                                        // back from the login screen does not return here.
                                        Intent logout = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                                        startActivity(logout);
                                        finish();


                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();

                    }else{
                        Toast.makeText(ChangePasswordActivity.this,displaymessage,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Log.e("JSONException",e.toString());
                    Toast.makeText(ChangePasswordActivity.this,"Could not confirm the password change. Please try again.",Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors are logged and the user is told the change failed.
                Log.e("volleyError",volleyError.toString());
                Toast.makeText(ChangePasswordActivity.this,"Password could not be changed. Please try again.",Toast.LENGTH_LONG).show();

            }
        }){
            @Override
            protected Map<String,String> getParams(){


                Map<String,String> params = new HashMap<String, String>();
                params.put("id",uid);
                params.put("Password",currentPassword);
                params.put("NewPassword",newPassword);
                params.put("EmailId",user_email_id);

                return params;
            }
        };
        // Queuing returns at once; the outcome arrives later in onResponse or onErrorResponse.
        AppController.getInstance().addToRequestQueue(strGetChangePasswordData);
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
