package com.mitezo.machinist.utils;

import android.content.Context;

/**
 * The chapter index of the mill and lathe operator manuals, handed to TipsAndTricksManualsFragment
 * as "manualIndex". The mill chapters are those whose sections the manuals screen lists.
 */
public class ManualData {

    private Context context;

    private final String[] millIndex = {"Safety", "Introduction", "Control Icons", "Operation", "Programming"};
    private final String[] latheIndex = {"Safety", "Introduction", "Control Icons", "Operation", "Programming"};

    public ManualData(Context context) {
        this.context = context;
    }

    public String[] getMillIndex() {
        return millIndex;
    }

    public String[] getLatheIndex() {
        return latheIndex;
    }
}
