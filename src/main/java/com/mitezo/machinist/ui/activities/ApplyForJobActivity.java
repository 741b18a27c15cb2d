/*
 * Lets a signed-in user fill in a job applicant profile, attach a PDF or DOC resume and apply for
 * the job whose JobId and CustomerId arrive as intent extras. On start, getJobProfile loads any
 * saved profile from the server into the form, and when the server holds a CV it downloads the CV
 * on a worker thread and Base64-encodes it into the shared cv field. A file chosen in the picker
 * comes back through onActivityResult, setFile and uploadFile, which check its size, record
 * docFilePath and encode the file into cv. Submit validates the form, then posts the profile with
 * sendJobProfile (insert or update, chosen by JobApplicantId). Only when that post succeeds does
 * applyForJob post the application, whose result dialog closes the screen. docFilePath, cv,
 * extension, CV_download and JobApplicantId are shared by all these paths, so the order in which
 * they are set decides what gets posted.
 */
package com.mitezo.machinist.ui.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nbsp.materialfilepicker.MaterialFilePicker;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.ui.fragments.CareersFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in plain fields that are read and written by click listeners, by Volley
 * callbacks on the main thread, and by one download thread. Request bodies are built from those
 * fields only when Volley calls getParams, so the values posted are the ones the fields hold at
 * that moment.
 */
public class ApplyForJobActivity extends AppCompatActivity {

    private final String TAG = ApplyForJobActivity.class.getSimpleName();

    /////Extras
    String JobId, CustomerId;

    /////WebView
    WebView webView;

    /////Adapters and lists
    ArrayAdapter<String> countryAdapter, stateAdapter;
    /**
     * onCreate gives each list an empty first entry, so names fetched from the server start at
     * index 1.
     */
    List<String> countryList, stateList, spinnerList;

    /////EditText
    EditText ed_firstName, ed_lastName,
            ed_email, ed_mobile, ed_city, ed_zipCode, ed_uploadCv;
    AutoCompleteTextView ed_state, ed_country;

    /////TextView
    TextView txt_uploaded_cv, btn_upload;

    /////Button
    Button btn_Submit;

    /////String Values
    String country, state, city, zipcode, firstName, lastName, mobileNo, email, name, CV_download;
    /**
     * selectedCountry and selectedState hold the server's saved values; user_country comes from
     * preferences and decides whether a state list is fetched.
     */
    String uid, selectedCountry, selectedState, user_country;

    /////SharedPreferences
    SharedPreferences mysettings;
    /**
     * Name of the preferences file that supplies uid, user_email_id and user_country; each read
     * falls back to an empty string when the key is absent.
     */
    public static final String PREF_NAME = "Login";

    ArrayAdapter<String> dataAdapter;
    /**
     * Position of the server's saved state within stateList, which getStateLists records when it
     * finds that state.
     */
    int index;

    /**
     * Sent as EmailId with the state-list, profile and application posts.
     */
    String user_email_id;
    InternetConnectionDetector internetConnectionDetector;
    /**
     * Shared by getJobProfile and sendJobProfile; only request callbacks dismiss it, because
     * onCreate makes it non-cancelable.
     */
    ProgressDialog progressDialog;

    int REQUEST_CODE_DOC = 1;
    /**
     * Also passed to the file picker as its request code, so a picker result comes back to
     * onActivityResult under the same code as the storage permission request.
     */
    private static final int PERMISSIONS_REQUEST = 1;
    /**
     * An empty value means no resume, and checkValidations then blocks submit. Otherwise it holds
     * either a local path set by setFile or the server's CV file name set by getJobProfile.
     */
    String docFilePath = "";
    /**
     * "0" means no saved applicant profile, so submit sends action "Insert"; any other id makes it
     * "Update".
     */
    String JobApplicantId = "0", action = "";

