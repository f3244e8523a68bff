package com.tortebex.ocm.util.dualsim;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.tortebex.ocm.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Manager class for Android Dual Sim support.
 */
public class SimManager {

    /**
     * Stored in place of an ICC id to mean any SIM; it is always the last entry of
     * getSubscriptionIccAsArray.
     */
    public static final String DUALSIM_ANY = "-42";
    private final Context context;

    public SimManager(Context context) {
        this.context = context;
    }

    /**
     * Returns a string Array list of all active sims
     * Includes a row for "Accept all" option
     */
    public String[] getSubscriptionAsArray() {
        List<SimInfo> simList = getActiveSubscriptionInfoList();
        List<String> simListArray = new ArrayList<>();
        for(SimInfo info : simList) {
            simListArray.add(info.getDisplayName());
        }
        simListArray.add(context.getString(R.string.dualsim_accept_all));
        return simListArray.toArray(new String[simListArray.size()]);
    }

    /**
     * Returns a string Array of ICC ids of all active sims
     * Includes a DUALSIM_ANY row for the "Accept all" option
     */
    public String[] getSubscriptionIccAsArray() {
        List<SimInfo> simList = getActiveSubscriptionInfoList();
        List<String> simListArray = new ArrayList<>();
        for(SimInfo info : simList) {
            simListArray.add(info.getIccId());
        }
        simListArray.add(DUALSIM_ANY);
        return simListArray.toArray(new String[simListArray.size()]);
    }

    /**
     * Returns null when the service is missing, the permission is not granted, or the id has no
     * active subscription.
     */
    public SimInfo getSubscriptionInfo(int subscriptionId) {
        SubscriptionManager sman = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        SubscriptionInfo subscriptionInfo = null;
        if(sman == null) { return null; }
        //READ_PHONE_STATE is a dangerous permission, must be granted by user on API >= 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        subscriptionInfo = sman.getActiveSubscriptionInfo(subscriptionId);
        if(subscriptionInfo != null) {
            return new SimInfo(subscriptionId, subscriptionInfo.getDisplayName() != null ? subscriptionInfo.getDisplayName().toString() : null,
                    subscriptionInfo.getMcc(), subscriptionInfo.getMnc(), subscriptionInfo.getIccId(),
                    subscriptionInfo.getNumber(), subscriptionInfo.getSimSlotIndex());
        }
        return null;
    }

    /**
     * Matches by substring, so the first active SIM whose ICC id contains the argument is
     * returned. Null entries are skipped, and null means no match or no access.
     */
    public SimInfo getSubscriptionInfoFromIccId(String iccId) {
        SubscriptionManager sman = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if(sman == null) { return null; }

        //READ_PHONE_STATE is a dangerous permission, must be granted by user on API >= 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        List<SubscriptionInfo> subscriptionInfo = sman.getActiveSubscriptionInfoList();
        if(subscriptionInfo != null) {
            for(SubscriptionInfo info : subscriptionInfo) {
                if(info == null || !info.getIccId().contains(iccId)) {
                    continue;
                }
                return new SimInfo(info.getSubscriptionId(), info.getDisplayName() != null ? info.getDisplayName().toString() : null,
                        info.getMcc(), info.getMnc(), info.getIccId(),
                        info.getNumber(), info.getSimSlotIndex());
            }
        }
        return null;
    }

    /**
     * Returns list of active subscriptions.
     */
    public List<SimInfo> getActiveSubscriptionInfoList() {
        SubscriptionManager sman = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        // Never returns null; an empty list covers a missing service, a missing permission and no
        // active SIMs alike.
        List<SimInfo> compatList = new LinkedList<>();
        if(sman == null) { return compatList; }

        //READ_PHONE_STATE is a dangerous permission, must be granted by user on API >= 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return compatList;
        }

        List<SubscriptionInfo> subscriptionInfo = sman.getActiveSubscriptionInfoList();
        if(subscriptionInfo == null || subscriptionInfo.isEmpty()) { return compatList; }

        for(SubscriptionInfo info : subscriptionInfo) {
            if(info == null) continue;
            compatList.add(new SimInfo(info.getSubscriptionId(), info.getDisplayName() != null ? info.getDisplayName().toString() : null,
                    info.getMcc(), info.getMnc(), info.getIccId(),
                    info.getNumber(), info.getSimSlotIndex()));
        }
        return compatList;
    }

    /**
     * Returns the number of active SIM cards on this device.
     * @return either a number of active SIM cards or -42 on failure
     */
    public int getNumberOfSims() {
        SubscriptionManager sman = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if(sman == null) { return -42; }

        //READ_PHONE_STATE is a dangerous permission, must be granted by user on API >= 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return -42;
        }

        // Counts active subscriptions directly, without building SimInfo objects.
        return sman.getActiveSubscriptionInfoCount();
    }
}
