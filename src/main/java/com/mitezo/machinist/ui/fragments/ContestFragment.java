/*
 * Shows one contest's details and the signed-in user's standing in it, and sends the user's
 * actions to the hosting activity. On view creation it reads the user id and country from the
 * "Login" preferences and sends a GET for the contest whose id is held in MainFragment.contestId.
 * The response handler fills the text views, stores the flags, fee and dates in fields, and picks
 * which buttons and panels stay visible. Later button clicks read those fields and pass them to
 * the two listener interfaces, which onAttach requires the host to implement. A winner video's id
 * is taken from the returned URL, and the YouTube Data API is asked for its title and thumbnail.
 * An ad ViewPager over dataModel is advanced by a Timer that onResume starts and onPause cancels.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.CustomPageAdAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.app.CustomDialog;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.AdsDataModel;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.ui.activities.ProChargeConnectActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/**
 * The host context must implement both nested listener interfaces; every navigation this screen
 * triggers goes through them or through startActivity.
 */
public class ContestFragment extends Fragment implements View.OnClickListener {

    // LogCat tag
    private static final String TAG = AskMattSearchFragment.class.getSimpleName();
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    /**
     * Set by the contest details response handler and null until it arrives; click handlers pass
     * them unchanged to the listener callbacks.
     */
    String contestId, isRegister, participantId;
    /**
     * Assigned at the end of the details response handler from strings in "MMMM dd, yyyy" form, so
     * each holds midnight of its day and comparisons work per calendar day; the gallery click
     * checks currentDate and votingStartDate for null because they stay null until the response is
     * parsed.
     */
    Date endDate, currentDate, votingStartDate, expiryDate;
    InternetConnectionDetector internetConnectionDetector;
    ProgressDialog progressDialog;
    /**
     * A cancelled java.util.Timer cannot be scheduled again, so onResume builds a new one each
     * time and onPause cancels it.
     */
    Timer timer;
    /**
     * Raw strings from the details response, forwarded as they are to onPhotoGalleyButtonClick.
     */
    String isVoting ,EnableRankingFrom;
    /**
     * Banner ad request parameters used when the preferences lack a stored state or country.
     */
    String state,Currentcountry;
    /**
     * An empty value means the winner text is shown; any other value switches the panel to the
     * video preview.
     */
    String YoutubeURL;

     /**
      * Backed by the "Login" preferences file, which holds the uid, user_email_id and user_country
      * keys read in this class.
      */
     SharedPreferences mysettings;
    String user_email_id,uId;

    /**
     * Starts as an empty string, so until the details response sets it to "0" or "1" the
     * participate and register clicks match neither branch and do nothing.
     */
    String isParticipate="";

    private View mProgressView;
    DatabaseHandler handler;
    SharedPreferences.Editor sharedPreferences;
    SharedPreferences sharedPreference;

    private CustomPageAdAdapter customPageAdAdapter;
    ViewPager contestPager;

    /**
     * Index of the next ad page; the timer task advances it and resets it to 0 once it passes
     * dataModel.size().
     */
    int count =0;
    /**
     * Handed to CustomPageAdAdapter in onCreateView; getBannerAdList appends ads here and then
     * notifies that adapter.
     */
    private ArrayList<AdsDataModel> dataModel = new ArrayList<>();

    /**
     * The same file name is opened for both mysettings and the editor, so both read and write one
     * preferences store.
     */
    public static final String PREF_NAME = "Login";
    public static final String ALLOW_KEY = "ALLOWED";
    public static final String CAMERA_PREF = "camera_pref";

    ScrollView scrollView;

