/*
 * Shows the signed-in user's Ask Joe questions with their answers in an expandable list, and lets
 * the user search questions by text. onCreateView builds the views, reads the email and country
 * from the "Login" preferences, and loads the user's own questions when a connection is detected.
 * The search button and the keyboard's search action both call getSearchedQuestions. Each loader
 * sends a GET to AppConfig.askJoe through AppController's queue and turns the JSON array reply
 * into QuestionGroup items, each with one AnsChild. Those items go into listQuestionHeader, which
 * the adapter shares. The one progressDialog is shown before each request and dismissed in every
 * callback path.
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
import com.mitezo.machinist.adapter.QuestionAnsAdapter;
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

/**
 * The host activity must implement AskJoeSearchWithActivityListner, which onAttach enforces, and
 * must be a HomeActivity, because getSearchedQuestions casts to it.
 */
public class AskJoeSearchFragment extends Fragment{
	
    InternetConnectionDetector	internetConnectionDetector;
	ProgressDialog progressDialog;
    ExpandableListView listOthers;
    QuestionAnsAdapter questionAnsAdapter;
    QuestionAnsExpandableListAdapter questionAnsExpandableListAdapter;
    AskJoeSearchWithActivityListner mListener;
    private View         mProgressView;
    TextView txtHeader;
    /**
     * The adapter holds this same list instance, so the request callbacks change it in place and
     * then call notifyDataSetChanged to redraw.
     */
    private ArrayList<QuestionGroup> listQuestionHeader = new ArrayList<>();
    private static final String TAG = AskJoeSearchFragment.class.getSimpleName();
    Button btnAskNewQuestion,btnSearch;
    EditText edtQuestion;
    /**
     * countryCaps is the upper-cased country, used to pick the India header and the India
     * placeholder answer.
     */
    String user_email_id,user_country,countryCaps;
    SharedPreferences mysettings;
    private static final String PREF_NAME = "Login";
    
