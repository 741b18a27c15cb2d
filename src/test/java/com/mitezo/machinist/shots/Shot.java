/*
 * Renders a view, or an activity's whole window, to a 480 by 800 PNG in target/shots under the
 * name the caller gives, so screens can be looked at after a test run.
 */
package com.mitezo.machinist.shots;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public final class Shot {
    public static void activity(Activity a, String name) {
        save(a.getWindow().getDecorView(), name);
    }

    public static void save(View v, String name) {
        try {
            // Measures and lays out at a fixed 480 by 800 before drawing. This keeps the image
            // size independent of the test's display, and a view that was never laid out would
            // otherwise draw at zero size.
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 800);
            Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            // The new bitmap is transparent; the white base keeps views with no background visible
            // in the PNG.
            c.drawColor(Color.WHITE);
            v.draw(c);
            new File("target/shots").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/shots/" + name + ".png")) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            // Wrapped in an unchecked exception so that calling tests need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
