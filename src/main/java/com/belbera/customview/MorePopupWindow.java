/*
 * Drop-down popup with four icons that forwards each click to a MoreActionListener as code 0 to 3.
 * showPopupWindow toggles the popup, and showing it dims the host window to alpha 0.7. dismiss is
 * overridden so that every way of closing restores alpha 1.
 */
package com.belbera.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belbera.blight.R;

public class MorePopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity context;
	private View conentView;
	ImageView btn_refresh;
	ImageView btn_edit;
	ImageView btn_camera;
	ImageView btn_delete_device;
	MoreActionListener moreActionListener;

	public MorePopupWindow(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.more_popup_dialog, null);
		this.context = context;

		// The width is 80/490 of the screen width in integer math: 1080 gives 86400 / 490 = 176.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();

		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		
		this.setWidth(w * 80 / 490);
		
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, with a transparent background set below, so a touch
		// outside the popup closes it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		
		btn_refresh = (ImageView) conentView.findViewById(R.id.btn_refresh);
		btn_edit = (ImageView) conentView.findViewById(R.id.btn_change_name);
		btn_camera = (ImageView) conentView.findViewById(R.id.btn_camera);
		btn_delete_device = (ImageView) conentView.findViewById(R.id.btn_delete_device);
		
		btn_refresh.setOnClickListener(this);
		btn_edit.setOnClickListener(this);
		btn_camera.setOnClickListener(this);
		btn_delete_device.setOnClickListener(this);
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		System.out.println("\u05b4showpopupWindow");
		if (!this.isShowing()) {

			// 以下拉方式显示popupwindow

			this.showAsDropDown(parent, 0, 0);

			WindowManager.LayoutParams params = context.getWindow()
					.getAttributes();
			params.alpha = 0.7f;
			context.getWindow().setAttributes(params);

		} else {
			this.dismiss();
			
			System.out.println("dismiss");
		}
	}

	/**
	 * Overridden so that closing by outside touch or by toggle both restore full window alpha
	 * before the popup closes.
	 */
	@Override
	public void dismiss() {
		System.out.println("dismiss");
		WindowManager.LayoutParams params = context.getWindow()
				.getAttributes();
		params.alpha = 1f;
		context.getWindow().setAttributes(params);
		super.dismiss();
	}

	public interface MoreActionListener {
		void dealWithMoreAction(int code);
	}

	/**
	 * Must be set before any click, because onClick calls the listener without a null check.
	 */
	public void setListener(MoreActionListener listener) {
		this.moreActionListener = listener;
	}

	public MoreActionListener getListener() {
		return moreActionListener;
	}

	@Override
	public void onClick(View v) {
		// Codes: 0 for refresh, 1 for change name, 2 for camera, 3 for delete device; other views
		// are ignored.
		switch (v.getId()) {
		case R.id.btn_refresh:
			this.moreActionListener.dealWithMoreAction(0);
			break;
		case R.id.btn_change_name:
			this.moreActionListener.dealWithMoreAction(1);
			break;
		case R.id.btn_camera:
			this.moreActionListener.dealWithMoreAction(2);
			break;
		case R.id.btn_delete_device:
			this.moreActionListener.dealWithMoreAction(3);
			break;
		default:
			break;
		}
	}

}
