/*
 * Lets the user attach up to three photos to an existing entry and sends them in one Volley POST
 * with the action "Update". Picking, decoding and encoding use ContestParticipateEntryFragment's
 * static helpers, and imageId records which slot the returning picture fills, as on that form.
 * Here the photos live in instance fields rather than shared statics. The user id comes from the
 * "uid" preference, not the arguments. Uploading requires at least one photo instead of filled-in
 * text fields.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads up to three photos for an existing contest entry; the "uId" argument is the
 * participant id. The photos are posted to Participant with the action "Update".
 */
public class ContestParticipateEntryImageFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = ContestParticipateEntryImageFragment.class.getSimpleName();
    /**
     * Same preference file as the entry form, read for "uid" and "user_email_id".
     */
    public static final String PREF_NAME = "Login";

    String contestId, contestName, participantId;
    /**
     * Each slot stays null until a picture is chosen for it; null means "not added".
     */
    String encodedImage, encodedImage1, encodedImage2;
    ImageView imgMachine, imgMachine1, imgMachine2;
    /**
     * Slot (0, 1 or 2) for the next returned picture, set in onClick before the picker opens.
     */
    int imageId;
    SharedPreferences mysettings;
    InternetConnectionDetector internetConnectionDetector;
    ProgressDialog progressDialog;

    public ContestParticipateEntryImageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest_participate_entry_image, container, false);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Contest Upload Photos", "Contest Upload Photos");

        contestId = getArguments().getString("contestId");
        contestName = getArguments().getString("contestName");
        participantId = getArguments().getString("uId");

        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Please wait...");

        TextView txtContestName = (TextView) view.findViewById(R.id.txt_contest_name);
        txtContestName.setText(contestName);
        imgMachine = (ImageView) view.findViewById(R.id.img_machine);
        imgMachine1 = (ImageView) view.findViewById(R.id.img_machine1);
        imgMachine2 = (ImageView) view.findViewById(R.id.img_machine2);
        Button btnUpload = (Button) view.findViewById(R.id.btn_upload);
        imgMachine.setOnClickListener(this);
        imgMachine1.setOnClickListener(this);
        imgMachine2.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_machine:
                imageId = 0;
                // The helper starts the camera or gallery on this fragment, so the result comes
                // back to this class's onActivityResult.
                ContestParticipateEntryFragment.selectImage(this);
                break;
            case R.id.img_machine1:
                imageId = 1;
                ContestParticipateEntryFragment.selectImage(this);
                break;
            case R.id.img_machine2:
                imageId = 2;
                ContestParticipateEntryFragment.selectImage(this);
                break;
            case R.id.btn_upload:
                // Upload is refused only when all three slots are empty; any single photo is
                // enough.
                if (encodedImage == null && encodedImage1 == null && encodedImage2 == null) {
                    Toast.makeText(getActivity(), "Please add at least one photo", Toast.LENGTH_LONG).show();
                } else if (internetConnectionDetector.isConnectingToInternet()) {
                    uploadPhotos();
                } else {
                    ContestParticipateEntryFragment.alertMessage(getActivity(), "You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick returns null and leaves every slot unchanged.
        Bitmap bmp = ContestParticipateEntryFragment.readPhoto(this, requestCode, resultCode, data);
        if (bmp == null) {
            return;
        }
        // For example, filling only the third image view sets imageId to 2 and stores the JPEG in
        // encodedImage2.
        if (imageId == 0) {
            imgMachine.setImageBitmap(bmp);
            encodedImage = ContestParticipateEntryFragment.encodePhoto(bmp);
        } else if (imageId == 1) {
            imgMachine1.setImageBitmap(bmp);
            encodedImage1 = ContestParticipateEntryFragment.encodePhoto(bmp);
        } else if (imageId == 2) {
            imgMachine2.setImageBitmap(bmp);
            encodedImage2 = ContestParticipateEntryFragment.encodePhoto(bmp);
        }
    }

    /**
     * On "Success" the contest screen is shown again, where it reloads the entry's state.
     */
    private void uploadPhotos() {
        // The dialog opens before queueing and closes in both listeners.
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.mainURL + "/Participant/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Upload Response: " + response);
                progressDialog.dismiss();
                try {
                    String message = new JSONObject(response).getString("message");
                    // Only the exact text "Success" counts as done; any other server message is
                    // shown to the user as it stands.
                    if (message.equals("Success")) {
                        Toast.makeText(getActivity(), "Your photos will be available in submission gallery on approval.",
                                Toast.LENGTH_LONG).show();
                        // The screen closes only on success. Otherwise the chosen photos stay in
                        // place for another try.
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Upload Error: " + error.toString());
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Please try again later.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ParticipantId", participantId);
                params.put("ContestId", contestId);
                // Falls back to an empty string when the preference is missing.
                params.put("UserId", mysettings.getString("uid", ""));
                params.put("EmailId", mysettings.getString("user_email_id", ""));
                params.put("Action", "Update");
                // Empty slots are sent as empty strings. For example, with only the second photo
                // chosen, Photo and Photo2 are empty and Photo1 carries the JPEG.
                params.put("Photo", encodedImage == null ? "" : encodedImage);
                params.put("Photo1", encodedImage1 == null ? "" : encodedImage1);
                params.put("Photo2", encodedImage2 == null ? "" : encodedImage2);
                return params;
            }
        };
        // Same policy as the entry form: a 7.5 second timeout and no retries, so the upload is not
        // sent twice.
        strReq.setRetryPolicy(new DefaultRetryPolicy(7500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, "req_participant_photos");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing dialog so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
