package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.provider.FirebaseInitProvider;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId (Google's push server cannot be reached here). The
 * registration token is made once at random and kept in the app's private storage, so it stays
 * the same across runs, as a real token does.
 */
public class FirebaseInstanceId {

    private static final String PREFS_NAME = "firebase_instance_id";
    private static final String TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        Context context = FirebaseInitProvider.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(TOKEN, token).commit();
        }
        final String result = token;
        return Tasks.forResult(() -> result);
    }
}
