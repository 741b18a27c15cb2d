/*
 * Shows the user's support log requests in a list loaded from the server for the uid stored in the
 * Login preferences. onCreateView sets an adapter over myLogRequestItems and, only when a
 * connection is found, sends a GET; otherwise an alert asks the user to reconnect. The reply
 * either shows the no-logs text for an empty array, or turns each object into a MyLogRequestItem
 * with a readable status and rebuilds the adapter as rows are added. A failed request leaves the
 * list as it is and raises an alert.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.MyLogRequestRecyclerAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.MyLogRequestItem;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLogRequestFragment extends Fragment {
	public static final String TAG = MyLogRequestFragment.class.getName();
	public static final String PREF_NAME = "Login";
	SharedPreferences mysettings;
	SharedPreferences.Editor editor;

	RecyclerView rvLogRequest;

	InternetConnectionDetector internetConnectionDetector;
	CustomTextFontTextView txt_nolog;
	String uid;
	/**
	 * Starts empty on each view creation and is only appended to by the response handler.
	 */
	List<MyLogRequestItem> myLogRequestItems;
	String user_email_id;
	private MyLogRequestRecyclerAdapter adapter;
	private RelativeLayout relLogin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_log_request,
				container, false);

		internetConnectionDetector = new InternetConnectionDetector(
				getActivity());
		mysettings = getActivity().getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		user_email_id = mysettings.getString("user_email_id", "");
		editor = getActivity().getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE).edit();
		// uid decides whose requests are fetched; a missing value gives an empty string, and the
		// request is still sent with it.
		uid = mysettings.getString("uid", "");
		myLogRequestItems = new ArrayList<>();

		relLogin = (RelativeLayout) rootView.findViewById(R.id.rel_login);
		rvLogRequest = (RecyclerView) rootView
				.findViewById(R.id.rvLogRequest);

		txt_nolog = (CustomTextFontTextView) rootView
				.findViewById(R.id.txt_nolog);
		// Tells RecyclerView that item changes do not alter the list view's own size, so it can
		// skip re-measuring.
		rvLogRequest.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getActivity());
		rvLogRequest.setLayoutManager(linearLayoutManager);
		// An adapter is set at once over the empty list, so the view has one before any reply
		// arrives.
		adapter = new MyLogRequestRecyclerAdapter(getActivity(), myLogRequestItems);
		rvLogRequest.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		myLogRequestItems.clear();
		
		if (internetConnectionDetector.isConnectingToInternet()) {
			getMyLogRequest();
		} else {
			alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
		}
		setUserVisibleHint(true);
		return rootView;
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

	private void getMyLogRequest() {
		Log.d("url",AppConfig.mainURL + "/SupportLog?userId="+uid);
		final StringRequest stringRequest = new StringRequest(Request.Method.GET,
				AppConfig.mainURL + "/SupportLog?userId="+uid,

				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("MYLogonResponse: ",response);
						try {
							JSONArray jsonArray = new JSONArray(response);
							// An empty array shows the no-logs text and hides the list; any other
							// length goes on to fill the list.
							if (jsonArray.length() == 0)
							{
								txt_nolog.setVisibility(View.VISIBLE);
								rvLogRequest.setVisibility(View.GONE);
							}
							else {
								for (int i = 0; i < jsonArray.length(); i++) {
									MyLogRequestItem myLogRequestItem = new MyLogRequestItem();
									JSONObject object = jsonArray.getJSONObject(i);

									// Every key is read with getString, so a missing key throws
									// JSONException and stops the loop; rows already added stay on
									// screen because the adapter is reset after each row.
									String date = object.getString("Ticket_Date");
									String machineMake = object.getString("MakeName");
									String machineModel = object.getString("ModelName");
									String machineSerial = object.getString("Serial_Number");
									String alarmNumber = object.getString("Alarm_Number");
									String description = object.getString("Support_Description");
									String ticket = object.getString("USID");
									String status = object.getString("Status");
									myLogRequestItem.setDate(date);
									myLogRequestItem.setMachine_Make(machineMake);
									myLogRequestItem.setMachineModel(machineModel);
									myLogRequestItem.setMachineSerial(machineSerial);
									myLogRequestItem.setAlarmNumber(alarmNumber);
									myLogRequestItem.setDescription(description);
									myLogRequestItem.setTicket(ticket);
									// Status codes 1 to 6 map to Open, Assigned, Engineers Visit
									// Scheduled, Work In Progress, Completed and Cancelled; any
									// other code, for example 7, leaves the item's status unset.
									if (status.equals("1"))
									{
										myLogRequestItem.setStatus("Open");
									}
									else  if (status.equals("2"))
									{
										myLogRequestItem.setStatus("Assigned");
									}
									else  if (status.equals("3"))
									{
										myLogRequestItem.setStatus("Engineers Visit Scheduled");
									}
									else  if (status.equals("4"))
									{
										myLogRequestItem.setStatus("Work In Progress");
									}
									else  if (status.equals("5"))
									{
										myLogRequestItem.setStatus("Completed");
									}
									else  if (status.equals("6"))
									{
										myLogRequestItem.setStatus("Cancelled");
									}
									myLogRequestItems.add(myLogRequestItem);
									Log.d("listSizeof",status);
									// A new adapter over the whole list is built and set after
									// each row, so for three rows three adapters are created and
									// the last one shows all three.
									adapter = new MyLogRequestRecyclerAdapter(getActivity(), myLogRequestItems);
									rvLogRequest.setAdapter(adapter);
									adapter.notifyDataSetChanged();

								}
							}


						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
			// The list stays as it is, and the user is told it could not be loaded.
			@Override
			public void onErrorResponse(VolleyError error) {
				// The alert is skipped once the fragment is no longer attached, since the dialog
				// builder needs the activity.
				if (getActivity() != null) {
					alertMessage("Unable to load your service requests. Please check your connection and try again.");
				}
			}
		});


		// The app's shared request queue carries it. Each attempt waits up to 5000 ms. Volley
		// retries only while its retry count does not exceed the maximum, so -1 means a timeout is
		// never retried.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
				-1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(stringRequest);
	}




}
