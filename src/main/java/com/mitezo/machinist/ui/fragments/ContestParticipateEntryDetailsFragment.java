/*
 * Shows the signed-in user's own entry in one contest: onCreateView reads contest and status
 * values from the fragment arguments and ids from the "Login" preferences, binds the views, and
 * starts one Volley GET for the participant's details. The response handler fills the text fields
 * and up to three photo slots, each with an approval label, loading images with Glide. Photo paths
 * and participant_id are shared fields written by the response handler and read by the three click
 * listeners, which open FullScreenViewActivityOne. The status message is chosen synchronously from
 * the arguments, independent of the network reply, and the request queue lives until onDestroy.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.ui.activities.FullScreenViewActivityOne;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContestParticipateEntryDetailsFragment extends Fragment {

    private static final String TAG = AskMattSearchFragment.class.getSimpleName();

    InternetConnectionDetector internetConnectionDetector;
    /**
     * Copied from the fragment arguments in onCreateView; a key the caller did not put in the
     * arguments yields null here.
     */
    String contestId, contestName, paymentStatus, participateApproval, payAmount, user_email_id,isRegister;

    CustomTextFontTextView txtMachineName, txtSubmissionName, txtContestName, txtParticipateApproval, txtMailingAddress;
    ImageLoader imageLoader;
    /**
     * Status, Status1 and Status2 hold the "Status" strings of photos 0, 1 and 2 from the latest
     * parsed reply.
     */
    String photoUrl,Status="",Status1="",Status2="";
    /**
     * Name of the SharedPreferences file from which uid and user_email_id are read.
     */
    public static final String PREF_NAME = "Login";
    SharedPreferences mysettings;
    /**
     * Relative photo paths for slots 1 to 3 and the participant id, all set by the response
     * handler; a tap before a reply arrives sends empty paths and a null participant_id.
     */
    String photoUrl11="", photoUrl12="", photoUrl13="",participant_id;
    /**
     * Photo slots pair by index: imgView with tvOne, imgView1 with tvTwo, imgView2 with tvThree.
     */
    ImageView imgView,imgView1,imgView2;
    TextView tvOne,tvTwo,tvThree;
    com.android.volley.toolbox.ImageLoader imageLoader1;
    /**
     * Created on the first getMyEntryDetails call and stopped and cleared in onDestroy.
     */
    private RequestQueue requestQueue;


    public static ContestParticipateEntryDetailsFragment newInstance(String contestId, String contestName) {

        ContestParticipateEntryDetailsFragment fragment = new ContestParticipateEntryDetailsFragment();
        Bundle args = new Bundle();

        return fragment;
    }

    public ContestParticipateEntryDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    /**
     * Views are bound before getMyEntryDetails runs, so the asynchronous reply, which Volley
     * delivers on the main thread after this method returns, always finds them non-null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_contest_participate_entry_details, container, false);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Reports this screen to Firebase Analytics under the name "Contest Entry Details".
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Contest Entry Details", "Contest Entry Details");

        internetConnectionDetector = new InternetConnectionDetector(getActivity());

        // getArguments() must be non-null here; each value is read as a String.
        contestId = getArguments().getString("contestId");
        contestName = getArguments().getString("contestName");
        paymentStatus = getArguments().getString("paymentStatus");
        participateApproval = getArguments().getString("participateApproval");
        payAmount = getArguments().getString("payAmount");
        isRegister = getArguments().getString("isRegister");

        // Preferences must be loaded before getMyEntryDetails, which reads uid from them.
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        txtSubmissionName = (CustomTextFontTextView) v.findViewById(R.id.edt_submission_name);
        txtMachineName = (CustomTextFontTextView) v.findViewById(R.id.edt_machine_name);
        txtContestName = (CustomTextFontTextView) v.findViewById(R.id.txt_contest_name);
        txtParticipateApproval = (CustomTextFontTextView) v.findViewById(R.id.txt_participate_approval);
        txtMailingAddress = (CustomTextFontTextView) v.findViewById(R.id.edt_mail_address);
        imgView =(ImageView)v.findViewById(R.id.img_machine);
        imgView1 =(ImageView)v.findViewById(R.id.img_machine1);
        imgView2 =(ImageView)v.findViewById(R.id.img_machine2);
        tvOne=(TextView)v.findViewById(R.id.tvOne);
        tvTwo=(TextView)v.findViewById(R.id.tvTwo);
        tvThree=(TextView)v.findViewById(R.id.tvThree);

        user_email_id = mysettings.getString("user_email_id", "");

        // When offline no request is sent; the fields stay empty and only the dialog is shown,
        // with no automatic retry.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getMyEntryDetails();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");

        }

        // Each listener sends the participant id, that slot's relative photo path and a 1-based
        // position (1, 2 or 3) to the full-screen viewer.
        imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.e("participant_id",String.valueOf(participant_id));

                Intent i = new Intent(getActivity(), FullScreenViewActivityOne.class);
                i.putExtra("participant_id", participant_id);
                i.putExtra("photo_path", photoUrl11);
                i.putExtra("position", 1);
                startActivity(i);
            }
        });

        imgView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent i = new Intent(getActivity(), FullScreenViewActivityOne.class);
                i.putExtra("participant_id", participant_id);
                i.putExtra("photo_path", photoUrl12);
                i.putExtra("position", 2);
                startActivity(i);
            }
        });

        imgView2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent i = new Intent(getActivity(), FullScreenViewActivityOne.class);
                i.putExtra("participant_id", participant_id);
                i.putExtra("photo_path", photoUrl13);
                i.putExtra("position", 3);
                startActivity(i);
            }
        });


        txtContestName.setText(contestName);
        // payAmount must parse as an int and participateApproval and isRegister must be non-null,
        // or this block throws. Example: payAmount "25", approval "0", isRegister "0" gives the
        // wait message plus the payment prompt; with isRegister "1" the payment prompt is dropped.
        // An approval value other than "0", "1" or "2" leaves the text as the layout set it.
        if (Integer.parseInt(payAmount) > 0) {
            if (participateApproval.equals("0")) {
                if(isRegister.equals("0")) {
                    txtParticipateApproval.setText("Your entry will be available in submission gallery on approval. Please make a payment to complete" +
                            " the registration.");
                }else {
                    txtParticipateApproval.setText("Your entry will be available in submission gallery on approval.");
                }
            } else if (participateApproval.equals("1")) {
                txtParticipateApproval.setText("Your entry is available in submission gallery.");
            } else if (participateApproval.equals("2")) {
                txtParticipateApproval.setText("Your entry is unapproved by Example Machining Co. You can contact us or delete the entry and resubmit it.");
            }
        } else {
            // Free contests (payAmount 0 or less) use the same three messages but never ask for
            // payment.
            if (participateApproval.equals("0")) {
                txtParticipateApproval.setText("Your entry will be available in submission gallery on approval.");
            } else if (participateApproval.equals("1")) {
                txtParticipateApproval.setText("Your entry is available in submission gallery.");
            } else if (participateApproval.equals("2")) {
                txtParticipateApproval.setText("Your entry is unapproved by Example Machining Co. You can contact us or delete the entry and resubmit it.");
            }
        }


        return v;
    }

    /**
     * Shows a modal message whose only button closes it; it needs an attached activity for the
     * builder.
     */
    private void alertMessage(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });
        builder.show();

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Stopping halts the queue's dispatchers, and clearing the field lets a later call build a
        // new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
    /**
     * Builds the URL by plain concatenation, e.g. contestId "12" and uid "40" give mainURL +
     * "/ParticipantDetails?ContestId=12&UserId=40"; values are not URL-encoded.
     */
    private void getMyEntryDetails() {

        // Falls back to an empty string when no uid is stored, and the request is still sent with
        // an empty UserId.
        String uid = mysettings.getString("uid", "");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, (AppConfig.mainURL+"/ParticipantDetails?ContestId="+contestId+"&UserId="+uid), new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.d("PartcipatDetailResponse", response);
                // The reply may arrive after the fragment is detached; returning early avoids
                // Glide and Toast calls with a null activity.
                if (getActivity() == null) {
                    return;
                }
                try {

                    // Expects an object with StudentsInClass, HTECSchool, SchoolMailingAddress, Id
                    // and a "photos" array; a missing key throws JSONException, and fields already
                    // set before the failing key keep their new values.
                    JSONObject object = new JSONObject(response);


                    txtMachineName.setText(object.getString("StudentsInClass"));
                    txtSubmissionName.setText(object.getString("HTECSchool"));
                    txtMailingAddress.setText(object.getString("SchoolMailingAddress"));
                    participant_id=object.getString("Id");

                    JSONArray jsonArray=object.getJSONArray("photos");
                    // Cleared on every parse so paths from an earlier reply cannot reach the click
                    // listeners when the new reply has fewer photos.
                    photoUrl11 = "";photoUrl12 = "";photoUrl13 = "";


                    // Only array lengths 0 to 3 are handled; a longer array matches no branch, so
                    // no photo or label is updated.
                    if (jsonArray.length() == 0) {

                        tvOne.setVisibility(View.GONE);
                        tvTwo.setVisibility(View.GONE);
                        tvThree.setVisibility(View.GONE);
                    }else if(jsonArray.length()==1)
                    {
                        // Each photo object supplies a relative path in "photos1", appended to
                        // AppConfig.imageUrl, and a "Status" string.
                        photoUrl11=jsonArray.getJSONObject(0).getString("photos1");
                        Status=jsonArray.getJSONObject(0).getString("Status");

                        // Mapping is exact and case-sensitive: "Approve" shows Approved,
                        // "Unapprove" shows UnApproved, anything else, including an empty string,
                        // shows Approval Waiting.
                        if(Status.equals("Approve"))
                        {
                            tvOne.setText("Approved");

                        }
                        else if(Status.equals("Unapprove"))
                        {
                            tvOne.setText("UnApproved");
                        }
                        else {

                            tvOne.setText("Approval Waiting");
                        }
                        tvOne.setVisibility(View.VISIBLE);
                        tvTwo.setVisibility(View.GONE);
                        tvThree.setVisibility(View.GONE);

                        // Disk and memory caching are off so a photo replaced on the server under
                        // the same path is fetched again instead of shown from cache.
                        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true);
                        Glide.with(getActivity()).load(AppConfig.imageUrl+photoUrl11).apply(requestOptions).into(imgView);
                    }
                    else if(jsonArray.length()==2)
                    {
                        // With two photos, slots 1 and 2 are filled and labelled; slot 3's label
                        // is hidden and its image view is not loaded.
                        photoUrl11=jsonArray.getJSONObject(0).getString("photos1");
                        photoUrl12=jsonArray.getJSONObject(1).getString("photos1");

                        Status=jsonArray.getJSONObject(0).getString("Status");
                        Status1=jsonArray.getJSONObject(1).getString("Status");

                        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true);
                        Glide.with(getActivity()).load(AppConfig.imageUrl+photoUrl11).apply(requestOptions).into(imgView);
                        Glide.with(getActivity()).load(AppConfig.imageUrl+photoUrl12).apply(requestOptions).into(imgView1);
                        tvOne.setVisibility(View.VISIBLE);
                        tvTwo.setVisibility(View.VISIBLE);
                        tvThree.setVisibility(View.GONE);

                        if(Status.equals("Approve"))
                        {
                            tvOne.setText("Approved");

                        }
                        else if(Status.equals("Unapprove"))
                        {
                            tvOne.setText("UnApproved");
                        }
                        else {

                            tvOne.setText("Approval Waiting");
                        }

                        if(Status1.equals("Approve"))
                        {
                            tvTwo.setText("Approved");

                        }
                        else if(Status1.equals("Unapprove"))
                        {
                            tvTwo.setText("UnApproved");
                        }
                        else {

                            tvTwo.setText("Approval Waiting");
                        }


                    }
                    else if(jsonArray.length()==3)
                    {

                        // With three photos, all three slots are loaded and every label is shown,
                        // each using the same status mapping.
                        photoUrl11=jsonArray.getJSONObject(0).getString("photos1");
                        photoUrl12=jsonArray.getJSONObject(1).getString("photos1");
                        photoUrl13=jsonArray.getJSONObject(2).getString("photos1");

                        Status=jsonArray.getJSONObject(0).getString("Status");
                        Status1=jsonArray.getJSONObject(1).getString("Status");
                        Status2=jsonArray.getJSONObject(2).getString("Status");

                        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true);
                        Glide.with(getActivity()).load(AppConfig.imageUrl+photoUrl11).apply(requestOptions).into(imgView);
                        Glide.with(getActivity()).load(AppConfig.imageUrl+photoUrl12).apply(requestOptions).into(imgView1);
                        Glide.with(getActivity()).load(AppConfig.imageUrl+photoUrl13).apply(requestOptions).into(imgView2);
                        tvOne.setVisibility(View.VISIBLE);
                        tvTwo.setVisibility(View.VISIBLE);
                        tvThree.setVisibility(View.VISIBLE);
                        if(Status.equals("Approve"))
                        {
                            tvOne.setText("Approved");

                        }
                        else if(Status.equals("Unapprove"))
                        {
                            tvOne.setText("UnApproved");
                        }
                        else {

                            tvOne.setText("Approval Waiting");
                        }

                        if(Status1.equals("Approve"))
                        {
                            tvTwo.setText("Approved");

                        }
                        else if(Status1.equals("Unapprove"))
                        {
                            tvTwo.setText("UnApproved");
                        }
                        else {

                            tvTwo.setText("Approval Waiting");
                        }

                        if(Status2.equals("Approve"))
                        {
                            tvThree.setText("Approved");

                        }
                        else if(Status2.equals("Unapprove"))
                        {
                            tvThree.setText("UnApproved");
                        }
                        else {

                            tvThree.setText("Approval Waiting");
                        }

                    }

                    Log.d(TAG, "array :" + object);

                    for (int i = 0; i < jsonArray.length(); i++) {
                    }

                } catch (JSONException e) {
                    // A malformed reply is logged and reported to the user. The screen keeps its
                    // partly filled state.
                    e.printStackTrace();
                    // The activity is non-null here because the handler returned earlier when it
                    // was null.
                    Toast.makeText(getActivity(), "Unable to load entry details. Please try again.", Toast.LENGTH_LONG).show();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Logged before the detach check so failures are recorded even when no toast can
                // be shown.
                Log.e(TAG, "Participate details Error: " + error.toString());
                if (getActivity() == null) {
                    return;
                }
                // Shows the VolleyError's string form, e.g. its class name and message.
                Toast.makeText(getActivity(), "" + error, Toast.LENGTH_LONG).show();
            }
        });


        // Adding request to request queue
        Log.e(TAG, "URL" + stringRequest);
        // One request queue is kept per fragment and stopped in onDestroy.
        if (requestQueue == null) {
            // Needs an attached context; the call from onCreateView satisfies this on first use.
            requestQueue = Volley.newRequestQueue(getContext());
        }
        // Zero retries, so a failed GET is reported once through the error listener and never
        // resent. Volley's default timeout applies.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1.0F));
        // Enqueues the request; it runs on Volley's worker threads and this method returns at
        // once.
        requestQueue.add(stringRequest);

    }

}
