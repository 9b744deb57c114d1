/*
 * Shows the help menu and sends each tapped row to another screen. The back image calls
 * onBackPressed. The two manual rows open HelpInfoActivity with an integer "pdfType" extra that
 * picks its PDF, and the contact row opens ContactUsActivity. Views are looked up and wired once
 * from onCreate, after the layout is set.
 */
package com.belbera.blight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class HelpActivity extends Activity implements View.OnClickListener {
	RelativeLayout rel_start_guide;
	RelativeLayout rel_instruction_manual;
	RelativeLayout rel_contact_us;
	ImageView titie_left;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		context = this;
		findViews();
	}

	/**
	 * 查找View
	 */
	private void findViews() {
		titie_left = (ImageView) this.findViewById(R.id.titie_left);
		titie_left.setOnClickListener(this);
		rel_contact_us = (RelativeLayout) findViewById(R.id.rel_contact_us);
		rel_start_guide = (RelativeLayout) findViewById(R.id.rel_start_guide);
		rel_instruction_manual = (RelativeLayout) findViewById(R.id.rel_instruction_manual);
		rel_contact_us.setOnClickListener(this);
		rel_start_guide.setOnClickListener(this);
		rel_instruction_manual.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// All four views share this one listener, so the view id alone picks the action; any other
		// id does nothing.
		switch (v.getId()) {
		case R.id.titie_left:
			onBackPressed();
			break;
		case R.id.rel_instruction_manual:
			// pdfType 0 makes HelpInfoActivity load Manual.pdf; 1, like any non-zero value, loads
			// QSG.pdf.
			startActivity(new Intent(this, HelpInfoActivity.class).putExtra(
					"pdfType", 0));
			break;
		case R.id.rel_start_guide:
			startActivity(new Intent(this, HelpInfoActivity.class).putExtra(
					"pdfType", 1));
			break;
		case R.id.rel_contact_us:
			startActivity(new Intent(this, ContactUsActivity.class));
			break;
		default:
			break;
		}
	}
}
