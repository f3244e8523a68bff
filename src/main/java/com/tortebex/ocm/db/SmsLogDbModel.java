package com.tortebex.ocm.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tortebex.ocm.db.Tables.SmsLogTable;

import java.util.UUID;

/**
 * Sms log db model
 */
public class SmsLogDbModel {

    /* SMS states */
    static public final String SMS_STATE_RECEIVED   = "received";   ///< SMS message received on phone
    static public final String SMS_STATE_PROCESSING = "processing"; ///< SMS message is being sent from phone
    static public final String SMS_STATE_SENT       = "sent";       ///< SMS message is sent from phone
    static public final String SMS_STATE_FAILED     = "failed";     ///< SMS message sending failed
    static public final String SMS_STATE_DELIVERED  = "delivered";  ///< SMS message delivered to target number
    static public final String SMS_STATE_ERROR      = "error";

    /**
     * Reads columns by position, so the query must return id, date, state, smsId, sendId, remote,
     * local and message in exactly this order.
     */
    static public SmsLogDbModel fromCursor(Cursor c) {
        SmsLogDbModel model = new SmsLogDbModel();
        model.id = c.getLong(0);

        // attributes
        model.date = c.getLong(1);
        model.state = c.getString(2);
        model.smsId = c.getString(3);
        model.sendId = c.getString(4);
        // A null phone number column makes normalizePhoneNumber throw, so both number columns must
        // be non-null.
        model.remotePhoneNumber = normalizePhoneNumber(c.getString(5));
        model.localPhoneNumber = normalizePhoneNumber(c.getString(6));
        model.message = c.getString(7);

        return model;
    }

    /**
     * Removes spaces only, then prefixes "+420" when nothing but digits is left. For example, "602
     * 123 456" becomes "+420602123456", while "+420 602 123 456" only loses its spaces because '+'
     * fails the digit pattern. An empty string stays empty, and null throws a
     * NullPointerException.
     */
    static public String normalizePhoneNumber(String phoneNumber) {
        String resultNumber = phoneNumber.replace(" ", "");

        if(resultNumber.matches("[0-9]+")) {
            resultNumber = "+420" + resultNumber;
        }

        return resultNumber;
    }

    public Long id;

    public Long date;                      ///< date of the message from epoch [msec]
    public String state;                   ///< state of the action

    public String smsId;                   ///< smsid from gcm message
    public String sendId;                  ///< id used for sending sms
    public String remotePhoneNumber;       ///< phone number of the contact
    public String localPhoneNumber;        ///< phone number of the SIM of the phone that sent the message
    public String message;

    /**
     * Used only by fromCursor, which fills every field itself.
     */
    private SmsLogDbModel() {
        id = null;
    }

    /**
     * Creates object to be inserted to db
     * @param date date of the event
     * @param state sms log state
     * @param smsId id used as identifier sms, is set by gcm
     * @param sendId sendId used to identify that application created and sent the message
     * @param remotePhoneNumber phone number of the remote contact
     * @param localPhoneNumber phone number of the phone that sent the message
     * @param message message of the sms
     */
    public SmsLogDbModel(Long date, String state, String smsId, String sendId, String remotePhoneNumber, String localPhoneNumber, String message) {
        this.id = null;

        this.date = date;
        this.state = state;

        this.smsId = smsId;
        this.sendId = sendId;
        // Numbers are normalized on the way in, so they compare equal in matches() with numbers
        // read back through fromCursor. Null numbers throw here.
        this.remotePhoneNumber = normalizePhoneNumber(remotePhoneNumber);
        this.localPhoneNumber = normalizePhoneNumber(localPhoneNumber);

        this.message = message;
    }

