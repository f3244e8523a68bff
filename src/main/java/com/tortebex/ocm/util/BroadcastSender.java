/*
 * Builds intents for the app's in-process broadcasts and posts them all through send, so only
 * receivers registered with LocalBroadcastManager get them. The overloads differ only in which
 * extras they attach. Error, progress and call requests use action and extra keys defined on
 * OcmActivity.
 */
package com.tortebex.ocm.util;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tortebex.ocm.OcmActivity;

/**
 * Sends the app's local broadcasts with the action and extra names that its receivers read.
 */
public class BroadcastSender {

    public static void sendBroadcast(String action, Context context) {
        send(new Intent(action), context);
    }

    public static void sendBroadcast(String action, String extraName, boolean value, Context context) {
        send(new Intent(action).putExtra(extraName, value), context);
    }

    public static void sendBroadcast(String action, String extraName, Parcelable value, Context context) {
        send(new Intent(action).putExtra(extraName, value), context);
    }

    public static void sendBroadcastWithDescription(String action, String extraName, boolean value,
                                                    String descriptionName, String description, Context context) {
        send(new Intent(action).putExtra(extraName, value).putExtra(descriptionName, description), context);
    }

    public static void sendErrorBroadcast(String title, String description, String errorName, int code, Context context) {
        Intent intent = new Intent(OcmActivity.ERROR_BROADCAST);
        // The title goes under the key ERROR_BROADCAST, the same string as the action, so
        // receivers read it by that name.
        intent.putExtra(OcmActivity.ERROR_BROADCAST, title);
        intent.putExtra(OcmActivity.ERROR_BROADCAST_MESSAGE, description);
        intent.putExtra(OcmActivity.ERROR_BROADCAST_NAME, errorName);
        intent.putExtra(OcmActivity.ERROR_BROADCAST_CODE, code);
        send(intent, context);
    }

    public static void sendProgressBroadcast(boolean visible, String message, Context context) {
        // The message is attached even when visible is false.
        send(new Intent(OcmActivity.PROGRESS_BROADCAST)
                .putExtra(OcmActivity.PROGRESS_VISIBLE, visible)
                .putExtra(OcmActivity.PROGRESS_MESSAGE, message), context);
    }

    /**
     * Asks OcmActivity to create a call to the number through the server from the given line.
     */
    public static void sendBroadcastCallViaOc(String number, String line, Context context) {
        send(new Intent(OcmActivity.ADDRESS_BOOK_BROADCAST)
                .putExtra(OcmActivity.CALL_DIALER_NUMBER, number)
                .putExtra(OcmActivity.CALL_DIALER_LINE, line), context);
    }

    /**
     * Like sendBroadcastCallViaOc, from the last selected outgoing line.
     */
    public static void sendBroadcastCallViaOcDefault(String number, Context context) {
        // This differs from sendBroadcastCallViaOc only in leaving CALL_DIALER_LINE out of the
        // intent.
        send(new Intent(OcmActivity.ADDRESS_BOOK_BROADCAST)
                .putExtra(OcmActivity.CALL_DIALER_NUMBER, number), context);
    }

    private static void send(Intent intent, Context context) {
        // LocalBroadcastManager.sendBroadcast is asynchronous: matching receivers run later on the
        // main thread, not inside this call.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
