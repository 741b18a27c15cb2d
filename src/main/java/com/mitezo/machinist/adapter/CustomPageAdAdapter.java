/*
 * Shows a swipeable slideshow of ads from a list of AdsDataModel, one page per entry, with each
 * image loaded over the network through the app-wide Volley image loader. Tapping a page first
 * posts a click record for that ad to the server through getAdvlick. It then acts on the ad's
 * click type, opening a web address or placing a phone call. The click request's parameters come
 * from the "Login" shared preferences and are read when Volley builds the request body, so they
 * reflect the values stored at send time.
 */
package com.mitezo.machinist.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.model.AdsDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomPageAdAdapter extends PagerAdapter
{

    private static final String TAG = CustomPageAdAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Taken from the application singleton; every page's NetworkImageView loads its image through
     * this one loader.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    String id;
    ArrayList<AdsDataModel> dataModels;
    private LayoutInflater mLayoutInflater;
    /**
     * Opened once in the constructor from the "Login" file and read again in getParams on every
     * click post.
     */
    SharedPreferences sharedPreferences;
    String Currentcountry;
    public static final String PREF_NAME = "Login";
    public static long elapsedDays;
    public static long elapsedHours;
    String state;

    public CustomPageAdAdapter(Context context, ArrayList<AdsDataModel> dataModels)
    {
        this.mContext = context;
        this.dataModels=dataModels;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sharedPreferences=context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // The page count follows the list size. The list is held by reference, so the pager only
        // picks up changes after notifyDataSetChanged.
        return dataModels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own root view, the view returned by instantiateItem.
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with attachToRoot false because the view is added to the container explicitly
        // further down.
        View itemView = mLayoutInflater.inflate(R.layout.custom_ad_slide_show, container, false);
        NetworkImageView imageView = (NetworkImageView) itemView.findViewById(R.id.adImage);
        // Spaces in the stored path are percent-encoded before the path is appended to the image
        // base URL, so "ads/summer sale.jpg" becomes "ads/summer%20sale.jpg". No other characters
        // are encoded.
        String img22 = dataModels.get(position).getImagepath().replaceAll(" ", "%20");
       imageView.setImageUrl(AppConfig.IMAGEURL+img22,imageLoader);

      String  fromDate = dataModels.get(position).getFromDate();
        String ToDate =  dataModels.get(position).getToDate();

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id goes into a field shared by all pages and is overwritten on every tap
                // before it is passed to the click request.
                id=dataModels.get(position).getId();
                getAdvlick(id);
                // "1" opens a website, "2" calls a phone number
                if (dataModels.get(position).getAdActionClickId().equals("1")){
                    String ss=dataModels.get(position).getAdAction();
                    Intent in=new Intent(Intent.ACTION_VIEW,Uri.parse("http://"+ss+"/"));
                    mContext.startActivity(in);
                }
                else if(dataModels.get(position).getAdActionClickId().equals("2")){
                    String calll=dataModels.get(position).getAdAction();
                    Intent in=new Intent(Intent.ACTION_CALL);
                    in.setData(Uri.parse("tel:"+calll));
                    // ACTION_CALL needs the CALL_PHONE runtime permission. When it is not granted,
                    // the tap ends here after the click has already been posted, and no call is
                    // placed and no permission is requested.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                        return;
                    }
                    mContext.startActivity(in);

                }
            }
        });
        // The page adds itself to the container, as PagerAdapter requires, and returns its view as
        // the key object.
        container.addView(itemView);
        return itemView;
    }

    private boolean doesUserHavePermission()
    {
        int result = mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    /**
     * Sends a fire-and-forget POST to the ad-click endpoint. Success and failure are only logged,
     * and nothing on screen changes either way.
     */
    public void getAdvlick(final String adId) {

        //Tag used to cancel the request
        String cancel_req_tag = "POSTAD";

        String urls = AppConfig.ADCLICKPOST;

        StringRequest strReq = new StringRequest(Request.Method.POST,
                urls, new Response.Listener<String>() {

            @Override
            public void onResponse(String resultResponse) {
                Log.e(TAG, "POST AD = " + resultResponse);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG, "Pager error : " + error.toString());
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                // Posting parameters
                Map<String, String> params = new HashMap<>();
                // The User_State, User_Country and User_Id fields are sent only when both saved
                // keys exist. Otherwise the current-location values are sent under the names
                // State_Name and CountryName, with empty strings as defaults.
                if (sharedPreferences.contains("user_state") && sharedPreferences.contains("user_country"))
                {
                    params.put("User_State", sharedPreferences.getString("user_state", null));
                    params.put("User_Country",sharedPreferences.getString("user_country",null));
                    params.put("User_Id",sharedPreferences.getString("uid",null));
                }
                else
                {
                    params.put("State_Name", sharedPreferences.getString("user_current_state",""));
                    params.put("CountryName", sharedPreferences.getString("user_current_country",""));
                    Log.d("Passing state Home",sharedPreferences.getString("user_current_country",""));
                    params.put("User_Id",sharedPreferences.getString("uid",""));

                }
                // Ad_Id is added in both branches, so every click post identifies the ad.
                params.put("Ad_Id",adId);
                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, cancel_req_tag);
        Log.e(TAG, "URL"+strReq);
    }

}
