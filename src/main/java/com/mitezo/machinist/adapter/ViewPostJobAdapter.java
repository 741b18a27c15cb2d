/*
 * Lists the applicants for one posted job, with each row showing full name, email address and
 * application date. A tap opens JobApplicantDetailActivity, passing every applicant field as a
 * string extra together with the job id, customer id and title given to the constructor. It then
 * finishes the current screen. The context must therefore be an Activity.
 */
package com.mitezo.machinist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.model.PostJobItems;
import com.mitezo.machinist.ui.activities.JobApplicantDetailActivity;

import java.util.List;

public class ViewPostJobAdapter extends RecyclerView.Adapter {

    private List<PostJobItems> postJobItems;
    private Context context;
    /**
     * The same for every row; they are forwarded with each applicant's details.
     */
    String jobid, customerId, title;



    public ViewPostJobAdapter(Context context, List<PostJobItems> postJobItems, String jobid, String customerId, String title) {
        this.context = context;
        this.postJobItems = postJobItems;
        this.jobid = jobid;
        this.customerId = customerId;
        this.title = title;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_job_post_item, parent, false);

        return new ViewHolder(newView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        final PostJobItems items = postJobItems.get(position);

        // String concatenation turns a null first or last name into the text "null".
        viewHolder.txtJobApplicantName.setText(items.getFirstName() + " " + items.getLastName());
        viewHolder.txtEmailId.setText(items.getEmailAddress());
        viewHolder.txtAppliedOn.setText(items.getCreatedDate());

        // The listener captures the final items reference, so it opens the applicant this row was
        // bound to.
        viewHolder.rel_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(context, JobApplicantDetailActivity.class);
               // These key strings must match the names the detail activity reads, since any
               // mismatch simply leaves that extra absent.
               intent.putExtra("JobApplicantId",items.getJobApplicantId());
               intent.putExtra("UserId",items.getUserId());
               intent.putExtra("FirstName",items.getFirstName());
               intent.putExtra("LastName",items.getLastName());
               intent.putExtra("EmailAddress",items.getEmailAddress());
               intent.putExtra("PhoneNumber",items.getPhoneNumber());
               intent.putExtra("CountryName",items.getCountryName());
               intent.putExtra("StateName",items.getStateName());
               intent.putExtra("CityName",items.getCityName());
               intent.putExtra("ZipCode",items.getZipCode());
               intent.putExtra("CV",items.getCv());
               intent.putExtra("CreatedDate",items.getCreatedDate());
               intent.putExtra("jobId",jobid);
               intent.putExtra("customerId",customerId);
               intent.putExtra("ApplicantStatus",items.getApplicantStatus());
               intent.putExtra("title",title);
                // finish runs after startActivity, so the detail screen opens and this one leaves
                // the back stack. The cast on the next line throws ClassCastException if the
                // context is not an Activity.
                context.startActivity(intent);
                ((Activity)context).finish();

            }
        });


    }

    @Override
    public int getItemCount() {
        return postJobItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtJobApplicantName, txtEmailId, txtAppliedOn;
        RelativeLayout rel_items;

        public ViewHolder(View itemView) {
            super(itemView);

            txtJobApplicantName = (TextView) itemView.findViewById(R.id.txt_job_appplicant_name);
            txtEmailId = (TextView) itemView.findViewById(R.id.txt_email_id);
            txtAppliedOn = (TextView) itemView.findViewById(R.id.txt_applied_on);
            // The row's RelativeLayout, found by its fragment_careers_item id, is the only tap
            // target.
            rel_items=(RelativeLayout)itemView.findViewById(R.id.fragment_careers_item);


        }
    }
}
