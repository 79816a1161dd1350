package com.solranex.businesslisting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * The start command (README "Start the app"; not a test, surefire's default includes skip it):
 * starts the server stand-in, launches the manifest's launcher activity under Robolectric as a
 * first launch does (同意 in the privacy dialog), follows the screens it opens (guide, ad, home)
 * and prints each one's texts, saving each as a PNG under target/ (the last as target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        Dialog consent = ShadowDialog.getLatestDialog();
        show(screen, "start-1", consent);
        click(consent.getWindow().getDecorView(), "同意");
        screen = next(screen);
        show(screen, "start-2", null);
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_guide)).setCurrentItem(2);
        run(500);
        show(screen, "start-3", null);
        click(screen.getWindow().getDecorView(), "立即体验");
        screen = next(screen);
        if (screen instanceof GuangGaoActivity) {
            run(1500);
            show(screen, "start-4", null);
            screen = next(screen);
        }
        run(3000);
        show(screen, "start", null);
    }

    /** Lets time pass on the main looper as on a device, with real time for the stand-in's replies. */
    private static void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits (at most 10 s) for the screen to open another one, and opens it. */
    private static Activity next(Activity from) throws Exception {
        for (int i = 0; i < 200; i++) {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null) return open(intent);
            run(50);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " opened nothing");
    }

    private static void click(View root, String text) {
        for (TextView v : texts(root)) {
            if (text.equals(v.getText().toString())) {
                View c = v;
                while (!c.hasOnClickListeners()) c = (View) c.getParent();
                c.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** The text views on screen (not on pages scrolled away). */
    private static List<TextView> texts(View v) {
        List<TextView> out = new ArrayList<>();
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Prints the screen's texts (and its dialog's) and saves it as target/NAME.png. */
    private static void show(Activity screen, String name, Dialog dialog) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        List<TextView> shown = texts(root);
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - d.getWidth()) / 2f, (root.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
            shown.addAll(texts(d));
        }
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + (dialog != null ? " + dialog" : "")
                + " (target/" + name + ".png)");
        for (TextView t : shown) {
            String s = t.getText().toString().replace('\n', ' ');
            System.out.println("   " + (s.length() > 60 ? s.substring(0, 60) + "…" : s));
        }
    }
}
