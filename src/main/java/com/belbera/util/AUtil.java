/*
 * Builds and shows one custom dialog at a time, kept in a static field so that a new box or
 * dismissAlertDialog closes the last. Also wraps a short toast and hex conversion through Utils.
 */
package com.belbera.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belbera.blight.R;
import com.belbera.blight.network.Utils;

/**
 * The view_alertdialog box, laid out like EditDialog: a title, a message and one or two buttons
 * that run their listener and then close the box.
 */
public class AUtil {
	private static Dialog dialog;

	public static void showAlertDialog(Context context, String title, String msg, String positive,
			final View.OnClickListener positiveListener, String negative,
			final View.OnClickListener negativeListener) {
		// Closing any earlier box first keeps at most one on screen through the static field.
		dismissAlertDialog();
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		((TextView) view.findViewById(R.id.txt_title)).setText(title);
		TextView txtMsg = (TextView) view.findViewById(R.id.txt_msg);
		txtMsg.setText(msg);
		// A null or empty message hides its line instead of leaving a blank gap.
		txtMsg.setVisibility(msg == null || msg.isEmpty() ? View.GONE : View.VISIBLE);
		final Dialog shown = new Dialog(context, R.style.AlertDialogStyle);
		// A null button text hides that button; with a null listener the button still closes the
		// box.
		bind((Button) view.findViewById(R.id.btn_pos), positive, positiveListener, shown);
		bind((Button) view.findViewById(R.id.btn_neg), negative, negativeListener, shown);
		// img_line is shown only when there is a negative button.
		view.findViewById(R.id.img_line).setVisibility(negative == null ? View.GONE : View.VISIBLE);
		// Content is set before the width is changed; the width is 85% of the display, so 1080
		// pixels gives 918.
		shown.setContentView(view);
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		((LinearLayout) view.findViewById(R.id.lLayout_bg)).setLayoutParams(
				new FrameLayout.LayoutParams((int) (width * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
		dialog = shown;
		shown.show();
	}

	private static void bind(Button button, String text, final View.OnClickListener listener, final Dialog shown) {
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// The listener runs first, then the box closes whatever the listener did.
				shown.dismiss();
			}
		});
	}

	public static void dismissAlertDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static String bytesToHexString(byte[] bytes) {
		return Utils.bytesToHexString(bytes);
	}
}
