/*
 * Provides three fixed pager pages, each inflated from its own layout resource, with the layout
 * chosen by position through the three slider methods. Tapping a page opens an external web page.
 * Page 0 opens a document file. Pages 1 and 2 open social profile pages whose address depends on
 * whether the stored user country equals INDIA in any letter case. The country is read once, in
 * the constructor, so a later change needs a new adapter.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mitezo.machinist.R;

import java.util.Locale;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    SharedPreferences mysettings;
    private static final String PREF_NAME = "Login";
    String countryCaps ,user_country;
    public CustomPagerAdapter(Context context) {
        mContext = context;
        mysettings = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A missing country defaults to an empty string, which never equals INDIA, so the
        // non-regional addresses are used.
        user_country = mysettings.getString("user_country","");
        // Locale.ROOT keeps the upper-casing independent of the device language.
        countryCaps = user_country.toUpperCase(Locale.ROOT);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int res = 0;

        // getCount keeps positions within 0 to 2, so res is always set to one of the three layouts
        // here.
        switch (position) {
            case 0:
                res = showPhilipsSlider1();
                break;
            case 1:
                res = showPhilipsSlider2();
                break;
            case 2:
                res = showPhilipsSlider3();
                break;
        }

        // Inflated with a null parent, so layout parameters declared on the root of the layout
        // file are not applied.
        View itemView = inflater.inflate(res, null);
        itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The position is captured by the listener, so each page keeps its own
                // destination.
                if(position==1)
                {
                    if (countryCaps.equals("INDIA"))
                    {
                        Intent Callinternt = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.twitter.com/example_brand_regional"));
                        mContext.startActivity(Callinternt);
                    }
                    else
                    {
                        Intent internt = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/example_brand_global"));
                        mContext.startActivity(internt);
                    }
                }
                else if(position==2)
                {
                    if (countryCaps.equals("INDIA"))
                    {
                        Intent Callinternt = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleRegionalPage/"));
                        mContext.startActivity(Callinternt);
                    }
                    else
                    {
                        Intent internt = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleGlobalPage/"));
                        mContext.startActivity(internt);
                    }
                }
                else if(position==0){

                    Intent in1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://files.example/Files/case_study.pdf"));
                    mContext.startActivity(in1);
                }
            }
        });

        ((ViewPager) container).addView(itemView,0);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int showPhilipsSlider1()
    {
        return R.layout.view_philips_top;
    }

    public int showPhilipsSlider2()
    {
        return R.layout.view_philips_top_1;
    }
    public int showPhilipsSlider3()
    {
        return R.layout.view_philips_top_2;
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of cases handled in instantiateItem.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
