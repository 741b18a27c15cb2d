package com.mitezo.machinist.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.DecimalFormat;

/**
 * The India version of the quote screen: the same form, swap rates, monthly payment formula,
 * guest e-mail step and quote request as GetaQuoteFragment, with the payments shown in rupees.
 */
public class GetAQuoteIndiaFragment extends GetaQuoteFragment {

    public GetAQuoteIndiaFragment() {
        // Required empty public constructor
    }

    /**
     * Attached once the swap rates have arrived; each payment is
     * p * r / (1 - (1 + r)^-n) with r = (swap rate + 3.5) / 100 / 12 and n the term in months.
     */
    @Override
    public void getEditTextFields() {
        edtAmount.addTextChangedListener(new TextWatcher() {
            DecimalFormat df = new DecimalFormat("#.##");
            double[] results = new double[5];

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtAmount.getText().toString().length() > 0) {
                    double p = Float.parseFloat(edtAmount.getText().toString());
                    for (int i = 0; i < results.length; i++) {
                        double r = (3.5 + Float.parseFloat(arrayRates.get(i))) / 100 / 12;
                        results[i] = p * (r / (1 - Math.pow(1 + r, -1 * (Integer.parseInt(arrayText.get(i))))));
                    }
                }
                txtFirstMonthAmount.setText("\u20B9" + df.format(results[0]));
                txtSecondMonthAmount.setText("\u20B9" + df.format(results[1]));
                txtThirdMonthAmount.setText("\u20B9" + df.format(results[2]));
                txtFourthMonthAmount.setText("\u20B9" + df.format(results[3]));
                txtFifthMonthAmount.setText("\u20B9" + df.format(results[4]));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
