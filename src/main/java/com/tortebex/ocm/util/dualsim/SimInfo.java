/*
 * Immutable record of one active SIM subscription, which SimManager fills from the platform
 * SubscriptionInfo. Every field is final and set once in the constructor, and the getters return
 * the fields unchanged apart from the display name.
 */
package com.tortebex.ocm.util.dualsim;

/**
 * Holds information retrieved from a SIM card.
 */
public class SimInfo {
    private final int subscriptionId;

    /**
     * May be null, because SimManager passes null when the platform reports no display name.
     */
    private final String displayName;
    private final int mcc;
    private final int mnc;
    private final String iccId;
    private final String phoneNumber;
    private final int slotIndex;

    public SimInfo(int subscriptionId, String displayName, int mcc, int mnc, String iccId, String phoneNumber, int slotIndex) {
        this.subscriptionId = subscriptionId;

        this.displayName = displayName;
        this.mcc = mcc;
        this.mnc = mnc;
        this.iccId = iccId;
        this.phoneNumber = phoneNumber;
        this.slotIndex = slotIndex;
    }

    public String getDisplayName() {
        // Null becomes an empty string, so the name list SimManager builds never holds null, while
        // toString still shows the raw value.
        return displayName == null ? "" : displayName;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public int getMnc() {
        return mnc;
    }

    public int getMcc() {
        return mcc;
    }

    public String getIccId() {
        return iccId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    @Override
    public String toString() {
        return "SimInfo{" +
                "subscriptionId=" + subscriptionId +
                ", mcc=" + mcc +
                ", mnc=" + mnc +
                ", iccId='" + iccId + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", displayName=" + displayName +
                ", slotIndex=" + slotIndex +
                '}';
    }
}
