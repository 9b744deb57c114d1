/*
 * Keeps static handles to the last progress dialog and alert dialog so later calls can close them.
 * Also offers toasts from any thread, a network check and saving of a server host and port.
 */
package com.belbera.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts and the one progress and one alert dialog the screens share. Toasts asked for off the
 * main thread are posted to it.
 */
public class Util {
	private static ProgressDialog progressDialog;
	private static Dialog alertDialog;

	public static void showToast(final Context context, final String msg) {
		// Comparing loopers tells whether this is the main thread; any other thread posts the same
		// toast to it.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static void showProgressDialog(Context context, String title, String msg) {
		showProgressDialog(context, title, msg, null);
	}

	public static void showProgressDialog(Context context, String title, String msg,
			DialogInterface.OnCancelListener cancelListener) {
		// The earlier progress dialog is closed first, so only one is tracked; indeterminate and
		// cancelable are true, so back closes it and runs cancelListener.
		cancelProgressDialog();
		progressDialog = ProgressDialog.show(context, title, msg, true, true, cancelListener);
	}

	public static void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static void cancelAllDialog() {
		cancelProgressDialog();
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	/** The negative button is left out when its text is null. */
	public static void showAlertDialog(Context context, String title, String msg, String positive,
			DialogInterface.OnClickListener positiveListener, String negative,
			DialogInterface.OnClickListener negativeListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(positive, positiveListener);
		if (negative != null) {
			builder.setNegativeButton(negative, negativeListener);
		}
		// Only cancelAllDialog closes this one, and a new alert replaces the field without
		// dismissing the old one.
		alertDialog = builder.show();
	}

	/** True while a network is up. */
	public static boolean detect(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null means no network at all; a network still connecting counts as down.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void saveHostAndPortToSPF(String host, int port, Context context) {
		// Written with apply to the "server" preference file, which saves in the background.
		context.getSharedPreferences("server", Context.MODE_PRIVATE).edit()
				.putString("host", host).putInt("port", port).apply();
	}
}
