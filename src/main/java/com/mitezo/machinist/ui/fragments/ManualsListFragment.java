/*
 * A fragment shell: newInstance ignores both parameters and returns a new instance, and
 * onCreateView defers to the base Fragment, which creates no view for one built with the default
 * constructor.
 */
package com.mitezo.machinist.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class ManualsListFragment extends Fragment {

	String TAG = ManualsListFragment.class.getSimpleName();

	public static ManualsListFragment newInstance(String param1, String param2) {
		ManualsListFragment fragment = new ManualsListFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);

	}
}
