/*
 * Shows the contact-us layout and makes titie_left, its only click target, act as the back key
 * through onBackPressed.
 */
package com.belbera.blight;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Contact lines of the help screens, with a back arrow.
 */
public class ContactUsActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		findViewById(R.id.titie_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}
}