    /**
     * id is not written, so the database assigns it. Null fields are stored as SQL NULL.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put(SmsLogTable.COLUMN_DATE, date);
        values.put(SmsLogTable.COLUMN_STATE, state);
        values.put(SmsLogTable.COLUMN_SMS_ID, smsId);
        values.put(SmsLogTable.COLUMN_SEND_ID, sendId);
        values.put(SmsLogTable.COLUMN_REMOTE_PHONE_NUMBER, remotePhoneNumber);
        values.put(SmsLogTable.COLUMN_LOCAL_PHONE_NUMBER, localPhoneNumber);
        values.put(SmsLogTable.COLUMN_MESSAGE, message);

        return values;
    }

    /**
     * Tests two params for equality. If either parameter is null, the result is true.
     * @param a value to compare
     * @param b value to compare with
     * @param <T> any type
     * @return true if a equals b or either is null, otherwise false
     */
    protected <T> boolean safeCompare(T a, T b) {
        // Null acts as a wildcard, so matches() ignores any id or number that is unknown on either
        // side.
        if(a == null || b == null) {
            return true;
        }
        return a.equals(b);
    }

    /**
     * Update db model with other non null values
     * @param other values to update
     */
    public boolean updateFrom(SmsLogDbModel other) {
        // date, smsId and sendId are only filled when they are still null. state is replaced
        // whenever the other state is non-null and different. Phone numbers and message are never
        // copied. Returns true if any field changed.
        boolean updated = false;

        if(this.date == null && other.date != null) {
            this.date = other.date;
            updated = true;
        }
        if(this.smsId == null && other.smsId != null) {
            this.smsId = other.smsId;
            updated = true;
        }
        if(this.sendId == null && other.sendId != null) {
            this.sendId = other.sendId;
            updated = true;
        }
        if(other.state != null && 
          (this.state == null || !this.state.equals(other.state))) {
            this.state = other.state;
            updated = true;
        }
        
        return updated;
    }

    /**
     * Test if two Sms log db models are similar
     * @param other other sms log db model
     * @return true if both are similar
     */
    public boolean matches(SmsLogDbModel other) {
        // Direction must agree. The other fields only have to agree where both sides are set, so
        // two models with no ids match on direction and numbers alone.
        return
                other.isReceived() == this.isReceived() &&
                safeCompare(other.smsId, this.smsId) &&
                safeCompare(other.sendId, this.sendId) &&
                safeCompare(other.remotePhoneNumber, this.remotePhoneNumber) &&
                safeCompare(other.localPhoneNumber, this.localPhoneNumber);
    }

    /**
     * Check if is everything valid except id
     * @return true if valid for adding to db
     */
    public boolean isValid() {
        // smsId, sendId, message and id are not required. state must be one of the six SMS_STATE_*
        // values.
        return
            this.date != null &&
            this.state != null &&
            (
                this.state.equals(SMS_STATE_RECEIVED) ||
                this.state.equals(SMS_STATE_PROCESSING) ||
                this.state.equals(SMS_STATE_SENT) ||
                this.state.equals(SMS_STATE_FAILED) ||
                this.state.equals(SMS_STATE_DELIVERED) ||
                this.state.equals(SMS_STATE_ERROR)
            ) &&
            this.remotePhoneNumber != null && !this.remotePhoneNumber.isEmpty() &&
            this.localPhoneNumber != null && !this.localPhoneNumber.isEmpty();
    }

    /**
     * Returns calculated value if the sms message was incoming or outgoing
     * @return true if sms was received on phone
     */
    public boolean isReceived() {
        // Any state other than received, including null, counts as outgoing.
        return this.state != null && this.state.equals(SMS_STATE_RECEIVED);
    }

    /**
     * Get phone number of the source of the sms
     * @return source of the sms
     */
    public String getSrc() {
        // Source and destination swap with direction. A received message comes from the remote
        // number, a sent one from the local number.
        return this.isReceived() ? this.remotePhoneNumber : this.localPhoneNumber;
    }

    /**
     * Get phone number of the destination of the sms
     * @return destination of the sms
     */
    public String getDst() {
        return this.isReceived() ? this.localPhoneNumber : this.remotePhoneNumber;
    }

    /**
     * Add more information to smsId when it is not set.
     */
    public void finalizeSmsId() {
        // Runs only while smsId is null, so repeated calls keep the first generated value. The
        // UUID contains no quotes, so the concatenated JSON stays well formed.
        if(this.smsId == null) {
            String uuid = UUID.randomUUID().toString();

            String _class = "com.tortebex.costra.sms.gcm.SmsGcmMessageId";
            this.smsId = "{\"id\" : \"" + uuid + "\", \"_class\" : \"" + _class + "\"}";
        }
    }
}