    /**
     * Panels hidden by the response handler according to the user's country, registration flag and
     * the contest dates.
     */
    RelativeLayout relOr,relUsa,relIndia,relAlreadyRegister,relAfterEndDate;
    /**
     * payAmount and payType come from the user's country (India fee with "INR", otherwise the US
     * fee with "USD"); the other two are the server's approval and payment flags.
     */
    String payAmount,payType,paymentStatus,participateApproval;
    /**
     * The two voting strings are already reformatted for display and are reused by showDateAlert.
     */
    String usa_entry_fees,india_entry_fees,end_date,end_date_new_voting,start_date_new_voting;
    Button btnParticipateEntry,btnPhotoGallery,btnRegister,btnUploadPhoto,btnPayNow;
    CustomTextFontTextView txtContestName,txtRegistrationDate,txtAlreadyRegister,txtContestPrize,txtContestPrizeRusult,txt_ranking_from,txt_ranking_from1,txt_ranking, txtDetails, txtUsaEntryFees, txtIndiaEntryFees,txtRegistrationPeriodSDate,txtRegistrationPeriodEDate, txtStartDate, txtEndDate,txtStartDateVoting,txtEndDateVoting;
    /**
     * Shared loader from the AppController singleton, used to load the video thumbnail into
     * thumbnailImage.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    NetworkImageView thumbnailImage;
    RelativeLayout rl_winners_video;
    TextView youtubeTitle;


    /**
     * Both parameters are ignored and the argument bundle stays empty; the contest to show is read
     * from MainFragment.contestId when the details are fetched.
     */
    public static ContestFragment newInstance(String param1, String param2) {
        ContestFragment fragment = new ContestFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments are re-created through a public no-argument constructor, so this one has to exist.
     */
    public ContestFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Every view is looked up before getContestDetails runs, because the asynchronous response
     * handler writes straight into those fields. The view is returned at once with empty fields,
     * which are filled when the response arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest, container, false);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Contest", "Contest");

        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Please wait...");
        // Must be read before getContestDetails, which takes the uid and country from it.
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id", "");
        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();


        mProgressView =  view.findViewById(R.id.registration_progress);
        scrollView = (ScrollView)view.findViewById(R.id.scroll_view);
        TextView txt_header = (TextView)view.findViewById(R.id.txt_header);

        // The asset font is applied only to the header; the other labels are
        // CustomTextFontTextView instances.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Regular.ttf");
        txt_header.setTypeface(font);



        
        btnParticipateEntry = (Button) view.findViewById(R.id.btn_participate_entry);
        btnPhotoGallery = (Button) view.findViewById(R.id.btn_cotenst_photo_gallery);
        btnPayNow = (Button) view.findViewById(R.id.btn_pay_now);
        btnUploadPhoto = (Button) view.findViewById(R.id.btn_upload_photo);
        btnRegister = (Button) view.findViewById(R.id.btn_register_now);
        // All five buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        btnParticipateEntry.setOnClickListener(this);
        btnPhotoGallery.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnPayNow.setOnClickListener(this);
        btnUploadPhoto.setOnClickListener(this);

        txtContestName = (CustomTextFontTextView) view.findViewById(R.id.txt_contest_name_result);
        txtStartDate = (CustomTextFontTextView) view.findViewById(R.id.txt_start_date_result);
        txtEndDate = (CustomTextFontTextView) view.findViewById(R.id.txt_end_date_result);
        txtStartDateVoting = (CustomTextFontTextView) view.findViewById(R.id.txt_start_date_result_voting);
        txtEndDateVoting = (CustomTextFontTextView) view.findViewById(R.id.txt_end_date_result_voting);
        txtDetails = (CustomTextFontTextView) view.findViewById(R.id.txt_details_result);
        txtUsaEntryFees = (CustomTextFontTextView) view.findViewById(R.id.txt_usa_entry_fees_result);
        txtIndiaEntryFees = (CustomTextFontTextView) view.findViewById(R.id.txt_india_entry_fees_result);
        txtRegistrationPeriodSDate= (CustomTextFontTextView) view.findViewById(R.id.txt_start_date_registration_period);
        txtRegistrationPeriodEDate= (CustomTextFontTextView) view.findViewById(R.id.txt_end_date_registration_period);
        txt_ranking_from1= (CustomTextFontTextView) view.findViewById(R.id.txt_ranking_from1);
        txt_ranking = (CustomTextFontTextView) view.findViewById(R.id.txt_ranking);
        relOr = (RelativeLayout) view.findViewById(R.id.rel_or);
        relUsa = (RelativeLayout) view.findViewById(R.id.rel_usa_entry);
        relIndia = (RelativeLayout) view.findViewById(R.id.rel_india_entry);
        relAlreadyRegister = (RelativeLayout) view.findViewById(R.id.rel_already_register);
        relAfterEndDate = (RelativeLayout) view.findViewById(R.id.rel_text_after_end_date);

