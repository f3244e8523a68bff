package com.tortebex.ocm.models;

import java.io.File;

/**
 * A call recording file and the id of the call it belongs to.
 */
public class AudioRecord {

    private final File file;
    private final String callId;

    public AudioRecord(File file, String callId) {
        this.file = file;
        this.callId = callId;
    }

    public File getFile() {
        return file;
    }

    public String getCallId() {
        return callId;
    }
}
