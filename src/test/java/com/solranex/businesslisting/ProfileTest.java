package com.solranex.businesslisting;

import static com.solranex.businesslisting.AccountTest.SEEDED;
import static com.solranex.businesslisting.AccountTest.click;
import static com.solranex.businesslisting.AccountTest.logIn;
import static com.solranex.businesslisting.AccountTest.toastShows;
import static com.solranex.businesslisting.AccountTest.type;
import static com.solranex.businesslisting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.solranex.businesslisting.base.BaseApplication;
import com.solranex.businesslisting.fragment.MineFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Accounts;
import standin.Profiles;

/** The personal profile page and the screens it opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The profile page built for the current test, from which the other screens are opened.
     */
    private BasicInformationPersonActivity page;

    @Before
    public void setUp() {
        TestSupport.standIn();
        // The profile page needs a logged-in user, so the seeded account logs in before the page
        // is built.
        logIn(SEEDED, "123456");
        page = Robolectric.buildActivity(BasicInformationPersonActivity.class).setup().get();
    }

    /** Clicks a row of the profile page and starts the screen it opens. */
    private <T extends Activity> T open(int row, Class<T> screen) {
        click(page, row);
        // The started intent must name the expected screen. That same intent builds the screen, so
        // its extras carry over.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void basicInformationSavesNameAndCompany() {
        BasicInformationPerson_JIbenxinx_Activity form = open(R.id.rl_basic_jibenxinxi, BasicInformationPerson_JIbenxinx_Activity.class);
        type(form, R.id.name, "王立新");
        type(form, R.id.companyName, "巩义市豫通耐材厂");
        click(form, R.id.save);
        waitFor(form::isFinishing);
        assertEquals("王立新", BaseApplication.UserName);
        assertEquals("巩义市豫通耐材厂", BaseApplication.companyName);
        assertEquals("王立新", Accounts.account(SEEDED).getString("Name"));
        assertEquals("巩义市豫通耐材厂", Accounts.account(SEEDED).getString("CompanyName"));
    }

    @Test
    public void changePasswordChecksTheOldOneAndTheConfirmation() {
        ChangePswActivity psw = open(R.id.rl_person_mima, ChangePswActivity.class);
        type(psw, R.id.oldpassword, "000000");
        type(psw, R.id.newpassword, "abc123");
        type(psw, R.id.true_password, "abc124");
        click(psw, R.id.save);
        // The old password is also wrong here, yet the mismatch message wins, so the confirmation
        // is checked first.
        toastShows("两次输入的新密码不相同");

        type(psw, R.id.true_password, "abc123");
        click(psw, R.id.save);
        toastShows("原密码错误");

        type(psw, R.id.oldpassword, "123456");
        TestSupport.standIn().route("App/ModifyPw", form -> "{\"Msg\":\"服务器繁忙\"}");
        try {
            click(psw, R.id.save);
            toastShows("服务器繁忙");
        } finally {
            Profiles.register(TestSupport.standIn());
        }
        click(psw, R.id.save);
        waitFor(psw::isFinishing);
        // After a password change, no password is kept in shared preferences.
        assertFalse(BaseApplication.sp.contains("passWord"));

        BaseApplication.instance.logout();
        logIn(SEEDED, "abc123");
        assertTrue(BaseApplication.isLogin);
    }

    @Test
    public void changePhoneUsesTheNewPhonesCodeAndThePassword() {
        ChangePhoneNumberActivity phone = open(R.id.rl_basic_changephonenum, ChangePhoneNumberActivity.class);
        type(phone, R.id.phonenumber, "13700370003");
        click(phone, R.id.get_verificationcode);
        waitFor(() -> Accounts.lastCode("13700370003") != null);
        type(phone, R.id.verificationcode, Accounts.lastCode("13700370003"));
        type(phone, R.id.password, "654321");
        click(phone, R.id.save);
        // Read right after the click without waiting, unlike the server-side toasts above.
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());

        type(phone, R.id.password, "123456");
        click(phone, R.id.save);
        waitFor(phone::isFinishing);
        assertEquals("13700370003", BaseApplication.mobile);
        // After the change, the seeded number no longer has an account, and the new number logs in
        // as user 10001.
        assertNull(Accounts.account(SEEDED));

        BaseApplication.instance.logout();
        logIn("13700370003", "123456");
        assertEquals(10001, BaseApplication.UserId);
    }

    @Test
    public void logOutAfterConfirming() {
        click(page, R.id.logout);
        confirm();
        assertFalse(BaseApplication.isLogin);
        // Logout must also clear the saved login flag, not just the in-memory one.
        assertFalse(BaseApplication.sp.getBoolean("islogin", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void deleteAccountAfterConfirming() {
        click(page, R.id.rl_person_zhuxiao);
        confirm();
        waitFor(() -> Accounts.account(SEEDED) == null);
        toastShows("账户已注销");

        // The Mine tab must show its logged-out state with the login image.
        TestTabHost mine = TestTabHost.show(MineFragment.newInstance("", ""));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_login).getVisibility());
        assertFalse(BaseApplication.sp.getBoolean("islogin", false));
        logIn(SEEDED, "123456");
        // A deleted account can no longer log in.
        assertFalse(BaseApplication.isLogin);
    }

    @Test
    public void editProfileChangesTheMail() {
        // The title extra selects which field the screen edits, here the mail address.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent().putExtra("title", "邮箱")).setup().get();
        click(edit, R.id.save);
        // Saving without any change is refused before any request is made.
        assertEquals("新内容不能与原内容相同", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.editText, "jianhua.li@mail.example");
        String rcode = BaseApplication.UserRcode;
        // A user rcode of "0" makes the save report an expired login. The real value is saved
        // first and restored before the successful save.
        BaseApplication.UserRcode = "0";
        click(edit, R.id.save);
        toastShows("登录已失效，请重新登录");

        BaseApplication.UserRcode = rcode;
        click(edit, R.id.save);
        waitFor(edit::isFinishing);
        assertEquals("jianhua.li@mail.example", BaseApplication.mail);
        assertEquals("jianhua.li@mail.example", Accounts.account(SEEDED).getString("Mail"));
    }
}
