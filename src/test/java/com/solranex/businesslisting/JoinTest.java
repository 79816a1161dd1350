/*
 * Drives JoinFragment and the five service forms through Robolectric and checks what reaches the
 * server through Joins.requests(), which records each accepted form as a JSONObject. Each test
 * fills the three shared fields with fill(), clicks save, then reads the newest recorded request
 * with lastRequest(), so within a test the expected count grows by one per accepted submission.
 * Rejected submissions are checked by their toast, and by the request list staying empty.
 */
package com.solranex.businesslisting;

import static com.solranex.businesslisting.AccountTest.toastShows;
import static com.solranex.businesslisting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.solranex.businesslisting.fragment.JoinFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Joins;

/** The 加入 tab: its three pages, their forms and the five service forms, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {

    @Before
    public void setUp() {
        TestSupport.standIn();
    }

    /**
     * Sets company, contact name and phone under page; the tab pages and all five service forms
     * use these same three ids, so one helper serves every form here.
     */
    static void fill(View page, String company, String name, String phone) {
        ((EditText) page.findViewById(R.id.et_com_name)).setText(company);
        ((EditText) page.findViewById(R.id.et_per_name)).setText(name);
        ((EditText) page.findViewById(R.id.et_com_phone)).setText(phone);
    }

    /**
     * Blocks until exactly count requests are recorded, then returns the newest; count is the
     * running total in the test, so the second submission passes 2 and the service loop passes i +
     * 1.
     */
    static JSONObject lastRequest(int count) {
        waitFor(() -> Joins.requests().size() == count);
        List<JSONObject> all = Joins.requests();
        return all.get(all.size() - 1);
    }

    @Test
    public void wantJoinAndAskAddSendTheirForms() {
        TestTabHost host = TestTabHost.show(JoinFragment.newInstance("", ""));
        // The decor view spans the whole window, so the fields are found wherever the current page
        // placed them.
        fill(host.getWindow().getDecorView(), "巩义市鑫达耐材厂", "王强", "13712345678");
        host.findViewById(R.id.save).performClick();
        JSONObject join = lastRequest(1);
        // Type 1 marks the join form; the suggestion form below sends 2.
        assertEquals("1", join.getString("type"));
        assertEquals("巩义市鑫达耐材厂", join.getString("company"));
        assertEquals("王强", join.getString("name"));
        assertEquals("13712345678", join.getString("phone"));
        toastShows("提交成功，我们会尽快与您联系");
        // A successful send clears the form.
        assertEquals("", ((EditText) host.findViewById(R.id.et_com_name)).getText().toString());

        host.findViewById(R.id.tv_ask_add).performClick();
        // Idling the main looper lets the switch to the suggestion page finish before its field is
        // looked up.
        shadowOf(host.getMainLooper()).idle();
        ((EditText) host.findViewById(R.id.et_advise)).setText("希望增加硅砖企业分类");
        fill(host.getWindow().getDecorView(), "洛阳华耐科技", "赵敏", "15937912345");
        host.findViewById(R.id.save).performClick();
        JSONObject ask = lastRequest(2);
        assertEquals("2", ask.getString("type"));
        assertEquals("希望增加硅砖企业分类", ask.getString("content"));
        assertEquals("洛阳华耐科技", ask.getString("company"));
        toastShows("感谢您的建议，我们会尽快处理");
    }

    @Test
    public void formsPromptForEmptyFieldsAndBadPhones() {
        TestTabHost host = TestTabHost.show(JoinFragment.newInstance("", ""));
        View page = host.getWindow().getDecorView();
        // An empty company name is rejected before the phone is checked.
        fill(page, "", "王强", "13712345678");
        host.findViewById(R.id.save).performClick();
        assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
        // Ten digits: rejected as a phone number.
        fill(page, "巩义市鑫达耐材厂", "王强", "1371234567");
        host.findViewById(R.id.save).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        host.findViewById(R.id.tv_ask_add).performClick();
        shadowOf(host.getMainLooper()).idle();
        fill(page, "洛阳华耐科技", "赵敏", "15937912345");
        host.findViewById(R.id.save).performClick();
        // On the suggestion page an empty suggestion is refused even though company, name and
        // phone are valid.
        assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());

        PinPaiActivity form = Robolectric.setupActivity(PinPaiActivity.class);
        fill(form.getWindow().getDecorView(), "洛阳华耐科技", "", "15937912345");
        form.findViewById(R.id.save).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // Eleven digits starting with 12 is still refused, so the phone check is more than a
        // length test.
        fill(form.getWindow().getDecorView(), "洛阳华耐科技", "赵敏", "12937912345");
        form.findViewById(R.id.save).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // None of the refused submissions, on the tab or on PinPaiActivity, was recorded.
        assertTrue(Joins.requests().isEmpty());
    }

    @Test
    public void openServiceOpensEachFormAndEachSendsItsType() {
        // Logging in first matters: every request below must carry userId 10001 of the seeded
        // account.
        AccountTest.logIn(AccountTest.SEEDED, "123456");
        TestTabHost host = TestTabHost.show(JoinFragment.newInstance("", ""));
        host.findViewById(R.id.tv_open_service).performClick();
        shadowOf(host.getMainLooper()).idle();
        // rows[i] must open forms[i]; the two arrays have to stay in the same order.
        int[] rows = {R.id.rl_member, R.id.rl_keyword, R.id.rl_brand, R.id.rl_power, R.id.rl_company};
        Class<?>[] forms = {HuiYuanActivity.class, GuanJianZiActivity.class, PinPaiActivity.class,
                QuanWeiActivity.class, QiYeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            host.findViewById(rows[i]).performClick();
            Intent started = shadowOf(host).getNextStartedActivity();
            assertEquals(forms[i].getName(), started.getComponent().getClassName());
            // The form is built from the captured intent, so it gets whatever extras the row put
            // on it.
            Activity form = Robolectric.buildActivity(forms[i].asSubclass(Activity.class), started).setup().get();
            fill(form.getWindow().getDecorView(), "新密市宏远耐火材料有限公司", "李建华", "13803710002");
            form.findViewById(R.id.save).performClick();
            JSONObject request = lastRequest(i + 1);
            // Types run 3 to 7 in row order after the tab's own 1 and 2: i = 0 (rl_member) sends
            // "3", i = 4 (rl_company) sends "7".
            assertEquals(String.valueOf(i + 3), request.getString("type"));
            assertEquals("新密市宏远耐火材料有限公司", request.getString("company"));
            assertEquals(10001, request.getIntValue("userId"));
            // A successful send finishes the form.
            waitFor(form::isFinishing);
        }
    }
}
