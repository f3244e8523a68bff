package com.tortebex.ocm.testing;

import android.accounts.Account;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.SyncResult;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.tortebex.ocm.OcmActivity;
import com.tortebex.ocm.fcm.OcmFcmListenerService;
import com.tortebex.ocm.sync.SyncService;
import com.tortebex.ocm.sync.background.BackgroundService;
import com.tortebex.ocm.sync.background.BackgroundServiceRestarted;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone's part that Robolectric leaves out: the JobScheduler that hands enqueued work to
 * the app's job intent services, each work Intent passing through a Parcel, and Play services
 * delivering a push.
 */
public class Phone {

    /**
     * Creates the content providers that the manifest declares, as Android does when the app's
     * process starts; Robolectric creates them only when they are first queried.
     */
    @SuppressWarnings("unchecked")
    public static void boot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        for (ProviderInfo provider : packageInfo.providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
        ShadowWorkQueue.WORK.clear();
        PhoneData.install();
        // A new process starts without the static state that the previous test's app left.
        clearStatic(FileProvider.class, "sCache");
        clearStatic(BackgroundServiceRestarted.class, "jobScheduler");
        BackgroundService.setCurrentService(null);
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        if (value instanceof Map) {
            ((Map<?, ?>) value).clear();
        } else {
            field.set(null, null);
        }
    }

    /**
     * Runs the main looper until the condition holds, giving the app's own background threads
     * (contact loading, log mailing) up to 10 s.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Condition not reached");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Runs the main looper and the enqueued work, in order, until neither has anything left.
     */
    public static void runWork() throws Exception {
        Method onHandleWork = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowWorkQueue.WORK.isEmpty()) {
                return;
            }
            Pair<ComponentName, Intent> work = ShadowWorkQueue.WORK.remove(0);
            Class<?> serviceClass = Class.forName(work.first.getClassName());
            Object service = Robolectric.buildService(serviceClass.asSubclass(JobIntentService.class)).create().get();
            onHandleWork.invoke(service, throughParcel(work.second));
        }
        throw new AssertionError("Work keeps coming");
    }

    /**
     * Runs the app's sync adapter for the account, as Android does for a requested sync.
     */
    public static void runSync(Account account) throws Exception {
        new SyncService.SyncAdapter(RuntimeEnvironment.getApplication())
                .onPerformSync(account, new Bundle(), OcmActivity.AUTHORITY, null, new SyncResult());
        runWork();
    }

    /**
     * Taps the item of the popup menu that is showing, as the user does.
     */
    public static void tapPopupItem(String title) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> windows = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
        for (int w = windows.size() - 1; w >= 0; w--) {
            ListView list = findList((View) windows.get(w));
            if (list != null) {
                for (int i = 0; i < list.getCount(); i++) {
                    if (title.contentEquals(((MenuItem) list.getItemAtPosition(i)).getTitle())) {
                        list.performItemClick(list, i, i);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("No popup item " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /**
     * Drops the work enqueued so far without running it.
     */
    public static void dropWork() {
        ShadowWorkQueue.WORK.clear();
    }

    public static Intent throughParcel(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Delivers a push to the app as Play services do.
     */
    public static void push(Map<String, String> data) throws Exception {
        Intent intent = new Intent(FirebaseMessagingService.MESSAGING_EVENT);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        Robolectric.buildService(OcmFcmListenerService.class, intent).create().startCommand(0, 1);
        runWork();
    }
}
