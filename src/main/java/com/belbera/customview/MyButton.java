/*
 * Button that starts disabled with grey text and a greyed background. setEnabledWithDefaultImg
 * switches between white text on blue and that grey style, and setEnabledWithImg applies the
 * caller's background in both states and leaves the text color alone.
 */
package com.belbera.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import com.belbera.blight.R;

public class MyButton extends Button {

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEnabledWithDefaultImg(false);
	}
	
	public void setEnabledWithImg(boolean enable, int unableBg){
		setEnabled(enable);
		this.setBackgroundResource(unableBg);
	}

	public void setEnabledWithDefaultImg(boolean enable){
		setEnabled(enable);
		if(enable){
			this.setTextColor(Color.WHITE);
			this.setBackgroundResource(R.drawable.btn_blue);
		}else{
			this.setTextColor(Color.parseColor("#b5b1b1"));
			this.setBackgroundResource(R.drawable.img_unable_click_or_edit);
		}
	}
}
