/*
 * Shows the legal menu and opens PolicyActivity with an integer "chosen" extra that names the
 * document: 0 privacy policy, 1 terms of service, 2 user license. The back image calls
 * onBackPressed. The rows and the back image are bound once from onCreate, after the layout is
 * set, with this activity as their click listener.
 */
package com.belbera.blight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LegalActivity extends Activity implements View.OnClickListener {
	RelativeLayout rel_app_guide;
	RelativeLayout rel_private_policy;
	RelativeLayout rel_terms_of_service;
	RelativeLayout rel_user_license;
	ImageView titie_left;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal);
		context = this;
		findViews();
	}

	private void findViews() {
		titie_left = (ImageView) this.findViewById(R.id.titie_left);
		rel_user_license = (RelativeLayout) findViewById(R.id.rel_user_license);
		rel_private_policy = (RelativeLayout) findViewById(R.id.rel_private_policy);
		rel_terms_of_service = (RelativeLayout) findViewById(R.id.rel_terms_of_service);
		titie_left.setOnClickListener(this);
		rel_user_license.setOnClickListener(this);
		rel_private_policy.setOnClickListener(this);
		rel_terms_of_service.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Every row and the back image share this listener, so the view id alone decides the
		// action; any other id does nothing.
		switch (v.getId()) {
		case R.id.titie_left:
			onBackPressed();
			break;
		case R.id.rel_private_policy:
			// All three rows start the same activity; only the "chosen" value differs between
			// them, so it is the sole way PolicyActivity can tell them apart.
			startActivity(new Intent(this, PolicyActivity.class).putExtra(
					"chosen", 0));
			break;
		case R.id.rel_terms_of_service:
			startActivity(new Intent(this, PolicyActivity.class).putExtra(
					"chosen", 1));
			break;
		case R.id.rel_user_license:
			startActivity(new Intent(this, PolicyActivity.class).putExtra(
					"chosen", 2));
			break;
		default:
			break;
		}
	}
}
