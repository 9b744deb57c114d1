/*
 * Builder-style dialog with a title, an editable text field and up to two buttons. Call the
 * constructor, then builder(), which inflates the views and creates the Dialog, then any setters,
 * then show(); setters used before builder() dereference null views. The setters mostly record
 * flags, and setLayout, run from show, turns those flags into visibility and button backgrounds.
 */
package com.belbera.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbera.blight.R;
import com.talvefen.sdk.util.LogUtil;

public class EditDialog{

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private EditText edt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private ImageView img_line;
	private Display display;
	
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;
	
	public EditDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Kept for builder(), which sizes the dialog from the display width.
		display = windowManager.getDefaultDisplay(); 
	}
	
	/**
	 * Returns null until builder() has run; callers read the entered text through it.
	 */
	public EditText getEditText(){
		return edt_msg;
	}
	
	/**
	 * Hides every part at first, and setLayout later shows the ones needed. The width is 85% of
	 * the display: 1080 px gives 918.
	 */
	public EditDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_editdialog, null);
		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		edt_msg = (EditText) view.findViewById(R.id.edt_msg);
		edt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);
		
		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	/**
	 * A null or empty title only hides it and does not clear earlier text.
	 */
	public EditDialog setTitle(String title) {
		if(title==null||title.equals("")){
			showTitle = false;
		}else{
			showTitle = true;
			txt_title.setText(title);
		}
		return this;
	}

	public EditDialog setMsg(String msg) {
		if(msg==null||msg.equals("")){
			showMsg = false;
		}else{
			showMsg = true;
			edt_msg.setText(msg);
		}
		return this;
	}

	public EditDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * An empty label gets a fixed default, while null is passed to setText unchanged. A click runs
	 * the listener and then dismisses, so a null listener throws on click.
	 */
	public EditDialog setPositiveButton(String text,
			final View.OnClickListener listener) {
		showPosBtn = true;
		if ("".equals(text)) {
			btn_pos.setText("\u0237\ufffd\ufffd");
		} else {
			btn_pos.setText(text);
		}
		btn_pos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public EditDialog setNegativeButton(String text,
			final View.OnClickListener listener) {
		showNegBtn = true;
		if ("".equals(text)) {
			btn_neg.setText("\u0221\ufffd\ufffd");
		} else {
			btn_neg.setText(text);
		}
		btn_neg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	private void setLayout() {
		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		} else {
			txt_title.setVisibility(View.GONE);
		}

		// The edit field is made visible whether or not a message was set.
		if (showMsg) {
			edt_msg.setVisibility(View.VISIBLE);
		} else {
			edt_msg.setVisibility(View.VISIBLE);
		}

		// With no buttons configured, the positive button becomes a single OK that only dismisses.
		if (!showPosBtn && !showNegBtn) {
			btn_pos.setText("OK");
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
			btn_pos.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}

		// With both buttons, the positive one takes the right background and the negative one the
		// left, with the divider shown between them.
		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && !showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}

		if (!showPosBtn && showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	/**
	 * Applies the layout flags before showing; exceptions from Dialog.show are logged, not thrown.
	 */
	public void show() {
		setLayout();
		try{
			dialog.show();
		}catch(Exception e){
			LogUtil.e(e);
		}
	}
}
