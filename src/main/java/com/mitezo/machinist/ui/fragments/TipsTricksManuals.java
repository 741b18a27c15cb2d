/*
 * Lists the available machine manuals and opens the chosen one in a viewer fragment. When the view
 * is created, it asks for storage permissions and then fills the list. Online, getManuals fetches
 * a JSON array and parseManualList turns it into items, shows them and writes them to the local
 * database; offline, the items come straight from that database. The shared businessItems list
 * backs both the adapter and the click handler, so a tapped row's position picks the same item
 * whose name and path are opened. A tap hands the encoded path to showManuals, which swaps in the
 * viewer and keeps this list on the back stack.
 */
package com.mitezo.machinist.ui.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.BusinessListAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.model.BetterBusinessItem;
import com.mitezo.machinist.utils.CustomTextFontTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement OnBusinessClickListener, which onAttach checks. The four slide
 * animation ids are public statics so that showManuals always uses the same set of transitions.
 */
public class TipsTricksManuals extends Fragment {
    String TAG = TipsTricksManuals.class.getSimpleName();
    public static int KEY_SLIDE_IN_LEFT = R.anim.frag_anim_slide_in_left;
    public static int KEY_SLIDE_IN_RIGHT = R.anim.frag_anim_slide_in_right;
    public static int KEY_SLIDE_OUT_LEFT = R.anim.frag_anim_slide_out_left;
    public static int KEY_SLIDE_OUT_RIGHT = R.anim.frag_anim_slide_out_right;

    ListView lvBusiness;
    OnBusinessClickListener onBusinessClickListener;
    String user_email_id;
    InternetConnectionDetector internetConnectionDetector;
    /**
     * This list backs the adapter and the click handler. It lives as long as the fragment, so it
     * outlasts a recreated view.
     */
    List<BetterBusinessItem> businessItems = new ArrayList<>();
    BetterBusinessItem betterBusinessItem;
    DatabaseHandler db;
    public static final String PREF_NAME = "Login";
    SharedPreferences mysettings;
    ProgressDialog progressDialog;

    /**
     * Returns a fragment with an empty arguments bundle. Neither parameter is stored.
     */
    public static TipsTricksManuals newInstance(String op_header_name, String op_scene_name) {
        TipsTricksManuals fragment = new TipsTricksManuals();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.business_fragment, container, false);

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        firebaseAnalytics.setCurrentScreen(getActivity(), "Manuals", "Manuals");

        CustomTextFontTextView txt_header = rootView.findViewById(R.id.txt_header);
        CustomTextFontTextView txt_sub_header = rootView.findViewById(R.id.txt_sub_header);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Arimo-Bold.ttf");
        txt_header.setTypeface(font);

