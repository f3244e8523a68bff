/*
 * Holds only three EXTRA_ key string constants; it has no instance fields or methods.
 */
package com.tortebex.ocm.models;

public class SmsRecord {

    public static final String EXTRA_SMSID = "smsId";
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_REASON = "reason";
}
