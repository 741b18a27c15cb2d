/*
 * Shows an equipment-loan quote form that estimates monthly payments and sends the quote request
 * to the server. When the view is created it fetches swap rates, which fill the term labels and
 * the parallel arrayText and arrayRates lists, and only then attaches the watcher that recomputes
 * a payment for each of the five terms as the amount is typed. On submit, the seven toggles become
 * the Yes/No answers tb1 to tb7. Signed-in users post the request at once through getAQuote.
 * Guests first give an email in a dialog, which calls back into submitGetAQuote and getAQuote1.
 * All requests share the one progressDialog and the AppController request queue.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetaQuoteFragment extends Fragment implements EnterEmailIdForGuestDIalogFragment.OnEnterEmailIdDialogInterface {

    /**
     * Log lines from this fragment use AskJoeFragment's simple name as their tag, so filter the
     * log by that name.
     */
    private static final String TAG = AskJoeFragment.class.getSimpleName();
    AutoCompleteTextView edtAmount;
    ProgressDialog progressDialog;
    SharedPreferences mysettings;
    public static final String PREF_NAME = "Login";
    InternetConnectionDetector internetConnectionDetector;
    private View mProgressView;
    private ScrollView scrollView;
    Button btnSubmit;
    /**
     * Term lengths in months, kept as strings and appended in response order by the swap rate
     * response. Index i here pairs with index i in arrayRates, and the watcher reads indices 0 to
     * 4.
     */
    ArrayList<String> arrayText = new ArrayList<>();
    /**
     * Swap rates in percent, kept as strings and parallel to arrayText by index.
     */
    ArrayList<String> arrayRates = new ArrayList<>();
    CustomTextFontTextView txtFirstMonth, txtSecondMonth, txtThirdMonth, txtFourthMonth, txtFifthMonth,
            txtFirstMonthAmount, txtSecondMonthAmount, txtThirdMonthAmount, txtFourthMonthAmount, txtFifthMonthAmount;
    ToggleButton toggleButton1, toggleButton2, toggleButton3, toggleButton4, toggleButton5, toggleButton6, toggleButton7;
    String user_email_id, login_type,user_country;
    /**
     * Each holds "Yes" or "No", set from the matching toggle on every submit click. They stay null
     * until the first click.
     */
    String tb1, tb2, tb3, tb4, tb5, tb6, tb7;
    /**
     * onCreateView reads both header strings from the arguments Bundle, so create the fragment
     * through this method; without arguments getArguments returns null and the view cannot be
     * built.
     */
    public static GetaQuoteFragment newInstance(String headerName, String subHeaderName) {
        GetaQuoteFragment f = new GetaQuoteFragment();
        // Initialize arguments passed to the fragment
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_geta_quote, container, false);

        // Progress dialog
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Please wait...");

        TextView txtHeader = (TextView) view.findViewById(R.id.txt_header);
        CustomTextFontTextView txtSubHeader = (CustomTextFontTextView) view.findViewById(R.id.txt_sub_header);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(typeface);


        String name = getArguments().getString("headerName");
        String name1 = getArguments().getString("subHeaderName");
        txtHeader.setText(name);
        txtSubHeader.setText(name1);


        // Session Manager
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id","");

        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        // Progress View

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        mProgressView = view.findViewById(R.id.registration_progress);
        // register btn
        btnSubmit = (Button) view.findViewById(R.id.btn_submit);

        // The request starts before edtAmount and the labels are looked up. This works because
        // Volley delivers the response on the main thread, which cannot happen until onCreateView
        // has returned and every field below has been assigned.
        getSwapRates();
        edtAmount = (AutoCompleteTextView) view.findViewById(R.id.edt_equipment_loan_amount);
        txtFirstMonthAmount = (CustomTextFontTextView) view.findViewById(R.id.txt_first_month_amount);
        txtSecondMonthAmount = (CustomTextFontTextView) view.findViewById(R.id.txt_second_month_amount);
        txtThirdMonthAmount = (CustomTextFontTextView) view.findViewById(R.id.txt_third_month_amount);
        txtFourthMonthAmount = (CustomTextFontTextView) view.findViewById(R.id.txt_forth_month_amount);
        txtFifthMonthAmount = (CustomTextFontTextView) view.findViewById(R.id.txt_fifth_month_amount);

        txtFirstMonth = (CustomTextFontTextView) view.findViewById(R.id.txt_first_month);
        txtSecondMonth = (CustomTextFontTextView) view.findViewById(R.id.txt_second_month);
        txtThirdMonth = (CustomTextFontTextView) view.findViewById(R.id.txt_third_month);
        txtFourthMonth = (CustomTextFontTextView) view.findViewById(R.id.txt_forth_month);
        txtFifthMonth = (CustomTextFontTextView) view.findViewById(R.id.txt_fifth_month);

        toggleButton1 = (ToggleButton) view.findViewById(R.id.toggleButton1);
        toggleButton2 = (ToggleButton) view.findViewById(R.id.toggleButton2);
        toggleButton3 = (ToggleButton) view.findViewById(R.id.toggleButton3);
        toggleButton4 = (ToggleButton) view.findViewById(R.id.toggleButton4);
        toggleButton5 = (ToggleButton) view.findViewById(R.id.toggleButton5);
        toggleButton6 = (ToggleButton) view.findViewById(R.id.toggleButton6);
        toggleButton7 = (ToggleButton) view.findViewById(R.id.toggleButton7);

        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_email_id = mysettings.getString("user_email_id", "");
        // The default is an empty string, not null, so the equals check on submit is safe and a
        // missing value takes the signed-in path.
        login_type = mysettings.getString("loginType", "");
        user_country = mysettings.getString("user_country","");


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The Q1 to Q7 answers are read by getParams when Volley builds the request body,
                // not when the request object is created. They are set here before any request is
                // queued, and on the guest path well before the email dialog calls back into
                // submitGetAQuote.
                if (toggleButton1.isChecked()) {
                    tb1 = "Yes";
                } else {
                    tb1 = "No";
                }
                if (toggleButton2.isChecked()) {
                    tb2 = "Yes";
                } else {
                    tb2 = "No";
                }
                if (toggleButton3.isChecked()) {
                    tb3 = "Yes";
                } else {
                    tb3 = "No";
                }
                if (toggleButton4.isChecked()) {
                    tb4 = "Yes";
                } else {
                    tb4 = "No";
                }
                if (toggleButton5.isChecked()) {
                    tb5 = "Yes";
                } else {
                    tb5 = "No";
                }
                if (toggleButton6.isChecked()) {
                    tb6 = "Yes";
                } else {
                    tb6 = "No";
                }
                if (toggleButton7.isChecked()) {
                    tb7 = "Yes";
                } else {
                    tb7 = "No";
                }
                // Only emptiness is checked here; the amount is sent exactly as typed.
                if (edtAmount.getText().toString().length() > 0) {

                    // Guests get no connectivity check. Setting mListener lets the dialog hand the
                    // entered email back to submitGetAQuote, and the "ask" argument with value
                    // "getaq" tells the dialog which flow it serves. The dialog is shown through
                    // the activity's framework fragment manager.
                    if (login_type.equals("guest")) {
                        EnterEmailIdForGuestDIalogFragment contactfrag = new EnterEmailIdForGuestDIalogFragment();
                        contactfrag.mListener = GetaQuoteFragment.this;
                        Bundle arg = new Bundle();
                        arg.putString("ask", "getaq");
                        contactfrag.setArguments(arg);
                        contactfrag.show(getActivity().getFragmentManager(), "");
                    }else {
                        // Used only on the signed-in path; when there is no connection an alert is
                        // shown and nothing is queued.
                        if (internetConnectionDetector.isConnectingToInternet()) {
                            getAQuote(edtAmount.getText().toString());
                        } else {
                            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                        }
                    }
                } else {
                    Toast.makeText(getContext(), "Please enter the loan amount", Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }
    /**
     * Shows a plain message with a single OK button that only closes the dialog.
     */
    private void alertMessage(String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(s);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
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

    /**
     * Posts the signed-in user's quote with the stored email. On success the form is reset through
     * clearData. On failure the entered data stays so the user can retry.
     */
    private void getAQuote(final String amt) {
        progressDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.getAQuote, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Get a quote Response: " + response.toString());
                progressDialog.dismiss();
                Toast.makeText(getActivity(),
                        "We have received your quotation request and we will get back to you as appropriate"
                        , Toast.LENGTH_LONG).show();
                clearData();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "AskJoe Error: " + error.toString());
                progressDialog.dismiss();
                Toast.makeText(getActivity(),
                        "Your quotation request could not be sent. Please try again"
                        , Toast.LENGTH_LONG).show();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // The user id is read from prefs when Volley builds the body, not when the request
                // is created; an empty string is sent if it is missing.
                String temp = mysettings.getString("uid", "");
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", temp);
                params.put("EmailId", user_email_id);
                params.put("EqptLoadAmt", amt);
                params.put("Q1", tb1);
                params.put("Q2", tb2);
                params.put("Q3", tb3);
                params.put("Q4", tb4);
                params.put("Q5", tb5);
                params.put("Q6", tb6);
                params.put("Q7", tb7);
                return params;
            }

        };
        Log.e(TAG, "URL" + strReq);
        // Waits 5000 ms for each attempt. With Volley's DefaultRetryPolicy a negative retry count
        // leaves no attempts after the first, so a slow request fails after one try and reaches
        // the error listener.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                5000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, "req_get_a_quote");
    }

    /**
     * Guest version of getAQuote. It sends the email typed into the dialog instead of the stored
     * one, and it also sends the Country value read from prefs.
     */
    private void getAQuote1(final String amt,final String user_email) {
        progressDialog.show();

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.getAQuote, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Get a quote Response: " + response.toString());
                progressDialog.dismiss();
                Toast.makeText(getActivity(),
                        "We have received your quotation request and will get back to you as appropriate"
                        , Toast.LENGTH_LONG).show();
                clearData();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "AskJoe Error: " + error.toString());
                progressDialog.dismiss();
                Toast.makeText(getActivity(),
                        "Your quotation request could not be sent. Please try again"
                        , Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                String temp = mysettings.getString("uid", "");
                //Creating parameters
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", temp);
                params.put("EmailId", user_email);
                params.put("EqptLoadAmt", amt);
                params.put("Country",user_country);
                params.put("Q1", tb1);
                params.put("Q2", tb2);
                params.put("Q3", tb3);
                params.put("Q4", tb4);
                params.put("Q5", tb5);
                params.put("Q6", tb6);
                params.put("Q7", tb7);
                return params;
            }

        };
        Log.e(TAG, "URL" + strReq);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                5000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, "req_get_a_quote");
    }

    /**
     * Fetches the swap rate table with a GET request. It expects a JSON array of objects with
     * MonthNo and CurrentRate. The labels and the payment watcher read entries 0 to 4, so the
     * response must list at least five terms in display order.
     */
    private void getSwapRates() {
        // The tag lets this request be found in the shared AppController queue, which the quote
        // requests also use under their own tag.
        String tag_string_req = "req_swap_rates";
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.mainURL + "/SwapRate", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "Swap rates Response: " + response.toString());
                progressDialog.dismiss();
                try {
                    JSONArray array = new JSONArray(response);
                    Log.d(TAG, "array :" + array);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String month = object.getString("MonthNo");
                        String rate = object.getString("CurrentRate");
                        // Entries are appended and never cleared, so the indices used below refer
                        // to the first five terms ever added to these lists.
                        arrayText.add(object.getString("MonthNo"));
                        arrayRates.add(object.getString("CurrentRate"));
                    }
                    // Example: a MonthNo of "36" shows as "36 Months".
                    txtFirstMonth.setText(arrayText.get(0) + " Months");
                    txtSecondMonth.setText(arrayText.get(1) + " Months");
                    txtThirdMonth.setText(arrayText.get(2) + " Months");
                    txtFourthMonth.setText(arrayText.get(3) + " Months");
                    txtFifthMonth.setText(arrayText.get(4) + " Months");

                    // The watcher is attached only here, after the rates are known. If the rate
                    // request fails or the JSON cannot be parsed, typing an amount never shows any
                    // payments.
                    getEditTextFields();
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Swap rates Error: " + error.toString());
                Toast.makeText(getActivity(), "Server Error", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(strReq, tag_string_req);
        Log.e(TAG, "URL" + strReq);
    }

    /**
     * Each call adds a new watcher without removing earlier ones; it is called once per successful
     * swap rate response.
     */
    public void getEditTextFields() {
        edtAmount.addTextChangedListener(new TextWatcher() {
            // Prints at most two decimals and drops trailing zeros, so 1234.5 shows as "1234.5"
            // and 299.714 as "299.71".
            DecimalFormat df = new DecimalFormat("#.##");
            // The results are fields of the watcher, so they keep their last values between edits.
            // They start at 0.
            double r1, i1, i2, i3, i4, result, result1, result2, result3, result4;
            double p;


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the field is empty the calculation is skipped, but the labels below are
                // still rewritten with the last results.
                if (edtAmount.getText().toString().length() > 0) {
                    // Monthly payment per term: swap rate plus 3.5% margin, amortized over the term's months
                    try {
                        // Parsed as a float, then widened to a double. Input such as "12abc"
                        // throws, and the previous figures remain on screen.
                        p = Float.parseFloat(edtAmount.getText().toString());
                    } catch (NumberFormatException e) {
                        // A lone "." or "-" is not a number yet, so the previous figures stay.
                        return;
                    }
                    // Standard amortized payment p·r/(1−(1+r)^−n), where r is the monthly rate:
                    // the swap rate plus a 3.5 point margin, divided by 100 and then by 12.
                    // Example: a rate of 1.5 gives r = 5/100/12 ≈ 0.0041667. For n = 36 and p =
                    // 10000, (1+r)^−36 ≈ 0.86098, so the payment ≈ 41.667/0.13902 ≈ 299.71.
                    r1 = (3.5 + Float.parseFloat(arrayRates.get(0))) / 100 / 12;
                    result = p *  (r1 / (1 - Math.pow(1 + r1, -1 * (Integer.parseInt(arrayText.get(0))))));

                    i1 = (3.5 + Float.parseFloat(arrayRates.get(1))) / 100 / 12;
                    result1 = p *        (i1 / (1 - Math.pow(1 + i1, -1 * (Integer.parseInt(arrayText.get(1))))));

                    i2 = (3.5 + Float.parseFloat(arrayRates.get(2))) / 100 / 12;
                    result2 = p * (i2 / (1 - Math.pow(1 + i2, -1 * (Integer.parseInt(arrayText.get(2))))));

                    i3 = (3.5 + Float.parseFloat(arrayRates.get(3))) / 100 / 12;
                    result3 = p * (i3 / (1 - Math.pow(1 + i3, -1 * (Integer.parseInt(arrayText.get(3))))));

                    i4 = (3.5 + Float.parseFloat(arrayRates.get(4))) / 100 / 12;
                    result4 = p *         (i4 / (1 - Math.pow(1 + i4, -1 * (Integer.parseInt(arrayText.get(4))))));
                }
                // Runs on every text change, including an empty field. Clearing the amount
                // therefore shows the previous payments again and not zero.
                txtFirstMonthAmount.setText("$" + df.format(result));
                txtSecondMonthAmount.setText("$" + df.format(result1));
                txtThirdMonthAmount.setText("$" + df.format(result2));
                txtFourthMonthAmount.setText("$" + df.format(result3));
                txtFifthMonthAmount.setText("$" + df.format(result4));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }


    /**
     * The dialog interface requires these callbacks; this fragment only acts on submitGetAQuote.
     */
    @Override
    public void openAskMatt() {

    }

    @Override
    public void openAskJoe() {

    }

    @Override
    public void showSubmissionGallery() {

    }

    @Override
    public void showContest() {

    }

    /**
     * Called by the guest email dialog. The amount is read at this moment, so any edit made while
     * the dialog was open is what gets sent.
     */
    @Override
    public void submitGetAQuote(String email) {
        getAQuote1(edtAmount.getText().toString(),email);
    }
    /**
     * Clearing the amount first triggers the watcher, which rewrites the labels with the old "$"
     * values. The resets that follow overwrite them with "0", so they must stay after the setText
     * call. The watcher's stored results are not reset and will reappear on the next empty edit.
     */
    void clearData(){
            edtAmount.setText("");
            txtFirstMonthAmount.setText("0");
            txtSecondMonthAmount.setText("0");
            txtThirdMonthAmount.setText("0");
            txtFourthMonthAmount.setText("0");
            txtFifthMonthAmount.setText("0");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the shared dialog if a request is still in progress when the fragment is
        // destroyed.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
