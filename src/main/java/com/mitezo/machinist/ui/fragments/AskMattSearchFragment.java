/*
 * Shows the signed-in user's earlier questions with their answers in an expandable list, and lets
 * the user search questions by typed text. onCreateView reads the uid, email and country saved
 * under the "Login" preferences and loads the user's questions when a connection is detected. It
 * also picks the header text by country. A search, from the button or the keyboard's search
 * action, clears the list and sends a GET request with the typed text. Both requests go through
 * the app's Volley queue and expect a JSON array. Each accepted element becomes a QuestionGroup
 * holding one AnsChild, added to the list that backs the adapter, which is then notified. The "ask
 * new" button is forwarded to the host activity through the listener interface.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.QuestionAnsExpandableListAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.AnsChild;
import com.mitezo.machinist.model.QuestionGroup;
import com.mitezo.machinist.ui.activities.HomeActivity;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskMattSearchFragment extends Fragment {
    /**
     * Name of the preferences file that supplies uid, user_email_id and user_country.
     */
    private static final String PREF_NAME = "Login";
    private static final String TAG = AskMattSearchFragment.class.getSimpleName();
    TextView txtHeader;
    Button btnAskNewQuestion;
    Button btnSearch;
    EditText edtQuestion;
    ExpandableListView listOthers;
    AskMattSearchWithActivityListner mListener;
    QuestionAnsExpandableListAdapter questionAnsExpandableListAdapter;
    SharedPreferences mysettings;
    String user_email_id;
    String user_country;
    String countryCaps;
    ProgressDialog progressDialog;
    InternetConnectionDetector internetConnectionDetector;
    /**
     * Backing list handed to the adapter in onCreateView. Both response handlers append to it and
     * both search triggers clear it, so every change must be followed by notifyDataSetChanged for
     * the list view to match.
     */
    private ArrayList<QuestionGroup> listQuestionHeader = new ArrayList<QuestionGroup>();
    private View mProgressView;

    /**
     * The title and sub-title are not stored; the arguments bundle stays empty and nothing here
     * reads it.
     */
    public static AskMattSearchFragment newInstance(String title, String subTitle) {
        AskMattSearchFragment fragment = new AskMattSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_ask_matt_search, container, false);
        internetConnectionDetector = new InternetConnectionDetector(getActivity());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Please wait...");

        mProgressView = view.findViewById(R.id.registration_progress);

        txtHeader = (TextView) view.findViewById(R.id.txt_header);
        btnAskNewQuestion = (Button) view.findViewById(R.id.btn_ask_new);
        btnSearch = (Button) view.findViewById(R.id.btn_search);
        edtQuestion = (EditText) view.findViewById(R.id.edt_question);
        listOthers = (ExpandableListView) view.findViewById(R.id.list_others);

        // The adapter is built once per view from the same list instance that the request
        // callbacks fill.
        questionAnsExpandableListAdapter = new QuestionAnsExpandableListAdapter(getContext(),
                listQuestionHeader);

        listOthers.setAdapter(questionAnsExpandableListAdapter);


        // mListener is set in onAttach, so by the time a click can arrive the host has already
        // passed the interface check.
        btnAskNewQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onAskMattSearchButtonClick();
            }
        });

        mysettings   = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // Missing keys fall back to "", so a user with no stored country gets the default header
        // and an empty Country parameter.
        user_email_id = mysettings.getString("user_email_id", "");
        user_country = mysettings.getString("user_country", "");

        // The list is a field of the fragment, not of the view, so it can still hold earlier
        // results when the view is rebuilt. Clearing it here stops the reload from adding
        // duplicates.
        listQuestionHeader.clear();

        if (internetConnectionDetector.isConnectingToInternet()) {
            getMyQuestions();
        }else{
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing and notifying before the request removes the old results from screen
                // while the new ones load.
                listQuestionHeader.clear();
                questionAnsExpandableListAdapter.notifyDataSetChanged();
                if (internetConnectionDetector.isConnectingToInternet()) {
                    getSearchedQuestions(edtQuestion.getText().toString());
                }else{
                    alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }
            }
        });

        edtQuestion.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (true). Any other action returns false so the
                // keyboard's default handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    listQuestionHeader.clear();
                    questionAnsExpandableListAdapter.notifyDataSetChanged();
                    if (internetConnectionDetector.isConnectingToInternet()) {
                        getSearchedQuestions(edtQuestion.getText().toString());
                    }else{
                        alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                    }
                    return true;
                }
                return false;
            }
        });

        // Root-locale upper-casing lets "India", "india" and "INDIA" all match, without
        // locale-specific case rules changing letters such as i.
        countryCaps = user_country.toUpperCase(Locale.ROOT);
        if(countryCaps.equals("INDIA")){
            txtHeader.setText(R.string.ask_matt_fragment_india);
        }else {
            txtHeader.setText(R.string.ask_matt_fragment);
        }

        return view;
    }

    private void alertMessage(String message) {
        // Needs a live activity context, which is why the request callbacks check getActivity()
        // before calling this.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    // The hosting activity must implement AskMattSearchWithActivityListner
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof AskMattSearchWithActivityListner) {
            // Attaching fails fast with a RuntimeException otherwise, so the ask-new click never
            // calls into a host that lacks the interface.
            mListener = (AskMattSearchWithActivityListner) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement AskJoeSearchWithActivityListner");
        }
    }

    public void onDetach(){
        super.onDetach();
        // Dropping the reference keeps a detached fragment from holding on to its former activity.
        mListener = null;
    }

    /**
     * Interface to communicate with the {@link android.app.Activity}
     */
    public interface AskMattSearchWithActivityListner {
        public void onAskMattSearchButtonClick();
    }

    /**
     * Requests the user's own questions: the question parameter is empty and the country is sent
     * as stored.
     */
    private void getMyQuestions(){

        // An empty uid is sent as "id=" rather than stopping the request.
        String uid = mysettings.getString("uid", "");

        progressDialog.show();
        String urlToRequest =  AppConfig.askJoe+"?id="+uid+"&user="+"Dana"+"&question="+""+"&EmailId="+Uri.encode(user_email_id)+"&Country="+user_country;
        // Spaces are escaped here, e.g. "United States" becomes "United%20States". The email is
        // encoded above; every other character is sent as stored.
        urlToRequest = urlToRequest.replace(" ", "%20");
        StringRequest strReq = new StringRequest(Request.Method.GET,
                urlToRequest, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Volley delivers this on the main thread after onCreateView has returned, so
                // countryCaps is already set when the loop reads it.
                progressDialog.dismiss();
                Log.d(TAG, "req_group " + response.toString());

                try {

                    // A response that is not a JSON array throws here, skips the loop and leaves
                    // the list empty.
                    JSONArray array = new JSONArray(response);
                    Log.d(TAG, "array :" + array);
                    for (int i = 0; i < array.length(); i++) {
                        // getString throws JSONException when a key is missing. The loop then
                        // stops, but groups added before that element stay in the list.
                        JSONObject data = array.getJSONObject(i);
                        QuestionGroup questionGroup = new QuestionGroup();
                        questionGroup.setQuestion(data.getString("Question"));
                        questionGroup.setAnsChildren(new ArrayList<AnsChild>());
                        AnsChild ansChild = new AnsChild();
                        // An element with an empty id is a "no result" marker: it shows a toast
                        // and adds no group. getActivity() may be null if the fragment was
                        // detached before the response arrived.
                        if(data.getString("id").equals("")){
                            if(getActivity() != null){
                                Toast.makeText(getActivity(), "No question found", Toast.LENGTH_LONG).show();
                            }
                        }else{
                            // An unanswered question gets a placeholder reply whose wording
                            // depends on whether the stored country is India. Example: a country
                            // of "india" gives countryCaps "INDIA" and the first message.
                            if(data.getString("Answer").equals("")){
                                if(countryCaps.equals("INDIA")){
                                    ansChild.setAnswer("Kiran will respond back to you.");
                                }else{
                                    ansChild.setAnswer("Dana will respond back to you.");
                                }

                            }else{
                                ansChild.setAnswer(data.getString("Answer"));
                            }
                            ansChild.setDate(data.getString("CreatedDate"));
                            questionGroup.getAnsChildren().add(ansChild);
                            listQuestionHeader.add(questionGroup);
                        }


                    }
                    questionAnsExpandableListAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }

                // This runs after a parse failure as well, so any groups added before the failing
                // element are still shown.
                questionAnsExpandableListAdapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed on both paths so a failed request never leaves it on
                // screen.
                progressDialog.dismiss();
                Log.e(TAG, "Ask robin question error: " + error.toString());
                if (getActivity() != null) {
                    alertMessage("Unable to load your questions. Please check your connection and try again.");
                }
            }
        });

// Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq,
                "req_feeds");

        Log.e(TAG, "URL" + strReq);

    }

    /**
     * Searches by the given text. Unlike getMyQuestions, it sends an empty Country parameter and
     * encodes the question with Uri.encode, so spaces and '&' in the text cannot break the query.
     */
    private void getSearchedQuestions(String question){

        // The host must be a HomeActivity: any other host makes this cast throw ClassCastException
        // before any request is sent.
        final HomeActivity homeActivity =  (HomeActivity) getActivity();
        homeActivity.hideKeyBoard();

        String uid = mysettings.getString("uid", "");

        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.GET,
                AppConfig.askJoe+"?id="+uid+"&user="+"Dana"+"&question="+Uri.encode(question)+"&EmailId="+Uri.encode(user_email_id)+"&Country=", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.d(TAG, "req_group " + response.toString());

                try {

                    JSONArray array = new JSONArray(response);
                    Log.d(TAG, "array :" + array);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        QuestionGroup questionGroup = new QuestionGroup();
                        questionGroup.setQuestion(data.getString("Question"));
                        questionGroup.setAnsChildren(new ArrayList<AnsChild>());

                        AnsChild ansChild = new AnsChild();
                        ansChild.setAnswer(data.getString("Answer"));
                        ansChild.setDate(data.getString("CreatedDate"));
                        // The same empty-id marker as in getMyQuestions produces a toast instead
                        // of a group.
                        if(data.getString("id").equals("")){
                            if(getActivity() != null){
                                Toast.makeText(getActivity(), "No question found", Toast.LENGTH_LONG).show();
                            }
                        }else{
                            // Both country branches use the same placeholder wording here.
                            if(data.getString("Answer").equals("")){
                                if(countryCaps.equals("INDIA")){
                                    ansChild.setAnswer("This question is not yet answered.");
                                }else{
                                    ansChild.setAnswer("This question is not yet answered.");
                                }

                            }else{
                                ansChild.setAnswer(data.getString("Answer"));
                            }
                            ansChild.setDate(data.getString("CreatedDate"));
                            questionGroup.getAnsChildren().add(ansChild);
                            listQuestionHeader.add(questionGroup);
                        }
                    }
                    questionAnsExpandableListAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }

                // This runs even after a JSONException, so a partial result list is still
                // rendered.
                questionAnsExpandableListAdapter.notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e(TAG, "Ask robin Search Error: " + error.toString());
                if (getActivity() != null) {
                    alertMessage("Unable to search your questions. Please check your connection and try again.");
                }
            }
        });

// Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq,
                "req_feeds");

        Log.e(TAG, "URL" + strReq);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still in flight would otherwise leave the dialog attached to an activity that
        // is being destroyed.
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

}
