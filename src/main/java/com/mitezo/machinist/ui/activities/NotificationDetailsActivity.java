/*
 * Shows a single notification from the extras passed by NotificationActivity: title, message,
 * date, an optional banner image and an optional link. The image name is appended to
 * AppConfig.bannerImage plus "BannerImg/" and loaded through the app-wide Volley ImageLoader.
 * Tapping the message or the image runs containsLink on the message and, on a match, opens the
 * static urlItem it stored. Tapping the link text opens the "url" extra instead. containsLink must
 * return true before urlItem is read, because a failed scan leaves any earlier value in place.
 */
package com.mitezo.machinist.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.toolbox.ImageLoader;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.app.PinchZoomNetworkImage;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.utils.CustomTextFontTextView;

public class NotificationDetailsActivity extends AppCompatActivity {

    InternetConnectionDetector internetConnectionDetector;
    /**
     * Static, so the last URL found by containsLink is shared across instances and survives
     * between screens.
     */
    public static String urlItem;
    /**
     * Taken from the AppController singleton when the activity is constructed, before onCreate
     * runs.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    String deviceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // draw the system bar background:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(
                    this.getResources().getColor(R.color.blackOverlay));
        }



        internetConnectionDetector = new InternetConnectionDetector(NotificationDetailsActivity.this);
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        PinchZoomNetworkImage imageThumbnail = (PinchZoomNetworkImage) findViewById(R.id.img);
        CustomTextFontTextView txtTitle = (CustomTextFontTextView) findViewById(R.id.txt_title);
        CustomTextFontTextView txtMessage = (CustomTextFontTextView) findViewById(R.id.txt_message);
        CustomTextFontTextView txtdate = (CustomTextFontTextView) findViewById(R.id.txt_date);
        CustomTextFontTextView txtSeeMore = (CustomTextFontTextView) findViewById(R.id.txtUrl);

        Bundle intent = getIntent().getExtras();
        // All views are filled and listeners attached only when extras exist; without them the
        // layout is shown as is.
        if (intent != null){
            final String imgUrl = intent.getString("imageUrl");
            Log.e("imgUrl","url-" + imgUrl);

            String title = intent.getString("title");
            final String message = intent.getString("message");
            String date = intent.getString("date");
            final String url = intent.getString("url");


            // An empty image name leaves the layout's default background. Otherwise the background
            // is cleared so the loaded image is not drawn over it.
            if (!imgUrl.equals("")){
                imageThumbnail.setBackground(null);

                imageThumbnail.setImageUrl(AppConfig.bannerImage + "BannerImg/" +imgUrl,imageLoader);
            }

            txtTitle.setText(title);
            txtMessage.setText(message);
            // The link text is set only when a non-empty url was passed; otherwise the view keeps
            // its layout text.
            if (url != null && !url.equals("")){
                txtSeeMore.setText("Click here:- "+ url);
            }
            txtdate.setText(date);

            txtMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                // containsLink both tests the message and stores the matching token in urlItem, so
                // the scan must succeed before urlItem is read.
                if (containsLink(message)){
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlItem.contains("://") ? urlItem : "http://" + urlItem));
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException a){
                        a.printStackTrace();
                    }
                }
                }
            });

            imageThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (containsLink(message)){

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlItem.contains("://") ? urlItem : "http://" + urlItem));
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException a){
                        a.printStackTrace();
                    }
                }
                }
            });

            txtSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // resolveActivity is null when no app can view the URI, and the toast is shown
                // instead.
                if (i.resolveActivity(getPackageManager()) != null) {
                    startActivity(i);
                } else {
                    Toast.makeText(NotificationDetailsActivity.this, "Url is not correct", Toast.LENGTH_LONG).show();
                }
                }
            });
        }

        if (!internetConnectionDetector.isConnectingToInternet()) {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");

        }

    }

    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(NotificationDetailsActivity.this);
        builder.setMessage( message );
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });



        builder.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //  finds the first web URL in the text and stores it in urlItem

    public static boolean containsLink(String input) {

        boolean result = false;

        // Splits on runs of whitespace, and the first token matching Patterns.WEB_URL wins.
        // Example: "Tap here now" has no matching token, so the method returns false and urlItem
        // keeps its previous value.
        String[] parts = input.split("\\s+");

        for( String item : parts ) {

            if( android.util.Patterns.WEB_URL.matcher( item ).matches() ) {

                Log.d("item",item);

                urlItem = item;
                result = true;
                break;
            }

        }

        return result;

    }

}
