/*
 * Full-width bottom popup with three rows: take photo, select photo and cancel. The first two call
 * back into the host activity and then dismiss, and cancel only dismisses.
 */
package com.belbera.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belbera.blight.R;
import com.belbera.blight.SecurityLightActivity;

/**
 * Bottom popup for picking a photo. The Activity passed in must be a SecurityLightActivity, since
 * the clicks cast context to it.
 */
public class PhotoPopMenu extends PopupWindow implements View.OnClickListener {  
	  
    private View view;  
  
    private LinearLayout take_photo, photo_select, cancel;  
  
    private Context context;  
  
    @SuppressWarnings("deprecation")
	public PhotoPopMenu(Activity context) {  
        this.context = context;  
  
        LayoutInflater inflater = (LayoutInflater) context  
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        // The layout is inflated before findView, because findView looks the rows up in it.
        view = inflater.inflate(R.layout.popmenu_head_pic, null);  
  
        findView();  
  
        this.setContentView(view);  
  
        // Fills the screen width, wraps its content height and takes focus, opening with the
        // AnimBottom animation style.
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);  
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);  
  
        this.setFocusable(true);  
  
        this.setAnimationStyle(R.style.AnimBottom);  
  
        // A transparent background, so only the inflated layout is drawn.
        ColorDrawable dw = new ColorDrawable(0x00000000);  
        this.setBackgroundDrawable(dw);  
    }  
  
    private void findView() {  
  
        take_photo = (LinearLayout) view.findViewById(R.id.take_photo);  
        photo_select = (LinearLayout) view.findViewById(R.id.photo_select);  
        cancel = (LinearLayout) view.findViewById(R.id.cancel);  
  
        take_photo.setOnClickListener(this);  
        photo_select.setOnClickListener(this);  
        cancel.setOnClickListener(this);  
    }  
  
    @Override  
    public void onClick(View v) {  
        // The host method runs before dismiss, so the popup is still open while takePhoto or
        // photoSelect runs.
        switch (v.getId()) {  
        case R.id.take_photo:  
            ((SecurityLightActivity) context).takePhoto();  
            this.dismiss();  
            break;  
        case R.id.photo_select:  
            ((SecurityLightActivity) context).photoSelect();  
            this.dismiss();  
            break;  
        case R.id.cancel:  
            this.dismiss();  
            break;  
        default:  
            break;  
        }  
    }  
  
}
