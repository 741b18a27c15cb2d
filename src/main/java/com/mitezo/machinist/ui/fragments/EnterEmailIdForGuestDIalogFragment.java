package com.mitezo.machinist.ui.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mitezo.machinist.R;

/**
 * Asks a guest for an e-mail address before a screen that needs one. The address is stored as
 * user_email_id in the "Login" preferences, and then the listener method matching the "ask"
 * argument is called: "joe" openAskJoe, "matt" openAskMatt, "contest" showSubmissionGallery,
 * "contest_details" showContest, "getaq" submitGetAQuote(email).
 */
public class EnterEmailIdForGuestDIalogFragment extends DialogFragment {

    private static final String PREF_NAME = "Login";

    /**
     * Set by the caller before show(); it receives the call chosen by "ask".
     */
    public OnEnterEmailIdDialogInterface mListener;

    EditText edtEmailAddress;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_enter_email_id_for_guest_dialog);

        final String ask = getArguments().getString("ask", "");
        final SharedPreferences mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        edtEmailAddress = (EditText) dialog.findViewById(R.id.edt_email_id);
        edtEmailAddress.setText(mysettings.getString("user_email_id", ""));
        Button btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = edtEmailAddress.getText().toString().trim();
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(getActivity(), "Please enter valid Email address", Toast.LENGTH_LONG).show();
                    return;
                }
                mysettings.edit().putString("user_email_id", email).commit();
                dismiss();
                if (ask.equals("joe")) {
                    mListener.openAskJoe();
                } else if (ask.equals("matt")) {
                    mListener.openAskMatt();
                } else if (ask.equals("contest")) {
                    mListener.showSubmissionGallery();
                } else if (ask.equals("contest_details")) {
                    mListener.showContest();
                } else if (ask.equals("getaq")) {
                    mListener.submitGetAQuote(email);
                }
            }
        });
        return dialog;
    }

    /**
     * Implemented by the screens that open this dialog (HomeActivity, GetaQuoteFragment).
     */
    public interface OnEnterEmailIdDialogInterface {
        void openAskJoe();

        void openAskMatt();

        void showSubmissionGallery();

        void showContest();

        void submitGetAQuote(String email);
    }
}
