/*
 * Checks the angle and side input filters on a bare EditText, both by typing one key at a time and
 * by setting whole text at once.
 */
package com.mitezo.machinist.utils;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValueFiltersTest {

    private EditText field(boolean angle) {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{angle ? new AngleValueFilter(editText) : new SideValueFilter(editText)});
        return editText;
    }

    /** Types text at the end, one character at a time, as a keyboard does. */
    private String type(EditText editText, String keys) {
        for (char key : keys.toCharArray()) {
            // Appending to the Editable runs the filter on each key, so a single key can be
            // refused while the ones before it stay. For example, typing "451" keeps "45".
            editText.getText().append(key);
        }
        return editText.getText().toString();
    }

    @Test
    public void angleFieldTakesAnAcuteAngleToTwoDecimalsAndTheCalculatorsResult() {
        assertEquals("36.87", type(field(true), "36.875"));
        assertEquals("45", type(field(true), "451"));
        // The leading dot is refused; then 0, a dot and 5 are kept.
        assertEquals("0.5", type(field(true), ".0.5"));
        assertEquals("", type(field(true), "-x"));
        EditText result = field(true);
        // Set as one piece, a result with a degree sign passes, while "NaN°" is refused whole and
        // leaves the field empty.
        result.setText("53.13\u00B0");
        assertEquals("53.13\u00B0", result.getText().toString());
        result.setText("NaN\u00B0");
        assertEquals("", result.getText().toString());
    }

    @Test
    public void sideFieldTakesALengthToFourDecimals() {
        assertEquals("1234.5678", type(field(false), "1234.56789"));
        // The second dot and the degree sign are refused.
        assertEquals("1.5", type(field(false), "1.5.\u00B0"));
        assertEquals("2", type(field(false), ".2"));
    }
}
