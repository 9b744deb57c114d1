/*
 * Lets a signed-in user replace the account email after re-entering the current password. The
 * password box is checked against GlobalData.pwd whenever it loses focus. Only a match shows the
 * check icon and enables the save button and both email boxes. Pressing Enter in the password box
 * hides the keyboard and clears focus, which in turn fires that check. Saving sends a
 * modify-user-info command through the shared PublicCmdHelper, and the callback registered in
 * onCreate returns to NovoLinkActivity when the matching reply arrives.
 */
package com.belbera.blight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbera.blight.network.MessageElementSet;
import com.belbera.blight.network.PublicCmdHelper;
import com.belbera.customview.MyButton;
import com.belbera.customview.MyEditText;
import com.belbera.global.GlobalData;
import com.belbera.util.Util;
import com.wifino1.protocol.app.cmd.client.CMD14_ModifyUserInfo;
import com.wifino1.protocol.app.object.UserInfo;

public class ChangeEmailActivity extends ParActivity implements View.OnClickListener {
	private ImageView ibtn_check, titie_left;
	private EditText et_pwd;
	private TextView tv_forgot_pwd;
	private MyButton btn_save;
	private MyEditText et_new_email;
	private MyEditText et_new_email_confirm;
	private View.OnKeyListener onKey;
	private String pwd;

	private void findView() {

		et_pwd = (EditText) findViewById(R.id.et_pwd);
		tv_forgot_pwd = (TextView) findViewById(R.id.tv_forgot_pwd);
		et_new_email = (MyEditText) findViewById(R.id.et_new_pwd);
		et_new_email_confirm = (MyEditText) findViewById(R.id.et_new_pwd_confirm);

		btn_save = (MyButton) findViewById(R.id.btn_save);

		ibtn_check = (ImageView) findViewById(R.id.ibtn_check);

		titie_left = (ImageView) findViewById(R.id.titie_left);

		btn_save.setOnClickListener(this);
		titie_left.setOnClickListener(this);
		tv_forgot_pwd.setOnClickListener(this);

		// Shared Enter-key handler. Clearing focus here is what makes the focus listener below run
		// checkEditable, so Enter acts as "verify password". Any other key returns false and
		// passes through.
		onKey = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// 收起键盘
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
					et_pwd.clearFocus();
					et_new_email.clearFocus();
					et_new_email_confirm.clearFocus();
					handled = true;
				}
				return handled;
			}
		};

		et_pwd.setOnKeyListener(onKey);

		et_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					checkEditable();
				}
			}
		});
	}

	private void checkEditable() {

		// Exact, case-sensitive match against the password held in GlobalData. A wrong or empty
		// entry shows a toast and locks the form again, so the form state always follows the most
		// recent check.
		if (GlobalData.pwd.equals(et2String(et_pwd))) {
			ibtn_check.setVisibility(View.VISIBLE);

			btn_save.setEnabledWithDefaultImg(true);
			et_new_email.setEnabledWithDefaultImg(true);
			et_new_email_confirm.setEnabledWithDefaultImg(true);
		} else {
			Util.showToast(context, getString(R.string.password_error));

			ibtn_check.setVisibility(View.INVISIBLE);

			btn_save.setEnabledWithDefaultImg(false);
			et_new_email.setEnabledWithDefaultImg(false);
			et_new_email_confirm.setEnabledWithDefaultImg(false);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_email);
		findView();

		needCheck = true;

		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				// Only replies tagged ARG1_15 are handled here; any other arg1 is ignored by this
				// callback.
				switch (msg.arg1) {

				case MessageElementSet.ARG1_15:
					Util.showToast(context,
							getString(R.string.change_email_succ));

					// With FLAG_ACTIVITY_CLEAR_TOP, if NovoLinkActivity is already in the task,
					// the screens above it, this one included, are closed.
					startActivity(new Intent(context, NovoLinkActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					break;
				}
			}
		});
	}

	@Override
	protected void onStop() {
		// Leaving the screen tears down the shared connection, releasing its worker thread before
		// closing the socket.
		PublicCmdHelper.getInstance().releaseThread();
		PublicCmdHelper.getInstance().closeSocket();
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		if (v == tv_forgot_pwd) {
			startActivity(new Intent(context, ForgetPwd1Activity.class));
		} else if (v == titie_left) {
			onBackPressed();
		} else if (v == btn_save) {
			String email = et2String(et_new_email);
			if (email.length() > 0) {
				if (email.equals(et2String(et_new_email_confirm))) {
					UserInfo userInfoOld = GlobalData.userInfo;

					// Builds the replacement record from the current GlobalData.userInfo with only
					// the email swapped for the typed one. The password comes from GlobalData.pwd,
					// not from the form.
					UserInfo userInfo = new UserInfo(userInfoOld.getName(),
							GlobalData.pwd, userInfoOld.getPhone(), email,
							userInfoOld.getOffset(), userInfoOld.getAppid(),
							userInfoOld.getSnsList(), userInfoOld.getNickname());

					// The command carries both the current record and the new one.
					CMD14_ModifyUserInfo cmd = new CMD14_ModifyUserInfo(2,
							GlobalData.userInfo, userInfo);

					PublicCmdHelper.getInstance().sendCmd(cmd);
				} else {
					Util.showToast(context,
							getString(R.string.confirm_email_error));
				}

			} else {
				Util.showToast(context, getString(R.string.enter_email));
			}
		}
	}
}