        txtAlreadyRegister = (CustomTextFontTextView) view.findViewById(R.id.txt_already_register);
        txtRegistrationDate = (CustomTextFontTextView) view.findViewById(R.id.txt_registration_date);
        txtContestPrize = (CustomTextFontTextView) view.findViewById(R.id.txt_best_machine);
        txtContestPrizeRusult = (CustomTextFontTextView) view.findViewById(R.id.txt_best_machine_result);
        rl_winners_video= (RelativeLayout) view.findViewById(R.id.rl_winners_video);
        youtubeTitle = (TextView) view.findViewById(R.id.youtubeTtle);
        thumbnailImage = (NetworkImageView) view.findViewById(R.id.tmn);



        // Without a connection no request is sent and the screen keeps its layout defaults apart
        // from the alert.
        if (internetConnectionDetector.isConnectingToInternet()) {
        getContestDetails();
        }
        else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }

        contestPager = (ViewPager) view.findViewById(R.id.contestAdView);
        // The adapter is built over dataModel, and the list is cleared before setAdapter, so the
        // pager starts with no ad pages each time the view is created.
        customPageAdAdapter = new CustomPageAdAdapter(getActivity(), dataModel);
        dataModel.clear();
        contestPager.setAdapter(customPageAdAdapter);
        // Keeps one page on each side of the current ad alive while the timer moves through the
        // pages.
        contestPager.setOffscreenPageLimit(1);
        return view;
    }
    /**
     * Plain dialog with a single OK button that only dismisses; used here for the no-connection
     * message.
     */
    private void alertMessage(String errorMessage){
        final AlertDialog.Builder AlertDialog = new AlertDialog.Builder(getActivity());
        AlertDialog.setMessage(errorMessage);
        AlertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog.show();
    }

    /**
     * Casting the context here makes a host that lacks either interface fail with a
     * RuntimeException as soon as it attaches, rather than at the first click.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (ContestFragmentListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException(context.toString()
                    + " must implement ContestFragmentListener");
        }

        try {
            contestImageFragmentListener = (ContestImageFragmentListener) context;
        } catch (ClassCastException e) {
            throw new RuntimeException(context.toString() + " must implement ContestImageFragmentListener");
        }
    }

    /**
     * Only mListener is cleared; contestImageFragmentListener keeps its reference after detach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * The participate and register buttons run the same logic: with IsParticipate "0" they start a
     * new entry with uId, and with "1" they open the existing entry with its approval and payment
     * flags.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_participate_entry:
                if(isParticipate.equals("0")){
                    mListener.onParticipateEntryButtonClick(contestId,txtContestName.getText().toString(),payAmount,payType,isRegister,uId);
                    break;
                }else if(isParticipate.equals("1")){
                    mListener.onParticipateEntryDetailClick(contestId, txtContestName.getText().toString(),participateApproval,paymentStatus,payAmount,isRegister);
                }
                break;
            case R.id.btn_cotenst_photo_gallery:
                // The gallery opens on or after the voting start day; since both dates are
                // midnight values, today equal to the start day counts. Before the details arrive
                // both dates are null and the date alert is shown instead.
                if(currentDate != null && votingStartDate != null && (currentDate.after(votingStartDate) || currentDate.equals(votingStartDate))) {
                    mListener.onPhotoGalleyButtonClick(contestId, isVoting, isRegister, EnableRankingFrom);
                }else {
                    showDateAlert();
                }

                break;
            // Photo upload goes to contestImageFragmentListener, not mListener, and carries the
            // ParticipantId from the details response.
            case R.id.btn_upload_photo:
                Log.d(TAG,"participant_id"+participantId);
             contestImageFragmentListener.onParticipantOpenImageActivity(contestId,txtContestName.getText().toString(),payAmount,payType,isRegister,participantId);
                break;
            case R.id.btn_register_now:
                Log.i(TAG, "uId" + uId);
                if(isParticipate.equals("0")){
                    mListener.onParticipateEntryButtonClick(contestId,txtContestName.getText().toString(),payAmount,payType,isRegister,uId);
                    break;
                }else if(isParticipate.equals("1")){
                    mListener.onParticipateEntryDetailClick(contestId, txtContestName.getText().toString(),participateApproval,paymentStatus,payAmount,isRegister);
                }
                break;
            // The payment chooser is only shown with a connection, because choosing ProCharge
            // opens an activity that goes online.
            case R.id.btn_pay_now:
                if(internetConnectionDetector.isConnectingToInternet()){
                    selectPaymentMethod();
                }else {
                    alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }



                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * Assigned in onAttach from the host context.
     */
    ContestFragmentListener mListener;
    ContestImageFragmentListener contestImageFragmentListener;

    /**
     * Sends one GET with the stored uid and MainFragment.contestId. The progress dialog shown here
     * is dismissed in both the success and error listeners. On success the handler parses the JSON
     * object, fills the views and fields, and sets each control's visibility.
     */
    private void getContestDetails() {
        uId = mysettings.getString("uid", "");
        Log.d(TAG, "Uid - " + uId);
        // Captured as a final local so the response callback can compare it with "INDIA" after
        // upper-casing.
        final String country = mysettings.getString("user_country", "");
        mysettings.getString("user_email_id", "");
        progressDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.mainURL + "/ContestUserInfo?UserId="+uId+"&ContestID="+MainFragment.contestId, new Response.Listener<String>() {



            @Override
            public void onResponse(String response) {

                Log.d(TAG, "Contest details Response: " + response.toString());
                // Dismissed before parsing so a JSON or date failure still clears the dialog.
                progressDialog.dismiss();
                try {

                    // getString throws JSONException for any missing key, which jumps to the catch
                    // below and skips everything after that key; fields assigned earlier keep
                    // their new values.
                    JSONObject object =new JSONObject(response);

                    contestId = object.getString("Id");
                    String contestName = object.getString("ContestName");
                    String startDate = object.getString("StartDate");
                    end_date = object.getString("EndDate");
                    String expiryDateString = object.getString("ExpiryDate");
                    String votingStartDateString = object.getString("VotingStartDate");
                    String votingEndDate = object.getString("VotingEndDate");
                    String details = object.getString("Details");
                    usa_entry_fees = object.getString("USContestantFee");
                    india_entry_fees = object.getString("IndiaEntryFee");
                    object.getString("Country");
                    String registrationDate = object.getString("RegistrationDate");
                    String prize = object.getString("Prize");
                    participantId = object.getString("ParticipantId");
                    String submissionStartDate = object.getString("SubmissionStartDate");
                    String submissionEndDate = object.getString("SubmissionEndDate");

                    /* The user's country from the preferences, upper-cased */

                    String country_capital = country.toUpperCase(Locale.ROOT);

                    /*----------------  Date formatting  -------------------*/

                    DateFormat df = new SimpleDateFormat("MMMM dd, yyyy");

                    // Each server date goes through the legacy Date.parse and is written back as
                    // full month name, two-digit day and four-digit year. The format uses the
                    // default locale, and the later parse uses the same pattern and locale, so the
                    // round trip is consistent.
                    String c_sdate = df.format(Date.parse(startDate));
                    String c_edate = df.format(Date.parse(end_date));
                    String c_expiryDate = df.format(Date.parse(expiryDateString));
                    start_date_new_voting = df.format(Date.parse(votingStartDateString));
                    end_date_new_voting = df.format(Date.parse(votingEndDate));

                    // The start and end views show the submission window, while the registration
                    // period views show StartDate and EndDate.
                    String PsubmissionStartDate = df.format(Date.parse(submissionStartDate));
                    String PsubmissionEndDate = df.format(Date.parse(submissionEndDate));


                    /*------------------------Intent Data-------------------------*/

                    isRegister = object.getString("IsRegister");
                    // The flags arrive as strings and are compared with "0" and "1" below; any
                    // other value falls through every branch and leaves the layout defaults.
                    isParticipate = object.getString("IsParticipate");
                    isVoting = object.getString("IsVoting");
                    participateApproval = object.getString("ParticipateApproval");
                    paymentStatus = object.getString("PaymentStatus");
                    String isPhotoUploaded = object.getString("isPhotoUploaded");
                    EnableRankingFrom = object.getString("EnableRankingFrom");
                    YoutubeURL = object.getString("YoutubeURL");
                    String WinnerTitle = object.getString("WinnerTitle");
                    String WinnerText = object.getString("WinnerText");


                    // The winner title is shown whether or not a video URL is present.
                    txt_ranking.setText(WinnerTitle);

                    if(YoutubeURL.equals("")){
                        txt_ranking_from1.setText(Html.fromHtml(WinnerText));
                    }else {
                        txt_ranking_from1.setVisibility(View.GONE);
                        // Alpha goes from 0 to 1 over 400 ms after a 20 ms offset and then
                        // reverses without end, so the title keeps fading in and out while a video
                        // is offered.
                        Animation anim  = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(400);
                        anim.setStartOffset(20);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        txt_ranking.startAnimation(anim);
                        // A URL containing "=" yields the text after the first "=" up to any "&"
                        // or "#", as in "watch?v=abc123" giving "abc123". Without "=", the regex is used, and it
                        // returns null on no match. That null is passed on as is to the click
                        // listener and the metadata request.
                        if(YoutubeURL.contains("=")){
                            String url_id[] = YoutubeURL.split("=");
                            final String url_to_load = url_id[1].split("[&#]")[0];
                            // The click listener captures the final id, and youtubeData fetches
                            // the preview title and thumbnail for the same id independently of
                            // clicks.
                            rl_winners_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mListener.onVideoButtonClick(url_to_load);
                                }
                            });
                            youtubeData(url_to_load);
                        }else {
                            final String videoId = extractYTId(YoutubeURL);
                            rl_winners_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mListener.onVideoButtonClick(videoId);
                                }
                            });
                            youtubeData(videoId);
                        }
                    }



                    txtContestName.setText(contestName);
                    txtStartDate.setText(PsubmissionStartDate);
                    txtEndDate.setText(PsubmissionEndDate);
                    txtRegistrationPeriodSDate.setText(c_sdate);
                    txtRegistrationPeriodEDate.setText(c_edate);
                    txtStartDateVoting.setText(start_date_new_voting);
                    txtEndDateVoting.setText(end_date_new_voting);
                    txtDetails.setText(details);
                    // Only the US fee gets a "$ " prefix; the India fee is shown as the server
                    // sent it.
                    txtUsaEntryFees.setText("$ "+usa_entry_fees);
                    txtIndiaEntryFees.setText(india_entry_fees);
                    txtRegistrationDate.setText(registrationDate);


                    // The prize is HTML whose list tags are rendered by UlTagHandler, which puts a
                    // bullet before each item.
                    txtContestPrizeRusult.setText(Html.fromHtml(prize, null, new UlTagHandler()));


                    // The already-registered panel is hidden only for "0"; for other values it
                    // keeps its layout visibility.
                    if(isRegister.equals("0")){
                        relAlreadyRegister.setVisibility(View.GONE);
                    }

                    // Upper-casing with Locale.ROOT keeps a stored "india" equal to "INDIA"
                    // whatever the device locale is. A stored "India" selects the India fee and
                    // "INR"; an empty or any other country selects the US fee and "USD".
                    if(country_capital.equals("INDIA")){
                        relUsa.setVisibility(View.GONE);
                        payAmount = india_entry_fees;
                        payType = "INR";
                    }else {
                        relIndia.setVisibility(View.GONE);
                        payAmount = usa_entry_fees;
                        payType = "USD";
                    }
                    // With "0" only the register path is offered; with "1" the participate button
                    // becomes "View My Entry" and the register button and "or" panel are hidden.
                    if(isParticipate.equals("0")) {
                        btnParticipateEntry.setVisibility(View.GONE);
                    }else if(isParticipate.equals("1")) {
                        btnParticipateEntry.setText("View My Entry");
                        btnRegister.setVisibility(View.GONE);
                        relOr.setVisibility(View.GONE);
                    }

                    // Pay Now appears only for a participant who is not yet registered and owes a
                    // positive fee, for example "25" shows it while "0" hides it.
                    if(isParticipate.equals("1") && isRegister.equals("0")){
                        if (Float.parseFloat(payAmount) > 0) {
                            btnPayNow.setVisibility(View.VISIBLE);
                        }else {
                            btnPayNow.setVisibility(View.GONE);
                        }
                    }else {
                        btnPayNow.setVisibility(View.GONE);
                    }


                    // Today is formatted and parsed back so that it holds midnight like the other
                    // parsed dates, which lets a same-day date compare as equal.
                    DateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
                    String currentDate = dateFormat.format(new Date());
                    // ContestFragment.this is needed because the local String currentDate shadows
                    // the Date field.
                    ContestFragment.this.currentDate = dateFormat.parse(currentDate);
                    endDate = dateFormat.parse(c_edate);
                    ContestFragment.this.votingStartDate = dateFormat.parse(start_date_new_voting);
                    expiryDate =dateFormat.parse(c_expiryDate);

                    Date subStartDate =dateFormat.parse(PsubmissionStartDate);
                    Date subEndDate =dateFormat.parse(PsubmissionEndDate);

                    // Upload shows only when approval is "1", today lies in the submission window
                    // with both end days included, and no photo has been uploaded. Since && binds
                    // tighter than ||, the test reads as strictly inside the window, or equal to
                    // its start, or equal to its end.
                    if(participateApproval.equals("1")){
                        if(ContestFragment.this.currentDate.after(subStartDate) && ContestFragment.this.currentDate.before(subEndDate) || ContestFragment.this.currentDate.equals(subStartDate)||ContestFragment.this.currentDate.equals(subEndDate)){
                            if(isPhotoUploaded.equals("0")){
                                btnUploadPhoto.setVisibility(View.VISIBLE);
                            }else {
                                btnUploadPhoto.setVisibility(View.GONE);
                            }
                        }else {
                            btnUploadPhoto.setVisibility(View.GONE);
                        }
                    }else {
                        btnUploadPhoto.setVisibility(View.GONE);
                    }



                    // Strictly after the registration end and strictly before expiry, the
                    // after-end notice replaces the pay and register buttons; on the end day
                    // itself or on the expiry day the notice stays hidden.
                    if(ContestFragment.this.currentDate.after(endDate) && ContestFragment.this.currentDate.before(expiryDate)){
                        relAfterEndDate.setVisibility(View.VISIBLE);
                        btnPayNow.setVisibility(View.GONE);
                        btnRegister.setVisibility(View.GONE);

                    }else{
                        relAfterEndDate.setVisibility(View.GONE);
                    }
                    Log.d("currentDate", String.valueOf(ContestFragment.this.currentDate));
                    Log.d("endDate", String.valueOf(endDate));
                    Log.d("expiryDate", String.valueOf(expiryDate));

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } }, new Response.ErrorListener() {

            // On a network or server error only the dialog is dismissed; the views keep their
            // layout defaults.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Contest details Error: " + error.toString());

                progressDialog.dismiss();
            }
        });

        // Adding request to request queue
        Log.e(TAG,"URL"+strReq);
        // Details go through the shared AppController queue. Banner ads use the same queue
        // under the tag "Banner_Ad".
        AppController.getInstance().addToRequestQueue(strReq);

    }

    /**
     * The details handler calls this only for URLs without "=", so in practice the youtu.be/, v/,
     * u/ and embed/ markers do the matching. Group 1 is the text after the last marker, up to the
     * first #, & or ?. For example an https URL whose path ends in youtu.be/abc123?t=5 yields
     * "abc123".
     */
    public static String extractYTId(String ytUrl) {

        String vId = null;
        Pattern pattern = Pattern.compile(
                "^https?://.*(?:youtu.be/|v/|u/\\w/|embed/|watch?v=)([^#&?]*).*$",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(ytUrl);
        if (matcher.matches()) {
            vId = matcher.group(1);
        }
        return vId;
    }

    /**
     * Sends the payment fields as a form POST together with the stored uid. A JSON-object reply
     * makes HomeActivity reload the contest screen and shows a confirmation dialog.
     */
    private void registerAnEntry(final String contestId, final String isPayment, final String paymentRef,final String paymentDate, final String paymentAmount) {

        progressDialog.show();


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                AppConfig.mainURL+"/ContestPayment/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d(TAG, "Entry Response: " + response.toString());

                        progressDialog.dismiss();
                        try {
                            // The reply is parsed only to check that it is JSON; a non-JSON body
                            // goes to the catch and skips the reload and the confirmation.
                            new JSONObject(response);

                            ((HomeActivity)getActivity()).showContestFragment(true);

                            new CustomDialog(ContestFragment.this.getContext(), "You have successfully registered. We look forward to your participation in the contest").show();

                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Participate registration Error: " + error.toString());

                        Toast.makeText(getContext(), ""+error, Toast.LENGTH_LONG).show();

                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                String uid = mysettings.getString("uid", "");
                Map<String, String> params = new HashMap<>();

                params.put("IsPayment", isPayment);
                params.put("PaymentRef", paymentRef);
                params.put("PaymentDate", paymentDate);
                params.put("PaymentAmount", paymentAmount);
                params.put("UserId", uid);
                params.put("ContestId", contestId);

                return params;
            }

        };
        Log.e(TAG,"URL"+stringRequest);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Asks the YouTube Data API videos endpoint for the snippet title and thumbnails of one id and
     * shows the first item's title and medium thumbnail. An empty items array makes
     * getJSONObject(0) throw, which is caught and leaves the preview views unchanged.
     */
    private void youtubeData(String url_to_load) {
        StringRequest strReq = new StringRequest(Request.Method.GET,
                "https://www.googleapis.com/youtube/v3/videos?part=contentDetails,snippet&fields=items/snippet(title,thumbnails),items/contentDetails/duration&key=YOUR_YOUTUBE_API_KEY&id="+url_to_load, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Entry Response: " + response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("jsonObject",jsonObject.toString());
                    // Get the JSONArray contained in the JSON Object
                    JSONArray items = jsonObject.getJSONArray("items");
                    JSONObject result = items.getJSONObject(0);
                    JSONObject snippet = result.getJSONObject("snippet");
                    String title = snippet.getString("title");

                    JSONObject thumbnails = snippet.getJSONObject("thumbnails");
                    JSONObject medium = thumbnails.getJSONObject("medium");
                    String thumbnail = medium.getString("url");
                    youtubeTitle.setText(title);
                    // NetworkImageView loads the thumbnail through the shared ImageLoader.
                    thumbnailImage.setImageUrl(thumbnail,imageLoader);

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "Participate registration Error: " + error.toString());

                        Toast.makeText(getContext(), ""+error, Toast.LENGTH_LONG).show();

                    }
                });
        Log.e(TAG,"URL"+strReq);
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Offers ProCharge or Cancel. ProCharge starts ProChargeConnectActivity with the contest id,
     * the country-based amount and currency, and empty machine and submission names. Options are
     * matched by their label text.
     */
    private void selectPaymentMethod(){

        final CharSequence[] options = {"ProCharge","Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Pay Using");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

                if(options[i].equals("ProCharge")){
                    Intent paymentIntent = new Intent(getActivity(),ProChargeConnectActivity.class);
                    paymentIntent.putExtra("contestId",contestId);
                    paymentIntent.putExtra("machineName","");
                    paymentIntent.putExtra("submissionName","");
                    paymentIntent.putExtra("payAmount",payAmount);
                    paymentIntent.putExtra("payType",payType);
                    startActivity(paymentIntent);
                }else if(options[i].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Tells the user the voting window using the display strings saved by the details handler;
     * shown when the gallery is tapped before voting opens.
     */
    public void showDateAlert() {
        String message = "Voting to start from "+start_date_new_voting+" to "+end_date_new_voting;
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("The Phillips Machinist");
        builder.setMessage(message);
        builder.setIcon(R.mipmap.icon);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /*------------------------To get the banner ad from API----------------------------*/

    private void getBannerAdList() {

        // Posts the user's state, country, the screen name "Contest" and ad type "1", and expects
        // a JSON array of ads. Each element becomes an AdsDataModel appended to dataModel. Nothing
        // is cleared first, so a second call adds the ads again.
        String getBannerList = AppConfig.bannerAd;
        StringRequest strRequest = new StringRequest(Request.Method.POST,
                getBannerList, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, "BANNER AD RESPONSE = " + response);
                try {
                    JSONArray dataArray = new JSONArray(response);

                    for (int i = 0; i < dataArray.length(); i++) {

                        AdsDataModel addata = new AdsDataModel();
                        JSONObject dataObject = dataArray.getJSONObject(i);

                        addata.setId(dataObject.getString("id"));
                        addata.setScreenName(dataObject.getString("screen_name"));
                        addata.setStateName(dataObject.getString("State_Name"));
                        addata.setCountryName(dataObject.getString("CountryName"));
                        addata.setAdstype(dataObject.getString("adstype"));
                        addata.setImagepath(dataObject.getString("imagepath"));
                        addata.setAdActionClickId(dataObject.getString("AdActionClick_id"));
                        addata.setAdAction(dataObject.getString("AdAction"));
                        addata.setFromDate(dataObject.getString("from_date"));
                        addata.setToDate(dataObject.getString("to_date"));

                        dataModel.add(addata);

                    }
                    customPageAdAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the catch as well, so ads added before a parse failure still reach
                // the pager.
                customPageAdAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Pager error : " + error.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                if(sharedPreference.contains("user_state") && sharedPreference.contains("user_country")){

                    params.put("State_Name",sharedPreference.getString("user_state",null));
                    params.put("CountryName",sharedPreference.getString("user_country",null));
                    Log.d("Passing state",sharedPreference.getString("user_state",null));
                }else {
                    params.put("State_Name",state);
                    params.put("CountryName",Currentcountry);
                    Log.d("Passing state",state);
                }

                params.put("screen_name","Contest");
                params.put("adstype","1");

                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strRequest, "Banner_Ad");
        Log.e(TAG,"URL"+strRequest);
    }


    /**
     * Stops the ad rotation while the fragment is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        timer.cancel();
    }

    /**
     * Starts ad rotation 2 s after resume and then every 4 s. The task runs on the Timer's own
     * thread, so it returns if the fragment has lost its activity and otherwise moves the
     * ViewPager on the UI thread.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // count runs from 0 up to dataModel.size() inclusive; ViewPager clamps
                            // indexes past the last page. With 3 ads the ticks set pages 0, 1, 2,
                            // 3 (shown as 2), then count 4 resets to 0, and the next tick sets 0
                            // again before moving on to 1.
                            if (count <= dataModel.size()) {
                                contestPager.setCurrentItem(count);
                                count++;
                            } else {
                                count = 0;
                                contestPager.setCurrentItem(count);
                            }
                        }
                    });

                }
            }, 2000, 4000); // delay and period in milliseconds
        }
    }


    /**
     * Html.fromHtml calls this for tags it does not handle itself; an opening li inserts a bullet
     * and a space before the item text, and a closing ul adds nothing.
     */
    public class UlTagHandler implements Html.TagHandler {
        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equals("ul") && !opening) {
                output.append("");
            }
            if (tag.equals("li") && opening) {
                output.append("\u2022 ");
            }
            if (tag.equals("br") && opening) {
                output.append("\n");
            }
        }
    }

    /**
     * Results from activities started here are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }



    /**
     * Implemented by the host activity; every argument is a raw string taken from the contest
     * details response or the contest name view.
     */
    public interface ContestFragmentListener {

        void onPhotoGalleyButtonClick(String contestId,String isVoting, String isRegister, String enableRankingFrom);

        void onVideoButtonClick(String url_to_load);

        void onParticipantOpenImageActivity(String contestId, String contestName, String payAmount, String payType, String isRegister,String participantId);

        void onParticipateEntryButtonClick(String contestId, String contestName, String payAmount, String payType, String isRegister,String uId);

        void onParticipateEntryDetailClick(String contestId, String contestName, String participateApproval, String paymentStatus, String payAmount,String isRegister);

    }

    /**
     * Declares the same method signature as ContestFragmentListener, so a host implementing both
     * needs only one method to satisfy both.
     */
    public interface ContestImageFragmentListener{
        void onParticipantOpenImageActivity(String contestId, String contestName, String payAmount, String payType, String isRegister,String participantId);

    }
}
