/*
 * Builds an alert dialog titled with the app's name and icon that shows the caller's message. Its
 * single OK button closes it. The constructor only sets it up; the caller still calls show().
 */
package com.mitezo.machinist.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mitezo.machinist.R;

/**
 * A message under the app's name and icon, closed with OK.
 */
public class CustomDialog extends AlertDialog {

    public CustomDialog(Context context, String message) {
        super(context);
        setTitle(context.getString(R.string.app_name));
        setIcon(R.mipmap.icon);
        setMessage(message);
        // The OK label is fixed text rather than a string resource, so it is not translated.
        setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
