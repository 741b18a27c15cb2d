package com.mitezo.machinist.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Keeps an angle field of the right angle triangle calculator to an acute angle's form: one or two
 * whole digits and up to two decimals (the calculator's angle format), optionally ending in the
 * degree sign that its results carry. Whether the angle is below 90 is left to the calculator's
 * check. A refused edit leaves the field as it was and shows the reason on the field.
 */
public class AngleValueFilter implements InputFilter {

    private static final Pattern ANGLE = Pattern.compile("(\\d{1,2}(\\.\\d{0,2})?\u00B0?)?");

    private final EditText editText;

    public AngleValueFilter(EditText editText) {
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (ANGLE.matcher(result).matches()) {
            return null;
        }
        editText.setError("Angle in degrees, up to 2 decimals");
        return dest.subSequence(dstart, dend);
    }
}
