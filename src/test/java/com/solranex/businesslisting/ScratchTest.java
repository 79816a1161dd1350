package com.solranex.businesslisting;

import static com.solranex.businesslisting.AccountTest.toastShows;
import static com.solranex.businesslisting.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Before
    public void setUp() {
        TestSupport.standIn();
    }

    @Test
    public void screens() {
        AccountTest.logIn(AccountTest.SEEDED, "123456");
        FeedBackActivity fb = Robolectric.setupActivity(FeedBackActivity.class);
        ListView lv = fb.findViewById(R.id.lv_feedback);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        ((EditText) fb.findViewById(R.id.et_feedback)).setText("希望增加产品图片");
        fb.findViewById(R.id.btn_send).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 3);
        System.out.println("ROW " + lv.getAdapter().getItem(2));
        AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
        System.out.println("ABOUT " + ((TextView) about.findViewById(R.id.tv_version)).getText());
        ZuiXinHuoDong_Activity z = Robolectric.setupActivity(ZuiXinHuoDong_Activity.class);
        ListView lz = z.findViewById(R.id.lv_huodong);
        waitFor(() -> lz.getAdapter().getCount() == 3);
        EditionStatementActivity e = Robolectric.setupActivity(EditionStatementActivity.class);
        System.out.println("URL " + shadowOf((WebView) e.findViewById(R.id.webViewbanben)).getLastLoadedUrl());
    }
}