    /**
     * Views are looked up before getJobProfile runs, because the response callback writes into
     * them. Listeners are also attached before the profile request starts, so the buttons work
     * while it loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_for_job);

        /////Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because the toolbar was installed as the action bar
        // on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setStatusBarColor exists from API 21. It only takes effect when the window draws the
        // system bar backgrounds and is not translucent, which is why one flag is added and the
        // other cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.blackOverlay));
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        /////FireBase Analytics
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Careers Apply for Job", "Careers Apply for Job");

        //////Strict Mode
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        /////InternetConnectionDetector
        internetConnectionDetector = new InternetConnectionDetector(this);

        ///////ProgressDialog
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Please wait...");

        // Both storage permissions are requested together if either one is missing; the answer
        // arrives in onRequestPermissionsResult under PERMISSIONS_REQUEST.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST);
        }

        /////SharedPreferences
        mysettings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id", "");

        ////Extras
        JobId = getIntent().getStringExtra("JobId");
        // getStringExtra returns null for a missing extra, and these values are put into
        // applyForJob's body exactly as they are.
        CustomerId = getIntent().getStringExtra("CustomerId");

        /////Find View By Id
        ed_firstName = (EditText) findViewById(R.id.edt_f_name);
        ed_lastName = (EditText) findViewById(R.id.edt_l_name);
        ed_email = (EditText) findViewById(R.id.edt_email);
        ed_mobile = (EditText) findViewById(R.id.edt_mobile);
        ed_city = (EditText) findViewById(R.id.edt_city);
        ed_zipCode = (EditText) findViewById(R.id.edt_zipcode);
        ed_state = (AutoCompleteTextView) findViewById(R.id.edt_state);
        ed_country = (AutoCompleteTextView) findViewById(R.id.edt_country);
        ed_uploadCv = (EditText) findViewById(R.id.edt_upload_cv);
        txt_uploaded_cv = (TextView) findViewById(R.id.txt_uploaded_cv);

        btn_Submit = (Button) findViewById(R.id.btn_apply_job);
        btn_upload = (TextView) findViewById(R.id.btn_upload);

        user_country = mysettings.getString("user_country", "");
        // The country field starts with the stored country; getJobProfile later replaces the other
        // fields with the server's values.
        ed_country.setText(user_country);

        countryList = new ArrayList<String>();
        countryList.add(0, "");

        spinnerList = new ArrayList<>();
        spinnerList.add(0, "");

        stateList = new ArrayList<String>();
        stateList.add(0, "");

        // The match is an exact string comparison. Only these two country names get the drop-down
        // arrow and the tap-to-open list, which is the same test getJobProfile uses before
        // fetching states.
        if (user_country.equals("India") || user_country.equals("United States of America")) {
            ed_state.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.drp_dwn, 0);

            ed_state.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ed_state.showDropDown();
                    // Returning true consumes every touch, so tapping the state field opens the
                    // list instead of placing a cursor in it.
                    return true;
                }
            });
        }

        dataAdapter = new ArrayAdapter<String>(this, R.layout.profile_spinner_item, spinnerList);
        dataAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);

        /////Button Submit
        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in this order: form rules first, then connectivity. A failed check
                // shows its own message and sends nothing.
                if (checkValidations()) {
                    if (internetConnectionDetector.isConnectingToInternet()) {
                        // The text is copied into fields because sendJobProfile's getParams reads
                        // these fields later, when Volley builds the request body.
                        firstName = ed_firstName.getText().toString();
                        lastName = ed_lastName.getText().toString();
                        mobileNo = ed_mobile.getText().toString();
                        email = ed_email.getText().toString();

                        country = ed_country.getText().toString();
                        state = ed_state.getText().toString();
                        city = ed_city.getText().toString();
                        zipcode = ed_zipCode.getText().toString();

                        // For example, JobApplicantId "0" from a first visit gives "Insert", while
                        // an id such as "17" loaded by getJobProfile gives "Update".
                        if (JobApplicantId.equals("0")) {
                            action = "Insert";
                        } else {
                            action = "Update";
                        }
                        sendJobProfile();
                    } else {
                        alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                    }
                }
            }
        });

        // A non-empty CV_download means the shown CV is the server copy, so it is opened remotely.
        // setFile empties CV_download after a local pick, which sends this click to the local-file
        // branch.
        txt_uploaded_cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CV_download.equals("")) {
                    String downloadUrl = AppConfig.imageUrl + "CV/" + CV_download;
                    // The server file URL is passed as the url parameter of an embedded document
                    // viewer page, which opens in whatever app handles the view intent.
                    String urlRoot = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + downloadUrl;
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(urlRoot));
                    startActivity(intent);
                } else {
                    File file = new File(docFilePath);
                    Uri path = null;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path = FileProvider.getUriForFile(ApplyForJobActivity.this,
                                "com.mitezo.machinist.provider",
                                file);
                    } else {
                        path = Uri.fromFile(file);
                    }

                    Log.e("path", "" + path);

                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    // The whole URI string is tested, and ".doc" is also a substring of ".docx".
                    // For example, "cv.docx" gets the Word type and "cv.pdf" gets PDF; any other
                    // name also falls to PDF.
                    if (path.toString().contains(".doc") || path.toString().contains(".docx")
                            || path.toString().contains(".DOC") || path.toString().contains(".DOCX")) {
                        intent.setDataAndType(path, "application/msword");
                    } else {
                        intent.setDataAndType(path, "application/pdf");
                    }

                    // The grant flags let the chosen viewer read the content URI; without them the
                    // viewer would be refused access to the file.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // NO_HISTORY drops the viewer from the back stack once the user leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ApplyForJobActivity.this, "Can't find apps to open this file", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        /////Button Upload
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadFileType();
            }
        });

        // When there is no connection the profile is never loaded, so the form keeps only the
        // stored country until the user fills it in.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getJobProfile();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }
    }

    /**
     * Unlike showDateAlert, this dialog only dismisses itself and leaves the screen open.
     */
    private void alertMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ApplyForJobActivity.this);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * The picker's result reaches onActivityResult, where its "result_file_path" extra is read.
     * The regex admits names ending in .pdf or .doc in any case, so "CV.PDF" matches; ".docx" ends
     * in x, so the $ anchor rejects it. Passing false to withFilterDirectories means folders are
     * not subject to the filter and stay browsable.
     */
    public void uploadFileType() {
        new MaterialFilePicker()
                .withActivity(this)
                .withRequestCode(PERMISSIONS_REQUEST)
                .withFilter(Pattern.compile("([^\\s]+(\\.(?i)(pdf|doc))$)")) // Filtering files and directories by file name using regexp
                .withFilterDirectories(false) // Set directories filterable
                .withHiddenFiles(true) // Show hidden files and folders
                .start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are read at indexes 0 and 1, in the order the two storage permissions were
        // requested. The camera request made on a denial answers with one result, which is
        // passed over.
        switch (requestCode) {
            case PERMISSIONS_REQUEST: {
                // An empty array, which the platform delivers when a request is interrupted, also
                // returns here.
                if (grantResults.length < 2) {
                    return;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("", "permission granted success");
                } else {
                    Log.d("", "permission denied");
                    Toast.makeText(this, "Permission required to upload file, Please accept", Toast.LENGTH_LONG).show();
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST);
                }
                return;
            }
        }
    }

    /**
     * Fields are checked in a fixed order, and the first failure shows its toast and returns
     * false. For example, with both last name and email empty, only "Please enter Last Name"
     * appears. Text is not trimmed, so a field holding one space passes the emptiness check.
     */
    public boolean checkValidations() {
        boolean IsResult = false;
        if (ed_firstName.getText().toString().equals("")) {
            Toast.makeText(ApplyForJobActivity.this, "Please enter First Name", Toast.LENGTH_SHORT).show();
            return IsResult;
        } else if (ed_lastName.getText().toString().equals("")) {
            Toast.makeText(ApplyForJobActivity.this, "Please enter Last Name", Toast.LENGTH_SHORT).show();
            return IsResult;
        } else if (ed_email.getText().toString().equals("")) {
            Toast.makeText(ApplyForJobActivity.this, "Please enter Email Address", Toast.LENGTH_SHORT).show();
            return IsResult;
        } else if (!emailValidator(ed_email.getText().toString())) {
            Toast.makeText(ApplyForJobActivity.this, "Please enter valid Email Address", Toast.LENGTH_SHORT).show();
            return IsResult;
        } else if (ed_mobile.getText().toString().equals("")) {
            Toast.makeText(ApplyForJobActivity.this, "Please enter Phone Number", Toast.LENGTH_SHORT).show();
            return IsResult;
        } else if (ed_country.getText().toString().equals("")) {
            Toast.makeText(ApplyForJobActivity.this, "Please enter Country", Toast.LENGTH_SHORT).show();
            return IsResult;
        } else if (ed_state.getText().toString().equals("")) {
            Toast.makeText(ApplyForJobActivity.this, "Please select State", Toast.LENGTH_SHORT).show();
            return IsResult;
        } else if (ed_city.getText().toString().equals("")) {
            Toast.makeText(ApplyForJobActivity.this, "Please select City", Toast.LENGTH_SHORT).show();
            return IsResult;
        } else if (ed_zipCode.getText().toString().equals("")) {
            Toast.makeText(ApplyForJobActivity.this, "Please enter Zip Code", Toast.LENGTH_SHORT).show();
            return IsResult;
        } else if (docFilePath.equals("")) {
            Toast.makeText(ApplyForJobActivity.this, "Please Upload Resume", Toast.LENGTH_SHORT).show();
            return IsResult;
        } else {
            IsResult = true;
        }
        return IsResult;
    }

    public boolean emailValidator(String email) {
        Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("^[_A-Za-z0-9-!#$%&'*+-_/=?^_`{|}~]+(\\.[_A-Za-z0-9-_!#$%&'*+-/=?^_`{|}~]+)*@[A-Za-z0-9-_!#$%&'*+-/=?^_`{|}~]+(\\.[A-Za-z0-9-_!#$%&'*+-/=?^_`{|}~]+)*(\\.[A-Za-z-!#$%&'*+-/=?^_`{|}~]{2,})$");
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }

    //  ACCEPT_MIME_TYPES
    final String[] ACCEPT_MIME_TYPES = {

            "application/pdf",      //.pdf
            "application/msword"      //.doc
    };

    private void getDocument() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, ACCEPT_MIME_TYPES);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(intent, "Select file"), REQUEST_CODE_DOC);
        } else {

            Intent intent = new Intent();
            intent.setType("application/pdf, application/msword");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(intent, "Select file"), REQUEST_CODE_DOC);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked, so any OK result with data is treated as a picker result and
        // its "result_file_path" extra goes to setFile, which makes it docFilePath once the size
        // is accepted. If that extra is absent, new File(null) in setFile throws, and the catch
        // shows the retry toast.
        if (resultCode == RESULT_OK && data != null) {
            try {
                // This local variable hides the field of the same name; the field only changes
                // inside setFile, after the size check passes.
                String docFilePath = data.getStringExtra("result_file_path");
                Log.e(TAG + " filePath_docFilePath ", " " + docFilePath);
                setFile(docFilePath);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A cancelled pick lands here and changes nothing, so any earlier resume stays
            // attached.
            Log.e("result", "null" + " - " + resultCode + "\n data -" + data);
        }
    }

    /**
     * extension keeps the leading dot, for example ".pdf", and is posted as cvFormat; cv is posted
     * as CV. Both are written on the main thread by setFile and uploadFile and on the worker
     * thread by getJobProfile's download.
     */
    String extension = "", cv = "";

    /**
     * Integer division rounds down to whole megabytes, so the real limit is just under 3 MiB. For
     * example, 3,000,000 bytes gives 2 and is accepted, while 3,145,728 bytes gives 3 and is
     * refused. A path with no file gives length 0, passes this check, and then fails to read in
     * uploadFile.
     */
    public void setFile(String filePath) {

        File f = new File(filePath);
        long fileSizeInMB = f.length() / 1024 / 1024;
        Log.d("fileSizeInMB", "" + fileSizeInMB);
        if (fileSizeInMB > 2) {
            Snackbar.make(findViewById(android.R.id.content), "The resume you are trying to upload exceeds the maximum size limit", Snackbar.LENGTH_LONG).show();
        } else {
            docFilePath = filePath;
            name = f.getName();
            // The extension runs from the last dot onward, so "cv.v2.pdf" gives ".pdf".
            extension = name.substring(name.lastIndexOf("."));
            Log.e(TAG, "extension: " + extension);
            txt_uploaded_cv.setVisibility(View.VISIBLE);
            txt_uploaded_cv.setText(Html.fromHtml("<u>" + name + "</u>"));
            // Emptying CV_download points the viewer click at the local file. It also keeps a
            // server download that is still running from replacing cv, because that thread tests
            // CV_download before writing.
            CV_download = "";
            uploadFile(filePath);
        }
    }

    /**
     * Encodes the whole file into cv, the Base64 string posted as "CV". A file that can't be read
     * is no CV: the pick is dropped and the user asked to try again.
     */
    public void uploadFile(String path) {

        File file = new File(path);
        try {
            byte[] byte_array = loadFile(file);
            // Base64.DEFAULT breaks the output into lines of 76 characters, and those line breaks
            // are part of the posted text. Every 3 bytes become 4 characters, so a 2 MB file posts
            // about 2.7 MB of text.
            byte[] encode = Base64.encode(byte_array, Base64.DEFAULT);
            cv = new String(encode);
            Log.e("encode", "" + cv);

        } catch (IOException e) {
            e.printStackTrace();
            // Clearing docFilePath makes checkValidations ask for a resume again, so a file that
            // failed to read cannot be submitted.
            docFilePath = "";
            txt_uploaded_cv.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), "Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The array is sized from file.length(), and read is looped because a single read may return
     * fewer bytes than asked for. The loop ends when the array is full or read returns -1; a short
     * result throws, so the caller never gets a partly filled array. A zero-length file yields an
     * empty array without a single read.
     */
    private static byte[] loadFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);

        long length = file.length();

        byte[] bytes = new byte[(int) length];

        int offset = 0;
        int numRead = 0;
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        if (offset < bytes.length) {
            throw new IOException("Could not completely read file "
                    + file.getName());
        }

        is.close();
        return bytes;
    }

    private String getFileNameByUri(Context context, Uri uri) {
        Log.e("uri", uri.getScheme());
        String filepath = "";
        if (uri.getScheme().compareTo("content") == 0) {

            Cursor cursor = null;
            try {
                String[] filePathColumn = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
                cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    filepath = cursor.getString(columnIndex);

                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (uri.getScheme().compareTo("file") == 0) {
            try {
                File file = new File(new URI(uri.toString()));
                if (file.exists())
                    filepath = file.getAbsolutePath();

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            filepath = uri.getPath();
        }
        Log.e("file_path", filepath);
        return filepath;
    }

    /////Get member information
    private void getMemberInformation() {
        uid = mysettings.getString("uid", "");
        StringRequest str = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/Profile?id=" + uid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG + "getMemberInformation", response);
                        if (response != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                ed_firstName.setText(jsonObject.getString("FirstName"));
                                ed_lastName.setText(jsonObject.getString("LastName"));
                                ed_email.setText(jsonObject.getString("EmailID"));
                                ed_mobile.setText(jsonObject.getString("ContactNo"));

                                selectedCountry = jsonObject.getString("Country");
                                selectedState = jsonObject.getString("State");

                                ed_city.setText(jsonObject.getString("City"));
                                ed_zipCode.setText(jsonObject.getString("pincode"));

                                ed_country.setText(selectedCountry);
                                if (jsonObject.getString("Country").equals("India") ||
                                        jsonObject.getString("Country").equals("United States of America")) {
                                    getStateLists();
                                    ed_state.setText(selectedState);
                                } else {
                                    ed_state.setText(selectedState);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("InformationError", error.toString());
                    }
                }
        );
        AppController.getInstance().addToRequestQueue(str);
    }


    /////Volley Request get Country List
    private void getAllCountry() {
        StringRequest str = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/Country/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "req_group " + response);

                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            Log.d(TAG, "array :" + jsonArray);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                countryList.add(obj.getString("CountryName"));

                            }
                            countryAdapter = new ArrayAdapter<String>(ApplyForJobActivity.this, R.layout.profile_spinner_item, countryList);
                            countryAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);
                            ed_country.setAdapter(countryAdapter);
                            getMemberInformation();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "error: " + error.toString());
            }
        });

        AppController.getInstance().addToRequestQueue(str, "req_country");
        Log.e(TAG, "URL" + str);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////Get list of states for the user's country

    public void getStateLists() {
        StringRequest req = new StringRequest(Request.Method.POST, AppConfig.mainURL + "/GetStatesList/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG + " - getStateList", response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                stateList.add(obj.getString("State_Name"));
                            }
                            stateAdapter = new ArrayAdapter<String>(ApplyForJobActivity.this, R.layout.profile_spinner_item, stateList);
                            stateAdapter.setDropDownViewResource(R.layout.profile_spinner_item_of_dropdown);
                            ed_state.setAdapter(stateAdapter);
                            // getJobProfile sets selectedState before calling this method, so the
                            // search sees the server's value. For example, with entries "", "A",
                            // "B" and selectedState "B", index becomes 2, because the empty first
                            // entry shifts every name by one.
                            if (stateList.contains(selectedState)) {
                                index = stateList.indexOf(selectedState);
                                Log.d("index", String.valueOf(index));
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
                Map<String, String> params = new HashMap<>();
                params.put("CountryName", user_country);
                params.put("EmailId", user_email_id);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(req);
    }

    //////////////////////////////////////////////////////////
    /////getJobProfile
    private void getJobProfile() {
        // Both the success and the error callback dismiss the dialog first, so a response that
        // fails to parse still closes it.
        progressDialog.show();
        String userId = mysettings.getString("uid", "");
        StringRequest str = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/JobApplicantProfile?UserId=" + userId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e(TAG + "- getJobProfile", response);
                        if (response != null) {
                            try {
                                // getString throws on any missing key. The catch then leaves the
                                // fields filled so far in place and skips the rest, including the
                                // CV and the state list.
                                JSONObject jsonObject = new JSONObject(response);
                                ed_firstName.setText(jsonObject.getString("FirstName"));
                                ed_lastName.setText(jsonObject.getString("LastName"));
                                ed_email.setText(jsonObject.getString("EmailAddress"));

                                String mobile = jsonObject.getString("PhoneNumber");
                                // Dashes are stripped, so "12-34-56" is shown as "123456".
                                if (mobile.contains("-")) {
                                    mobile = mobile.replace("-", "");
                                }
                                ed_mobile.setText(mobile);

                                selectedCountry = jsonObject.getString("CountryName");
                                selectedState = jsonObject.getString("StateName");

                                ed_city.setText(jsonObject.getString("CityName"));
                                ed_zipCode.setText(jsonObject.getString("ZipCode"));
                                CV_download = jsonObject.getString("CV");
                                // docFilePath also takes the server file name, so checkValidations
                                // passes without a new pick while a server CV exists. A server CV
                                // that can't be read clears it, and a resume is asked for.
                                docFilePath = jsonObject.getString("CV");
                                JobApplicantId = jsonObject.getString("JobApplicantId");
                                // An empty id is stored as "0" so that the next submit chooses
                                // "Insert".
                                if (JobApplicantId.equals("")) {
                                    JobApplicantId = "0";
                                }

                                if (CV_download.equals("")) {
                                    txt_uploaded_cv.setVisibility(View.GONE);
                                } else {
                                    txt_uploaded_cv.setVisibility(View.VISIBLE);
                                    txt_uploaded_cv.setText(Html.fromHtml("<u>" + CV_download + "</u>"));
                                    // The server's CV is downloaded and encoded on a thread of
                                    // its own, so the screen stays free while it comes.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                                                // The file is fetched from the same CV folder that
                                                // the viewer click opens, and it is read on this
                                                // worker thread.
                                                InputStream inputStream = new URL(AppConfig.imageUrl + "CV/" + CV_download).openStream();
                                                byte[] buffer = new byte[4096];
                                                int n;
                                                // The stream is copied in 4096-byte chunks until
                                                // read returns -1, which ends the loop.
                                                while ((n = inputStream.read(buffer)) > 0) {
                                                    outStream.write(buffer, 0, n);
                                                }

                                                byte[] encode = Base64.encode(outStream.toByteArray(), Base64.DEFAULT);
                                                // A CV picked meanwhile cleared CV_download and is kept.
                                                if (!CV_download.equals("")) {
                                                    cv = new String(encode);
                                                    Log.e("imageDataString", "" + cv);
                                                    // As in setFile, the extension is taken from the
                                                    // last dot of the server file name.
                                                    extension = CV_download.substring(CV_download.lastIndexOf("."));
                                                    Log.e("extension", "" + extension);
                                                }
                                                inputStream.close();
                                            } catch (FileNotFoundException e) {
                                                System.out.println("Image not found" + e);
                                                if (!CV_download.equals("")) docFilePath = "";
                                            } catch (IOException e) {
                                                System.out.println("Exception while reading the Image " + e);
                                                if (!CV_download.equals("")) docFilePath = "";
                                            }
                                        }
                                    }).start();
                                }


                                // ed_state's text is set right after the state request is queued,
                                // so the saved state shows before its list arrives.
                                if (user_country.equals("India") ||
                                        user_country.equals("United States of America")) {
                                    getStateLists();
                                    ed_state.setText(selectedState);
                                } else {
                                    ed_state.setText(selectedState);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Log.d("InformationError", error.toString());
                    }
                }
        );
        AppController.getInstance().addToRequestQueue(str);
    }

    /////sendJobProfile
    private void sendJobProfile() {
        // uid is read again here because getParams sends it as UserId.
        uid = mysettings.getString("uid", "");
        progressDialog.show();
        final StringRequest str = new StringRequest(Request.Method.POST, AppConfig.mainURL + "/PostJobApplicantProfile",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "- sendJobProfile: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String messageText = jsonObject.getString("message");
                            String jobApplicantId = jsonObject.getString("JobApplicantId");

                            // On success the progress dialog is left showing, and applyForJob's
                            // callbacks dismiss it when the second request answers. A profile
                            // saved without an applicant id can't apply, so that is a failure.
                            if (messageText.equals("Success") && !jobApplicantId.equals("0")) {
                                applyForJob();
                            } else {
                                progressDialog.dismiss();
                                showDateAlert("Try again later");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            showDateAlert("Try again later");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network error, including a timeout, only closes the dialog and logs;
                        // the screen stays open, so the user can submit again.
                        progressDialog.dismiss();
                        Log.e(TAG, "VolleyError: " + error);
                        error.printStackTrace();
                        if (error instanceof TimeoutError) {
                            Log.e(TAG, "Error: " + error);
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Log.i("FirstName", firstName);
                Log.i("lastName", lastName);
                Log.i("uid", uid);
                Log.i("email", email);
                Log.i("mobileNo", mobileNo);
                Log.i("country", country);
                Log.i("state", state);
                Log.i("city", city);
                Log.i("zipcode", zipcode);
                Log.i("cv", cv);
                Log.i("JobApplicantId", JobApplicantId);
                Log.i("extension", extension);
                Log.i("action", action);

                Map<String, String> params = new HashMap<>();
                params.put("FirstName", firstName);
                params.put("LastName", lastName);
                params.put("UserId", uid);
                params.put("EmailAddress", email);
                params.put("PhoneNumber", mobileNo);
                params.put("CountryName", country);
                params.put("StateName", state);
                params.put("CityName", city);
                params.put("ZipCode", zipcode);
                // cv holds whichever encoding was written last, either the picked file or the
                // server copy; it stays empty if neither has finished.
                params.put("CV", cv);
                params.put("JobApplicantId", JobApplicantId);
                params.put("cvFormat", extension);
                params.put("Action", action);
                params.put("EmailId", user_email_id);
                return params;
            }

            @Override
            public Priority getPriority() {
                // IMMEDIATE lets the queue serve this post ahead of lower-priority requests that
                // are already waiting.
                return Priority.IMMEDIATE;
            }
        };

        // With zero retries, Volley never sends the profile post a second time after a failure.
        str.setRetryPolicy(new DefaultRetryPolicy(0, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(str);
    }

    //////Volley Request to appliedForJob
    private void applyForJob() {
        uid = mysettings.getString("uid", "");
        StringRequest str = new StringRequest(Request.Method.POST, AppConfig.mainURL + "/JobApplication",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.d(TAG, "applyforjob: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String messageText = jsonObject.getString("message");
                            if (messageText.equals("Success")) {
                                showDateAlert("You have successfully applied for this job");
                            } else {
                                // "Already Applied" gets its own wording; any other message from
                                // the server is shown as it came.
                                if (messageText.equals("Already Applied")) {
                                    showDateAlert("You have already applied for this job");
                                } else {
                                    showDateAlert(messageText);
                                }
                            }
                        } catch (JSONException e) {
                            // The dialog is already dismissed at this point, so a reply that fails
                            // to parse shows no alert and leaves the screen open.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e(TAG, "VolleyError: " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("UserId", uid);
                params.put("JobId", JobId);
                params.put("CustomerId", CustomerId);
                params.put("EmailId", user_email_id);
                return params;
            }
        };

        str.setRetryPolicy(new DefaultRetryPolicy(0, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(str);
    }

    /////Show result alert and close the screen
    public void showDateAlert(String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("The Phillips Machinist");
        alert.setMessage(msg);
        alert.setIcon(R.mipmap.icon);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CareersFragment.allowRefresh = true;
                finish();
            }
        });
        alert.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
