/*
 * Shows a contest's entries in a two-column grid and lets the user vote for one entry or share its
 * photos. On view creation it reads the contest id and ranking date from the arguments, resolves
 * the device location into postal code, city and state, builds the adapter, and loads entries with
 * a Volley GET. The fetch loop fills galleryItems and also overwrites isVoting, votingStartDate
 * and votingEndDate for each entry, so the last entry parsed drives the checks in
 * onVoteButtonClick. A vote passes those checks and a confirm dialog, then a POST that carries the
 * location captured earlier. Sharing downloads an entry's photos on a background task, inserts
 * each into the media store and hands the resulting URIs to a multi-image share chooser.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.PhotoGalleryAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.app.CustomDialog;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.GalleryItem;
import com.mitezo.machinist.model.Photo;
import com.mitezo.machinist.service.GPSTracker;
import com.mitezo.machinist.ui.activities.FullScreenViewActivity;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the adapter's share, vote and image taps; the position each callback gets is used as an
 * index into galleryItems.
 */
public class ContestPhotoGalleryFragment extends Fragment implements PhotoGalleryAdapter.PhotoGallerybuttonClickListner {
    RecyclerView albumsRecycleView;
    InternetConnectionDetector internetConnectionDetector;
    /**
     * Passed to the adapter and filled by getGallery; confirmVote and getAllImagesForSharing look
     * entries up here by position.
     */
    List<GalleryItem> galleryItems = new ArrayList<GalleryItem>();
    PhotoGalleryAdapter photoGalleryAdapter;
    private ProgressDialog progressDialog;
    public Uri outputFileUri;
    private static final String TAG = ContestParticipateEntryFragment.class.getSimpleName();
    String contestId;
    Bitmap bitmap;
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    public Photo child;

    /**
     * Holds the server's IsVote value as a string; onVoteButtonClick parses it as an int and
     * treats anything above zero as already voted.
     */
    String isVoting;
    GPSTracker gps;
    double latitude;
    double longitude;
    /**
     * Postal code, city and state default to empty strings so the vote POST still gets a value
     * when no location or address is found.
     */
    String postalCode = "";
    String cityName = "";
    String stateName = "";
    /**
     * Unlike the fields above it has no default and may stay null; it is only logged.
     */
    String countryName;
    SharedPreferences mysettings;
    SharedPreferences.Editor sharedPreferences;
    CustomTextFontTextView txtMessage;

    /**
     * Both are expected in the dd-MMM-yyyy form that onVoteButtonClick parses.
     */
    String votingStartDate;
    String votingEndDate;

    Context context;
    private static final int REQUEST_WRITE_STORAGE = 1;

    PhotoGalleryAdapter.CatalogCardViewHolder catalogCardViewHolder;
    String user_email_id;


    /**
     * The preferences file read for uid and user_email_id, and opened again for the editor.
     */
    public static final String PREF_NAME = "Login";


    public ContestPhotoGalleryFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both values as arguments, which onCreateView reads back; EnableRankingFrom must be a
     * string Date.parse accepts, or the adapter gets null dates.
     */
    public static ContestPhotoGalleryFragment newInstance(String contestId, String EnableRankingFrom) {
        ContestPhotoGalleryFragment fragment = new ContestPhotoGalleryFragment();
        Bundle args = new Bundle();
        args.putString("contestId", contestId);
        args.putString("EnableRankingFrom", EnableRankingFrom);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before the callback manager and share dialog are created from it.
        FacebookSdk.sdkInitialize(getActivity());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        // Share outcomes reach this callback only because onActivityResult forwards results to
        // callbackManager.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });

        // Replaces the UI thread's policy with one that permits everything, so blocking disk or
        // network work started from this thread is not flagged.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contest_photo_gallery, container, false);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "Voting Gallery", "Voting Gallery");
        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        // Runs before the gallery loads so the location fields are filled by the time a vote is
        // posted.
        getLocation();
        progressDialog = new ProgressDialog(getActivity());
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id", "");
        sharedPreferences = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        // getArguments is read without a null check, so the fragment has to be created through
        // newInstance.
        contestId = getArguments().getString("contestId");
        EnableRankingFrom = getArguments().getString("EnableRankingFrom");
        mProgressView = view.findViewById(R.id.registration_progress);
        txtMessage = (CustomTextFontTextView) view.findViewById(R.id.txt_message);

        albumsRecycleView = (RecyclerView) view.findViewById(R.id.recycle_view);
        albumsRecycleView.setHasFixedSize(true);

        // Two columns, scrolling vertically.
        GridLayoutManager gridCataLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        albumsRecycleView.setLayoutManager(gridCataLayoutManager);
        albumsRecycleView.setItemAnimator(new DefaultItemAnimator());
        DateFormat dateFormat;
        // Reduces both dates to day precision: EnableRankingFrom is parsed to milliseconds,
        // formatted as "MMMM dd, yyyy" and parsed back, so an input with a time of 10:30 becomes
        // midnight of that day, and today's date is trimmed the same way.
        try{
            SimpleDateFormat sdfs = new SimpleDateFormat("MMMM dd, yyyy");
            long utcTime = Date.parse(EnableRankingFrom);
            String new_string_date = sdfs.format(utcTime);
            Log.e("start_date_new",new_string_date);

            dateFormat = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
            String todayDates = dateFormat.format(new Date());
            todayDate = dateFormat.parse(todayDates);
            EnableDate = dateFormat.parse(new_string_date);
            Log.e("todayDate", todayDate.toString());
            Log.e("EnableDate", EnableDate.toString());
        }
        catch (ParseException | IllegalArgumentException e)
        {
            Log.e("ParseException", e.toString());
        }

        // The adapter is built before the fetch so the grid exists while empty; it also receives
        // the two day-precision dates.
        photoGalleryAdapter = new PhotoGalleryAdapter(getActivity(), galleryItems,this,EnableDate,todayDate);
        albumsRecycleView.setAdapter(photoGalleryAdapter);
        // The list is a field that outlives the view, so it is cleared before each fetch to keep a
        // re-created view from showing entries twice.
        galleryItems.clear();

        if (internetConnectionDetector.isConnectingToInternet()) {
            getGallery();
        } else {
            // With no connection nothing is fetched and the grid stays empty.
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }

        return view;
    }

