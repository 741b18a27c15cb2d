/*
 * Integer ids that data binding uses to name bindable variables.
 */
package com.mitezo.machinist;

public class BR {
    public static final int _all = 0;
    public static final int click = 1;
    public static final int haas = 2;
}
