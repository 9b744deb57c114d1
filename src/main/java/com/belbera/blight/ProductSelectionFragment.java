/*
 * Inflates the add-device tab and, when the add button is tapped, starts ChooseDeviceTypeActivity
 * from the hosting activity.
 */
package com.belbera.blight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Add Device tab: its button opens ChooseDeviceTypeActivity.
 */
public class ProductSelectionFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself;
		// attaching it here too would add it twice.
		View layout = inflater.inflate(R.layout.fragment_product_selection, container, false);
		layout.findViewById(R.id.btn_add).setOnClickListener(this);
		return layout;
	}

	@Override
	public void onClick(View v) {
		// Only btn_add is registered, so no id check is needed; getActivity() is non-null only
		// while the fragment is attached.
		startActivity(new Intent(getActivity(), ChooseDeviceTypeActivity.class));
	}
}
