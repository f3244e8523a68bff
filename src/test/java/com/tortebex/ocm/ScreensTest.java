/*
 * Inflates the app's layouts and drives a few small fragments and the contacts list inside a bare
 * AppCompatActivity under Robolectric. Each test gets its activity from the field initializer and
 * attaches the fragment or view it checks. It idles the main looper where clicks or layout post
 * work. The checks cover the generated binding classes, the no-connection fragment's Wi-Fi
 * buttons, the not-allowed fragment's error texts, the progress fragment's message, and the
 * contacts adapter's rows and click callback.
 */
package com.tortebex.ocm;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortebex.ocm.adapter.ContactsAdapter;
import com.tortebex.ocm.databinding.FragmentCallScreenBindingImpl;
import com.tortebex.ocm.databinding.FragmentInfoBindingImpl;
import com.tortebex.ocm.databinding.FragmentLinesBindingImpl;
import com.tortebex.ocm.databinding.FragmentCalllogBindingImpl;
import com.tortebex.ocm.http.HttpService;
import com.tortebex.ocm.models.Contact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens' bindings and the main window's parts.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * JUnit makes a new instance for each test method, so every test starts with its own fully set
     * up activity.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void mainWindowScreensInflateThroughTheAppsMapper() {
        // The app theme is applied first so that layouts using its attributes can inflate inside a
        // plain AppCompatActivity.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // With a null parent and attachToRoot false, DataBindingUtil returns the generated
        // binding, and the instanceof check shows the layout resolved to the app's
        // FragmentInfoBindingImpl.
        ViewDataBinding info = DataBindingUtil.inflate(inflater, R.layout.fragment_info, null, false);
        assertTrue(info instanceof FragmentInfoBindingImpl);
        // Non-null fields show that views with these ids exist in each layout and are bound.
        assertNotNull(((FragmentInfoBindingImpl) info).spinnerInfoUserState);
        FragmentLinesBindingImpl lines = (FragmentLinesBindingImpl) DataBindingUtil.inflate(inflater, R.layout.fragment_lines, null, false);
        assertNotNull(lines.btnLinesUseScenario);
        assertNotNull(lines.cardLinesScenario);
        FragmentCallScreenBindingImpl dialer = (FragmentCallScreenBindingImpl) DataBindingUtil.inflate(inflater, R.layout.fragment_call_screen, null, false);
        assertNotNull(dialer.btnDialerHash);
        assertNotNull(dialer.spinnerCallScreenOut);
        FragmentCalllogBindingImpl history = (FragmentCalllogBindingImpl) DataBindingUtil.inflate(inflater, R.layout.fragment_calllog, null, false);
        assertNotNull(history.listViewCalllog);
        // setContentView inflates the main window layout into the activity itself and returns its
        // binding.
        assertNotNull(DataBindingUtil.setContentView(activity, R.layout.activity_ocm));
    }

    @Test
    public void noConnectionButtonsReachTheirFragment() {
        NoConnection noConnection = NoConnection.newInstance();
        // commitNow attaches the fragment at once so its view exists, and the idle then runs
        // whatever the fragment posted while starting.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, noConnection).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.btn_no_conn_turn_on_wifi).performClick();
        // The Wi-Fi button is expected to turn Wi-Fi on through WifiManager and to show the
        // progress bar.
        assertTrue(((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pb_no_conn).getVisibility());

        activity.findViewById(R.id.btn_no_conn_show_wifi_settings).performClick();
        // The settings button must start the system Wi-Fi settings screen by its action.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void notAllowedTellsWhyTheServerRefused() {
        NotAllowed notAllowed = NotAllowed.newInstance();
        // The description is set before the fragment has a view and is still shown once the view
        // exists, and later calls change the text in place.
        notAllowed.changeDescription(HttpService.ERROR_DEVICE_NOT_ALLOWED);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, notAllowed).commitNow();
        TextView description = activity.findViewById(R.id.tv_not_allowed_description);
        assertEquals(activity.getString(R.string.not_allowed), description.getText().toString());

        notAllowed.changeDescription(HttpService.ERROR_NOT_AUTHORIZED);
        assertEquals(activity.getString(R.string.not_authorized), description.getText().toString());
        notAllowed.changeDescription(HttpService.ERROR_CREDENTIALS_INVALID);
        assertEquals(activity.getString(R.string.credentials_invalid), description.getText().toString());
        // An empty error name falls back to the general not-allowed text.
        notAllowed.changeDescription("");
        assertEquals(activity.getString(R.string.not_allowed_general), description.getText().toString());
    }

    @Test
    public void progressShowsAMessageSetBeforeItsView() {
        Progress progress = Progress.newInstance();
        // As with the not-allowed fragment, the message is set before the view exists and must
        // appear once it does.
        progress.setMessage("Working");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, progress).commitNow();
        assertEquals("Working", ((TextView) activity.findViewById(R.id.tv_progress_fragment)).getText().toString());
    }

    @Test
    public void contactsAdapterShowsRowsAndHandsOnTheClickedContact() {
        List<Contact> clicked = new ArrayList<>();
        // The listener is a method reference that adds each clicked contact to the list, so the
        // list keeps the clicks in order.
        ContactsAdapter adapter = new ContactsAdapter(Arrays.asList(new Contact("Anna", "+420 602 111 222", "Mobile"),
                new Contact("Bohdan", "+420 603 333 444", "Work")), clicked::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // A fixed 400 by 1000 size gives the list room for both rows, and the idle runs the layout
        // pass that creates the child views.
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 1000));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getChildCount());
        assertEquals("Bohdan", ((TextView) list.getChildAt(1).findViewById(R.id.tv_contact_item_name)).getText().toString());
        // Clicking the second row must hand the second contact to the listener.
        list.getChildAt(1).performClick();
        assertEquals("Bohdan", clicked.get(0).getContactName());

        // Passing null is expected to empty the adapter rather than throw, leaving zero items.
        adapter.addNewData(null);
        assertEquals(0, adapter.getItemCount());
    }
}
