/*
 * Collects a contest entry, posts it in one form-encoded Volley request, then sends the user
 * either to payment or back to the contest screen. onCreateView reads the contest and user from
 * the arguments and clears the shared photo strings. Tapping one of the three image views records
 * its slot in imageId and opens selectImage. The picture returns through onActivityResult, where
 * readPhoto and encodePhoto fill that slot. Submit checks the three text fields and connectivity
 * before makeAnEntry runs. ContestParticipateEntryImageFragment reuses the static helpers
 * selectImage, readPhoto, encodePhoto and alertMessage.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.mitezo.machinist.ui.activities.ProChargeConnectActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contest entry form: the school, the number of students in the class, the school's mailing
 * address and up to three photos (taken or picked, sent as Base64 JPEG). The entry is posted to
 * Participant; when the contest has a fee that is not paid yet, the payment screen opens next.
 */
public class ContestParticipateEntryFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = ContestParticipateEntryFragment.class.getSimpleName();
    /**
     * Name of the SharedPreferences file that holds the signed-in user's "user_email_id".
     */
    public static final String PREF_NAME = "Login";
    /**
     * Request codes passed to startActivityForResult; readPhoto tells the camera and gallery
     * results apart by them, so the two values must differ.
     */
    public static final int CAPTURE_IMG = 1;
    public static final int GALLERY_IMG = 2;
    /**
     * Request code for the camera permission prompt raised in selectImage.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;

    /**
     * The photos of the entry being made, read again by ProChargeConnectActivity.
     */
    public static String encodedImage, encodedImage1, encodedImage2;

    /**
     * Copied from the arguments in onCreateView. payAmount is a decimal string parsed only when
     * the server answers, and an isReg of "1" skips the payment screen.
     */
    String contestId, contestName, payAmount, payType, isReg, uId;
    EditText edtStudentsInClass, edtSchoolName, edtMailAddress;
    ImageView imgMachine, imgMachine1, imgMachine2;
    /**
     * Slot (0, 1 or 2) that the next returned picture fills. onClick sets it before the picker
     * opens, and onActivityResult reads it when the result comes back.
     */
    int imageId;
    SharedPreferences mysettings;
    InternetConnectionDetector internetConnectionDetector;
    /**
     * Shown while a request is in flight. Both Volley listeners dismiss it, and onDestroy
     * dismisses it too.
     */
    ProgressDialog progressDialog;

    public ContestParticipateEntryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest_participate_entry, container, false);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Contest Entry", "Contest Entry");

        // Every argument is read without a null check, so the caller must supply the full bundle.
        contestId = getArguments().getString("contestId");
        contestName = getArguments().getString("contestName");
        payAmount = getArguments().getString("payAmount");
        payType = getArguments().getString("payType");
        isReg = getArguments().getString("isReg");
        uId = getArguments().getString("uId");

        // A new entry starts without photos.
        encodedImage = null;
        encodedImage1 = null;
        encodedImage2 = null;

        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Please wait...");

        TextView txtContestName = (TextView) view.findViewById(R.id.txt_contest_name);
        txtContestName.setText(contestName);
        edtStudentsInClass = (EditText) view.findViewById(R.id.edt_students_in_class);
        edtSchoolName = (EditText) view.findViewById(R.id.edt_school_name);
        edtMailAddress = (EditText) view.findViewById(R.id.edt_mail_address);
        imgMachine = (ImageView) view.findViewById(R.id.img_machine);
        imgMachine1 = (ImageView) view.findViewById(R.id.img_machine1);
        imgMachine2 = (ImageView) view.findViewById(R.id.img_machine2);
        Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        imgMachine.setOnClickListener(this);
        imgMachine1.setOnClickListener(this);
        imgMachine2.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each image view first records its slot, then opens the shared camera-or-gallery
            // dialog.
            case R.id.img_machine:
                imageId = 0;
                selectImage(this);
                break;
            case R.id.img_machine1:
                imageId = 1;
                selectImage(this);
                break;
            case R.id.img_machine2:
                imageId = 2;
                selectImage(this);
                break;
            case R.id.btn_submit:
                // All three fields are required. Trimming makes a whitespace-only value count as
                // empty, and the values are trimmed again when passed on.
                if (edtStudentsInClass.getText().toString().trim().equals("")
                        || edtSchoolName.getText().toString().trim().equals("")
                        || edtMailAddress.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please enter required fields", Toast.LENGTH_LONG).show();
                } else if (internetConnectionDetector.isConnectingToInternet()) {
                    makeAnEntry(edtStudentsInClass.getText().toString().trim(),
                            edtSchoolName.getText().toString().trim(),
                            edtMailAddress.getText().toString().trim());
                } else {
                    alertMessage(getActivity(), "You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // readPhoto returns null on cancel or when no usable picture came back; the slot and its
        // preview then stay as they were.
        Bitmap bmp = readPhoto(this, requestCode, resultCode, data);
        if (bmp == null) {
            return;
        }
        // For example, tapping img_machine1 and picking a photo sets imageId to 1. This branch
        // then previews the photo in imgMachine1 and stores its Base64 JPEG in encodedImage1.
        if (imageId == 0) {
            imgMachine.setImageBitmap(bmp);
            encodedImage = encodePhoto(bmp);
        } else if (imageId == 1) {
            imgMachine1.setImageBitmap(bmp);
            encodedImage1 = encodePhoto(bmp);
        } else if (imageId == 2) {
            imgMachine2.setImageBitmap(bmp);
            encodedImage2 = encodePhoto(bmp);
        }
    }

    /**
     * Posts the entry. "Participant Already Exists" means this user has entered before. After a
     * new entry, a positive fee that is not paid yet (isReg other than "1") opens the payment
     * screen; otherwise the contest screen is shown again.
     */
    private void makeAnEntry(final String studentsInClass, final String schoolName, final String mailAddress) {
        // The dialog opens before queueing and closes in whichever listener runs.
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.mainURL + "/Participant/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Entry Response: " + response);
                progressDialog.dismiss();
                // The response can arrive after the fragment has left its activity. A null
                // activity ends here, before any UI or back-stack call.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jObj = new JSONObject(response);
                    // A response without a "message" key throws JSONException, which lands in the
                    // catch below and shows the retry toast.
                    String message = jObj.getString("message");
                    // Back to the contest screen, which reloads the user's state.
                    getActivity().getSupportFragmentManager().popBackStack();
                    // Only this exact server text is treated as a duplicate entry; any other
                    // message counts as a new entry.
                    if (message.equals("Participant Already Exists")) {
                        Toast.makeText(getActivity(), "You have already participated in the contest",
                                Toast.LENGTH_LONG).show();
                    } else if (Float.parseFloat(payAmount) > 0 && !"1".equals(isReg)) {
                        Intent paymentIntent = new Intent(getActivity(), ProChargeConnectActivity.class);
                        paymentIntent.putExtra("contestId", contestId);
                        // These extras keep the keys machineName and submissionName while carrying
                        // the class size and the school name.
                        paymentIntent.putExtra("machineName", studentsInClass);
                        paymentIntent.putExtra("submissionName", schoolName);
                        paymentIntent.putExtra("payAmount", payAmount);
                        paymentIntent.putExtra("payType", payType);
                        startActivity(paymentIntent);
                    } else {
                        Toast.makeText(getActivity(), "Thank you for registration, Your entry will be available on approval.",
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Participate Entry Error: " + error.toString());
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the form body, so each photo value is the slot
                // as it stands at send time.
                Map<String, String> params = new HashMap<String, String>();
                params.put("ContestId", contestId);
                params.put("UserId", uId);
                // Falls back to an empty string when no email address is stored.
                params.put("EmailId", mysettings.getString("user_email_id", ""));
                params.put("Action", "Insert");
                params.put("StudentsInClass", studentsInClass);
                params.put("HTECSchool", schoolName);
                params.put("SchoolMailingAddress", mailAddress);
                // Unfilled slots are sent as empty strings, because Volley cannot encode a null
                // parameter value.
                params.put("Photo", encodedImage == null ? "" : encodedImage);
                params.put("Photo1", encodedImage1 == null ? "" : encodedImage1);
                params.put("Photo2", encodedImage2 == null ? "" : encodedImage2);
                return params;
            }
        };
        // Photos make the body large: a longer timeout and no retry, so an entry is never sent twice.
        strReq.setRetryPolicy(new DefaultRetryPolicy(7500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, "req_participant");
    }

    /**
     * A message dialog with one OK button that only dismisses it. It is static so the photo upload
     * screen can share it.
     */
    static void alertMessage(Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Offers the camera or the gallery; the picture comes back in the fragment's
     * onActivityResult. Without the camera permission it is asked for first.
     */
    static void selectImage(final Fragment fragment) {
        // Choices are matched by their label text below, so a label and its comparison must change
        // together.
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // Without the camera permission, the system prompt is shown instead of the
                    // camera. The user then has to choose "Take Photo" again after granting it.
                    if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                    } else {
                        // With no output uri, the camera returns only a small thumbnail in the
                        // "data" extra, which readPhoto reads.
                        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_IMG);
                    }
                } else if (options[item].equals("Choose from Gallery")) {
                    // The gallery returns a content uri in getData, which readPhoto opens through
                    // the content resolver.
                    fragment.startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY_IMG);
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * The picture from the camera ("data" extra) or the gallery (content uri), scaled to 500 px
     * wide; null when nothing usable came back.
     */
    static Bitmap readPhoto(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        Bitmap bmp = null;
        // Each branch also checks that its kind of payload is present. A mismatch leaves bmp null,
        // and the method returns null.
        if (requestCode == CAPTURE_IMG && data.getExtras() != null) {
            bmp = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == GALLERY_IMG && data.getData() != null) {
            try {
                InputStream in = fragment.getActivity().getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for data that is not an image; the check below covers
                // that case.
                bmp = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bmp == null) {
            return null;
        }
        // Width is fixed at 500 px and height keeps the aspect ratio through integer division. For
        // example, 1000x750 becomes 500x375, and a 160x120 thumbnail is scaled up to 500x375.
        return Bitmap.createScaledBitmap(bmp, 500, bmp.getHeight() * 500 / bmp.getWidth(), true);
    }

    /**
     * Compresses to JPEG at quality 90 and Base64-encodes the bytes. The DEFAULT flag wraps the
     * output with line breaks.
     */
    static String encodePhoto(Bitmap bmp) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    @Override
    public void onDestroy() {
        // Dismissing a still-showing dialog here keeps it from outliving the activity's window.
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
