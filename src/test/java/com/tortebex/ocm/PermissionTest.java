/*
 * Drives the main activity's first start with the server, phone number and PIN already stored,
 * then walks the permission round trip through the TedPermission library's activity. The test
 * catches the request intent the main activity starts and replays it in TedPermissionActivity. It
 * grants only some permissions through the application shadow, hands the resulting codes back as
 * the permission result and dismisses the dialog that follows. It then checks that both sync
 * settings changed from "0" to "2" and that the info and call screen pages reflect what was
 * refused.
 */
package com.tortebex.ocm;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.tortebex.ocm.preference.Preferences;
import com.tortebex.ocm.testing.App;
import com.tortebex.ocm.testing.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    /**
     * Clicks one of the latest dialog's AlertDialog.BUTTON_* buttons, then idles the main looper
     * so work posted by the click has run before the caller asserts.
     */
    private static void clickLatestDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startAsksForPermissionsAndDenialTurnsTheirSyncsOff() throws Exception {
        Phone.boot();
        Application app = RuntimeEnvironment.getApplication();
        // With these settings stored, the main activity opens without setup, and both syncs start
        // at "0" so the later change to "2" is visible.
        Preferences.editPreferenceString(Preferences.SERVER_PREFERENCE, "localhost", app);
        Preferences.editPreferenceString(Preferences.PHONENUMBER_PREFERENCE, App.PHONE_NUMBER, app);
        Preferences.editPreferenceString(Preferences.PIN_PREFERENCE, "1234", app);
        Preferences.editPreferenceString(Preferences.CALL_LOG_SYNC_PREFERENCE, "0", app);
        Preferences.editPreferenceString(Preferences.SMS_SYNC_PREFERENCE, "0", app);
        OcmActivity activity = Robolectric.buildActivity(OcmActivity.class).setup().get();
        Phone.dropWork();

        // The first activity the main window starts must be the permission library's screen, and
        // its extras list the permissions asked for.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), request.getComponent().getClassName());
        List<String> asked = Arrays.asList(request.getStringArrayExtra(TedPermissionActivity.EXTRA_PERMISSIONS));
        // containsAll lets the request carry further permissions besides these five.
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE)));

        // The user reads the reason, then grants all but the call log, SMS and contacts.
        TedPermissionActivity permissions = Robolectric.buildActivity(TedPermissionActivity.class, request).setup().get();
        clickLatestDialog(AlertDialog.BUTTON_POSITIVE);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The results come from what the shadow application really grants, so READ_CALL_LOG,
        // READ_SMS and READ_CONTACTS come back as PERMISSION_DENIED and the rest as
        // PERMISSION_GRANTED, each in the same slot as its name.
        String[] requested = asked.toArray(new String[0]);
        int[] results = new int[requested.length];
        for (int i = 0; i < requested.length; i++) {
            results[i] = app.checkSelfPermission(requested[i]);
        }
        // Robolectric shows no system permission dialog, so the result goes straight to the
        // activity with the library's own request code.
        permissions.onRequestPermissionsResult(TedPermissionActivity.REQ_CODE_PERMISSION_REQUEST, requested, results);
        // The partial refusal brings up another dialog, and its negative button is pressed before
        // the settings are read.
        clickLatestDialog(AlertDialog.BUTTON_NEGATIVE);

        // After the refusal, both syncs are expected to be "2" and the info page to show its
        // permissions notice.
        assertEquals("2", Preferences.getPreferenceAsStr(Preferences.CALL_LOG_SYNC_PREFERENCE, app));
        assertEquals("2", Preferences.getPreferenceAsStr(Preferences.SMS_SYNC_PREFERENCE, app));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_info_permissions).getVisibility());
        ((ViewPager) activity.findViewById(R.id.pager_setup)).setCurrentItem(1);
        Phone.dropWork();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_call_screen_permission).getVisibility());
        assertFalse(activity.findViewById(R.id.btn_dialer_contacts).isEnabled());
    }
}
