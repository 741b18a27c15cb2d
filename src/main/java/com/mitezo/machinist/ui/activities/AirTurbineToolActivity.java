/*
 * onCreate binds the list view to modelNames through an ArrayAdapter and, when a connection is
 * present, starts a single GET request. Its answer replaces both the local table and the list. A
 * tap reads the tapped model's PDF name from the table and hands a URL to any app that can view
 * PDFs. The adapter and the click handler share modelNames by position, so both must change
 * together.
 */
package com.mitezo.machinist.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppConfig;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.helper.DatabaseHandler;
import com.mitezo.machinist.helper.InternetConnectionDetector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "High Speed Information for Air Turbine Tools", opened from the speed and feed calculators when
 * a milling RPM is above 25 000. Lists the air turbine models from the server; the model to PDF
 * pairs are kept in DatabaseHandler's airturbine table, and a tapped model opens its PDF.
 */
public class AirTurbineToolActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = AirTurbineToolActivity.class.getSimpleName();

    ImageView ivHomeIcon;
    TextView txt_header, txtNoData;
    ListView listAirTurbine;
    ProgressDialog progressDialog;

    /**
     * This is the adapter's backing list. It is cleared and refilled in place and never
     * reassigned, because the adapter holds this same list object.
     */
    List<String> modelNames = new ArrayList<String>();
    ArrayAdapter<String> adapter;

    DatabaseHandler db;
    InternetConnectionDetector internetConnectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_turbine_tool);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setStatusBarColor exists only from Lollipop on. The color shows only once translucent
        // status is cleared and drawing of the system bar background is enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.blackOverlay));
        }

        // The calculator stays below this screen, so back returns to its results.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        txt_header = (TextView) findViewById(R.id.txt_header);
        txt_header.setText("Air Turbine Tools");

        ivHomeIcon = (ImageView) findViewById(R.id.ivHomeIcon);
        ivHomeIcon.setOnClickListener(this);

        txtNoData = (TextView) findViewById(R.id.txt_no_data);
        listAirTurbine = (ListView) findViewById(R.id.list_air_turbine);
        // The built-in one-line row layout shows each model name as plain text.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, modelNames);
        listAirTurbine.setAdapter(adapter);
        listAirTurbine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row position indexes modelNames, and the PDF name comes from the table
                // filled by the same answer. db is assigned later in onCreate, but still before
                // any tap can arrive.
                openPdf(db.getAirTurbineData(modelNames.get(position)));
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage("Please wait...");

        // Created after the adapter and listener are wired but before the request starts, so the
        // response handler always finds it set.
        db = new DatabaseHandler(this);
        internetConnectionDetector = new InternetConnectionDetector(this);

        // When offline, the dialog is the only response: no fetch is queued and none is retried
        // later, so the list stays empty.
        if (internetConnectionDetector.isConnectingToInternet()) {
            getAirTurbineTools();
        } else {
            alertMessage("You don't seem to be connected to internet or your internet connection is very slow.Please reconnect and try again");
        }
    }

    /**
     * GET /AirTurbineTools: [{ModelName, PdfName}]. The table is refilled from each answer.
     */
    private void getAirTurbineTools() {
        // Both listeners below dismiss the dialog, so any finished request, successful or not,
        // closes it.
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.GET, AppConfig.mainURL + "/AirTurbineTools",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e(TAG, response);
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // The old rows are deleted only after the body parses as an array, so
                            // a malformed body leaves the table untouched. A bad object partway
                            // through leaves the rows and names added before it, and those are
                            // still shown.
                            db.deleteAirTurbineData();
                            modelNames.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                // The row is written before the name is listed. A missing key
                                // throws before either, so table and list stay in step for every
                                // name shown.
                                db.addAirTurbineData(obj.getString("ModelName"), obj.getString("PdfName"));
                                modelNames.add(obj.getString("ModelName"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This runs after a parse error too, so an empty result shows the no-data
                        // text instead of a blank list.
                        txtNoData.setVisibility(modelNames.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e(TAG, "error: " + error);
                // Only onCreate fetches, so nothing was loaded and the no-data text is all that
                // shows.
                txtNoData.setVisibility(View.VISIBLE);
            }
        });
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * The PDFs are served beside the manuals; spaces in the file name are encoded as
     * TipsTricksManuals does.
     */
    private void openPdf(String pdfName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Only spaces are encoded; any other character goes into the URI as it is. For example,
        // PdfName "Model A.pdf" gives bannerImage followed by "Manuals/Model%20A.pdf".
        intent.setDataAndType(Uri.parse(AppConfig.bannerImage + "Manuals/" + pdfName.replace(" ", "%20")), "application/pdf");
        // resolveActivity returns null when no installed app handles this PDF view, a case in
        // which startActivity would throw.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "No application found to open the PDF", Toast.LENGTH_LONG).show();
        }
    }

    private void alertMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AirTurbineToolActivity.this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivHomeIcon:
                // This starts a new HomeActivity and finishes this screen, unlike the toolbar
                // arrow, which goes back to the calculator below.
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(i);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing, for example while a request is in flight,
        // avoids a leaked window when the activity is destroyed.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
