/*
 * Shows a fixed menu of five entries, a code search followed by four HAAS code lists, under header
 * texts passed in as arguments. The menu is built into a field list that backs the list adapter. A
 * tap forwards the headers, the entry's name and its position to the host activity, which must
 * implement OnCodesAndCalcluationMenuClickListner.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.BusinessListAdapter;
import com.mitezo.machinist.model.BetterBusinessItem;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.ArrayList;
import java.util.List;

public class CodesAndCalculationMenusFragment extends Fragment {

    OnCodesAndCalcluationMenuClickListner onCodesAndCalcluationMenuClickListner;
    /**
     * Backs the BusinessListAdapter; it lives on the fragment, so it outlasts the view that shows
     * it.
     */
    List<BetterBusinessItem> businessItems = new ArrayList<>();

    /**
     * Both strings are read back in onCreateView under these keys, so the fragment should be
     * created through this factory.
     */
    public static CodesAndCalculationMenusFragment newInstance(String headerName, String subHeaderName) {
        CodesAndCalculationMenusFragment f = new CodesAndCalculationMenusFragment();
        Bundle b = new Bundle();
        b.putString("headerName", headerName);
        b.putString("subHeaderName", subHeaderName);
        f.setArguments(b);
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_codes_and_calculation_menus, container, false);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Codes", "Codes");

        CustomTextFontTextView txtHeader = (CustomTextFontTextView) view.findViewById(R.id.txt_header);
        CustomTextFontTextView txt_sub_header = (CustomTextFontTextView) view.findViewById(R.id.txt_sub_header);
        ListView lvBusniess = (ListView) view.findViewById(R.id.lvBusiness);
        // onCreateView runs again whenever the view is recreated, so the list is cleared before
        // refilling to avoid a second set of five entries.
        businessItems.clear();
        getCodesAndCalculationData();
        lvBusniess.setAdapter(new BusinessListAdapter(getContext(), businessItems));
        Typeface font_bold = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(font_bold);

        final String strtext = getArguments().getString("headerName");
        final String subHeader = getArguments().getString("subHeaderName");
        txtHeader.setText(strtext);
        txt_sub_header.setText(subHeader);

        lvBusniess.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is forwarded as-is, so the host identifies entries by index: 0 is
                // Code Search, then G-Codes for Lathes, G-Codes for Mills, M-Codes for Lathes,
                // M-Codes for Mills.
                onCodesAndCalcluationMenuClickListner.openParticularCodesAndCalculation(strtext, subHeader, businessItems.get(position).getName(), position);

            }
        });


        return view;
    }

    private void getCodesAndCalculationData() {

        // names and images are parallel arrays of equal length; entry i of each describes one menu
        // row, and the loop reads both by names.length.
        String[] names = {"Code Search", "HAAS G-Codes for Lathes", "HAAS G-Codes for Mills", "HAAS M-Codes for Lathes", "HAAS M-Codes for Mills"};
        int images[] = {R.drawable.code_search_orange, R.drawable.haas_code_orange, R.drawable.haas_code_orange, R.drawable.haas_code_orange, R.drawable.haas_code_orange};


        for (int i = 0; i < names.length; i++) {
            BetterBusinessItem businessItem = new BetterBusinessItem();
            businessItem.setName(names[i]);
            businessItem.setImageId(images[i]);
            businessItem.setPath("");
            businessItems.add(businessItem);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to an activity that does not implement the click listener throws a
        // RuntimeException at once.
        if (context instanceof OnCodesAndCalcluationMenuClickListner) {
            onCodesAndCalcluationMenuClickListner = (OnCodesAndCalcluationMenuClickListner) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "must implement OnCodesAndCalcluationMenuClickListner");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener after detach keeps the fragment from holding on to the old
        // activity.
        onCodesAndCalcluationMenuClickListner = null;
    }


    /**
     * Callback for a menu tap, carrying both header texts, the chosen entry's name and its index
     * in the menu.
     */
    public interface OnCodesAndCalcluationMenuClickListner {
        void openParticularCodesAndCalculation(String headerName, String subHeaderName, String menuName, int position);
    }
}
