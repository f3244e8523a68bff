package com.tortebex.ocm.provider;

import android.content.Context;

import com.tortebex.ocm.db.PossibleAudioRecordDbModel;
import com.tortebex.ocm.models.AudioRecord;
import com.tortebex.ocm.util.OcmException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the call recordings to upload: files in the recordings folder written while a call that
 * was sent to the server (a PossibleAudioRecordDbModel row) went on.
 */
public class AudioRecordProvider {

    private static final String RECORDINGS_FOLDER = "recordings";
    // A recording is closed shortly after its call ends.
    private static final long END_MARGIN_MILLIS = 60000;

    public static List<AudioRecord> getAudioRecords(Context context) throws OcmException {
        List<AudioRecord> audioRecords = new ArrayList<>();
        File[] files = new File(context.getFilesDir(), RECORDINGS_FOLDER).listFiles();
        if (files == null) {
            return audioRecords;
        }
        List<PossibleAudioRecordDbModel> calls = PossibleAudioRecordDbModel.getAll(context);
        for (File file : files) {
            for (PossibleAudioRecordDbModel call : calls) {
                if (file.lastModified() >= call.getStartDate()
                        && file.lastModified() <= call.getEndDate() + END_MARGIN_MILLIS) {
                    audioRecords.add(new AudioRecord(file, call.getCallId()));
                    break;
                }
            }
        }
        return audioRecords;
    }

    /**
     * Deletes the recording file and its call's row.
     */
    public static void removeAudioRecord(AudioRecord audioRecord, Context context) throws OcmException {
        if (!audioRecord.getFile().delete()) {
            throw new OcmException("Cannot delete " + audioRecord.getFile());
        }
        PossibleAudioRecordDbModel.delete(audioRecord.getCallId(), context);
    }
}
