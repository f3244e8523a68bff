/*
 * Launches the app's launcher activity under Robolectric against a locally run OC server process.
 * It then prints the activity that ends up showing and its visible texts, and writes a PNG of its
 * window. launch follows hand-overs: permission screens are run in place, and when the started
 * activity finishes after starting another, that one is launched in turn. Phone.runWork follows
 * each step, so any work the app enqueues is done before the next step.
 */
package com.tortebex.ocm.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.tortebex.ocm.OcmActivity;
import com.tortebex.ocm.R;
import com.tortebex.ocm.SetupActivity;
import com.tortebex.ocm.onboarding.OnboardingActivity;
import com.tortebex.ocm.testing.App;
import com.tortebex.ocm.testing.OcServerProcess;
import com.tortebex.ocm.testing.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the app as a user does, from its launcher activity, with the stand-in OC server beside it
 * and the app's settings pointing at it; Robolectric plays the phone. It prints the screen that
 * shows and its texts, and writes a picture of it to target/. With -Dstart.registered=true the
 * user first goes through the setup pages with the server's PIN, so the main window shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Created outside the try, so a server that fails to start leaves nothing to stop.
        OcServerProcess server = new OcServerProcess();
        try {
            // The order is providers and static state reset, then permissions granted, then
            // settings pointed at the server, all before any activity is built.
            Phone.boot();
            App.grantPermissions();
            Application app = RuntimeEnvironment.getApplication();
            server.configure(app);
            // Boolean.getBoolean reads a system property and is false unless it is set to true, so
            // by default the app starts without setup or registration.
            if (Boolean.getBoolean("start.registered")) {
                setUp();
            }
            Activity screen = launch(new Intent(Intent.ACTION_MAIN).setClass(app, OcmActivity.class)
                    .addCategory(Intent.CATEGORY_LAUNCHER));
            show(screen);
        } finally {
            server.stop();
        }
    }

    /**
     * Starts an activity as Android does and follows it to the activity it hands over to.
     */
    private static Activity launch(Intent intent) throws Exception {
        // The intent must name its component; intents taken from startActivity are resolved to a
        // class by that name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        Phone.runWork();
        // The permission screens that the app starts answer at once: the user allowed all.
        Intent next;
        // Each call consumes one started intent; an intent that is neither a permission screen nor
        // a hand-over from a finishing activity is dropped, and the loop goes on.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (TedPermissionActivity.class.getName().equals(next.getComponent().getClassName())) {
                Robolectric.buildActivity(TedPermissionActivity.class, next).setup();
                Phone.runWork();
            } else if (activity.isFinishing()) {
                // The recursion returns whatever activity the chain finally settles on.
                return launch(next);
            }
        }
        return activity;
    }

    /**
     * The setup pages, filled in as a user does, then onboarding skipped.
     */
    private static void setUp() throws Exception {
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        page(setup, 0).findViewById(R.id.btn_setup_forward).performClick();
        type(setup, 1, R.id.et_setup_box, App.PHONE_NUMBER);
        page(setup, 1).findViewById(R.id.btn_setup_forward).performClick();
        page(setup, 2).findViewById(R.id.btn_setup_forward).performClick();
        // This PIN must be one the server accepts: OcServerTest shows 0000 refused and 1234
        // accepted.
        type(setup, 3, R.id.et_setup_box, "1234");
        page(setup, 3).findViewById(R.id.btn_setup_forward).performClick();
        // Runs the work that the last forward click enqueued before onboarding is opened.
        Phone.runWork();
        OnboardingActivity onboarding = (OnboardingActivity) launch(shadowOf(setup).getNextStartedActivity());
        onboarding.findViewById(R.id.btn_onboarding_skip).performClick();
        Phone.runWork();
    }

    private static View page(FragmentActivity activity, int section) {
        // Idling first lets pending fragment transactions from the previous click commit, so the
        // page for the section exists.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt(SetupActivity.SECTION_NUMBER) == section) {
                return fragment.getView();
            }
        }
        throw new IllegalStateException("No setup page " + section);
    }

    private static void type(FragmentActivity activity, int section, int field, String text) {
        ((TextView) page(activity, section).findViewById(field)).setText(text);
    }

    private static void show(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " - " + activity.getTitle());
        printTexts(root);
        // The decor view must already be laid out, because Bitmap.createBitmap throws for a zero
        // width or height.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so target/ must exist there or
        // FileOutputStream throws.
        String file = "target/screen-" + activity.getClass().getSimpleName() + ".png";
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file);
    }

    private static void printTexts(View view) {
        // A hidden view, or one with no on-screen area, prunes its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Buttons are TextViews too, so their labels print; the output is depth-first in child
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