    /**
     * Both parameters are ignored; the fragment gets an empty arguments Bundle.
     */
    public static AskJoeSearchFragment newInstance(String param1, String param2) {
        AskJoeSearchFragment fragment = new AskJoeSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    public AskJoeSearchFragment() {	
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    View rootView =  inflater.inflate(R.layout.fragment_ask_joe_search, container, false);
    	
    internetConnectionDetector=new InternetConnectionDetector(getActivity());
	
	progressDialog = new ProgressDialog(getActivity());
	progressDialog.setIndeterminate(false);
	progressDialog.setMessage("Please wait...");
	
	mProgressView = rootView.findViewById(R.id.registration_progress);
    txtHeader = (TextView) rootView.findViewById(R.id.txt_header);
    btnAskNewQuestion = (Button) rootView.findViewById(R.id.btn_ask_new);
    btnSearch  = (Button) rootView.findViewById(R.id.btn_search);
    edtQuestion = (EditText) rootView.findViewById(R.id.edt_question);
    listOthers = (ExpandableListView) rootView.findViewById(R.id.list_others);
    // The adapter is given the field list itself rather than a copy, which is what lets later adds
    // and clears show up after a notify.
    questionAnsExpandableListAdapter = new QuestionAnsExpandableListAdapter(getContext(),listQuestionHeader);
    listOthers.setAdapter(questionAnsExpandableListAdapter);
    
	btnAskNewQuestion.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// mListener is set in onAttach, so the click is forwarded to the hosting activity.
			mListener.onAskJoeSearchButtonClick();
		}
	});
	// Keys missing from the "Login" preferences come back as empty strings, which then go into the
	// request URLs as empty values.
	mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	user_email_id = mysettings.getString("user_email_id", "");
	user_country = mysettings.getString("user_country", "");
	// The list field outlives a recreated view, and getMyQuestions only appends, so clearing here
	// keeps entries from being duplicated.
	listQuestionHeader.clear();
	
	// Only this first load checks connectivity; searches are sent without the check.
	if (internetConnectionDetector.isConnectingToInternet()) {
		getMyQuestions();
	} else {
		String message="You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again";
        alertMessage(message);
	}

	 btnSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getSearchedQuestions(edtQuestion.getText().toString());
			}
		});
     edtQuestion.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	  @Override
	  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	  
	    // Only the search action is consumed; returning false for other actions leaves them to
	    // default handling.
	    if(actionId == EditorInfo.IME_ACTION_SEARCH){
	    	getSearchedQuestions(edtQuestion.getText().toString());
	    return true;
	    }
	  return false;
	  }
	});
    // Locale.ROOT keeps the comparison independent of the device locale; under a Turkish locale,
    // for example, "india" would upper-case to "İNDİA" and not match. getMyQuestions reads
    // countryCaps only in its response callback, which runs after this method returns.
    countryCaps = user_country.toUpperCase(Locale.ROOT);
	if (countryCaps.equals("INDIA")) {
		txtHeader.setText(R.string.ask_joe_fragment_india);
	} else {
		txtHeader.setText(R.string.ask_joe_fragment);
	}
    return rootView;
   }
    
	private void alertMessage(String message) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		alertDialogBuilder.show();
	}

	@Override
	public void onAttach(Context context) {
        super.onAttach(context);
        // Failing at attach time surfaces a host that does not implement the interface before any
        // click could reach a missing listener.
        if (!(context instanceof AskJoeSearchWithActivityListner)) {
            throw new RuntimeException(context.toString() + " must implement AskJoeSearchWithActivityListner");
        }
        mListener = (AskJoeSearchWithActivityListner) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detaching.
        mListener = null;
    }
    
    public interface AskJoeSearchWithActivityListner{
    	public void onAskJoeSearchButtonClick();
    }
    
	/**
	 * Sends an empty question parameter together with the user's id, email and country, and
	 * appends every returned entry to the list.
	 */
	private void getMyQuestions() {
		String url="";
		     String uid=mysettings.getString("uid", "");
		     progressDialog.show();
		     // Only the email goes through Uri.encode; the country is added raw and has only its
		     // spaces escaped below.
		     url=AppConfig.askJoe+"?id="+uid+"&user=Joe&question=&EmailId="+Uri.encode(user_email_id)+"&Country="+user_country;
		     // Spaces are escaped here. For example, "New Zealand" becomes "New%20Zealand", while
		     // other characters in the country pass through unchanged; the email is encoded above.
		     url=url.replace(" ", "%20");
		     StringRequest strReq = new StringRequest(Request.Method.GET,
					url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {					
					// Dismissed before parsing, so the dialog closes whether or not the reply
					// parses.
					progressDialog.dismiss();
					Log.d(TAG, "req_group " + response.toString());
					JSONArray jArray;
					try {
						jArray = new JSONArray(response);
					
					Log.d(TAG, "array :" + jArray);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObj = jArray.getJSONObject(i);
						
						QuestionGroup question = new QuestionGroup();
						question.setQuestion(jObj.getString("Question"));
						question.setAnsChildren(new ArrayList<AnsChild>());
						AnsChild answer = new AnsChild();
						
						// An element whose id is empty adds nothing to the list and only shows a
						// toast, if the fragment is still attached.
						if (jObj.getString("id").equals("")) {
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "No question found", Toast.LENGTH_LONG).show();
							}
						} else {
						// Unanswered questions show a placeholder reply
						if (jObj.getString("Answer").equals("")) {
							// When an entry has no answer yet, a placeholder is shown whose name
							// depends on the country: "india" gives the Anil text, and any other
							// country gives the Joe text.
							if (countryCaps.equals("INDIA")) {
								answer.setAnswer("Anil will respond back to you.");
							} else {
								answer.setAnswer("Joe will respond back to you.");
							}
						} else {
							answer.setAnswer(jObj.getString("Answer"));
						}
						
						answer.setDate(jObj.getString("CreatedDate"));
						
						question.getAnsChildren().add(answer);
						listQuestionHeader.add(question);
					}
					}
					questionAnsExpandableListAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						progressDialog.dismiss();
						e.printStackTrace();
					}
					questionAnsExpandableListAdapter.notifyDataSetChanged();	
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					progressDialog.dismiss();
					Log.e(TAG, "Ask joe question error: " + error.toString());
					if (getActivity() != null) {
						alertMessage("Unable to load your questions. Please check your connection and try again.");
					}
					}
				});
		
		// Search requests use the same tag, "req_feeds".
		AppController.getInstance().addToRequestQueue(strReq, "req_feeds");
		Log.e(TAG,"URL"+strReq);
	}
	
	/**
	 * Sends the typed text as the question with an empty Country value, and replaces the list with
	 * the results.
	 */
	private void getSearchedQuestions(String question) {
		    ((HomeActivity)getActivity()).hideKeyBoard();
		    String uid=mysettings.getString("uid", "");
		    progressDialog.show();
		    // Uri.encode escapes the text, so "feed rate?" is sent as "feed%20rate%3F".
		    String url = AppConfig.askJoe+"?id="+uid+"&user=Joe&question="+Uri.encode(question)+"&"+"EmailId="+Uri.encode(user_email_id)+"&Country=";
		    StringRequest strReq = new StringRequest(Request.Method.GET,
					url, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {					
					progressDialog.dismiss();
					Log.d(TAG, "req_group " + response.toString());
					JSONArray jArray;
					try {
						jArray = new JSONArray(response);						
					Log.d(TAG, "array :" + jArray);
					// Only the first element decides whether there are results. An empty array
					// makes getJSONObject(0) throw JSONException, which the catch handles and
					// which leaves the list unchanged.
					JSONObject jObject = jArray.getJSONObject(0);
					if (jObject.getString("id").equals("")) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "No question found", Toast.LENGTH_LONG).show();
						}
					} else {
					// The list is cleared only after a non-empty first result, so a search with no
					// match keeps the questions already shown.
					listQuestionHeader.clear();
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObj = jArray.getJSONObject(i);
						
						QuestionGroup question = new QuestionGroup();
						question.setQuestion(jObj.getString("Question"));
						question.setAnsChildren(new ArrayList<AnsChild>());
						AnsChild answer = new AnsChild();
						answer.setAnswer(jObj.getString("Answer"));
						answer.setDate(jObj.getString("CreatedDate"));
						
						if (jObj.getString("id").equals("")) {
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "No question found", Toast.LENGTH_LONG).show();
							}
						} else {
						// The placeholder text is the same in both branches, unlike the
						// country-specific text in getMyQuestions.
						if (jObj.getString("Answer").equals("")) {
							if (countryCaps.equals("INDIA")) {
								answer.setAnswer("This question is not yet answered.");
							} else {
								answer.setAnswer("This question is not yet answered.");
							}
						} else {
							answer.setAnswer(jObj.getString("Answer"));
						}
						
						answer.setDate(jObj.getString("CreatedDate"));
						
						question.getAnsChildren().add(answer);
						listQuestionHeader.add(question);
					}
					}
					questionAnsExpandableListAdapter.notifyDataSetChanged();
					}
					} catch (JSONException e) {
						// A parse failure partway through the array leaves the list cleared and
						// partly refilled, with no notify for it.
						progressDialog.dismiss();
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					progressDialog.dismiss();
					Log.e(TAG, "Ask joe Search Error: " + error.toString());
					if (getActivity() != null) {
						alertMessage("Unable to search your questions. Please check your connection and try again.");
					}
					}
				});
		
		AppController.getInstance().addToRequestQueue(strReq, "req_feeds");
		Log.e(TAG,"URL"+strReq);
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog may still be showing if the fragment is destroyed while a request is in
        // flight; dismissed, not hidden, so the callback's later dismiss has nothing to remove.
        if(progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
