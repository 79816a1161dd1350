/*
 * Robolectric tests that drive the register, login and forgot-password screens by typing into
 * their fields and clicking their buttons. Each test then polls with waitFor until the
 * asynchronous reply appears as a toast, a login flag or a finishing activity. The helpers type,
 * click, toastShows and logIn are also used by the other test classes. Issued codes and stored
 * accounts are read through Accounts. Login state is read from BaseApplication's static fields and
 * its shared preferences.
 */
package com.solranex.businesslisting;

import static com.solranex.businesslisting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.solranex.businesslisting.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;

/** Register, log in and reset the password against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Phone number of the seeded account whose password is 123456 and whose UserId is 10001, as
     * logInKeepsTheUser asserts.
     */
    static final String SEEDED = "13903710001";

    @Before
    public void setUp() {
        TestSupport.standIn();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void toastShows(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through the login screen and waits for the reply. */
    static void logIn(String user, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.username, user);
        type(login, R.id.password, password);
        // Clearing the latest toast lets the wait below tell a new error toast from an older one.
        ShadowToast.reset();
        click(login, R.id.login);
        // Returns on success or on any toast, so a failed login does not hang the test. Callers
        // must check isLogin themselves.
        waitFor(() -> BaseApplication.isLogin || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void registerWithTheIssuedCodeLogsIn() {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        type(register, R.id.phonenumber, "13800138000");
        click(register, R.id.get_verificationcode);
        waitFor(() -> Accounts.lastCode("13800138000") != null);

        // Picks a six-digit code that differs from the issued one, so the first attempt is refused
        // whatever code was sent.
        type(register, R.id.verificationcode, "000000".equals(Accounts.lastCode("13800138000")) ? "111111" : "000000");
        type(register, R.id.password, "secret1");
        click(register, R.id.register);
        toastShows("验证码错误");
        assertNull(Accounts.account("13800138000"));

        type(register, R.id.verificationcode, Accounts.lastCode("13800138000"));
        click(register, R.id.register);
        waitFor(() -> BaseApplication.isLogin);
        assertEquals("13800138000", BaseApplication.UserName);
        assertNotNull(Accounts.account("13800138000"));
        // After registering, the password must not be kept in the preferences.
        assertFalse(BaseApplication.sp.contains("passWord"));
        waitFor(register::isFinishing);

        RegisterActivity again = Robolectric.setupActivity(RegisterActivity.class);
        type(again, R.id.phonenumber, "13800138000");
        click(again, R.id.get_verificationcode);
        // Asking for a code for a number that is already registered is expected to show a popup
        // window.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void logInKeepsTheUser() {
        logIn(SEEDED, "123456");
        assertTrue(BaseApplication.isLogin);
        assertEquals(10001, BaseApplication.UserId);
        assertTrue(BaseApplication.sp.getBoolean("islogin", false));
        assertEquals(SEEDED, BaseApplication.sp.getString("userName", ""));
        assertFalse(BaseApplication.sp.contains("passWord"));

        // Resetting the flag makes the second logIn wait for its own reply instead of returning at
        // once on the earlier true value.
        BaseApplication.isLogin = false;
        // A login name instead of the phone number, which must lead to the same UserId.
        logIn("李建华", "123456");
        assertTrue(BaseApplication.isLogin);
        assertEquals(10001, BaseApplication.UserId);
    }

    @Test
    public void logInRefusesAWrongPasswordAndEmptyFields() {
        logIn(SEEDED, "654321");
        assertFalse(BaseApplication.isLogin);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.username, "");
        click(login, R.id.login);
        // The empty user name is refused before any reply is needed, so the toast is checked
        // without waiting.
        assertEquals("请输入用户名或手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        ForgotPasswordActivity forgot = Robolectric.setupActivity(ForgotPasswordActivity.class);
        type(forgot, R.id.phonenumber, "13900000000");
        click(forgot, R.id.get_verificationcode);
        toastShows("该用户不存在");

        type(forgot, R.id.phonenumber, SEEDED);
        click(forgot, R.id.get_verificationcode);
        waitFor(() -> Accounts.lastCode(SEEDED) != null);
        type(forgot, R.id.verificationcode, Accounts.lastCode(SEEDED));
        type(forgot, R.id.password, "newpass");
        click(forgot, R.id.save);
        waitFor(forgot::isFinishing);

        // Once the new password is saved, the old one must stop working.
        logIn(SEEDED, "123456");
        assertFalse(BaseApplication.isLogin);
        logIn(SEEDED, "newpass");
        assertTrue(BaseApplication.isLogin);
    }
}
