/*
 * Describes one phone line as a Parcelable: its number, a behavior string, a redirect target and
 * an executed scenario name. The BEHAVIOR_ constants are the string values meant for the behavior
 * field, but nothing here checks that the field holds one of them. writeToParcel and the private
 * Parcel constructor handle the four strings in the same fixed order.
 */
package com.tortebex.ocm.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneLine implements Parcelable {

    public static final String EXTRA_NAME = "PhoneLine";

    /**
     * Known behavior values; setBehavior accepts any string, including null, so comparisons
     * elsewhere should start from these constants.
     */
    public static final String BEHAVIOR_DEFAULT = "default";
    public static final String BEHAVIOR_REDIRECT = "redirect";
    public static final String BEHAVIOR_SCENARIO = "scenario";
    public static final String BEHAVIOR_STATUS = "status";

    private String phoneNumber;
    private String behavior;
    private String redirectTo;
    private String executedScenario;

    /**
     * Must read the four strings in the order writeToParcel writes them. Null values survive the
     * round trip because writeString and readString both carry null.
     */
    private PhoneLine(Parcel in){
        phoneNumber = in.readString();
        behavior = in.readString();
        redirectTo = in.readString();
        executedScenario = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        dest.writeString(behavior);
        dest.writeString(redirectTo);
        dest.writeString(executedScenario);
    }

    public PhoneLine(){

    }

    /**
     * Used by PhoneLines through readTypedList to rebuild each element of a parcelled list.
     */
    public static final Creator<PhoneLine> CREATOR = new Creator<PhoneLine>() {
        @Override
        public PhoneLine createFromParcel(Parcel in) {
            return new PhoneLine(in);
        }

        @Override
        public PhoneLine[] newArray(int size) {
            return new PhoneLine[size];
        }
    };

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getBehavior() {
        return behavior;
    }

    public String getRedirectTo() {
        return redirectTo;
    }

    public String getExecutedScenario() {
        return executedScenario;
    }


    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public void setRedirectTo(String redirectTo) {
        this.redirectTo = redirectTo;
    }

    public void setExecutedScenario(String executedScenario) {
        this.executedScenario = executedScenario;
    }
}
