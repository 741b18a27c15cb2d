package com.mitezo.machinist.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-to-delete of recycler rows. The swipe itself is handled by SwipeToDeleteCallback; a screen
 * that deletes rows implements the listener below.
 */
public class RecyclerItemTouchHelper {

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
