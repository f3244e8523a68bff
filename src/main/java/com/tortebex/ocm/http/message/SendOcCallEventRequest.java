/*
 * Builds the SendCallEvent body from one call state change: the call's uuid, the state number, its
 * time, the remote and SIM numbers, and the direction. The reply is read by SendOcCallLogResponse,
 * which takes nothing from its data block.
 */
package com.tortebex.ocm.http.message;

import android.content.Context;

import com.tortebex.ocm.http.HttpOcApiMessage;
import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.models.CallRecord;
import com.tortebex.ocm.util.OcmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports one change of the phone's call state.
 */
public class SendOcCallEventRequest extends HttpOcApiMessage {

    private final String uuid;
    private final int state;
    private final Long time;
    private final String number;
    private final String simNumber;
    private final Boolean incoming;
    private SendOcCallLogResponse response;

    public SendOcCallEventRequest(String uuid, int state, Long time, String number, String simNumber,
                                  Boolean incoming, Context context) {
        super("SendCallEvent", context);
        this.uuid = uuid;
        this.state = state;
        this.time = time;
        this.number = number;
        this.simNumber = simNumber;
        this.incoming = incoming;
    }

    @Override
    public JSONObject addData(JSONObject resJobj) throws OcmException, JSONException {
        // The state is TelephonyManager's call state number: 0 idle, 1 ringing, 2 off hook.
        resJobj.put("callId", uuid);
        resJobj.put("state", state);
        // The int state is always present, but a null time, number or simNumber drops its key from
        // the body instead of sending null.
        resJobj.put("time", time);
        resJobj.put("number", number);
        resJobj.put("simNumber", simNumber);
        // incoming picks the constant: true sends CallRecord.DIRECTION_INCOMING and false
        // DIRECTION_OUTGOING; a null Boolean throws NullPointerException on unboxing.
        resJobj.put("direction", incoming ? CallRecord.DIRECTION_INCOMING : CallRecord.DIRECTION_OUTGOING);
        return resJobj;
    }

    @Override
    public HttpOcApiMessageResponse getResponse() {
        // Built once, so later calls return the same instance.
        if (response == null) {
            response = new SendOcCallLogResponse();
        }
        return response;
    }
}
