/*
 * Lets the user type a code and lists every HAAS catalog entry whose space-separated
 * dependent-code string contains that exact term. onCreateView loads four catalogs (G and M codes
 * for mills and lathes) and joins them, always in the same order, into parallel lists of codes,
 * titles, descriptions and dependent strings. performSearch walks those lists, collects matching
 * indices into result lists, and getHashCodeData turns those into the CodeItem list the adapter
 * displays. Tapping a result hands its title and description, with the screen headers, to the
 * hosting activity through OnHashCodeFragmentSearchListner.
 */
package com.mitezo.machinist.ui.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.HaasCodeAdapter;
import com.mitezo.machinist.model.CodeItem;
import com.mitezo.machinist.ui.activities.HomeActivity;
import com.mitezo.machinist.utils.CodesAndCalculationData;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class CodeSearchFragment extends Fragment {

    HaasCodeAdapter haasCodeAdapter;
    OnHashCodeFragmentSearchListner mListener;
    EditText edtCode;

    TextView txtNoCodeMessage;
    Button btnSearch;
    ListView listCodes;

    /**
     * Per-search result lists, kept the same length because performSearch appends to codeIds,
     * titles and descriptions together for each match; dependentIds is only cleared.
     */
    List<String> codeIds;
    List<String> dependentIds;
    List<String> titles;
    List<String> descriptions;
    /**
     * The list given to haasCodeAdapter; it is cleared and refilled in place so
     * notifyDataSetChanged shows the new results.
     */
    List<CodeItem> codeItems = new ArrayList<>();

    String[] hashGCodesMills;
    String[] hashGCodesMillsTitle;
    String[] hashMCodesMills;
    String[] hashMCodesMillsTitle;
    String[] hashGCodesLathe;
    String[] hashGCodesLatheTitle;
    String[] hashMCodesLathe;
    String[] hashMCodesLatheTitle;

    String[] hashGCodeMillDescription;
    String[] hashMCodeMillDescription;
    String[] hashGCodeLatheDescription;
    String[] hashMCodeLatheDescription;

    String[] hashDependentGCodeMill;
    String[] hashDependentMCodeMill;
    String[] hashDependentGCodeLathe;
    String[] hashDependentMCodeLathe;


    /**
     * Merged catalog, index-aligned: entry j of each list describes the same code, which holds
     * only while each source array pair has equal length.
     */
    ArrayList<String> hashCodes;
    ArrayList<String> hashCodesTitle;
    ArrayList<String> hashCodesDescription;
    ArrayList<String> hashDependentCodes;


    /**
     * Stores both header strings as arguments; onCreateView reads them back under the same keys,
     * so creating the fragment without this factory leaves getArguments null.
     */
    public static CodeSearchFragment newInstance(String headerName, String subHeaderName) {
        CodeSearchFragment f = new CodeSearchFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_code_search, container, false);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Code Search", "Code Search");

        TextView txtHeader = (TextView) view.findViewById(R.id.txt_header);
        CustomTextFontTextView txt_sub_header = (CustomTextFontTextView) view.findViewById(R.id.txt_sub_header);
        Typeface font_bold = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txtHeader.setTypeface(font_bold);
        final String strtext = getArguments().getString("headerName");
        final String subHeader = getArguments().getString("subHeaderName");
        txtHeader.setText(strtext);
        txt_sub_header.setText(subHeader);

        edtCode = (EditText) view.findViewById(R.id.edt_code);
        btnSearch = (Button) view.findViewById(R.id.btn_search);
        listCodes = (ListView) view.findViewById(R.id.list_codes);

        CodesAndCalculationData details = new CodesAndCalculationData(getActivity());

        hashGCodesMills = details.getHashGCodeMill();
        hashMCodesMills = details.getHashMCodeMill();
        hashGCodesLathe = details.getHashGCodeLathe();
        hashMCodesLathe = details.getHashMCodeLathe();


        // Joined in the order G mill, M mill, G lathe, M lathe; the title, description and
        // dependent lists below must use this same order to stay aligned.
        hashCodes = new ArrayList<>(Arrays.asList(hashGCodesMills));
        hashCodes.addAll(Arrays.asList(hashMCodesMills));
        hashCodes.addAll(Arrays.asList(hashGCodesLathe));
        hashCodes.addAll(Arrays.asList(hashMCodesLathe));

        hashCodes.toArray(); // codes array

        codeIds = new ArrayList<>();

        hashDependentGCodeLathe = details.getHashDependentGCodeLathe();
        hashDependentGCodeMill = details.getHashDependentGCodeMill();
        hashDependentMCodeLathe = details.getHashDepedentMCodeLathe();
        hashDependentMCodeMill = details.getHashDependetMCodeMill();


        // Same four-part order as hashCodes, so hashDependentCodes.get(j) belongs to
        // hashCodes.get(j).
        hashDependentCodes = new ArrayList<>(Arrays.asList(hashDependentGCodeMill));
        hashDependentCodes.addAll(Arrays.asList(hashDependentMCodeMill));
        hashDependentCodes.addAll(Arrays.asList(hashDependentGCodeLathe));
        hashDependentCodes.addAll(Arrays.asList(hashDependentMCodeLathe));

        hashDependentCodes.toArray();

        dependentIds = new ArrayList<>();




        hashGCodesMillsTitle = details.getHashGCodeMillTitle();
        hashMCodesMillsTitle = details.getHashMCodeMillTitle();
        hashGCodesLatheTitle = details.getHashGCodeLatheTitle();
        hashMCodesLatheTitle = details.getHashMCodeLatheTitle();


        hashCodesTitle = new ArrayList<>(Arrays.asList(hashGCodesMillsTitle));
        hashCodesTitle.addAll(Arrays.asList(hashMCodesMillsTitle));
        hashCodesTitle.addAll(Arrays.asList(hashGCodesLatheTitle));
        hashCodesTitle.addAll(Arrays.asList(hashMCodesLatheTitle));

        hashCodesTitle.toArray(); // code array titles
        titles = new ArrayList<>();



        // Descriptions come from string-array resources rather than CodesAndCalculationData, but
        // must still match the code arrays entry for entry.
        hashGCodeMillDescription=getResources().getStringArray(R.array.hash_g_code_mill);
        hashMCodeMillDescription=getResources().getStringArray(R.array.hash_m_code_mill);
        hashGCodeLatheDescription=getResources().getStringArray(R.array.hash_g_code_lathe);
        hashMCodeLatheDescription=getResources().getStringArray(R.array.hash_m_code_lathe);


        hashCodesDescription = new ArrayList<>(Arrays.asList(hashGCodeMillDescription));
        hashCodesDescription.addAll(Arrays.asList(hashMCodeMillDescription));
        hashCodesDescription.addAll(Arrays.asList(hashGCodeLatheDescription));
        hashCodesDescription.addAll(Arrays.asList(hashMCodeLatheDescription));

        hashCodesDescription.toArray(); // code array Description
        descriptions = new ArrayList<>();

        Log.d("Size", hashCodes.size() + " " + hashDependentCodes.size() + " " + hashCodesDescription.size());

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                performSearch();
            }
        });

        // The keyboard's search action runs the same search as the button; returning true consumes
        // that action, and other actions fall through to default handling.
        edtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        haasCodeAdapter = new HaasCodeAdapter(getContext(), codeItems);
        listCodes.setAdapter(haasCodeAdapter);

        listCodes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes codeItems, which the adapter shows in the same order, so the
                // tapped row's title and description are passed on.
                mListener.openHashCodeDetailOnSearchFragment(strtext, subHeader, codeItems.get(i).getTitle(), codeItems.get(i).getDescription());
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching fails at once with a
        // RuntimeException.
        if (context instanceof OnHashCodeFragmentSearchListner) {
            mListener = (OnHashCodeFragmentSearchListner) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnHashCodeFragmentListner");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference after detach means item clicks must not arrive once the fragment
        // has left its activity.
        mListener = null;
    }

    public interface OnHashCodeFragmentSearchListner {
        void openHashCodeDetailOnSearchFragment(String header, String subHeader, String title, String description);
    }

    /**
     * Zips the parallel result lists into CodeItems appended to codeItems; relies on codeIds,
     * titles and descriptions having equal size, and adds nothing when they are empty.
     */
    public void getHashCodeData() {

        for (int i = 0; i < codeIds.size(); i++) {
            CodeItem codeItem = new CodeItem();
            codeItem.setCodeId(codeIds.get(i));
            codeItem.setTitle(titles.get(i));
            codeItem.setDescription(descriptions.get(i));
            codeItems.add(codeItem);
        }

    }

    //perform search from dependent codes
    public void performSearch() {
        // Results from the previous search are discarded so each search starts from an empty list.
        codeIds.clear();
        titles.clear();
        descriptions.clear();
        dependentIds.clear();

        codeItems.clear();

        for (int j = 0; j < hashCodes.size(); j++) {
            Pattern.compile(Pattern.quote(edtCode.getText().toString()), Pattern.CASE_INSENSITIVE).matcher("").reset(hashCodes.get(j));
            Pattern.compile(Pattern.quote(edtCode.getText().toString()), Pattern.CASE_INSENSITIVE).matcher("").reset(hashCodesTitle.get(j));
            Pattern.compile(Pattern.quote(edtCode.getText().toString()), Pattern.CASE_INSENSITIVE).matcher("").reset(hashDependentCodes.get(j));

            // The dependent string is lowercased and split on single spaces, e.g. "G00 G01 G02"
            // becomes [g00, g01, g02]; two adjacent spaces yield an empty token.
            String array[] = hashDependentCodes.get(j).toLowerCase().split(" ");

            for (int i = 0; i < array.length; i++) {

                Log.e("Dependent_Array_All", array[i] + " Length: " + array.length);
                // Whole-token, case-insensitive comparison: query "G01" matches token g01 but not
                // g010. An empty query matches only empty tokens, and an entry whose dependent
                // string repeats the term is added once per repeat.
                if (edtCode.getText().toString().toLowerCase().equals(array[i])) {
                    Log.e("Dependent_Array_IF", array[i] + "" + " Length: " + array.length);
                    Log.e("Dependent_Array_IF_11", hashDependentCodes.get(j));

                    // The code, title and description at the same index j are added together,
                    // keeping the three result lists aligned.
                    codeIds.add(hashCodes.get(j));
                    titles.add(hashCodesTitle.get(j));


                    descriptions.add(hashCodesDescription.get(j));

                    Log.e("stDescription", descriptions+"");
                }

            }
        }


        getHashCodeData();

        // Both branches refresh the adapter, so an empty search also clears the old rows before
        // the toast appears.
        if (codeItems.size() == 0) {
            haasCodeAdapter.notifyDataSetChanged();
            Toast.makeText(getActivity(), "No Such Code Present", Toast.LENGTH_LONG).show();
        } else {
            haasCodeAdapter.notifyDataSetChanged();
        }
        ((HomeActivity) getActivity()).hideKeyBoard();
    }
}
