/*
 * Takes card details for a paid contest entry, charges them through the card gateway, then records
 * the payment with the app's server. onCreate reads the contest id, amount and currency from the
 * launching intent, sets up the CardForm and checks the input when the button is pressed.
 * makePaymentWithProCard posts the card fields as form parameters and splits the gateway's
 * delimited reply. On an approved charge it passes the gateway's ids to registerAnEntry, which
 * posts them to the ContestPayment endpoint and returns to HomeActivity on "Success". One progress
 * dialog is shared by both requests: it is shown before each one and dismissed in every callback.
 */
package com.mitezo.machinist.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.braintreepayments.cardform.view.CardForm;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.ui.fragments.ContestParticipateEntryFragment;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProChargeConnectActivity extends AppCompatActivity {

	private static final String TAG = ProChargeConnectActivity.class.getSimpleName();

	Button btnMakePayment;
	CardForm cardForm;

	/**
	 * Card values are read from cardForm when the request parameters are built, not from these
	 * fields.
	 */
	String cvv,expiration_date,card_number;
	CustomTextFontTextView txtAmount;

	ProgressDialog progressDialog;
	SharedPreferences mysettings;

	/**
	 * Filled from the launching intent's extras in onCreate; payAmount and payType are sent to the
	 * gateway as x_amount and x_currency_code.
	 */
	String submissionName, machineName,contestId, payType,payAmount;

	View mProgressView;
	InternetConnectionDetector internetConnectionDetector;
	RelativeLayout relProgress;
	/**
	 * Copied from ContestParticipateEntryFragment's static fields once in onCreate, so a later
	 * reassignment of those fields is not seen here.
	 */
	String encodedImage,encodedImage1,encodedImage2;

	/**
	 * The "uid" stored in this preferences file is sent as UserId to the app's server.
	 */
	public static final String PREF_NAME = "Login";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_charge_connect);
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(false);


		progressDialog.setMessage("Please wait...");
		Toolbar topToolBar = (Toolbar) findViewById(R.id.toolbar);
		
		setSupportActionBar(topToolBar);
		internetConnectionDetector = new InternetConnectionDetector(this);
		mysettings = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			contestId = extras.getString("contestId");
			machineName = extras.getString("machineName");
			submissionName = extras.getString("submissionName");
			payAmount = extras.getString("payAmount");
			payType = extras.getString("payType");


		}
		encodedImage = ContestParticipateEntryFragment.encodedImage;
		encodedImage1 = ContestParticipateEntryFragment.encodedImage1;
		encodedImage2 = ContestParticipateEntryFragment.encodedImage2;


		//get reference to Views
		relProgress = (RelativeLayout) findViewById(R.id.rel_progress);
		mProgressView = findViewById(R.id.registration_progress);
		txtAmount = (CustomTextFontTextView) findViewById(R.id.txt_amount_text); 

		// "INR" shows the rupee sign; every other currency code, "USD" included, shows "$".
		if (payType.equals("INR")) {
			txtAmount.setText("Contest fees: "	+ "\u20B9" + payAmount);
		} else if (payType.equals("USD")) {
			txtAmount.setText("Contest fees: " +"$" + payAmount);  
		}else {
			txtAmount.setText("Contest fees: " +"$" + payAmount);  
		}




		cardForm = (CardForm) findViewById(R.id.card_form);
		// Card number, expiry and CVV are required, and postal code and mobile number are hidden;
		// "Purchase" is the label of the keyboard action.
		cardForm.cardRequired(true)
				.expirationRequired(true)
				.cvvRequired(true)
				.postalCodeRequired(false)
				.mobileNumberRequired(false)
				.actionLabel("Purchase")
				.setup(this);

		btnMakePayment = (Button) findViewById(R.id.btnMakePayment);

		btnMakePayment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Checks run in order, and only the first failing one shows a toast, so a request
				// is only sent when every check passes.
				if (cardForm.getCardNumber().length() == 0) {
					Toast.makeText(getApplicationContext(), "Please enter card number", Toast.LENGTH_SHORT).show();
				}else if (cardForm.getCardNumber().length() != 16) {
					Toast.makeText(getApplicationContext(), "Please enter valid card number", Toast.LENGTH_SHORT).show();
				}else if ((cardForm.getExpirationMonth()+cardForm.getExpirationYear()).length() == 0) {
					Toast.makeText(getApplicationContext(), "Please select month and year", Toast.LENGTH_SHORT).show();
				}else if ((cardForm.getExpirationMonth()+cardForm.getExpirationYear()).length() != 6) {
					Toast.makeText(getApplicationContext(), "Please select month and year", Toast.LENGTH_SHORT).show();
				}else if (cardForm.getCvv().length() == 0) {
					Toast.makeText(getApplicationContext(), "Please enter cvv number", Toast.LENGTH_SHORT).show();
				}else if (cardForm.getCvv().length() != 3) {
					Toast.makeText(getApplicationContext(), "Please enter valid cvv number", Toast.LENGTH_SHORT).show();
				}else {

					if(internetConnectionDetector.isConnectingToInternet()) {
						// The dialog is shown here and dismissed in makePaymentWithProCard's
						// callbacks.
						progressDialog.show();
						makePaymentWithProCard();

					}else{
						alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
					}
				}


			}
		});
		// Warns as soon as the screen opens without a connection; the button repeats this check
		// before sending.
		if(!internetConnectionDetector.isConnectingToInternet())
			alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
	}

	private void alertMessage(String message) {

		AlertDialog.Builder alertBox = new AlertDialog.Builder(ProChargeConnectActivity.this);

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
	 * Posts a single AUTH_CAPTURE card transaction and, on response code "1", chains into
	 * registerAnEntry. Every other code and every network error ends with a toast and the screen
	 * stays open, so the user can retry.
	 */
	private void makePaymentWithProCard() {


		StringRequest strReq = new StringRequest(Request.Method.POST,
				"https://secure2.procharge.com/transact.dll", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				progressDialog.dismiss();
				Log.d(TAG, "ProCharge response: " + response.toString());
				Log.d("ProchargeResponse",response);

				// response fields are delimited by x_delim_char
				String[] parts = response.toString().split("/");

				// Positions in the reply: 0 is the response code, 4 the authorization id, 6 the
				// transaction id, 7 the invoice number and 12 the customer id.
				String responseCode=parts[0];
				String transactionId=parts[6];
				String authorizationId=parts[4];
				String invoiceNumber=parts[7];
				String customerId=parts[12];

				Log.e("",
						"responseCode\t"+responseCode+"\n" +
								"transactionId\t"+transactionId+"\n" +
								"authorizationId\t"+authorizationId+"\n" +
								"invoiceNumber\t"+invoiceNumber+"\n" +
								"customerId\t"+customerId
				);


				// "1" means approved. The dialog is shown again because onResponse dismissed it at
				// the top, and it stays up until the server registration finishes.
				if (responseCode.equals("1")) {
					progressDialog.show();
					//make entry after payment
					registerAnEntry(contestId,"1",transactionId,"",payAmount,authorizationId,invoiceNumber,customerId,responseCode);
				}else if (responseCode.equals("2")) {
					Toast.makeText(getApplicationContext(), "Transaction declined", Toast.LENGTH_SHORT).show();
				}else if (responseCode.equals("3")) {
					Toast.makeText(getApplicationContext(), "Error proceeding your transaction", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(getApplicationContext(), "Transaction failed", Toast.LENGTH_SHORT).show();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "ProCharge  Error: " + error.toString());
				Toast.makeText(getApplicationContext(), "Please try again later.",
						Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				String uid = mysettings.getString("uid", "");
				Map<String, String> params = new HashMap<String, String>();

				params.put("x_login", "YOUR_PROCHARGE_LOGIN");
				params.put("x_tran_key", "YOUR_PROCHARGE_TRANSACTION_KEY");
				params.put("x_version", "3.1");
				params.put("x_allow_partial_auth", "FALSE");
				params.put("x_delim_data", "TRUE");
				params.put("x_delim_char", "/");
				// x_encap_char asks for each reply field to be wrapped in this character; the
				// parsing in onResponse does not remove it.
				params.put("x_encap_char", "'");
				params.put("x_type", "AUTH_CAPTURE");
				params.put("x_method", "CC");
				params.put("x_market_type", "2");
				// Amount and currency are passed as received in the intent extras, with no
				// formatting.
				params.put("x_amount", payAmount);
				params.put("x_currency_code",payType);
				params.put("x_device_type", "6");
				params.put("x_card_num", cardForm.getCardNumber());
				params.put("x_exp_date", cardForm.getExpirationMonth()+cardForm.getExpirationYear());
				params.put("x_card_code", cardForm.getCvv());
				params.put("x_test_request", "TRUE");
				params.put("x_description ", "test");

				return params;
			}

		};
		Log.e(TAG, "URL" + strReq);
		// Adding request to request queue
		strReq.setRetryPolicy(new DefaultRetryPolicy(4000, -1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		AppController.getInstance().addToRequestQueue(strReq);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Sends the gateway results to the server so the paid entry is recorded against the contest
	 * and the stored uid. The call site passes "1" for isPayment, "" for paymentDate and the
	 * gateway's response code as PaymentStatus.
	 */
	private void registerAnEntry(final String contestId,final String isPayment, final String paymentRef, final String paymentDate,final String paymentAmount,final String authorizationCode,final String invoiceNumber,final String customerId,final String responseCode) {

		Log.d("Contest id",contestId);
		Log.d("isPayment",isPayment);
		Log.d("paymentRef",paymentRef);
		Log.d("paymentDate",paymentDate);
		Log.d("paymentAmount",paymentAmount);
		Log.d("authorizationCode",authorizationCode);
		Log.d("invoiceNumber",invoiceNumber);
		Log.d("customerId",customerId);

		StringRequest strReq = new StringRequest(Request.Method.POST,
				AppConfig.mainURL + "/ContestPayment/", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d(TAG, "Entry Response: " + response.toString());
				progressDialog.dismiss();
				try {
					JSONObject jObj = new JSONObject(response);
					String message = jObj.getString("message");
					// Only the exact message "Success" closes this screen and opens HomeActivity;
					// any other message leaves the user here with an error toast.
					if (message.equals("Success")) {
						Intent intent = new Intent(ProChargeConnectActivity.this,HomeActivity.class);
						startActivity(intent);
						finish();
						Toast.makeText(getApplicationContext(),
								"Thank you for payment, Your entry will be available on approval",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(),
								"Issue with payment, Please try again later.",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not JSON or has no "message" key only dismisses the dialog;
					// no toast is shown.
					progressDialog.dismiss();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				progressDialog.dismiss();
				Log.e(TAG, "Participate registration Error: " + error.toString());
				Toast.makeText(getApplicationContext(), error + "",
						Toast.LENGTH_LONG).show();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				String uid = mysettings.getString("uid", "");
				Log.d("uid",uid);

				Map<String, String> params = new HashMap<String, String>();
				params.put("IsPayment", isPayment);
				params.put("PaymentRef", paymentRef);
				params.put("PaymentDate", paymentDate);
				params.put("PaymentAmount", paymentAmount);
				params.put("UserId", uid);
				params.put("ContestId", contestId);
				params.put("AuthorizationCode", authorizationCode);
				params.put("InvoiceNumber", invoiceNumber);
				params.put("CustomerId", customerId);
				params.put("PaymentStatus", responseCode);



				return params;
			}

		};
		Log.e(TAG, "URL" + strReq);
		// Each call makes its own Volley queue here instead of using AppController's shared queue.
		RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
		// Adding request to request queue
		strReq.setRetryPolicy(new DefaultRetryPolicy(7500, -1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(strReq);

	}

	/**
	 * method make entry after registration
	 */
	private void makeAnEntry(final String machineName,final String submissionName) {
		Log.d(TAG,"Photo strings: "+encodedImage2);
		StringRequest strReq = new StringRequest(Request.Method.POST,
				AppConfig.mainURL + "/Participant/", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Log.d(TAG, "Entry Response: " + response.toString());
				try {
					JSONObject jObj = new JSONObject(response);
					String message = jObj.getString("message");
					if (message.equals("Participant Already Exists")) {
						Intent intent = new Intent(ProChargeConnectActivity.this,HomeActivity.class);
						startActivity(intent);
						finish();
						Toast.makeText(getApplicationContext(),
								"You have already participated in the contest",
								Toast.LENGTH_LONG).show();
					} else {
						Intent intent = new Intent(ProChargeConnectActivity.this,HomeActivity.class);
						startActivity(intent);
						finish();
						Toast.makeText(getApplicationContext(),
								"Thank you for registration, Your entry will be available on approval.",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "Participate Entry Error: " + error.toString());
				Toast.makeText(getApplicationContext(),
						"Please try again later.",
						Toast.LENGTH_LONG).show();
			}
		}) {

			@Override
			protected Map<String, String> getParams() {
				String uid = mysettings.getString("uid", "");
				Map<String, String> params = new HashMap<String, String>();
				params.put("MachineName", machineName);
				params.put("UserId", uid);
				params.put("Action", "Insert");

				// A null photo is sent as an empty string, so all three Photo keys are always
				// present in the request.
				if (encodedImage == null) {
					params.put("Photo", "");
				}else {
					params.put("Photo", encodedImage);
				}

				if (encodedImage1 == null) {
					params.put("Photo1", "");
				}else {
					params.put("Photo1", encodedImage1);
				}
				if (encodedImage2 == null) {
					params.put("Photo2", "");
				}else {
					params.put("Photo2", encodedImage2);
				}

				params.put("ContestId", contestId);
				params.put("SubmissionName", submissionName);


				return params;
			}

		};
		Log.e(TAG, "URL" + strReq);
		RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
		// Adding request to request queue
		strReq.setRetryPolicy(new DefaultRetryPolicy(7500, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(strReq);

	}
}
