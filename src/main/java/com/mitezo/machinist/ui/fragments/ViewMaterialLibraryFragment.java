package com.mitezo.machinist.ui.fragments;

/**
 * Shows the "Material Library" PDF found in the manuals list; MainFragment passes its name as
 * "headerName" and its URL as "path", the arguments ViewManualFragment reads.
 */
public class ViewMaterialLibraryFragment extends ViewManualFragment {
}
