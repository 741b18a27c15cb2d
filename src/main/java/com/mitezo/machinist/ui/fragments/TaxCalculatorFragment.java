/*
 * Computes a first-year deduction breakdown live as the user types a purchase amount, and writes
 * six dollar figures into the layout. onCreateView reads the header and subheader from the
 * arguments bundle that newInstance fills, and appends the current calendar year to three labels.
 * It also attaches a text watcher whose own fields keep the latest results between keystrokes. The
 * host activity must be a HomeActivity, because the background tap casts to it to hide the
 * keyboard. The notes and contact buttons each put another fragment in the frd_id container and
 * push that change onto the back stack.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mitezo.machinist.R;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.text.DecimalFormat;
import java.util.Calendar;

public class TaxCalculatorFragment extends Fragment {

    RelativeLayout relMain;
    EditText edtAmount;
    CustomTextFontTextView txtDeduction, txtBonus, txtStandardDeprecication, txtTotalFirstYearDeduction, txtCashSaving, txtLoweredCost;
    Button btnNotes, btnContact;


    public TaxCalculatorFragment() {

    }

    /**
     * Stores both strings under the keys onCreateView reads back, so a fragment built any other
     * way has no arguments for onCreateView to read.
     */
    public static TaxCalculatorFragment newInstance(String headerName, String subHeaderName) {
        TaxCalculatorFragment fragment = new TaxCalculatorFragment();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        fragment.setArguments(args);
        return fragment;

    }

    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView = inflater.inflate(R.layout.fragment_tax_calculator, container, false);

        relMain = rootView.findViewById(R.id.rel_main);

        // Tapping the empty background hides the soft keyboard; the cast throws a
        // ClassCastException if an activity other than HomeActivity hosts this fragment.
        relMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ((HomeActivity) getActivity()).hideKeyBoard();
            }
        });

        TextView mTxtTitle = rootView.findViewById(R.id.txt_header);
        CustomTextFontTextView subHeader = rootView.findViewById(R.id.txt_sub_header);
        // Only the title gets the bold asset font, and it is loaded from assets each time the view
        // is created.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        mTxtTitle.setTypeface(tf);

        String headerName = getArguments().getString("headerName");
        String subHeaderName = getArguments().getString("subHeaderName");

        mTxtTitle.setText(headerName);
        subHeader.setText(subHeaderName);

        // The year comes from the device clock when the view is built, so the three labels show
        // the year current at that moment.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);

        CustomTextFontTextView txtAmount = rootView.findViewById(R.id.txt_amount);
        txtAmount.setText(getResources().getString(R.string.amount)+" "+year);

        CustomTextFontTextView txtDeductionText = rootView.findViewById(R.id.txt_deduction);
        txtDeductionText.setText(getResources().getString(R.string.deduction)+" "+year);

        CustomTextFontTextView txtBonusText = rootView.findViewById(R.id.txt_bonus);
        txtBonusText.setText(getResources().getString(R.string.bonus)+" "+year);

        edtAmount = rootView.findViewById(R.id.edt_amount);
        txtDeduction = rootView.findViewById(R.id.txt_deduction_amount);
        txtBonus = rootView.findViewById(R.id.txt_bonus_amount);
        txtStandardDeprecication = rootView.findViewById(R.id.txt_standard_depreciation_amount);
        txtTotalFirstYearDeduction = rootView.findViewById(R.id.txt_total_first_year_dedcution_amount);
        txtCashSaving = rootView.findViewById(R.id.txt_cash_saving_amount);
        txtLoweredCost = rootView.findViewById(R.id.txt_lowered_cost_amount);

        btnNotes = rootView.findViewById(R.id.btn_notes);
        btnContact = rootView.findViewById(R.id.btn_contact);

        // Recalculates on every keystroke, from the full field text rather than the changed span.
        edtAmount.addTextChangedListener(new TextWatcher() {

            // These start at 0.0 and persist across calls, so when the field is emptied or holds
            // unparsable text the views keep showing the last computed figures.
            double deduction, bonus, standardDepreciation, totalFirstYearSaving, cashSaving, lowerCost;

            // Formats with at most two decimals and no grouping separators, and drops trailing
            // zeros: 7145.0 shows as "7145" and 195000.75 as "195000.75".
            DecimalFormat df=new DecimalFormat("#.##");

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtAmount.getText().toString().length() > 0) {

                    try {
                    // Above 500000 the deduction is capped at 500000; the remainder earns a 50%
                    // bonus, and what is left after that gets 14.29% standard depreciation.
                    if (Float.parseFloat(edtAmount.getText().toString())>500000) {

                        // For 600000: deduction 500000, bonus 50000, standard depreciation 50000 ×
                        // 0.1429 = 7145, total 557145, cash saving 557145 × 0.35 = 195000.75,
                        // lowered cost 362144.25.
                        deduction = 500000;
                        bonus = (Float.parseFloat(edtAmount.getText().toString()) - deduction) * 0.50;
                        standardDepreciation = (Float.parseFloat(edtAmount.getText().toString())- deduction - bonus) * 0.1429;
                        totalFirstYearSaving = deduction + bonus + standardDepreciation;
                        cashSaving = totalFirstYearSaving * 0.35;
                        lowerCost = totalFirstYearSaving - cashSaving;

                    } else {

                        // Up to and including 500000 the whole amount is the deduction; for 1000
                        // the cash saving is 350 and the lowered cost 650.
                        deduction = Float.parseFloat(edtAmount.getText().toString());
                        bonus =  0.00;
                        standardDepreciation = 0.00;
                        totalFirstYearSaving = deduction + bonus + standardDepreciation;
                        cashSaving = totalFirstYearSaving * 0.35;
                        lowerCost = totalFirstYearSaving - cashSaving;

                    }
                    } catch (NumberFormatException e) {
                        // A lone "." or "-" is not a number yet, so the previous figures stay.
                    }

                }

                // Runs even when nothing was recomputed, so it redisplays the previous values,
                // which are all $0 before the first valid entry.
                txtDeduction.setText("$"+df.format(deduction));
                txtBonus.setText("$"+df.format(bonus));
                txtStandardDeprecication.setText("$"+df.format(standardDepreciation));
                txtTotalFirstYearDeduction.setText("$"+df.format(totalFirstYearSaving));
                txtCashSaving.setText("$"+df.format(cashSaving));
                txtLoweredCost.setText("$"+df.format(lowerCost));

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });


        btnNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showNotesInTaxCalculatorFragment(true);

            }
        });


        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showContactsInTaxCalculatorFragment(true);

            }
        });




        return rootView;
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
     * The flag only decides whether slide animations are set; the transaction is added to the back
     * stack either way, so Back returns here. The shown callers ignore the returned fragment.
     */
    private NotesInTaxCalculatorFragment showNotesInTaxCalculatorFragment(boolean addToBackStack) {
        final FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        if (addToBackStack)
            trans.setCustomAnimations(HomeActivity.KEY_SLIDE_IN_RIGHT,
                   HomeActivity.KEY_SLIDE_OUT_LEFT, HomeActivity.KEY_SLIDE_IN_LEFT,
                   HomeActivity.KEY_SLIDE_OUT_RIGHT);

        final NotesInTaxCalculatorFragment someFragment = new NotesInTaxCalculatorFragment();
        trans.replace(R.id.frd_id, someFragment);
        trans.addToBackStack(null);
        trans.commit();
        return someFragment;
    }




    /**
     * Performs the same transaction as the notes screen, but puts the contacts fragment in frd_id.
     */
    private ContactsInTaxCalculatorFragment showContactsInTaxCalculatorFragment(boolean addToBackStack) {
        final FragmentTransaction trans = getActivity().getSupportFragmentManager().beginTransaction();
        if (addToBackStack)
            trans.setCustomAnimations(HomeActivity.KEY_SLIDE_IN_RIGHT,
                    HomeActivity.KEY_SLIDE_OUT_LEFT, HomeActivity.KEY_SLIDE_IN_LEFT,
                    HomeActivity.KEY_SLIDE_OUT_RIGHT);

        final ContactsInTaxCalculatorFragment someFragment = new ContactsInTaxCalculatorFragment();
        trans.replace(R.id.frd_id, someFragment);
        trans.addToBackStack(null);
        trans.commit();
        return someFragment;
    }
}
