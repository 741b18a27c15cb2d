/*
 * Shows one question, its answer and its date in a full-screen dialog without a title, filled from
 * the "question", "answer" and "date" argument strings. If no connection is detected it also shows
 * an offline alert over the detail, and the cancel icon closes the dialog.
 */
package com.mitezo.machinist.ui.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.mitezo.machinist.R;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.utils.CustomTextFontTextView;

public class AskJoeSearchQuestionDetailFragment extends DialogFragment{

	InternetConnectionDetector	internetConnectionDetector;
    private static final String TAG = AskJoeSearchQuestionDetailFragment.class.getSimpleName();
    private static final String PREF_NAME = "Login";
    public AskJoeSearchQuestionDetailFragment() {
	}
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        // Window features have to be requested before setContentView adds content, or the
        // framework throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.ask_joe_search_detail);
        // A transparent window background lets only the layout's own drawn area show over the
        // screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        CustomTextFontTextView txtQuestion = (CustomTextFontTextView) dialog.findViewById(R.id.txt_question);
        CustomTextFontTextView txtAnswer = (CustomTextFontTextView) dialog.findViewById(R.id.txt_ans);
        CustomTextFontTextView txtDate = (CustomTextFontTextView) dialog.findViewById(R.id.txt_date);
        ImageView imgCancel = (ImageView) dialog.findViewById(R.id.img_cancel);
        // The caller must set arguments holding the three string keys; a missing key yields null,
        // which the concatenation below prints as "null".
        Bundle bundle = this.getArguments();
        String question=bundle.getString("question");
        String answer=bundle.getString("answer");
        String date = bundle.getString("date");
        
        txtQuestion.setText("Question: "+question);
        txtAnswer.setText("Answer: "+answer);
        txtDate.setText(date);
        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        // This only warns; the detail is built from the arguments and shows either way.
        if (!internetConnectionDetector.isConnectingToInternet()) {
			String message="You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again";
	        alertMessage(message);
		}
        
        imgCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing the Dialog closes the detail; the Dialog is the one this fragment
				// returns.
				dialog.dismiss();
			}
		});
        
        dialog.show();
        return dialog;
    }
    
    /**
     * Shows a plain message with an OK button that only closes it.
     */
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
}
