/*
 * Binds each HaasEventItem to an inflated haas_event_item row through data binding and reports
 * taps on the row container to the given ItemClickListener along with the row's adapter position.
 * Holders create the binding and the click listener once, and binding sets the item variable and
 * flushes it straight away.
 */
package com.mitezo.machinist.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mitezo.machinist.R;
import com.mitezo.machinist.helper.ItemClickListener;
import com.mitezo.machinist.model.HaasEventItem;

import java.util.List;

public class HaasEventRecyclerAdapter extends RecyclerView.Adapter<HaasEventRecyclerAdapter.ViewHolder> {
    Context context;
    ItemClickListener itemClickListener;
    List<HaasEventItem> haasEventItemsList;

    String TAG = HaasEventRecyclerAdapter.class.getSimpleName();

    /**
     * Logs the list size at once, so eventsList must be non-null.
     */
    public HaasEventRecyclerAdapter(Context context, List<HaasEventItem> eventsList, ItemClickListener itemClickListener) {
        this.context = context;
        this.haasEventItemsList = eventsList;
        this.itemClickListener = itemClickListener;

        Log.e(TAG+" eventsList ", " size "+haasEventItemsList.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the RecyclerView attaches the
        // row itself while layout parameters come from the parent.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.haas_event_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HaasEventItem haasEventItem = haasEventItemsList.get(position);
        // 2 is the generated binding variable id for the event item
        holder.getBinding().setVariable(2, haasEventItem);
        // Applies the new item at once rather than on the next frame, so a reused row never draws
        // the previous item's data.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return haasEventItemsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout llHaasEvent;
        private ViewDataBinding viewDataBinding;

        public ViewHolder(View itemView) {
            super(itemView);

            // Works only if haas_event_item is a data-binding layout; otherwise no binding exists
            // for getBinding to return.
            viewDataBinding = DataBindingUtil.bind(itemView);
            llHaasEvent = itemView.findViewById(R.id.llHaasEvent);

            // Registered once per holder. The position is read when the tap happens, so it
            // reflects moves since binding. It can be RecyclerView.NO_POSITION (-1) if the row was
            // removed and layout is still pending.
            llHaasEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("position",""+getAdapterPosition());
                    itemClickListener.onClick(v,getAdapterPosition());
                }
            });
        }
        /**
         * Used by onBindViewHolder to set the item variable and run pending bindings.
         */
        public ViewDataBinding getBinding() {
            return viewDataBinding;
        }
    }
}
