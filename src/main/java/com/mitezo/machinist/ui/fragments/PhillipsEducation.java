/*
 * Lists two fixed education topics under a header and subheader taken from the fragment's
 * arguments, and forwards a tapped row to the hosting activity. newInstance stores both header
 * strings. onCreateView fills the list only when a connection is detected; otherwise it shows an
 * offline dialog and the list stays empty. Row taps go to the OnBusinessClickListener captured in
 * onAttach and cleared in onDetach.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.BusinessListAdapter;
import com.mitezo.machinist.adapter.CustomPageAdAdapter;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.AdsDataModel;
import com.mitezo.machinist.model.BetterBusinessItem;
import com.mitezo.machinist.model.PagerItem;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class PhillipsEducation extends Fragment {
    /**
     * The rows shown by the list view, filled by getBusinessListData.
     */
    List<BetterBusinessItem> businessItems = new ArrayList<>();
    OnBusinessClickListener onBusinessClickListener;
    InternetConnectionDetector internetConnectionDetector;
    Timer timer;
    int count = 0;
    ViewPager philEduAdview;
    private ArrayList<PagerItem> pagerItems;
    private CustomPageAdAdapter customPageAdAdapter;
    private ArrayList<AdsDataModel> dataModel;
    private String currentDateTimeString;
    private String Currentcountry;
    private String state;
    public static final String PREF_NAME = "Login";
    SharedPreferences sharedPreferences;
    private static final String TAG = PhillipsEducation.class.getSimpleName();


    public PhillipsEducation() {
        pagerItems = new ArrayList<>();
        dataModel = new ArrayList<>();
    }

    /**
     * Stores both strings as arguments, so onCreateView can read them again after the fragment is
     * recreated from its arguments.
     */
    public static PhillipsEducation newInstance(String headerName, String subHeaderName) {
        PhillipsEducation fragment = new PhillipsEducation();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.business_fragment, container, false);

        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        CustomTextFontTextView headerText = (CustomTextFontTextView) rootView.findViewById(R.id.txt_header);
        final CustomTextFontTextView subHeaderText = (CustomTextFontTextView) rootView.findViewById(R.id.txt_sub_header);
        ListView businessList = (ListView) rootView.findViewById(R.id.lvBusiness);
        // Cleared before refilling, so that a recreated view does not show each topic twice.
        businessItems.clear();
        if (internetConnectionDetector.isConnectingToInternet()) {
            getBusinessListData();
        } else {


            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");

        }

        // The adapter is built after the items are added, so it starts with the full topic list.
        BusinessListAdapter adapter = new BusinessListAdapter(getContext(), businessItems);
        businessList.setAdapter(adapter);


        headerText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf"));

        // Both header texts come from the arguments set by newInstance, and they are final so the
        // click listener below can use them.
        final String strtext = getArguments().getString("headerName");

        final String subHeader = getArguments().getString("subHeaderName");

        headerText.setText(strtext);
        subHeaderText.setText(subHeader);

        businessList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends both header strings, the tapped topic's name and its row index; tapping
                // the second row, for example, sends the second topic's name and position 1.
                onBusinessClickListener.openParticularPhillipsEducationClick(strtext, subHeader, businessItems.get(position).getName(), position);

            }
        });


        return rootView;
    }

    private void alertMessage(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // set dialog message
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.show();
    }

    private void getBusinessListData() {
        // Names and icons are paired by index, so both arrays must have the same length; each item
        // gets an empty path.
        String originalArr[] = {"About Acme Education", "Advantages of Acme Education"};

        int[] imageArr = {R.drawable.philips_education_orange, R.drawable.philips_education_orange};

        for (int i = 0; i < originalArr.length; i++) {
            BetterBusinessItem item = new BetterBusinessItem();
            item.setName(originalArr[i]);
            item.setImageId(imageArr[i]);
            item.setPath("");
            businessItems.add(item);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement OnBusinessClickListener; any other host fails at
        // attach time with a RuntimeException.
        if (context instanceof OnBusinessClickListener) {
            onBusinessClickListener = (OnBusinessClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + "must implement OnBusinessClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to an activity it has left.
        onBusinessClickListener = null;
    }

    /**
     * Implemented by the hosting activity to open the chosen topic, receiving the header, the
     * subheader, the topic name and the row position.
     */
    public interface OnBusinessClickListener {
        void openParticularPhillipsEducationClick(String headerText, String subHeaderTxt, String headerName, int position);
    }
}
