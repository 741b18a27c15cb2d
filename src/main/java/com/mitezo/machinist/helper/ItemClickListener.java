package com.mitezo.machinist.helper;

import android.view.View;

/**
 * Row taps of the recycler adapters, with the adapter position of the tapped row.
 */
public interface ItemClickListener {

    void onClick(View view, int position);
}
