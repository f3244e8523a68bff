package com.tortebex.ocm.testing;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.Parcel;
import android.util.Pair;

import androidx.core.app.JobIntentService;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.tortebex.ocm.fcm.OcmFcmListenerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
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
