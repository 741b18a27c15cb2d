/*
 * Extends the RecyclerView ItemTouchHelper callback so a row can be swiped only to the left and
 * never dragged, and paints a red strip with a white label in the space the row uncovers as it
 * slides. The class stays abstract, so each subclass must supply onSwiped.
 */
package com.mitezo.machinist.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a row be swiped to the left, drawing a red "Delete" strip behind it. The screen decides in
 * onSwiped what the swipe does.
 */
public abstract class SwipeToDeleteCallback extends ItemTouchHelper.Callback {

    private final Paint background = new Paint();
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwipeToDeleteCallback(Context context) {
        background.setColor(Color.parseColor("#D32F2F"));
        label.setColor(Color.WHITE);
        label.setTextAlign(Paint.Align.RIGHT);
        // The size is 16 times scaledDensity, so the label follows the user's font-size setting.
        // For example, at scaledDensity 2.0 the text is 32 px.
        label.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags of 0 mean rows cannot be dragged. LEFT is the only swipe direction, so a
        // right swipe does nothing.
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Rows are never reordered, so any move is refused.
        return false;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // dX is negative only while the row slides left. At rest, or while sliding right, nothing
        // extra is drawn.
        if (dX < 0) {
            View item = viewHolder.itemView;
            // The rectangle runs from the row's shifted right edge to its resting right edge. For
            // example, right 1080 and dX -300 fill x 780 to 1080.
            c.drawRect(item.getRight() + dX, item.getTop(), item.getRight(), item.getBottom(), background);
            // The label's right end sits one text size in from the row's right edge.
            float padding = label.getTextSize();
            // ascent() is negative, so this centres the text vertically. For example, height 120,
            // ascent -30 and descent 8 give top + (120 + 30 - 8) / 2 = top + 71.
            float baseline = item.getTop() + (item.getHeight() - label.ascent() - label.descent()) / 2;
            c.drawText("Delete", item.getRight() - padding, baseline, label);
        }
        // The default implementation moves the row by dX; without this call the row would not
        // follow the finger.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