        // If either permission is missing, one request asks for both under code 101, which
        // onRequestPermissionsResult matches. The answer arrives asynchronously, so the rest of
        // the setup goes on without waiting for it.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_DENIED) {
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    101);
        }

        db = new DatabaseHandler(getActivity());
        internetConnectionDetector = new InternetConnectionDetector(getActivity());

        mysettings = getActivity().getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        user_email_id =mysettings.getString("user_email_id", "");

        // Both header texts are read from the arguments bundle under the keys headerName and
        // subHeaderName.
        String strtext = getArguments().getString("headerName");
        String subHeadername = getArguments().getString("subHeaderName");

        txt_header.setText(strtext);
        txt_sub_header.setText(subHeadername);
        lvBusiness = rootView.findViewById(R.id.lvBusiness);

        lvBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Spaces in the stored path are encoded, so "Lathe Manual.pdf" becomes
                // "Lathe%20Manual.pdf". The offline check below takes its file name from this
                // encoded form, so that name keeps the %20.
                String url = businessItems.get(position).getPath().replaceAll(" ", "%20");
                // Online, the viewer opens without any check for a local copy.
                if (internetConnectionDetector.isConnectingToInternet()) {
                    showManuals(true, businessItems.get(position).getName(), url);
                } else {
                    String file_name = url.split("/")[5];
                    try {
                        // Offline, a manual opens only if an earlier download left it in the app's
                        // private Phillips folder; otherwise the user is told to go online first.
                        File folder = new File(getActivity().getFilesDir()
                                + "/Phillips/" + file_name);
                        boolean success = folder.exists();
                        if (success) {
                            showManuals(true, businessItems.get(position).getName(), url);
                        } else {
                            alertMessage("Please connect to internet in order to download documents." +
                                    " Once you have downloaded them, they will be available offline");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The dialog is built here, before any request starts, so getManuals can show it at once.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);

        // The list is cleared because it outlives the view. Returning from the viewer recreates
        // the view, and without this step the server items would be appended a second time.
        businessItems.clear();

        if (internetConnectionDetector.isConnectingToInternet()) {
            getManuals();
        } else {
            // Offline, the list reference is replaced by the database rows saved by the last
            // successful parseManualList.
            businessItems = db.getAllManuals();
            BusinessListAdapter businessListAdapter = new BusinessListAdapter(getContext(), businessItems);
            lvBusiness.setAdapter(businessListAdapter);
        }

        return rootView;
    }

    private void alertMessage(String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setMessage(msg);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Shows the wait dialog, then queues a GET for the manuals on the app's shared Volley queue.
     * The dialog is dismissed on every outcome: an empty array, a JSON failure, a network error,
     * or inside parseManualList.
     */
    private void getManuals() {
        progressDialog.show();
        StringRequest serverRequest = new StringRequest(Request.Method.GET,
                AppConfig.mainURL + "/GetManuals",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.e(TAG + " getManuals ", " is " + result);
                        try {
                            JSONArray jsonArray = new JSONArray(result);

                            // An empty array leaves the list empty and only shows a toast.
                            if (jsonArray.length() == 0) {
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), "No manuals available", Toast.LENGTH_SHORT).show();
                            } else {
                                String stringLength = String.valueOf(jsonArray.length());
                                Log.e("length", stringLength);
                                parseManualList(jsonArray);
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                    }
                });
        AppController.getInstance().addToRequestQueue(serverRequest);
    }

    /**
     * Runs on the main thread from the Volley callback. deleteManuals is called once before the
     * loop, with whatever item the field last held (null on a first load). Each parsed entry then
     * gets the orange icon, its Manuals_name and its Path, and goes into both businessItems and
     * the database, so the offline branch later reads the same rows.
     */
    private void parseManualList(JSONArray jsonArray) {
        db.deleteManuals(betterBusinessItem);
        for (int i = 0; i < jsonArray.length(); i++) {
            betterBusinessItem = new BetterBusinessItem();
            try {
                JSONObject dataObj = jsonArray.getJSONObject(i);
                betterBusinessItem.setImageId(R.drawable.tips_orange);
                betterBusinessItem.setName(dataObj.getString("Manuals_name"));
                betterBusinessItem.setPath(dataObj.getString("Path"));
                businessItems.add(betterBusinessItem);
                db.addManuals(betterBusinessItem);
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            // The adapter is rebuilt after each entry, so after the last pass it shows every
            // parsed item.
            progressDialog.dismiss();
            BusinessListAdapter businessListAdapter = new BusinessListAdapter(getContext(), businessItems);
            lvBusiness.setAdapter(businessListAdapter);
        }
    }

    /**
     * Appends three fixed entries that have names and icons but no path.
     */
    private void getTipsTricksListData() {
        int drawableIds[] = {
                R.drawable.tips_orange, R.drawable.tips_orange,
                R.drawable.tips_orange};
        String operatorNames[] = {"Mill Operator Manual", "Lathe Operator Manual", "Probing Manual"};

        for (int i = 0; i < operatorNames.length; i++) {
            BetterBusinessItem item = new BetterBusinessItem();
            item.setName(operatorNames[i]);
            item.setImageId(drawableIds[i]);
            businessItems.add(item);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the callback interface fails at once with a
        // RuntimeException.
        if (context instanceof OnBusinessClickListener) {
            onBusinessClickListener = (OnBusinessClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "must implement OnBusinessClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the detached fragment keeps no reference to the activity.
        onBusinessClickListener = null;
    }

    /**
     * The callback the host activity must provide. It receives a header name, a scene name, an
     * image URL and a scene id.
     */
    public interface OnBusinessClickListener {
        public void openParticularTipsTricks(String op_header_name, String op_scene_name,
                                             String im_url, int scene_id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Matches the code 101 used by both requests. The length check guards the reads of two
        // results, since an interrupted request can return empty arrays.
        if (requestCode == 101 && grantResults.length > 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                Log.d("", "permission granted success");

            } else {
                Log.d("", "permission denied");
                // If either permission was refused, a non-cancelable dialog explains why, and its
                // OK button requests both again through the activity with the same code.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle("Permission Required");
                alert.setMessage("Permission are required to view document. Please allow permission.");
                alert.setCancelable(false);
                alert.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        101);
                            }
                        });

                alert.show();

            }
        }
    }

    /**
     * Replaces the content of container frd_id with the viewer, passing headerName and path in its
     * arguments. Adding the transaction to the back stack lets Back return to this list. The four
     * animations are, in order, enter, exit, pop-enter and pop-exit.
     */
    private ViewManualFragmentPdfChanges showManuals(boolean animate, String navName, String url) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (animate) {
            ft.setCustomAnimations(KEY_SLIDE_IN_RIGHT, KEY_SLIDE_OUT_LEFT, KEY_SLIDE_IN_LEFT
                    , KEY_SLIDE_OUT_RIGHT);
        }

        ViewManualFragmentPdfChanges viewManual = new ViewManualFragmentPdfChanges();
        Bundle bundle = new Bundle();
        bundle.putString("headerName", navName);
        bundle.putString("path", url);
        viewManual.setArguments(bundle);
        ft.replace(R.id.frd_id, viewManual);
        ft.addToBackStack(null);
        ft.commit();
        return viewManual;
    }
}
