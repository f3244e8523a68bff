/*
 * Pairs a CallRecord with a user id and a tenant so that they serialize as one JSON document. The
 * record is nested as a JSON object under "callRecord" through CallRecord.toJsonObject.
 */
package com.tortebex.ocm.models;

import com.tortebex.ocm.util.OcmException;

import org.json.JSONObject;

public class CallRecordWithTenant {

    public static final String JSON_USERID = "userId";
    public static final String JSON_TENANT = "tenant";
    public static final String JSON_CALLRECORD = "callRecord";

    private CallRecord callRecord;
    private String userId;
    private String tenant;

    public CallRecordWithTenant(CallRecord callRecord, String userId, String tenant) {
        this.callRecord = callRecord;
        this.userId = userId;
        this.tenant = tenant;
    }

    /**
     * Members that are null are omitted. With a null tenant the output has only "userId" and
     * "callRecord". Errors from the nested conversion are wrapped in an OcmException again.
     */
    public String toJsonString() throws OcmException {
        JSONObject json = new JSONObject();
        try {
            if (userId != null) {
                json.put(JSON_USERID, userId);
            }
            if (tenant != null) {
                json.put(JSON_TENANT, tenant);
            }
            if (callRecord != null) {
                json.put(JSON_CALLRECORD, callRecord.toJsonObject());
            }
            return json.toString(2);
        } catch (Exception e) {
            throw new OcmException("Cannot create json from callRecord object.", e);
        }
    }
}
