package com.mitezo.machinist.ui.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.AlarmCodeAdapter;
import com.mitezo.machinist.model.CodeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the alarm codes bundled with the app (res/values/arrays_alarm.xml). Each row shows the
 * alarm's code and title in bold above its description.
 */
public class AlarmCodeFragment extends Fragment {

    List<CodeItem> codeItems = new ArrayList<>();

    public AlarmCodeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm_code, container, false);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "Alarm Codes", "Alarm Codes");

        TextView txtHeader = (TextView) view.findViewById(R.id.txt_header);
        TextView txtSubHeader = (TextView) view.findViewById(R.id.txt_sub_header);
        txtHeader.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf"));
        txtHeader.setText(getArguments().getString("headerName"));
        txtSubHeader.setText(getArguments().getString("subHeaderName"));

        // The view is rebuilt on the same instance when coming back, so the list starts empty.
        codeItems.clear();
        getAlarmCodeData();

        ListView lvAlarmCodes = (ListView) view.findViewById(R.id.lv_alarm_codes);
        lvAlarmCodes.setAdapter(new AlarmCodeAdapter(getActivity(), codeItems));
        return view;
    }

    /**
     * The three arrays are read by the same index, so they hold the same number of entries.
     */
    public void getAlarmCodeData() {
        String[] alarmCode = getResources().getStringArray(R.array.alarm_code);
        String[] alarmTitle = getResources().getStringArray(R.array.alarm_title);
        String[] alarmDescription = getResources().getStringArray(R.array.alarm_description);

        for (int i = 0; i < alarmCode.length; i++) {
            CodeItem codeItem = new CodeItem();
            codeItem.setCodeId(alarmCode[i]);
            codeItem.setTitle(alarmTitle[i]);
            codeItem.setDescription("<b>" + alarmCode[i] + " " + alarmTitle[i] + "</b><br/>"
                    + alarmDescription[i]);
            codeItems.add(codeItem);
        }
    }
}
