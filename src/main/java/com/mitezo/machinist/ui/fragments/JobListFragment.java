/*
 * Shows the signed-in customer's posted jobs as a list fetched from the server, and lets the user
 * delete one by swiping its row and confirming. When the view is built, it reads the customer id
 * and email from the Login preferences. Only if a connection is found does it send the list
 * request and attach the swipe handler. The reply becomes CareersItems rows with a composed
 * location, experience range and posting date, shown through a new adapter. A confirmed swipe
 * stores the row's job id in JobId, removes the row, then sends a delete request built from that
 * field.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.JobListRecyclerAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.helper.RecyclerItemTouchHelper;
import com.mitezo.machinist.helper.SwipeToDeleteCallback;
import com.mitezo.machinist.model.CareersItems;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobListFragment extends Fragment implements View.OnClickListener,
		RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {

	RecyclerView recyclerview;
	/**
	 * Name of the preferences file that holds the login values; the other fragments here open a
	 * file of the same name.
	 */
	public static final String PREF_NAME = "Login";
	JobListRecyclerAdapter jobListRecyclerAdapter;
	TextView textPostJob, textJobList, txt_no_jobs;
	ProgressDialog progressDialog;
	/**
	 * Filled by each successful fetch and passed to the adapter created after that fetch.
	 */
	List<CareersItems> careersItems = new ArrayList<>();
	LinearLayoutManager llm;
	SharedPreferences mysettings;
	private static final String TAG = JobListFragment.class.getSimpleName();
	/**
	 * JobId is written by a confirmed swipe and read by DeleteItem when it builds its URL, so it
	 * must be set before DeleteItem is called.
	 */
	String country, customerId, JobId, user_email_id;
	InternetConnectionDetector internetConnectionDetector;
	public static boolean allowRefresh = false;

	/**
	 * Neither parameter is read; the fragment gets an empty argument bundle, so it behaves the
	 * same as one built with the public constructor.
	 */
	public static JobListFragment newInstance(String param1, String param2) {
		JobListFragment fragment = new JobListFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public JobListFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_job_list, container,
				false);

		internetConnectionDetector = new InternetConnectionDetector(
				getActivity());

		recyclerview = (RecyclerView) view
				.findViewById(R.id.recyclerview_careers);

		llm = new LinearLayoutManager(getActivity());
		recyclerview.setLayoutManager(llm);
		textPostJob = (TextView) view.findViewById(R.id.txt_post_job);
		textJobList = (TextView) view.findViewById(R.id.txt_job_list);
		txt_no_jobs = (TextView) view.findViewById(R.id.txt_no_jobs);
		textPostJob.setOnClickListener(this);
		textJobList.setOnClickListener(this);

		textJobList.setTypeface(null, Typeface.BOLD);
		textPostJob.setTypeface(null, Typeface.NORMAL);
		// Shown when the list request starts and dismissed by either Volley listener; since it
		// cannot be cancelled, it blocks the screen until the request ends one way or the other.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("Please wait...");
		mysettings = getActivity().getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		// Missing keys give empty strings, and the list request is still sent with them.
		customerId = mysettings.getString("CustomerId", "");
		user_email_id = mysettings.getString("user_email_id", "");
		// The swipe handler is attached only on this branch, so with no connection the list stays
		// empty and no row can be swiped.
		if (internetConnectionDetector.isConnectingToInternet()) {
			getCareersList();
			enableSwipeToDelete();
		} else {
			alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
		}
		return view;
	}

	private void alertMessage(String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				getActivity());

		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

					}
				});

		alertDialog.show();
	}

	/**
	 * Attaches an ItemTouchHelper whose callback asks for confirmation on every swipe; the row
	 * leaves the adapter only when YES is pressed, and the delete request follows.
	 */
	private void enableSwipeToDelete() {
		SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(
				getActivity()) {
			@Override
			public void onSwiped(final RecyclerView.ViewHolder viewHolder, int i) {

				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						getActivity());
				alertDialog.setTitle("The Phillips Machinist");
				alertDialog.setMessage("Do you want to delete this opportunity?");
				alertDialog.setIcon(R.mipmap.icon);

				alertDialog.setPositiveButton("YES",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// The job id is read before removeItem because removing the row
								// shifts later rows to lower positions, and the same position
								// would then name a different job. JobId must also be set before
								// DeleteItem, which reads it.
								JobId = jobListRecyclerAdapter.getJobId(viewHolder
										.getAdapterPosition());
								jobListRecyclerAdapter.removeItem(viewHolder.getAdapterPosition());

								Log.e("JobId", JobId);
								DeleteItem();
							}
						});
				alertDialog.setNegativeButton("NO",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								// Rebinding every row draws the swiped-out row back in place,
								// since the swipe moved it off screen but it was never removed
								// from the adapter.
								jobListRecyclerAdapter.notifyDataSetChanged();
							}
						});
				alertDialog.show();
			}
		};
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
				swipeToDeleteCallback);
		itemTouchHelper.attachToRecyclerView(recyclerview);


	}

	private void getCareersList() {
		progressDialog.show();
		// Although the request is sent as a POST, both values travel in the query string; only the
		// email is percent-encoded, and the customer id is appended as stored.
		StringRequest request = new StringRequest(Request.Method.POST,
				AppConfig.mainURL + "/GetAllJobList/GetJobs?CustomerId="
						+ customerId + "&EmailId=" + Uri.encode(user_email_id),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The reply can arrive after the user has left this screen.
						if (getActivity() == null) return;
						progressDialog.dismiss();
						Log.e(TAG, "Joblistresponse: " + response);

						try {
							JSONArray jsonArray = new JSONArray(response);

							// The first object's message field decides the outcome for the whole
							// array. An empty array throws at index 0 and ends in the
							// JSONException catch, with the progress dialog already dismissed and
							// no rows or alert shown.
							if (jsonArray.getJSONObject(0).getString("message")
									.equals("Success")) {
								// The view is built again on return from the back stack and
								// fetches again, so the rows of an earlier fetch go first.
								careersItems.clear();
								// Every key is read with getString, so one missing key throws
								// JSONException and abandons the loop; because the adapter is set
								// only after the loop, no row of that reply is shown.
								for (int i = 0; i < jsonArray.length(); i++) {
									CareersItems mCareersItems = new CareersItems();
									JSONObject jsonObject = jsonArray
											.getJSONObject(i);
									String title = jsonObject
											.getString("JobTitle");
									String JobId = jsonObject
											.getString("JobId");
									String customerId = jsonObject
											.getString("CustomerId");
									String customerName = jsonObject
											.getString("CustomerName");
									String JobCity = jsonObject.getString("JobCity");
									String JobStateName = jsonObject.getString("JobStateName");
									String zipCode = jsonObject.getString("JobZipcode");
									String expMin = jsonObject
											.getString("ExperiencesMin");
									String expMax = jsonObject
											.getString("ExperiencesMax");
									String date = jsonObject
											.getString("JobPostStartDate");
									String desc = jsonObject
											.getString("JobDescription");
									String category = jsonObject
											.getString("Category");
									String countryName = jsonObject
											.getString("JobCountryName");
									String status = jsonObject
											.getString("JobStatus");
									// Location drops empty parts. With city A, state B and zip Z
									// the result is A, B - Z; with no zip, A, B; with no city, B -
									// Z; with no state, A - Z. When city and state are both empty,
									// the country name alone is used and any zip is ignored.
									String location;
									if((JobCity.equals("")) && JobStateName.equals(""))
									{
										location = countryName ;

									}
									else if (JobCity.equals("")) {
										if((zipCode.equals(""))) {

											location = JobStateName ;
										}
										else
										{
											location = JobStateName + " - " + zipCode;

										}

									} else if (JobStateName.equals("")) {
										if(zipCode.equals(""))
										{
											location =JobCity;

										}
										else
										{
											location =JobCity +" - " + zipCode;

										}

									} else if (zipCode.equals("")) {
										location =JobCity +", " + JobStateName;

									} else {
										location = JobCity +", " + JobStateName  +" - " + zipCode ;

									}

									String expYears;
									// Equal bounds collapse to one number: min 3 and max 3 give 3
									// yrs experience desired, while min 2 and max 5 give 2 - 5 yrs
									// experience desired. The comparison is on strings, so 3 and
									// 03 count as different.
									if (expMin.equals(expMax)) {
										expYears = expMax
												+ " yrs experience desired";
									} else {
										expYears = expMin + " - " + expMax
												+ " yrs experience desired";
									}

									SimpleDateFormat dateFormat = new SimpleDateFormat(
											"MMM dd, yyyy");

									// Date.parse returns epoch milliseconds, which format accepts
									// as a Number. A date it cannot read, such as ISO form, is
									// shown as the server sent it.
									String postedDate = date;
									try {
										postedDate = dateFormat
												.format(Date.parse(date));
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									}

									mCareersItems.setTitle(title);
									mCareersItems.setCustomerName(customerName);
									mCareersItems.setLocation(location);
									mCareersItems.setExpYears(expYears);
									mCareersItems.setDate("Posted on "
											+ postedDate);
									mCareersItems.setDescription(desc);
									mCareersItems.setJobId(JobId);
									mCareersItems.setCustomerId(customerId);
									mCareersItems.setCategory(category);
									mCareersItems.setJobStatus(status);
									careersItems.add(mCareersItems);
								}

								// A fresh adapter is built on each successful fetch; the swipe
								// handlers read jobListRecyclerAdapter when YES or NO is pressed,
								// so they act on the latest one.
								jobListRecyclerAdapter = new JobListRecyclerAdapter(
										getActivity(), careersItems);

								recyclerview
										.setAdapter(jobListRecyclerAdapter);
							} else {
								// Any message other than Success opens a dialog whose OK button
								// also leaves this screen through the activity's back handling.
								showDateAlert("No job posted");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							// This ParseException is the unchecked android.net type, not the
							// java.text one.
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() == null) return;
				// A failed request only dismisses the dialog and logs the error, so the user sees
				// an empty list with no message.
				progressDialog.dismiss();
				Log.e(TAG, "VolleyError: " + error);
			}
		});

		AppController.getInstance().addToRequestQueue(request);

	}

	/**
	 * Shows the message with the app's title and icon; pressing OK dismisses it and then calls the
	 * activity's onBackPressed.
	 */
	public void showDateAlert(String str) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				getActivity());
		alertDialog.setTitle("The Phillips Machinist");
		alertDialog.setMessage(str);
		alertDialog.setIcon(R.mipmap.icon);

		alertDialog.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						getActivity().onBackPressed();
					}
				});
		alertDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Each label makes itself bold and replaces the frd_id container with a new screen, adding
		// the change to the back stack. Pressing the list label while already here builds a new
		// JobListFragment, which fetches the list again.
		switch (v.getId()) {
			case R.id.txt_job_list:
				textJobList.setTypeface(null, Typeface.BOLD);
				textPostJob.setTypeface(null, Typeface.NORMAL);
				FragmentTransaction transaction = getActivity()
						.getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.frd_id, new JobListFragment());
				transaction.addToBackStack(null);
				transaction.commit();
				break;
			case R.id.txt_post_job:
				textPostJob.setTypeface(null, Typeface.BOLD);
				textJobList.setTypeface(null, Typeface.NORMAL);
				FragmentTransaction transaction1 = getActivity()
						.getSupportFragmentManager().beginTransaction();
				transaction1.replace(R.id.frd_id, new PostJobFragment());
				transaction1.addToBackStack(null);
				transaction1.commit();
				break;
		}

	}

	/**
	 * Listener-interface version of the swipe handler, with the same confirm-then-delete dialog.
	 * Direction and position are not read; the row's position is taken from the view holder only
	 * when YES is pressed.
	 */
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				getActivity());
		alertDialog.setTitle("The Phillips Machinist");
		alertDialog.setMessage("Do you want to delete this opportunity?");
		alertDialog.setIcon(R.mipmap.icon);

		alertDialog.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						JobId = jobListRecyclerAdapter.getJobId(viewHolder
								.getAdapterPosition());
						jobListRecyclerAdapter.removeItem(viewHolder.getAdapterPosition());

						Log.e("JobId", JobId);
						DeleteItem();
					}
				});
		alertDialog.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						jobListRecyclerAdapter.notifyDataSetChanged();
					}
				});
		alertDialog.show();
	}

	/**
	 * Sends a GET that deletes the job named by the JobId field for this customer. The row is
	 * already gone from the adapter before this runs, and both listeners only log, so after a
	 * failed delete the row stays hidden until the list is fetched again.
	 */
	private void DeleteItem() {

		StringRequest sendRequestId = new StringRequest(Request.Method.GET,
				AppConfig.mainURL + "/DeletePostJob/DeleteJob?JobId="
						+ JobId + "&CustomerId=" + customerId,

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e(TAG, "JobDeleteResponse: " + response);



					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "VolleyError: " + error);

			}
		});

		AppController.getInstance().addToRequestQueue(sendRequestId);

	}

}
