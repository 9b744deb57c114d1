package com.belbera.blight;

import static com.belbera.blight.TestSupport.click;
import static com.belbera.blight.TestSupport.start;
import static com.belbera.blight.TestSupport.type;
import static com.belbera.blight.TestSupport.waitForStarted;
import static com.belbera.blight.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belbera.standin.AccountServer;
import com.belbera.util.DbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        server = new AccountServer(GlobalDataPort.PORT);
        server.addAccount("ann@example.com", "secret1");
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.resetApp();
        server.close();
    }

    private NovoLinkActivity signIn(String email, String password, boolean remember) {
        NovoLinkActivity login = start(NovoLinkActivity.class, null);
        type(login, R.id.edt_email_address, email);
        type(login, R.id.edt_enter_pas, password);
        ((CheckBox) login.findViewById(R.id.ckb_remember_pw)).setChecked(remember);
        click(login, R.id.btn_sign_in);
        return login;
    }

    @Test
    public void signInOpensTheMenuAndRemembersTheAccount() {
        NovoLinkActivity login = signIn("ann@example.com", "secret1", true);
        waitForStarted(login, SelectionMenuActivity.class);

        Cursor c = new DbHelper(RuntimeEnvironment.getApplication()).getDatabase()
                .rawQuery("SELECT user_account, user_password FROM UserAccountTable", null);
        assertTrue(c.moveToFirst());
        assertEquals("ann@example.com", c.getString(0));
        assertNotEquals("secret1", c.getString(1));
        c.close();

        NovoLinkActivity again = start(NovoLinkActivity.class, new Intent());
        assertEquals("ann@example.com", ((EditText) again.findViewById(R.id.edt_email_address)).getText().toString());
        assertEquals("secret1", ((EditText) again.findViewById(R.id.edt_enter_pas)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        signIn("ann@example.com", "wrong", false);
        String expected = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.error_code_msg)[AccountServer.ERR_PASSWORD];
        waitUntil("error toast", () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }
}
