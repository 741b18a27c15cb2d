/*
 * Shows the server's terms and conditions text, fetched as a JSON array whose first element's
 * "Description" is HTML. The same HTML is rendered twice: as styled text in txtDetails and as a
 * page in webView. The request is only sent when InternetConnectionDetector reports a connection;
 * otherwise an alert is shown. The home icon in the toolbar opens HomeActivity and closes this
 * screen.
 */
package com.mitezo.machinist.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.helper.MyTagHandler;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import org.json.JSONArray;
import org.json.JSONException;

public class TermsAndConditionActivity extends AppCompatActivity {

	private static final String TAG = TermsAndConditionActivity.class.getSimpleName();
	public interface TermsAndConditionsListener{
		void onTermsAndConditionsClick();}
	ProgressDialog progressDialog;
	CustomTextFontTextView txtDetails;
	LinearLayout rel_top;
	WebView webView;

	InternetConnectionDetector internetConnectionDetector;

	private static final String PREF_NAME = "Login";
	SharedPreferences mysettings;
	String user_email_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_and_conditions);
		Toolbar topToolBar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(topToolBar);
		// getSupportActionBar is non-null here only because setSupportActionBar ran on the line
		// above.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// setStatusBarColor exists only from Lollipop on, so older devices keep their default
		// status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();

			// draw system bar backgrounds and clear FLAG_TRANSLUCENT_STATUS flag:
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			// finally change the color
			window.setStatusBarColor(this.getResources().getColor(R.color.blackOverlay));
		}
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Sends this screen name to Firebase Analytics for both the screen name and the class
		// override.
		mFirebaseAnalytics.setCurrentScreen(this, "Terms and Conditions", "Terms and Conditions");
		mysettings = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		user_email_id = mysettings.getString("user_email_id", "");
		internetConnectionDetector = new InternetConnectionDetector(this);

		ImageView ivHomeIcon = (ImageView) findViewById(R.id.ivHomeIcon);
		ivHomeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(TermsAndConditionActivity.this,HomeActivity.class);
				startActivity(intent);
				
				finish();
			
			}
		});
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(false);
	
		txtDetails = (CustomTextFontTextView)	findViewById(R.id.txt_details);

		rel_top = (LinearLayout) findViewById(R.id.rel_top);
		webView=(WebView)findViewById(R.id.webView);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// Software layer rendering combined with the transparent background lets the layout behind
		// show through the WebView.
		webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE,null);
		
		// Padding is in pixels, so the 90-pixel top gap is a different physical size on different
		// screen densities.
		rel_top.setPadding(0, 90, 0, 0);
		
		if (internetConnectionDetector.isConnectingToInternet()) {
			getTermsAndCondition();
		}else {
			alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
		}	
	}

	private void alertMessage(String message) {

		AlertDialog.Builder alertBox = new AlertDialog.Builder(TermsAndConditionActivity.this);

		alertBox.setMessage(message);
		alertBox.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertBox.show();
	}

	/**
	 *  method to get details for terms and condition
	 */

	private void getTermsAndCondition() {
		// Shown before the request and dismissed in both callbacks; onResponse dismisses it before
		// parsing, so a JSON error cannot leave it showing.
		progressDialog.show();
		StringRequest strReq = new StringRequest(Request.Method.GET,
				AppConfig.mainURL+"/TermsAndConditions", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d(TAG, "req_terms and conditions " + response.toString());
				progressDialog.dismiss();
				try {

					 JSONArray array = new JSONArray(response);
					 Log.d(TAG, "array :" + array);
					 // The loop keeps no results, but getJSONObject throws JSONException if any
					 // element is not an object, which skips the display below.
					 for (int i = 0; i < array.length(); i++) {
					 array.getJSONObject(i);
					 }

					 // Only element 0 is shown, and an empty array throws here, leaving both views
					 // blank. The font tag sets the typeface and white colour for the HTML that
					 // follows.
					 String description = "<font face='Arimo' color='white'>"+array.getJSONObject(0).getString("Description");
					 Log.e("description", description);
					 // MyTagHandler is given the tags that Html.fromHtml does not handle itself.
					 txtDetails.setText(Html.fromHtml(description, null, new MyTagHandler()));
					 webView.loadData(description, "text/html; charset=utf-8", "UTF-8");
					 
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "Terms and conditions error: " + error.toString());
				progressDialog.dismiss();
			}
		});

		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(strReq, "req_terms and conditions");
		Log.e(TAG, "URL"+strReq);
	}
}
