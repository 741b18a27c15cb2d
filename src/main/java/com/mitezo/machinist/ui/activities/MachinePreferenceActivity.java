/*
 * Lets the signed-in member manage their registered machines through a server API. onCreate reads
 * the uid and email from the "Login" preferences and wires the views. When online, it starts two
 * independent Volley GETs: one for the saved machines, which refills the list shared with the
 * adapter, and one for the makes offered in the picker. Picking a make fetches that make's models.
 * The add button needs a make, a model and a non-blank serial before it POSTs, and a successful
 * add reloads the saved list. A confirmed swipe ends in removedMachinePreference, which POSTs the
 * delete.
 */
package com.mitezo.machinist.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitezo.machinist.R;
import com.mitezo.machinist.adapter.CustomMachinePrefAdapter;
import com.mitezo.machinist.adapter.MachinePreferenceRecyclerAdapter;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.InternetConnectionDetector;
import com.mitezo.machinist.helper.SwipeToDeleteCallback;
import com.mitezo.machinist.model.Machine;
import com.mitezo.machinist.model.MachineMakeModelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's machines (make, model, serial number): lists them, adds one picked from the make
 * and model lists, and deletes one by swiping it away. Every caller finishes its own screen, so
 * leaving this one starts HomeActivity.
 */
public class MachinePreferenceActivity extends AppCompatActivity implements View.OnClickListener,
        MachinePreferenceRecyclerAdapter.OnRemovedMachinePreference {

    private static final String TAG = MachinePreferenceActivity.class.getSimpleName();
    /**
     * Name of the SharedPreferences file whose "uid" and "user_email_id" entries identify the
     * member in every request this screen sends.
     */
    public static final String PREF_NAME = "Login";

    ImageView ivHomeIcon;
    TextView txt_header, txtMachineMake, txtMachineModel, txtNoMachine;
    EditText edtSerialNo;
    Button btnAddMachine;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;

    MachinePreferenceRecyclerAdapter adapter;
    /**
     * Same list instance the adapter was built with, so every load clears and refills it in place
     * and then calls notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    List<MachineMakeModelItem> machineMakeModelItemList = new ArrayList<MachineMakeModelItem>();
    /**
     * Filled once by getMachineMake when the screen opens, and read by the make picker.
     */
    List<Machine> machineMakesList = new ArrayList<Machine>();
    /**
     * Refilled by getMachineModel each time a make is picked, and read by the model picker.
     */
    List<Machine> machineModelsList = new ArrayList<Machine>();
    /**
     * Both stay null until picked and go back to null after a successful add; addMachine's params
     * read them only when Volley builds the request body.
     */
    Machine selectedMake, selectedModel;

    SharedPreferences mysettings;
    /**
     * Default to empty strings when the preferences hold no value, and are then sent as they are.
     */
    String uid, user_email_id;
    InternetConnectionDetector internetConnectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_machine_preference);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Colouring the status bar needs API 21 or later, so older devices keep the theme's bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.blackOverlay));
        }

        // The toolbar arrow goes through onBackPressed, so it also ends on a fresh HomeActivity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mysettings = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        uid = mysettings.getString("uid", "");
        user_email_id = mysettings.getString("user_email_id", "");
        internetConnectionDetector = new InternetConnectionDetector(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Please wait...");

        txt_header = (TextView) findViewById(R.id.txt_header);
        txt_header.setText("Machine Preferences");
        ivHomeIcon = (ImageView) findViewById(R.id.ivHomeIcon);
        ivHomeIcon.setOnClickListener(this);

        txtMachineMake = (TextView) findViewById(R.id.txt_machine_make);
        txtMachineModel = (TextView) findViewById(R.id.txt_machine_model);
        edtSerialNo = (EditText) findViewById(R.id.edt_serial_no);
        btnAddMachine = (Button) findViewById(R.id.btn_add_machine);
        txtNoMachine = (TextView) findViewById(R.id.txt_no_machine);
        txtMachineMake.setOnClickListener(this);
        txtMachineModel.setOnClickListener(this);
        btnAddMachine.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The activity implements OnRemovedMachinePreference and is handed to the adapter together
        // with the list the adapter displays.
        adapter = new MachinePreferenceRecyclerAdapter(this, machineMakeModelItemList, this);
        recyclerView.setAdapter(adapter);
        enableSwipeToDelete();

        // Offline, nothing is fetched: the make picker opens with no entries and the saved list
        // stays unloaded until the screen is opened again.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getMachineMakeModelPreference();
            getMachineMake();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivHomeIcon:
                onBackPressed();
                break;

            case R.id.txt_machine_make:
                showPicker("Select Machine Make", machineMakesList, true);
                break;

            case R.id.txt_machine_model:
                // Models are fetched per make, so without a make there is nothing meaningful to
                // pick.
                if (selectedMake == null) {
                    Toast.makeText(getApplicationContext(), "Please select machine make", Toast.LENGTH_LONG).show();
                } else {
                    showPicker("Select Machine Model", machineModelsList, false);
                }
                break;

            case R.id.btn_add_machine:
                // Checks run in order: both picks, then a non-blank serial, then connectivity. The
                // trimmed serial is what gets sent, so "  A1 " is posted as "A1".
                if (selectedMake == null || selectedModel == null) {
                    Toast.makeText(getApplicationContext(), "Please select machine make and model", Toast.LENGTH_LONG).show();
                } else if (edtSerialNo.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter serial number", Toast.LENGTH_LONG).show();
                } else if (internetConnectionDetector.isConnectingToInternet()) {
                    addMachine(edtSerialNo.getText().toString().trim());
                } else {
                    alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
                }
                break;
        }
    }

    /**
     * A list dialog of makes or models. Picking a make clears the model and loads that make's
     * models.
     */
    private void showPicker(String title, final List<Machine> machines, final boolean isMake) {
        // Names are copied in list order, so the dialog's index which maps straight back to
        // machines.get(which).
        String[] names = new String[machines.size()];
        for (int i = 0; i < machines.size(); i++) {
            names[i] = machines.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setAdapter(new CustomMachinePrefAdapter(this, names), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isMake) {
                    selectedMake = machines.get(which);
                    txtMachineMake.setText(selectedMake.getName());
                    // Dropping the old model here stops the add button from pairing a model with a
                    // make it doesn't belong to.
                    selectedModel = null;
                    txtMachineModel.setText("Select Machine Model");
                    getMachineModel(selectedMake.getID());
                } else {
                    selectedModel = machines.get(which);
                    txtMachineModel.setText(selectedModel.getName());
                }
            }
        });
        builder.show();
    }

    /**
     * Swiping asks for confirmation. YES removes the row, and the adapter reports its id to
     * removedMachinePreference; NO redraws the list so the row slides back.
     */
    private void enableSwipeToDelete() {
        SwipeToDeleteCallback swipeToDeleteCallback = new SwipeToDeleteCallback(this) {
            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, int i) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MachinePreferenceActivity.this);
                alertDialog.setMessage("Do you want to delete this machine?");
                alertDialog.setIcon(R.mipmap.icon);
                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // removeItem takes the row's current adapter position. The empty-state
                        // label is refreshed afterwards because that row may have been the last
                        // one.
                        adapter.removeItem(viewHolder.getAdapterPosition());
                        txtNoMachine.setVisibility(machineMakeModelItemList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        adapter.notifyDataSetChanged();
                    }
                });
                // The dialog can't be cancelled, so the swiped row can only be settled by YES or
                // NO.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * The member's saved machines, as AskJoeFragment and AddLogRequestFragemt read them; each row
     * also carries its own Id for deletion.
     */
    private void getMachineMakeModelPreference() {
        progressDialog.show();
        // The uid is put into the query string exactly as it was read from preferences.
        String url = AppConfig.mainURL + "/MachineModel/GetMakeModelDetails/?UserId=" + uid + "&flag=" + 0;
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.e(TAG + " getMachineMakeModelPr ", response);
                // The list is cleared before parsing. A failed or non-matching reply therefore
                // leaves the list empty and shows the empty-state label instead of stale rows.
                machineMakeModelItemList.clear();
                try {
                    JSONObject object = new JSONObject(response);
                    // Only a "message" equal to the exact string compared here fills the list; any
                    // other value leaves it empty.
                    if (object.getString("message").equals("Sucess")) {
                        JSONArray jsonArray = object.getJSONArray("UserMachinesList");
                        // Every field is read with getString, so a row missing any key throws and
                        // ends the loop. Rows added before that point stay in the list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jobject = jsonArray.getJSONObject(i);
                            MachineMakeModelItem item = new MachineMakeModelItem();
                            item.setId(jobject.getString("Id"));
                            item.setMakeId(jobject.getString("Make_id"));
                            item.setModelId(jobject.getString("Model_id"));
                            item.setMakeModel(jobject.getString("MakeModel"));
                            item.setMakeName(jobject.getString("Make_Name"));
                            item.setModelName(jobject.getString("Model_Name"));
                            item.setSerialNo(jobject.getString("Serial_no"));
                            machineMakeModelItemList.add(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the label and the adapter refresh even when parsing
                // failed.
                txtNoMachine.setVisibility(machineMakeModelItemList.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the dialog closes; the list keeps whatever it showed
                // before.
                progressDialog.dismiss();
                Log.e(TAG, "error: " + error);
            }
        });
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Fills the make picker with no progress dialog. Errors are only logged, so a failed request
     * leaves the picker empty and the user sees no message.
     */
    private void getMachineMake() {
        StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/MachineMake/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG + " getMachineMake", response);
                        machineMakesList.clear();
                        try {
                            // The reply is a bare JSON array of objects with "Make_Name" and "Id".
                            // An element missing either key stops parsing, and the makes read
                            // before it stay in the list.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                Machine machine = new Machine();
                                machine.setName(obj.getString("Make_Name"));
                                machine.setID(obj.getString("Id"));
                                machineMakesList.add(machine);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "error: " + error);
            }
        });
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Called from showPicker each time a make is picked. On reply the list is cleared and refilled
     * from a bare JSON array of "Model_Name" and "Id" objects.
     */
    private void getMachineModel(String makeId) {
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/MachineModel?makeId=" + makeId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e(TAG + " getMachineModel", response);
                        machineModelsList.clear();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                Machine machine = new Machine();
                                machine.setName(obj.getString("Model_Name"));
                                machine.setID(obj.getString("Id"));
                                machineModelsList.add(machine);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e(TAG, "error: " + error);
            }
        });
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * POSTs the picked make and model with the serial number; on "Success" the list is reloaded.
     */
    private void addMachine(final String serialNo) {
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.mainURL + "/MachineModel/AddMakeModelDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.e(TAG + " addMachine", response);
                // A reply that isn't JSON, or has no "message", only prints a stack trace and the
                // user gets no toast.
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("message").equals("Success")) {
                        // The picks and fields are reset so the next add starts from scratch.
                        // machineModelsList itself is kept until another make is picked.
                        selectedMake = null;
                        selectedModel = null;
                        txtMachineMake.setText("Select Machine Make");
                        txtMachineModel.setText("Select Machine Model");
                        edtSerialNo.setText("");
                        Toast.makeText(getApplicationContext(), "Machine added", Toast.LENGTH_LONG).show();
                        // The reload brings in the new row together with its server Id, which a
                        // later swipe-delete needs.
                        getMachineMakeModelPreference();
                    } else {
                        Toast.makeText(getApplicationContext(), "Machine could not be added", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Server error", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", uid);
                params.put("Make_id", selectedMake.getID());
                params.put("Model_id", selectedModel.getID());
                params.put("Serial_no", serialNo);
                params.put("EmailId", user_email_id);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * The row is already gone locally; the server is told to delete the machine with this id.
     */
    @Override
    public void removedMachinePreference(final String id) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.mainURL + "/MachineModel/DeleteMakeModelDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply is only logged, and the local list is not reloaded here.
                Log.e(TAG + " deleteMachine", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows a toast but does not put the removed row back.
                Toast.makeText(getApplicationContext(), "Server error", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Id", id);
                params.put("UserId", uid);
                params.put("EmailId", user_email_id);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * A plain OK dialog; dismissing it leaves the user on this screen.
     */
    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MachinePreferenceActivity.this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from leaking its window when the
        // activity is destroyed mid-request.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
