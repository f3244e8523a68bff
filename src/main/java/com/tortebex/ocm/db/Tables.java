package com.tortebex.ocm.db;

import android.provider.BaseColumns;

/**
 * Description of all tables in the database.
 */
public final class Tables {

  /**
   * Table structure that saves info about call states in a list.
   */
  public static abstract class CallLogTable implements BaseColumns {

    /**
     * _ID comes from BaseColumns. COLUMNS below lists what queries on this table return, in that
     * order.
     */
    public static final String TABLE_NAME = "additional_call_log";

    // Columns
    public static final String COLUMN_UUID = "uuid";
    public static final String COLUMN_NAME_DATE = "date";
    public static final String COLUMN_NAME_EVENT = "event";

    // All columns in table to retrieve
    public static final String[] COLUMNS = new String[]{
            _ID,
            COLUMN_UUID,
            COLUMN_NAME_DATE,
            COLUMN_NAME_EVENT
      };
  }

  /**
   * Table structure that saves info about sms events.
   */
  public static abstract class SmsLogTable implements BaseColumns {

    /**
     * Rows are written from SmsLogDbModel.toContentValues() and read back positionally by
     * SmsLogDbModel.fromCursor().
     */
    public static final String TABLE_NAME = "sms_event_log";

    // Columns
    public static final String COLUMN_DATE = "date";
    /**
     * Holds one of the SmsLogDbModel.SMS_STATE_* strings that isValid() accepts.
     */
    public static final String COLUMN_STATE = "state";
    /**
     * May hold the JSON text built by SmsLogDbModel.finalizeSmsId().
     */
    public static final String COLUMN_SMS_ID = "smsid";
    public static final String COLUMN_SEND_ID = "sendid";
    /**
     * Both number columns hold values already passed through normalizePhoneNumber.
     */
    public static final String COLUMN_REMOTE_PHONE_NUMBER = "remote";
    public static final String COLUMN_LOCAL_PHONE_NUMBER = "local";
    public static final String COLUMN_MESSAGE = "message";

    // All columns in table to retrieve
    public static final String[] COLUMNS = new String[]{
      _ID,
      COLUMN_DATE,
      COLUMN_STATE,
      COLUMN_SMS_ID,
      COLUMN_REMOTE_PHONE_NUMBER,
      COLUMN_LOCAL_PHONE_NUMBER,
      COLUMN_MESSAGE
    };
  }

  /**
   * Table structure that saves info about possible audio records, that are detected during phone call in the
   * call log in registered state.
   */
  public static abstract class PossibleAudioRecordTable implements BaseColumns {

    /**
     * One row per possible audio record, linked to a call through callid.
     */
    public static final String TABLE_NAME = "possible_audio_records_log";

    // Columns
    public static final String COLUMN_NAME_START_DATE = "startdate";
    public static final String COLUMN_NAME_END_DATE = "enddate";
    public static final String COLUMN_NAME_CALL_ID = "callid";

    // All columns in table to retrieve
    public static final String[] COLUMNS = new String[]{
            _ID,
            COLUMN_NAME_START_DATE,
            COLUMN_NAME_END_DATE,
            COLUMN_NAME_CALL_ID
    };
  }
}
