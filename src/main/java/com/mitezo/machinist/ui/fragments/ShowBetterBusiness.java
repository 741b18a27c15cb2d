/*
 * Shows a list screen with a header and subheader taken from its arguments, plus a fixed two-row
 * list of finance options that depends on the country stored in the "Login" preferences. The
 * hosting activity must implement OnBusinessClickListener; onAttach enforces this. A tapped row is
 * forwarded to either the India or the general callback, with the header, the row name and the
 * position. Opening the view also reports the screen to Firebase Analytics as "Finance".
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.BusinessListAdapter;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.BetterBusinessItem;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ShowBetterBusiness extends Fragment {

    private static final String TAG = AskJoeFragment.class.getSimpleName();
    public static final String PREF_NAME = "Login";
    SharedPreferences mysettings;
    InternetConnectionDetector internetConnectionDetector;
    String countryCaps;
    String user_country;

    /**
     * A field, so it outlives view recreation. onCreateView clears it before refilling.
     */
    List<BetterBusinessItem> businessItems = new ArrayList<BetterBusinessItem>();
    public ShowBetterBusiness() {
        // Required empty public constructor
    }

    /**
     * Use this factory: onCreateView reads headerName and subHeaderName from the arguments it
     * sets.
     */
    public static ShowBetterBusiness newInstance(String headerName, String subHeaderName) {
        ShowBetterBusiness fragment = new ShowBetterBusiness();
        Bundle args = new Bundle();
        args.putString("headerName", headerName);
        args.putString("subHeaderName", subHeaderName);
        fragment.setArguments(args);

        return fragment;
    }

     /**
      * Set in onAttach and cleared in onDetach; row clicks call it while the fragment is attached.
      */
     OnBusinessClickListener onBusinessClickListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.business_fragment, container, false);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Finance", "Finance");

        internetConnectionDetector = new InternetConnectionDetector(getActivity());
        mysettings = getActivity().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        user_country = mysettings.getString("user_country", "");
        // Upper-casing with Locale.ROOT makes the "INDIA" checks independent of the stored letter
        // case and of the device locale. For example, "India" becomes "INDIA".
        countryCaps = user_country.toUpperCase(Locale.ROOT);

        CustomTextFontTextView headerTV = (CustomTextFontTextView) view.findViewById(R.id.txt_header);
        CustomTextFontTextView subheaderTV = (CustomTextFontTextView) view.findViewById(R.id.txt_sub_header);
        final ListView lvBusiness = (ListView) view.findViewById(R.id.lvBusiness);

        // Without clearing, coming back to this fragment would append another two rows to the
        // retained list each time the view is rebuilt.
        businessItems.clear();

        // The rows are built locally, but only when a connection is detected. Offline, the list
        // stays empty and an alert is shown.
        if (internetConnectionDetector.isConnectingToInternet()) {

            getBusinessListData();
        } else {
            alertMessage("You don't seem to be connected to internet" +
                    " or your internet connection is very slow." +
                    "Please reconnect and try again");
        }

        // The adapter wraps the same list instance, so a list position equals an index into
        // businessItems.
        BusinessListAdapter adapter = new BusinessListAdapter(getContext(), businessItems);
        lvBusiness.setAdapter(adapter);

        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        headerTV.setTypeface(face);

        String headerName = getArguments().getString("headerName");
        String subHeaderName = getArguments().getString("subHeaderName");

        headerTV.setText(headerName);
        subheaderTV.setText(subHeaderName);

        lvBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // For example, with the country India, tapping row 0 calls
                    // openParticularBusinessIndia(headerName, "Ask Anita", 0). Elsewhere, the same
                    // tap calls openParticularBusiness with "Ask Sam".
                    if (countryCaps.equals("INDIA")){
                        onBusinessClickListener.openParticularBusinessIndia(headerName,
                                businessItems.get(i).getName(), i);
                    }else {
                        onBusinessClickListener.openParticularBusiness(headerName,
                                businessItems.get(i).getName(), i);
                    }


            }
        });

        return view;
    }

    private void alertMessage(String message) {

        AlertDialog.Builder builder = new AlertDialog.
                Builder(getActivity());
        builder.setMessage(message);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Both branches build two rows with the same icon and an empty path. Only the first row's name
     * differs by country.
     */
    private void getBusinessListData(){
        if (countryCaps.equals("INDIA")){

            String[] name = {"Ask Anita", "Equipment Loan Quote"};
            int[] imageid = {R.drawable.finance_orange, R.drawable.finance_orange};

            for (int i = 0; i < name.length; i++){
                BetterBusinessItem item = new BetterBusinessItem();
                item.setName(name[i]);
                item.setImageId(imageid[i]);
                item.setPath("");

                businessItems.add(item);
            }

        }else{

            String[] name = {"Ask Sam", "Equipment Loan Quote"};
            int[] imageid = {R.drawable.finance_orange, R.drawable.finance_orange};

            for (int i = 0; i < name.length; i++){
                BetterBusinessItem item = new BetterBusinessItem();
                item.setName(name[i]);
                item.setImageId(imageid[i]);
                item.setPath("");

                businessItems.add(item);
            }
        }
    }


    //For interface call...
    public interface OnBusinessClickListener {
        void openParticularBusiness(String headerName, String businessName, int position);
        void openParticularBusinessIndia(String headerName, String businessName, int position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnBusinessClickListener){
            onBusinessClickListener = (OnBusinessClickListener) context;
        }else{
            // Attaching to a host that does not implement the interface stops with a
            // RuntimeException instead of failing later on a click.
            throw new RuntimeException(context.toString() + "must implement OnBusinessClickListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host activity once the fragment is detached.
        onBusinessClickListener = null;
    }

}
