/*
 * A RecyclerView adapter that binds CareersItems to fragment_careers_item rows. On each bind it
 * fills the row's text views and attaches two click listeners. A tap on the row opens
 * CareersJobDescriptionActivity with extras read back from those text views. A tap on the status
 * text opens the same screen only when that text reads "Apply". updateList swaps in a new list and
 * redraws everything.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.model.CareersItems;
import com.mitezo.machinist.ui.activities.CareersJobDescriptionActivity;

import java.util.List;

/**
 * The raw Adapter type means onBindViewHolder receives the base ViewHolder and has to cast it.
 */
public class CareersListRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CareersItems> careersItems;
    private static LayoutInflater inflater = null;
    private List<CareersItems> displayedList;

    public CareersListRecyclerAdapter(Context context, List<CareersItems> careersItems) {
        this.context = context;
        this.careersItems = careersItems;
    }

    @Override
    public CareersListRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the parent's layout params apply while
        // attaching is left to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_careers_item, parent, false);
        return new CareersListRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
        final CareersListRecyclerAdapter.ViewHolder viewHolder = (CareersListRecyclerAdapter.ViewHolder) holder;
        CareersItems items = this.careersItems.get(position);
        viewHolder.txtTitle.setText(items.getTitle());
        viewHolder.txtCustomerName.setText(items.getCustomerName());
        viewHolder.txtLocation.setText(items.getLocation());
        viewHolder.txtExpYears.setText(items.getExpYears());
        viewHolder.txtDate.setText(items.getDate());
        viewHolder.txtDescription.setText(items.getDescription());
        viewHolder.txtJobId.setText(items.getJobId());
        viewHolder.txt_Customer_Id.setText(items.getCustomerId());
        viewHolder.txt_careers_category.setText(items.getCategory());
        viewHolder.txt_careers_category.setText(items.getCategory());
        // The HTML status is rendered to text, and its plain content, for example "Apply", is what
        // the status click handler later compares.
        viewHolder.txt_jobStatus.setText(Html.fromHtml(items.getJobStatus()));
        items.getCountry();
        items.getState();
        items.getCity();
        // Listeners are set again on every bind because holders are recycled; the extras are read
        // from the views just filled, so they belong to this item.
        viewHolder.rel_items.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CareersListRecyclerAdapter.this.context, CareersJobDescriptionActivity.class);
                intent.putExtra("title", viewHolder.txtTitle.getText().toString());
                intent.putExtra("cst_name", viewHolder.txtCustomerName.getText().toString());
                intent.putExtra("location", viewHolder.txtLocation.getText().toString());
                intent.putExtra("exp_year", viewHolder.txtExpYears.getText().toString());
                intent.putExtra("post_date", viewHolder.txtDate.getText().toString());
                intent.putExtra("description", viewHolder.txtDescription.getText().toString());
                intent.putExtra("JobId", viewHolder.txtJobId.getText().toString());
                intent.putExtra("CustomerId", viewHolder.txt_Customer_Id.getText().toString());
                intent.putExtra("applied", viewHolder.txt_jobStatus.getText().toString());
                // Unlike the other extras, status is taken from the list entry at the bound
                // position rather than from a view.
                intent.putExtra("status", CareersListRecyclerAdapter.this.careersItems.get(position).getJobAPplicantStatus());
                CareersListRecyclerAdapter.this.context.startActivity(intent);
            }
        });
        viewHolder.txt_jobStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status text other than exactly "Apply" makes this tap do nothing.
                if (viewHolder.txt_jobStatus.getText().toString().equals("Apply")) {
                    Intent intent = new Intent(CareersListRecyclerAdapter.this.context, CareersJobDescriptionActivity.class);
                    intent.putExtra("title", viewHolder.txtTitle.getText().toString());
                    intent.putExtra("cst_name", viewHolder.txtCustomerName.getText().toString());
                    intent.putExtra("location", viewHolder.txtLocation.getText().toString());
                    intent.putExtra("exp_year", viewHolder.txtExpYears.getText().toString());
                    intent.putExtra("post_date", viewHolder.txtDate.getText().toString());
                    intent.putExtra("description", viewHolder.txtDescription.getText().toString());
                    intent.putExtra("JobId", viewHolder.txtJobId.getText().toString());
                    intent.putExtra("CustomerId", viewHolder.txt_Customer_Id.getText().toString());
                    // This path sends no "status" extra, unlike the row click.
                    intent.putExtra("applied", viewHolder.txt_jobStatus.getText().toString());
                    CareersListRecyclerAdapter.this.context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Stores the given list itself and rebinds all rows, so getItemCount and binding follow the
     * new list.
     */
    public void updateList(List<CareersItems> list) {
        this.careersItems = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.careersItems.size();
    }

    /**
     * Views are looked up once when the holder is created, so later binds only set their contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtCustomerName;
        TextView txtDate;
        TextView txtDescription;
        TextView txtExpYears;
        TextView txtJobId;
        TextView txtLocation;
        TextView txtTitle;
        TextView txt_Customer_Id;
        TextView txt_careers_category;
        TextView txt_jobStatus;
        RelativeLayout rel_items;

        public ViewHolder(View view) {
            super(view);
            this.txtTitle = view.findViewById(R.id.txt_careers_title);
            this.txtCustomerName = view.findViewById(R.id.txt_careers_customerName);
            this.txtLocation = view.findViewById(R.id.txt_careers_location);
            this.txtExpYears = view.findViewById(R.id.txt_careers_expyears);
            this.txtDate = view.findViewById(R.id.txt_careers_date);
            this.txtDescription = view.findViewById(R.id.txt_careers_description);
            this.txtJobId = view.findViewById(R.id.txt_Job_Id);
            this.txt_Customer_Id = view.findViewById(R.id.txt_Customer_Id);
            this.txt_careers_category = view.findViewById(R.id.txt_careers_category);
            this.txt_jobStatus = view.findViewById(R.id.txt_jobStatus);
            this.rel_items = view.findViewById(R.id.fragment_careers_item);
        }
    }
}
