package com.mitezo.machinist.ui.fragments;

/**
 * The manual viewer that TipsTricksManuals opens. It takes the same "headerName" and "path"
 * arguments as ViewManualFragment and caches the download under the same file name the list
 * checks for offline, so it is that viewer.
 */
public class ViewManualFragmentPdfChanges extends ViewManualFragment {
}
