/*
 * Offers three device types as tappable rows and opens AddBLightActivity with an int extra "type"
 * of 1, 2 or 3, matching the tapped row; the title image goes back.
 */
package com.belbera.blight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ChooseDeviceTypeActivity extends Activity implements View.OnClickListener {
	private ImageView titie_left; 
	/**
	 * Each row is a click target; rows 1 to 3 map to type values 1 to 3 in onClick.
	 */
	private RelativeLayout rel_device_type_1,rel_device_type_2,rel_device_type_3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_device_type);
		findView();
	}
	
	private void findView() {
		titie_left = (ImageView)findViewById(R.id.titie_left);
		rel_device_type_1 = (RelativeLayout)findViewById(R.id.rel_device_type_1);
		rel_device_type_2 = (RelativeLayout)findViewById(R.id.rel_device_type_2);
		rel_device_type_3 = (RelativeLayout)findViewById(R.id.rel_device_type_3);
		
		rel_device_type_1.setOnClickListener(this);
		rel_device_type_2.setOnClickListener(this);
		rel_device_type_3.setOnClickListener(this);
		titie_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so each row must keep the id used in the layout. A click from
		// any other view falls to default and does nothing.
		switch (v.getId()) {
		case R.id.titie_left:
			onBackPressed();
			break;
		case R.id.rel_device_type_1:
			startActivity(new Intent(this,AddBLightActivity.class).putExtra("type",1));
			break;
		case R.id.rel_device_type_2:
			startActivity(new Intent(this,AddBLightActivity.class).putExtra("type",2));
			break;
		case R.id.rel_device_type_3:
			startActivity(new Intent(this,AddBLightActivity.class).putExtra("type",3));
			break;
		default:
			break;
		}
	}
}
