/*
 * Displays the user's logged requests in a RecyclerView, binding date, machine make, model and
 * serial, alarm number, description, status and ticket of each MyLogRequestItem into a row. The
 * constructor replaces the initial empty list with the caller's list, so rows reflect that list
 * directly and getItemCount reads its size on each call. ViewHolder does the view lookups once per
 * inflated row, and onBindViewHolder only sets texts, with no click handling.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.mitezo.machinist.R;
import com.mitezo.machinist.app.AppController;
import com.mitezo.machinist.model.MyLogRequestItem;

import java.util.ArrayList;
import java.util.List;

public class MyLogRequestRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<MyLogRequestItem> myLogRequestItemList = new ArrayList<MyLogRequestItem>();
    private LayoutInflater layoutInflater = null;

    private boolean onBind;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    /**
     * The caller's list is kept by reference; passing null makes getItemCount throw on its first
     * call.
     */
    public MyLogRequestRecyclerAdapter(Context context, List<MyLogRequestItem> newsItems) {
        Log.d("called", "called");
        this.context = context;
        this.myLogRequestItemList = newsItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_log_request_item, parent, false);

        final ViewHolder viewHolder = new ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        onBind = true;

        // The item is taken by bind-time position, which must lie in 0..size-1.
        final MyLogRequestItem myLogRequestItem = myLogRequestItemList.get(position);

        viewHolder.tvDate.setText(myLogRequestItem.getDate());

        viewHolder.tvMachineMake.setText(myLogRequestItem.getMachine_Make());
        viewHolder.tvMachineModel.setText(myLogRequestItem.getMachineModel());
        viewHolder.tvMachineSerial.setText(myLogRequestItem.getMachineSerial());
        viewHolder.tvAlarmNumber.setText(myLogRequestItem.getAlarmNumber());
        viewHolder.tvDescription.setText(myLogRequestItem.getDescription());
        viewHolder.tvStatus.setText(myLogRequestItem.getStatus());
        viewHolder.tvTicketNo.setText(myLogRequestItem.getTicket());


        // Logs the machine make of every row as it is bound.
        Log.d("date", myLogRequestItem.getMachine_Make());


    }

    @Override
    public int getItemCount() {

        // RecyclerView calls this often, so the size is logged many times per layout pass.
        Log.d("myLogRequestItemList", String.valueOf(myLogRequestItemList.size()));
        return myLogRequestItemList.size();
    }

    /**
     * Holds the row's text views, looked up once per inflated row; status and ticket come from the
     * ids logStatus and logTicket.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvMachineMake, tvMachineModel, tvMachineSerial, tvAlarmNumber, tvDescription, tvStatus, tvTicketNo;
        ImageView tvLogo;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvMachineMake = (TextView) itemView.findViewById(R.id.tvMachineMake);
            tvMachineModel = (TextView) itemView.findViewById(R.id.tvMachineModel);
            tvMachineSerial = (TextView) itemView.findViewById(R.id.tvMachineSerial);
            tvAlarmNumber = (TextView) itemView.findViewById(R.id.tvAlarmNumber);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            tvStatus = (TextView) itemView.findViewById(R.id.logStatus);
            tvTicketNo = (TextView) itemView.findViewById(R.id.logTicket);
        }
    }
}
