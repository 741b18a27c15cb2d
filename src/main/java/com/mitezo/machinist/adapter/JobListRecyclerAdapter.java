/*
 * Shows job postings in a RecyclerView, one row per entry of the list passed to the constructor,
 * and opens a detail screen when a row is tapped. onCreateViewHolder inflates the row layout,
 * ViewHolder looks up its text views once per row, and onBindViewHolder fills them from the item
 * at the row's position. The tap handler reads the values back out of the bound TextViews rather
 * than from the model and sends them as intent extras. removeItem deletes from the same list the
 * adapter reads, so the caller's list and the shown rows change together.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.model.CareersItems;
import com.mitezo.machinist.ui.activities.JobListCareersDescriptionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JobListRecyclerAdapter extends RecyclerView.Adapter {

    private static final int PENDING_REMOVAL_TIMEOUT = 3000;

    private List<CareersItems> displayedList;

    private Context context;
    private List<CareersItems> careersItems;

    private static LayoutInflater inflater = null;
    boolean undoOn;

    private Handler handler = new Handler();
    int lastInsertedIndex;
    List<CareersItems> itemsPendingRemoval;
    HashMap<CareersItems, Runnable> pendingRunnables = new HashMap<>();

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up here after a notify call; the pending-removal list starts empty.
     */
    public JobListRecyclerAdapter(Context context, List<CareersItems> careersItems) {
        this.context = context;
        this.careersItems = careersItems;
        this.itemsPendingRemoval = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.job_list_items, parent, false);
        final ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The item is fetched by the bind-time position; a position outside 0..size-1 throws
        // IndexOutOfBoundsException.
        final CareersItems careersITM = careersItems.get(position);

        viewHolder.txtTitle.setText(careersITM.getTitle());
        viewHolder.txtCustomerName.setText(careersITM.getCustomerName());
        viewHolder.txtLocation.setText(careersITM.getLocation());
        viewHolder.txtExpYears.setText(careersITM.getExpYears());
        viewHolder.txtDate.setText(careersITM.getDate());
        viewHolder.txtDescription.setText(careersITM.getDescription());

        // Job id and customer id are written into views so the click handler can read them back;
        // the category is shown but is not among the extras sent on click.
        viewHolder.txtJobId.setText(careersITM.getJobId());
        viewHolder.txt_Customer_Id.setText(careersITM.getCustomerId());
        viewHolder.txt_careers_category.setText(careersITM.getCategory());

        viewHolder.txt_careers_category.setText(careersITM.getCategory());


        // A new listener is set on every bind and replaces the old one, so a recycled row always
        // sends the texts of the item it shows now.
        viewHolder.rel_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("JobId_adapter", viewHolder.txtJobId.getText().toString());
                Intent intent = new Intent(context, JobListCareersDescriptionActivity.class);

                // Each extra is the current text of a view, so what the detail screen receives is
                // exactly what the row shows, e.g. the job title text under the key "title".
                intent.putExtra("title", viewHolder.txtTitle.getText().toString());
                intent.putExtra("cst_name", viewHolder.txtCustomerName.getText().toString());
                intent.putExtra("location", viewHolder.txtLocation.getText().toString());
                intent.putExtra("exp_year", viewHolder.txtExpYears.getText().toString());
                intent.putExtra("post_date", viewHolder.txtDate.getText().toString());
                intent.putExtra("description", viewHolder.txtDescription.getText().toString());

                intent.putExtra("JobId", viewHolder.txtJobId.getText().toString());
                intent.putExtra("CustomerId", viewHolder.txt_Customer_Id.getText().toString());

                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return careersItems.size();
    }

    /**
     * Removes the row at position from the shared list and tells RecyclerView to animate it out;
     * with 3 items, removeItem(1) leaves 2 and the former index 2 becomes index 1. The job id
     * looked up first is not used by this method.
     */
    public void removeItem(int position) {

        getJobId(position);

        careersItems.remove(position);

        notifyItemRemoved(position);

    }

    /**
     * Returns the job id of the item at position, read from the list, not from a view; the
     * position must be in range.
     */
    public String getJobId(int position) {
        return careersItems.get(position).getJobId();
    }

    /**
     * Holds the row's views, looked up once when the row is inflated. The click target rel_items
     * is the FrameLayout with id fragment_careers_item, while rel_itm is the RelativeLayout with
     * id rel_items.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        TextView txtCustomerName;
        TextView txtLocation;
        TextView txtExpYears;
        TextView txtDate;
        TextView txtDescription;
        public TextView txtJobId;
        TextView txt_Customer_Id;
        TextView txt_careers_category;
        FrameLayout rel_items;
        RelativeLayout rel_back;
        public RelativeLayout rel_itm;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_careers_title);
            txtCustomerName = (TextView) itemView.findViewById(R.id.txt_careers_customerName);
            txtLocation = (TextView) itemView.findViewById(R.id.txt_careers_location);
            txtExpYears = (TextView) itemView.findViewById(R.id.txt_careers_expyears);
            txtDate = (TextView) itemView.findViewById(R.id.txt_careers_date);
            txtDescription = (TextView) itemView.findViewById(R.id.txt_careers_description);
            txtJobId = (TextView) itemView.findViewById(R.id.txt_Job_Id);
            txt_Customer_Id = (TextView) itemView.findViewById(R.id.txt_Customer_Id);
            txt_careers_category = (TextView) itemView.findViewById(R.id.txt_careers_category);

            rel_items = (FrameLayout) itemView.findViewById(R.id.fragment_careers_item);
            rel_itm = (RelativeLayout) itemView.findViewById(R.id.rel_items);
            rel_back = (RelativeLayout) itemView.findViewById(R.id.view_background);
        }
    }
}
