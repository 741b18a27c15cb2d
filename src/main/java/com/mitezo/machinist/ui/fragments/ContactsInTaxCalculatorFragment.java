/*
 * Shows a contact page with a header in the bundled bold font and one button. The button hands a
 * prefilled plain-text message, with one fixed recipient and the subject "Tax Calculator", to
 * whichever app the user picks. No arguments are read, so the page needs nothing from its caller.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mitezo.machinist.R;

/**
 * Contact page of TaxCalculatorFragment: writes to the app's web admin address, as the home
 * screen's contact entry does.
 */
public class ContactsInTaxCalculatorFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contacts_in_tax_calculator, container, false);
        TextView txtHeader = rootView.findViewById(R.id.txt_header);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(tf);

        Button btnEmail = rootView.findViewById(R.id.btn_email);
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EXTRA_EMAIL takes an array of addresses, even when there is only one recipient.
                String[] recipents = {"webadmin@shop.example"};
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_EMAIL, recipents);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Tax Calculator");
                // Wrapping the send intent in a chooser makes the user pick the sending app each
                // time, rather than using a remembered default.
                startActivity(Intent.createChooser(sendIntent, ""));
            }
        });
        return rootView;
    }
}
