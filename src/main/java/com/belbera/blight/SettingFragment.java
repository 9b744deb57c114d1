/*
 * Inflates the settings tab and sends taps on its four rows to one listener, which picks the
 * screen to start from the clicked view's id.
 */
package com.belbera.blight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Setting tab: rows that open the e-mail, password, help and legal screens.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_setting, container, false);
		// Registering a row here is what makes its case below reachable, so a new row needs both a
		// registration and a case.
		layout.findViewById(R.id.rel_change_email).setOnClickListener(this);
		layout.findViewById(R.id.rel_change_password).setOnClickListener(this);
		layout.findViewById(R.id.rel_help).setOnClickListener(this);
		layout.findViewById(R.id.rel_legal).setOnClickListener(this);
		return layout;
	}

	@Override
	public void onClick(View v) {
		// Switching on R.id values works because they are constants in an app module; an id not
		// registered above falls to default and does nothing.
		switch (v.getId()) {
		case R.id.rel_change_email:
			startActivity(new Intent(getActivity(), ChangeEmailActivity.class));
			break;
		case R.id.rel_change_password:
			startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
			break;
		case R.id.rel_help:
			startActivity(new Intent(getActivity(), HelpActivity.class));
			break;
		case R.id.rel_legal:
			startActivity(new Intent(getActivity(), LegalActivity.class));
			break;
		default:
			break;
		}
	}
}
