package com.mitezo.machinist.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Keeps a side field of the right angle triangle calculator to a length: digits, then at most one
 * decimal point and four decimals (the calculator's side format), so the field always parses. A refused edit leaves the field
 * as it was and shows the reason on the field.
 */
public class SideValueFilter implements InputFilter {

    private static final Pattern SIDE = Pattern.compile("(\\d+(\\.\\d{0,4})?)?");

    private final EditText editText;

    public SideValueFilter(EditText editText) {
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (SIDE.matcher(result).matches()) {
            return null;
        }
        editText.setError("Length, up to 4 decimals");
        return dest.subSequence(dstart, dend);
    }
}
