/*
 * Lists saved machine make/model preferences with their serial numbers in a RecyclerView and lets
 * the caller remove one by position. Each row shows two texts from the item at its position.
 * removeItem reports the item's id to the OnRemovedMachinePreference callback before deleting the
 * item from the shared list and refreshing the view; the callback receives the id, not the
 * position.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.model.MachineMakeModelItem;

import java.util.List;

public class MachinePreferenceRecyclerAdapter extends RecyclerView.Adapter<MachinePreferenceRecyclerAdapter.ViewHolder> {
    String TAG = MachinePreferenceRecyclerAdapter.class.getSimpleName();
    Context context;
    List<MachineMakeModelItem> machineMakeModelItems;
    OnRemovedMachinePreference onRemovedMachinePreference;


    /**
     * The list is held by reference and the listener is called unconditionally by removeItem, so
     * it must not be null.
     */
    public MachinePreferenceRecyclerAdapter(Context context, List<MachineMakeModelItem> machineMakeModelItems, OnRemovedMachinePreference onRemovedMachinePreference) {
        this.context = context;
        this.machineMakeModelItems = machineMakeModelItems;
        this.onRemovedMachinePreference = onRemovedMachinePreference;
    }

    @Override
    public MachinePreferenceRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_machine_model_prefrence, parent, false);

        final MachinePreferenceRecyclerAdapter.ViewHolder viewHolder = new MachinePreferenceRecyclerAdapter.ViewHolder(v);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MachinePreferenceRecyclerAdapter.ViewHolder holder, final int position) {


        holder.tvMakeModel.setText(machineMakeModelItems.get(position).getMakeModel());

        holder.tvSerialNo.setText(machineMakeModelItems.get(position).getSerialNo());
    }

    @Override
    public int getItemCount() {
        return machineMakeModelItems.size();
    }


    /**
     * viewForeground is public so code outside the adapter can reach the row's foreground layout
     * through the holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout viewForeground;
        TextView tvMakeModel, tvSerialNo;

        public ViewHolder(View itemView) {
            super(itemView);

            tvMakeModel = (TextView) itemView.findViewById(R.id.tvMakeModel);
            tvSerialNo = (TextView) itemView.findViewById(R.id.tvSerialNo);
            viewForeground = (RelativeLayout) itemView.findViewById(R.id.view_foreground);
        }
    }


    /**
     * The id is read before removing because afterwards position refers to the next item; with
     * items A, B, C, removeItem(1) reports B's id and leaves A, C. notifyDataSetChanged after
     * notifyItemRemoved rebinds every row.
     */
    public void removeItem(int position) {
        Log.e(TAG + " position ", " is " + position);

        String id = machineMakeModelItems.get(position).getId();
        Log.e(TAG + " id ", " is " + id);

        onRemovedMachinePreference.removedMachinePreference(id);
        machineMakeModelItems.remove(position);

        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

    /**
     * The single string argument is the removed item's id.
     */
    public interface OnRemovedMachinePreference {
        void removedMachinePreference(String textCst);
    }
}
