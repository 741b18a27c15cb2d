package com.mitezo.machinist.ui.fragments;

import androidx.fragment.app.Fragment;

/**
 * Placeholder for the application support screen. HomeActivity creates it only in
 * showApplicationSupportFragment, which nothing calls; "Application Support" opens the Ask Joe
 * screen instead, so this fragment has no view of its own.
 */
public class ApplicationSupportFragment extends Fragment {

    public ApplicationSupportFragment() {
        // Required empty public constructor
    }
}
