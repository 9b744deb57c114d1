/*
 * Edit box that starts disabled with a grey hint and a greyed background. setEnabledWithImg
 * changes the background only when enabling, so disabling keeps the current one. The grey hint
 * color set on disable is not reset when the box is enabled again.
 */
package com.belbera.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.EditText;

import com.belbera.blight.R;

public class MyEditText extends EditText {
	
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEnabledWithDefaultImg(false);
	}
	
	public void setEnabledWithImg(boolean enable, int unableBg){
		setEnabled(enable);
		if(enable){
			this.setBackgroundResource(unableBg);
		}
	}

	public void setEnabledWithDefaultImg(boolean enable){
		setEnabled(enable);
		if(enable){
			this.setBackgroundResource(R.drawable.edt_box);
		}else{
			this.setHintTextColor(Color.parseColor("#b5b1b1"));
			this.setBackgroundResource(R.drawable.img_unable_click_or_edit);
		}
	}
}
