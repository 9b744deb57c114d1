/*
 * Drives the account screens end to end under Robolectric against an AccountServer on
 * GlobalData.PORT: sign-in, registration, password recovery and changes of e-mail and password.
 * Each test starts from a reset app and a server seeded with one account. TestSupport starts
 * activities, types, clicks and waits for started intents. waitUntil polls because server replies
 * arrive on other threads. Assertions read toasts, dialogs, the local account table and the
 * server's records.
 */
package com.belbera.blight;

import static com.belbera.blight.TestSupport.click;
import static com.belbera.blight.TestSupport.start;
import static com.belbera.blight.TestSupport.type;
import static com.belbera.blight.TestSupport.waitForStarted;
import static com.belbera.blight.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belbera.blight.network.PublicCmdHelper;
import com.belbera.global.GlobalData;
import android.widget.EditText;

import com.belbera.standin.AccountServer;
import com.belbera.util.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Replaced within recoverAPasswordWithTheMailedCode after it is closed; tearDown closes
     * whichever one is current.
     */
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        // The reset runs before and after each test, so no stored account or global state carries
        // over.
        TestSupport.resetApp();
        // The server listens on the app's own port, so the screens reach it with no further setup.
        server = new AccountServer(GlobalData.PORT);
        server.addAccount("ann@example.com", "secret1");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetApp();
        server.close();
    }

    /**
     * Fills the login form and taps sign in; callers wait for the outcome themselves, since the
     * reply arrives later.
     */
    private NovoLinkActivity signIn(String email, String password, boolean remember) {
        NovoLinkActivity login = start(NovoLinkActivity.class, null);
        type(login, R.id.edt_email_address, email);
        type(login, R.id.edt_enter_pas, password);
        ((CheckBox) login.findViewById(R.id.ckb_remember_pw)).setChecked(remember);
        click(login, R.id.btn_sign_in);
        return login;
    }

    private String message(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private String serverError(int code) {
        // A server error code indexes error_code_msg, and the expected toast is the entry at that
        // code.
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.error_code_msg)[code];
    }

    private void waitForToast(String text) {
        // Polls, since the toast appears only after the server replies.
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void waitForConnectFailure() {
        // Both the dialog and its network_bad message must match, since the latest dialog may be
        // an older one.
        waitUntil("connect-failure dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message(R.string.network_bad).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void signInOpensTheMenuAndRemembersTheAccount() {
        // A second account with its own device shows that sign-in loads only the signed-in
        // account's lights.
        server.addDevice("ann@example.com", "dev-1", "Porch");
        server.addAccount("bob@example.com", "secret2");
        server.addDevice("bob@example.com", "dev-2", "Shed");
        NovoLinkActivity login = signIn("ann@example.com", "secret1", true);
        waitForStarted(login, SelectionMenuActivity.class);
        // GlobalData holds one info, and it is the seeded account's device.
        assertEquals(1, GlobalData.getInfos().size());
        assertEquals("dev-1", GlobalData.getInfos().get(0).device.getId());

        // Reads the stored row directly: the account is saved, and the password is not kept as it
        // was typed.
        Cursor c = new DbHelper(RuntimeEnvironment.getApplication()).getDatabase()
                .rawQuery("SELECT user_account, user_password FROM UserAccountTable", null);
        assertTrue(c.moveToFirst());
        assertEquals("ann@example.com", c.getString(0));
        assertNotEquals("secret1", c.getString(1));
        c.close();

        // A fresh login screen fills in both fields from the remembered row, with the password in
        // plain form.
        NovoLinkActivity again = start(NovoLinkActivity.class, new Intent());
        assertEquals("ann@example.com", ((EditText) again.findViewById(R.id.edt_email_address)).getText().toString());
        assertEquals("secret1", ((EditText) again.findViewById(R.id.edt_enter_pas)).getText().toString());

        List<String> seen = new ArrayList<>();
        // The proxy records every lifecycle callback from here on; one build, pause and stop of a
        // login screen must give each listed step exactly once, so no other activity is started on
        // the way.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class}, (p, m, a) -> seen.add(m.getName())));
        Robolectric.buildActivity(NovoLinkActivity.class).setup().pause().stop();
        for (String step : new String[]{"onActivityStarted", "onActivityResumed", "onActivityPaused", "onActivityStopped"}) {
            assertEquals(step, 1, Collections.frequency(seen, step));
        }
    }

    @Test
    public void signInRefusesEmptyFieldsAndShowsServerAndConnectErrors() throws Exception {
        // Empty fields are refused before any request, so the toast is there at once with no wait.
        signIn("", "secret1", false);
        assertEquals(message(R.string.username_empty), ShadowToast.getTextOfLatestToast());
        signIn("ann@example.com", "", false);
        assertEquals(message(R.string.password_empty), ShadowToast.getTextOfLatestToast());

        // A wrong password and an unknown account come back as distinct server codes.
        signIn("ann@example.com", "wrong", false);
        waitForToast(serverError(AccountServer.ERR_PASSWORD));
        signIn("nobody@example.com", "secret1", false);
        waitForToast(serverError(AccountServer.ERR_NO_ACCOUNT));

        // With the server closed the connect fails and the network_bad dialog appears.
        server.close();
        signIn("ann@example.com", "secret1", false);
        waitForConnectFailure();
    }

    @Test
    public void registerChecksTheFormInOrderThenCreatesTheAccount() {
        NovoLinkActivity login = start(NovoLinkActivity.class, null);
        click(login, R.id.tv_registered);
        RegisterActivity register = start(RegisterActivity.class, waitForStarted(login, RegisterActivity.class));
        // Each row holds the e-mail, password, repeated password and expected toast; the checks
        // run in this order, so each row breaks only the first rule not yet met.
        String[][] steps = {
                {"ann.example.com", "pw", "pw", "Email address is incorrect.Please try again."},
                {"bob@example.com", "", "", "Check your password."},
                {"bob@example.com", "pw1", "pw2", "Your password does not match."},
                {"bob@example.com", "pw1", "pw1", "Please agree to the terms and conditions of use."}};
        for (String[] step : steps) {
            type(register, R.id.edt_email_address, step[0]);
            type(register, R.id.edt_enter_pas, step[1]);
            type(register, R.id.edt_reenter_pas, step[2]);
            click(register, R.id.btn_sign_in);
            assertEquals(step[3], ShadowToast.getTextOfLatestToast());
        }
        ((CheckBox) register.findViewById(R.id.ckb_isagree)).setChecked(true);
        click(register, R.id.btn_sign_in);
        waitForStarted(register, NovoLinkActivity.class);
        // The server holds the password as it was sent.
        assertEquals("pw1", server.passwordOf("bob@example.com"));

        // The same screen, with its other fields still filled, now uses an address that is taken
        // and gets ERR_TAKEN.
        type(register, R.id.edt_email_address, "ann@example.com");
        click(register, R.id.btn_sign_in);
        waitForToast(serverError(AccountServer.ERR_TAKEN));

        // The new account can sign in.
        waitForStarted(signIn("bob@example.com", "pw1", false), SelectionMenuActivity.class);

        TextView terms = register.findViewById(R.id.tv_teams);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        waitForStarted(register, LegalActivity.class);
    }

    @Test
    public void recoverAPasswordWithTheMailedCode() throws Exception {
        NovoLinkActivity login = start(NovoLinkActivity.class, null);
        click(login, R.id.tv_forget_pas);
        ForgetPwd1Activity step1 = start(ForgetPwd1Activity.class, waitForStarted(login, ForgetPwd1Activity.class));
        // Sending with an empty address is refused locally.
        click(step1, R.id.tv_send_again);
        assertEquals(message(R.string.e_mail_cont_be_null), ShadowToast.getTextOfLatestToast());

        type(step1, R.id.edt_findpw_tel, "ann@example.com");
        server.close();
        click(step1, R.id.tv_send_again);
        waitForConnectFailure();
        // After a failed send the button shows its send label again and stays clickable, so the
        // user can retry.
        assertEquals(message(R.string.send), TestSupport.text(step1, R.id.tv_send_again));
        assertTrue(step1.findViewById(R.id.tv_send_again).isClickable());
        // A new server on the same port with the same account, so the retry reaches it.
        server = new AccountServer(GlobalData.PORT);
        server.addAccount("ann@example.com", "secret1");
        click(step1, R.id.tv_send_again);
        // A successful send starts the countdown, showing 60s and disabling the button.
        assertEquals("60s", TestSupport.text(step1, R.id.tv_send_again));
        assertFalse(step1.findViewById(R.id.tv_send_again).isClickable());
        waitUntil("mailed code", () -> server.mailedCode("ann@example.com") != null);
        // Taps next with no code until it answers with verification_code_is_null; the wait takes
        // that toast as the sign that the send reply has been handled.
        waitUntil("uuid", () -> {
            click(step1, R.id.btn_findpw_next);
            return message(R.string.verification_code_is_null).equals(ShadowToast.getTextOfLatestToast());
        });
        // The code the server mailed is typed in and next opens step two; its intent is kept so
        // step two can be started again below.
        type(step1, R.id.edt_findpw_code, server.mailedCode("ann@example.com"));
        click(step1, R.id.btn_findpw_next);
        Intent next = waitForStarted(step1, ForgetPwd2Activity.class);

        ForgetPwd2Activity step2 = start(ForgetPwd2Activity.class, next);
        // Step two refuses an empty password, then a mismatch, before any request.
        click(step2, R.id.btn_ok);
        assertEquals(message(R.string.enter_new_password), ShadowToast.getTextOfLatestToast());
        type(step2, R.id.edt_pwd, "fresh2");
        type(step2, R.id.edt_pwd_again, "fresh3");
        click(step2, R.id.btn_ok);
        assertEquals(message(R.string.confirm_password_error), ShadowToast.getTextOfLatestToast());

        // The same intent with the code extra replaced: the server rejects it with ERR_CODE and
        // the password stays unchanged.
        ForgetPwd2Activity wrong = start(ForgetPwd2Activity.class, new Intent(next).putExtra("code", "x"));
        type(wrong, R.id.edt_pwd, "fresh2");
        type(wrong, R.id.edt_pwd_again, "fresh2");
        click(wrong, R.id.btn_ok);
        waitForToast(serverError(AccountServer.ERR_CODE));
        assertEquals("secret1", server.passwordOf("ann@example.com"));

        // A fresh step two from the untouched intent resets the password, returns to login with
        // find_pwd_success, and the new password then signs in.
        step2 = start(ForgetPwd2Activity.class, next);
        type(step2, R.id.edt_pwd, "fresh2");
        type(step2, R.id.edt_pwd_again, "fresh2");
        click(step2, R.id.btn_ok);
        waitForStarted(step2, NovoLinkActivity.class);
        assertEquals(message(R.string.find_pwd_success), ShadowToast.getTextOfLatestToast());
        waitForStarted(signIn("ann@example.com", "fresh2", false), SelectionMenuActivity.class);
    }

    /**
     * Types the current password and fires the field's IME action as the keyboard's action key
     * would, then idles the main looper so the check's result is on screen.
     */
    private void checkCurrentPassword(ParActivity screen, String password) {
        EditText current = screen.findViewById(R.id.et_pwd);
        current.requestFocus();
        current.setText(password);
        // Masking imeOptions leaves only the action id the field declares.
        current.onEditorAction(current.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void changeTheEmailOnceTheCurrentPasswordMatches() {
        waitForStarted(signIn("ann@example.com", "secret1", true), SelectionMenuActivity.class);
        ChangeEmailActivity screen = start(ChangeEmailActivity.class, null);
        // Waits until PublicCmdHelper holds userInfo before checking passwords; the label calls
        // this the screen's sign-in.
        waitUntil("sign-in of the screen", () -> PublicCmdHelper.getInstance().userInfo != null);

        checkCurrentPassword(screen, "nope");
        assertEquals(message(R.string.password_error), ShadowToast.getTextOfLatestToast());
        // A wrong current password keeps save and the new fields disabled.
        assertFalse(screen.findViewById(R.id.btn_save).isEnabled());
        assertFalse(screen.findViewById(R.id.et_new_pwd).isEnabled());

        checkCurrentPassword(screen, "secret1");
        // A match enables save and shows ibtn_check.
        assertTrue(screen.findViewById(R.id.btn_save).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ibtn_check).getVisibility());
        click(screen, R.id.btn_save);
        assertEquals(message(R.string.enter_email), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_new_pwd, "ann@new.example.com");
        type(screen, R.id.et_new_pwd_confirm, "ann@other.example.com");
        click(screen, R.id.btn_save);
        assertEquals(message(R.string.confirm_email_error), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_new_pwd_confirm, "ann@new.example.com");
        click(screen, R.id.btn_save);
        waitForStarted(screen, NovoLinkActivity.class);
        assertEquals(message(R.string.change_email_succ), ShadowToast.getTextOfLatestToast());
        // emailOf is looked up by the old address.
        assertEquals("ann@new.example.com", server.emailOf("ann@example.com"));
    }

    @Test
    public void changeThePasswordOnceTheCurrentPasswordMatches() {
        waitForStarted(signIn("ann@example.com", "secret1", true), SelectionMenuActivity.class);
        ChangePasswordActivity screen = start(ChangePasswordActivity.class, null);
        // The e-mail field is filled from the signed-in account.
        assertEquals("ann@example.com", TestSupport.text(screen, R.id.et_email));
        waitUntil("sign-in of the screen", () -> PublicCmdHelper.getInstance().userInfo != null);

        checkCurrentPassword(screen, "nope");
        assertEquals(message(R.string.password_error), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.et_new_pwd_confirm).isEnabled());

        checkCurrentPassword(screen, "secret1");
        click(screen, R.id.btn_save);
        assertEquals(message(R.string.enter_new_password), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_new_pwd, "newer9");
        type(screen, R.id.et_new_pwd_confirm, "newer8");
        click(screen, R.id.btn_save);
        assertEquals(message(R.string.confirm_password_error), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_new_pwd_confirm, "newer9");
        click(screen, R.id.btn_save);
        waitForStarted(screen, NovoLinkActivity.class);
        assertEquals(message(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());
        assertEquals("newer9", server.passwordOf("ann@example.com"));
        // After the change the server refuses the old password, and the new one signs in.
        signIn("ann@example.com", "secret1", false);
        waitForToast(serverError(AccountServer.ERR_PASSWORD));
        waitForStarted(signIn("ann@example.com", "newer9", false), SelectionMenuActivity.class);
    }
}
