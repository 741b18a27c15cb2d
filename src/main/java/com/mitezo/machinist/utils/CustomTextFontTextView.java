/*
 * Replaces a TextView's typeface with a font loaded from the app's assets. It picks the bold or
 * regular file from the typeface the superclass constructor already set from the layout
 * attributes. Each constructor runs the same font step after super. The two loaded typefaces are
 * cached in static fields, so each file is read at most once per process.
 */
package com.mitezo.machinist.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's font: Arimo-Bold.ttf where the layout asks for bold text, otherwise
 * Arimo-Regular.ttf, both from the assets.
 */
public class CustomTextFontTextView extends TextView {

    /**
     * Shared by all instances and filled on first need through the application context's assets.
     */
    private static Typeface regular;
    private static Typeface bold;

    public CustomTextFontTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public CustomTextFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public CustomTextFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // In the layout editor preview, asset loading is skipped and the default typeface stays.
        if (isInEditMode()) {
            return;
        }
        // A null typeface or a non-bold one gets the regular file. Only a bold style from the
        // layout selects Arimo-Bold.
        if (getTypeface() != null && getTypeface().isBold()) {
            if (bold == null) {
                bold = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "Arimo-Bold.ttf");
            }
            setTypeface(bold);
        } else {
            if (regular == null) {
                regular = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "Arimo-Regular.ttf");
            }
            setTypeface(regular);
        }
    }
}
