package com.google.firebase.iid;

/**
 * Stand-in for Firebase's InstanceIdResult (Firebase does not run here).
 */
public interface InstanceIdResult {
    String getToken();
}