    private void alertMessage(String alertMessage) {
        AlertDialog.Builder alert;
        alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(alertMessage);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Uses one reverse-geocoded address; null address parts become empty strings, and an
     * IOException or a disabled location source leaves the defaults in place.
     */
    private void getLocation() {
        gps = new GPSTracker(getActivity());
        // check if GPS enabled
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();


            Log.e("latitude" + latitude, "longitude" + longitude);

            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(getActivity(), Locale.getDefault());

            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses.size() > 0) {
                    postalCode = addresses.get(0).getPostalCode() != null ? addresses.get(0).getPostalCode() : "";
                    cityName = addresses.get(0).getLocality() != null ? addresses.get(0).getLocality() : "";
                    stateName = addresses.get(0).getAdminArea() != null ? addresses.get(0).getAdminArea() : "";
                    // Not null-guarded; String.valueOf below logs a null as "null".
                    countryName = addresses.get(0).getCountryName();

                    Log.e("postalCode", postalCode);
                    Log.e("cityName", cityName);
                    Log.e("stateName", stateName);
                    Log.e("countryName", String.valueOf(countryName));

                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            Log.e("latitude2", "longitude2");
        }
    }
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }

    @Override
    public void onDetach() {

        super.onDetach();

    }

    /**
     * On Android 6 and later the media-store insert needs the storage permission at run time;
     * without it the permission is requested and no share starts on this tap.
     */
    @Override
    public void onShareButtonClick(int position) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                new ShareImageOnSocialMedia(position).execute();
            } else {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            }
        } else {
            new ShareImageOnSocialMedia(position).execute();
        }
    }

    /**
     * Only the storage request code is handled; the result is logged on a grant or reported with a
     * toast on a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG + ": permission", "Granted");

                } else {
                    Toast.makeText(getActivity(), "Unable to continue without granting permission", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }


    /**
     * Compares by calendar day and checks in a fixed order: already voted, not yet open, closed,
     * then confirm. Because after and before are strict, voting is allowed on both the start day
     * and the end day itself, since equal dates pass both tests.
     */
    @Override
    public void onVoteButtonClick(final int position) {

        DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
        Date todayDates = new Date();
        Log.e("votingStartDate", votingStartDate);
        try {
            startDate = formatter.parse(votingStartDate);
            endDate = formatter.parse(votingEndDate);
            // Formatting today's date and parsing it back drops the time of day, so currentDate is
            // midnight like the parsed start and end dates.
            String todayDate = formatter.format(todayDates);
            currentDate = formatter.parse(todayDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
            // If either stored date fails to parse, the tap does nothing.
            return;
        }
        if (Integer.parseInt(isVoting) > 0) {

            new CustomDialog(getContext(), "You have already voted for this contest!").show();

        } else if (startDate.after(currentDate)) {
            new CustomDialog(getContext(), "Voting is not open yet!").show();
        } else if (endDate.before(currentDate)) {
            new CustomDialog(getContext(), "Voting for the competition has been closed!").show();
        } else {
            confirmVote(position);
        }
    }

    @Override
    public void onImageClick(String machineName, String participateName, String machineModelNumber, String operatingParameter, String remark, String companyName, String gcount, String id, int position) {


        // Only the contest id, the grid position and the participant id go to the full-screen
        // view.
        Intent i = new Intent(getActivity(), FullScreenViewActivity.class);
        i.putExtra("contestId", contestId);
        i.putExtra("position", position);
        i.putExtra("participant_id", id);
        startActivity(i);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the SDK so the share dialog's registered callback is invoked.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Loads this contest's entries for the stored user id; the reply is expected to be a JSON
     * array of entries, or of objects whose message is "Faild".
     */
    private void getGallery() {
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        final String uid = mysettings.getString("uid", "");

        StringRequest req_gallery = new StringRequest(Request.Method.GET,
                AppConfig.mainURL + "/Participant/?ContestId=" +contestId+"&UserId=" +uid, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                Log.d(TAG, "req_gallery " + response.toString());
                try {
                    JSONArray array = new JSONArray(response);
                    Log.d(TAG, "array :" + array);

                    for (int j = 0; j < array.length(); j++) {
                        JSONObject jnObject = array.getJSONObject(j);

                        // Every object must have a "message" key; a missing key throws
                        // JSONException and ends the loop, leaving earlier entries in place.
                        if (jnObject.getString("message").equals("Faild")) {
                            txtMessage.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), "No Entries", Toast.LENGTH_LONG).show();
                        } else {
                            txtMessage.setVisibility(View.GONE);
                            GalleryItem item = new GalleryItem();
                            item.setMachineName(jnObject.getString("MachineName"));
                            item.setParticipateName(jnObject.getString("HTECSchool"));
                            item.setId(jnObject.getString("Id"));
                            item.setMachineModel(jnObject.getString("ModelNumber"));
                            item.setOperatingParamemeter(jnObject.getString("OperatingParameters"));
                            item.setRemark(jnObject.getString("Remarks"));
                            item.setCompanyName(jnObject.getString("CompanyName"));
                            item.setIsVoted(jnObject.getString("IsVote"));
                            item.setVoteCounts(jnObject.getString("votingcount") + " votes");
                            // These three fields are overwritten for each entry, so after the loop
                            // they hold the last entry's values.
                            isVoting = (jnObject.getString("IsVote"));
                            votingStartDate = (jnObject.getString("VotingStartDate"));
                            Log.e("VotingStartDate", votingStartDate);
                            votingEndDate = (jnObject.getString("VotingEndDate"));

                            item.setPhotoArrayList(new ArrayList<Photo>());

                            JSONArray child_jsonArray = jnObject.getJSONArray("photos");
                            // The first photo becomes the cover image and title; an entry with an
                            // empty photos array throws here and stops the parse.
                            JSONObject childjsonobj = child_jsonArray.getJSONObject(0);
                            item.setTitle(childjsonobj.getString("Title1"));
                            item.setImageUrl(AppConfig.imageUrl + childjsonobj.getString("photos1"));
                            // Every photo, the cover included, goes into the entry's photo list,
                            // which is what sharing later downloads.
                            for (int k = 0; k < child_jsonArray.length(); k++) {

                                JSONObject child_jsonObject = child_jsonArray.getJSONObject(k);
                                // The field is reassigned for each photo and ends up holding the
                                // last one parsed.
                                child = new Photo();
                                child.setPhotoUrl(AppConfig.imageUrl + child_jsonObject.getString("photos1"));
                                item.getPhotoArrayList().add(child);
                            }

                            galleryItems.add(item);
                        }



                    }
                    photoGalleryAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }

                // Runs after the catch as well, so entries added before a JSONException are still
                // shown.
                photoGalleryAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error the dialog is dismissed and the grid stays as it was.
                progressDialog.dismiss();
                Log.e(TAG, " Error: " + error.toString());


            }
        }
        );

        AppController.getInstance().addToRequestQueue(req_gallery, "req_album");


        Log.e(TAG, "URL" + req_gallery);
    }

    /**
     * Blocking download, so it must run off the main thread, as it does inside
     * ShareImageOnSocialMedia. The stream is closed before the connection is disconnected; an
     * IOException yields null, and decodeStream can also return null for data that isn't an image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            java.net.URL url = new java.net.URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    Bitmap myBitmap = BitmapFactory.decodeStream(input);

                    return myBitmap;
                } finally {
                    input.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Method for registering vote *
     */
    private void registerVote(final String participantId) {
        // Posts a vote for one participant; the progress dialog stays up until either listener
        // dismisses it.
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();


        StringRequest postRegister = new StringRequest(Request.Method.POST,
                AppConfig.mainURL + "/AddVoting/", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Register Response: " + response.toString());

                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message = jsonObject.getString("message");

                    // Only "Success" counts as a vote; the host is cast to HomeActivity to reopen
                    // the contest screen. The toasts use the application context, which does not
                    // depend on this fragment still being attached.
                    if (message.equals("Success")) {
                        ((HomeActivity) getActivity()).showContestFragment(true);
                        Toast.makeText(FacebookSdk.getApplicationContext(), "Thank you for voting", Toast.LENGTH_LONG).show();

                    } else {
                        // Any other message is reported as an earlier vote.
                        Toast.makeText(FacebookSdk.getApplicationContext(), "You have already voted for this contest", Toast.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Voting Error: " + error.toString());
                progressDialog.dismiss();

            }

        }) {

            @Override
            protected Map<String, String> getParams() {

                final String uid = mysettings.getString("uid", "");
                Map<String, String> register = new HashMap<String, String>();
                register.put("ParticipantId", participantId);
                register.put("UserId", uid);
                register.put("ContestId", contestId);
                register.put("CurrentVotingZip", postalCode);
                register.put("CurrentVotingCity", cityName);
                register.put("CurrentVotingState", stateName);
                register.put("EmailId", user_email_id);
                return register;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(postRegister, "req_register");
        Log.e(TAG, "URL" + postRegister);
    }


    /**
     * The participant id is looked up from galleryItems only when Vote is pressed, using the
     * position from the grid tap.
     */
    public void confirmVote(final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Confirm vote?");
        alertDialogBuilder.setMessage("Please confirm your vote for this entry. You can vote only once and for an entry only.");
        alertDialogBuilder.setIcon(R.drawable.vote);
        alertDialogBuilder.setPositiveButton("Vote",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        registerVote(galleryItems.get(position).getId());

                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }



    /**
     * Writes the bitmap into the shared media store with a fixed title and returns its content
     * URI. A null bitmap throws at compress, and a failed insert returns a null path that makes
     * Uri.parse throw; getAllImagesForSharing catches either per photo.
     */
    public Uri getImageUri(Context context, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Runs on the background thread of ShareImageOnSocialMedia. Each photo is downloaded and
     * inserted on its own, and a failure only skips that photo, so with three photos and one bad
     * URL two URIs are shared.
     */
    public void getAllImagesForSharing( int pos){
        ArrayList<Photo> photoArrayList = galleryItems.get(pos).getPhotoArrayList();
        Bitmap[] bitmap_array = new Bitmap[photoArrayList.size()];   // Declare an Array of bitmaps.
        Uri[] uris = new Uri[photoArrayList.size()];
        ArrayList<Uri> uri_list_images = new ArrayList<Uri>();
        Log.e("pp size", ""+photoArrayList.size());
        for(int i = 0; i<photoArrayList.size() ;i++){
            Log.e("Photo item", ""+photoArrayList.get(i).getPhotoUrl());
            try {
                bitmap_array[i] = getBitmapFromURL(photoArrayList.get(i).getPhotoUrl());
                uris[i] = getImageUri(FacebookSdk.getApplicationContext(), bitmap_array[i]);
                uri_list_images.add(uris[i]);
            }catch (Exception e){
                Log.e("Exception",e.toString());
            }
        }
        try {
            getBitmapFromURL(galleryItems.get(pos).getPhotoArrayList().get(0).getPhotoUrl().toString());
            // ACTION_SEND_MULTIPLE with the URI list as the stream extra lets the chooser offer
            // apps that take several images at once; any exception here is only printed.
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Acme Shopfloor");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Download the Acme Shopfloor App from Play Store https://link.example/app");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri_list_images);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * startDate, endDate and currentDate are set by onVoteButtonClick; todayDate and EnableDate
     * are set in onCreateView and stay null when parsing fails there.
     */
    private View mProgressView;
    Date startDate;
    Date endDate;
    Date currentDate;
    Date todayDate;
    Date EnableDate;
    String EnableRankingFrom;

    /**
     * Moves the downloads for one entry off the UI thread, with the progress dialog shown before
     * and dismissed after.
     */
    class ShareImageOnSocialMedia extends AsyncTask<Void, Long, Boolean> {
        /**
         * The grid position is fixed when the task is created and indexes galleryItems when the
         * task runs.
         */
        private int position;

        public ShareImageOnSocialMedia(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {

            // Any failure in showing the dialog is ignored so the downloads still run.
            try {
                progressDialog.setMessage("Please wait");
                progressDialog.show();
            } catch (Throwable e) {
            }

        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The result is always true; failures are handled inside getAllImagesForSharing.
            getAllImagesForSharing(position);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            progressDialog.dismiss();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from outliving the fragment.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

}
