/*
 * Parses the "GetAvailableLines" reply into three model collections (phone lines, queue lines and
 * identifications), then bundles them into one AvailableLines object. processResponseData fills
 * the fields in that order, and the getters hold meaningful values only after it has run. Each
 * section of the reply is optional, and so is every field within an entry; absent or null values
 * leave the model at its default.
 */
package com.tortebex.ocm.http.message;

import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.models.AvailableLines;
import com.tortebex.ocm.models.Identification;
import com.tortebex.ocm.models.Identifications;
import com.tortebex.ocm.models.PhoneLine;
import com.tortebex.ocm.models.PhoneLines;
import com.tortebex.ocm.models.QueueLine;
import com.tortebex.ocm.models.QueueLines;
import com.tortebex.ocm.util.OcmException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAvailableLinesResponse extends HttpOcApiMessageResponse {

    private PhoneLines phoneLines;
    private QueueLines queueLines;
    private Identifications identifications;
    /**
     * Holds the same three objects as the other fields, combined. It is assigned last, so it stays
     * null if parsing fails earlier.
     */
    private AvailableLines availableLinesParcelable;

    public GetAvailableLinesResponse() {
    }

    @Override
    public void processResponseData(
            JSONObject dataJobj) throws OcmException {

        try {
            // Each container is created before its key is checked, so after a successful run the
            // getters never return null. setPhoneLines is called only when the array is present.
            phoneLines = new PhoneLines();
            List<PhoneLine> listLines = new ArrayList<>();
            // isNull is true both for a missing key and for an explicit JSON null, and either case
            // skips the section. A value that is present but is not an array makes getJSONArray
            // throw.
            if (!dataJobj.isNull("availableLines")) {
                JSONArray availableLines = dataJobj.getJSONArray("availableLines");
                if (availableLines != null) {
                    for (int i = 0; i < availableLines.length(); i++) {
                        JSONObject singleAvailLineObj = availableLines.getJSONObject(i);
                        // Every array entry yields one PhoneLine, even if none of its fields are
                        // present. An entry that is not a JSON object throws.
                        PhoneLine singleLine = new PhoneLine();

                        if (!singleAvailLineObj.isNull("line")) {
                            singleLine.setPhoneNumber(singleAvailLineObj.getString("line"));
                        }
                        if (!singleAvailLineObj.isNull("behavior")) {
                            singleLine.setBehavior(singleAvailLineObj.getString("behavior"));
                        }
                        if (!singleAvailLineObj.isNull("redirectTo")) {
                            singleLine.setRedirectTo(singleAvailLineObj.getString("redirectTo"));
                        }
                        if (!singleAvailLineObj.isNull("scenario")) {
                            // The "scenario" value is stored as the line's executed scenario.
                            singleLine.setExecutedScenario(singleAvailLineObj.getString("scenario"));
                        }

                        listLines.add(singleLine);
                    }
                    phoneLines.setPhoneLines(listLines);
                }
            }


            queueLines = new QueueLines();
            List<QueueLine> listQLines = new ArrayList<>();
            // Follows the same pattern as phone lines: each entry becomes a QueueLine built from
            // its "line" and "isAvailable" values.
            if (!dataJobj.isNull("queueLines")) {
                JSONArray queueLinesArray = dataJobj.getJSONArray("queueLines");
                if (queueLines != null) {
                    for (int i = 0; i < queueLinesArray.length(); i++) {
                        JSONObject singleQueueLine = queueLinesArray.getJSONObject(i);
                        QueueLine qline = new QueueLine();
                        if (!singleQueueLine.isNull("line")) {
                            qline.setLine(singleQueueLine.getString("line"));
                        }
                        if (!singleQueueLine.isNull("isAvailable")) {
                            // getBoolean throws if the value is neither a boolean nor coercible to
                            // one, and that aborts the whole parse.
                            qline.setAvailable(singleQueueLine.getBoolean("isAvailable"));
                        }
                        listQLines.add(qline);
                    }
                    queueLines.setQueueLines(listQLines);
                }
            }

            identifications = new Identifications();
            List<Identification> listIdfs = new ArrayList<>();
            if (!dataJobj.isNull("identifications")) {
                JSONArray availableIdentifications = dataJobj.getJSONArray("identifications");
                if (availableIdentifications != null) {
                    for (int i = 0; i < availableIdentifications.length(); i++) {
                        JSONObject singleIdfsObj = availableIdentifications.getJSONObject(i);
                        Identification singleIdf = new Identification();

                        if(!singleIdfsObj.isNull("phoneNumber")) {
                            singleIdf.setPhoneNumber(singleIdfsObj.getString("phoneNumber"));
                        }
                        if(!singleIdfsObj.isNull("title")) {
                            singleIdf.setTitle(singleIdfsObj.getString("title"));
                        }

                        listIdfs.add(singleIdf);
                    }
                    identifications.setIdentifications(listIdfs);
                }
            }

            // Built only after all three sections parse, and it uses the same instances that the
            // separate getters return.
            availableLinesParcelable = new AvailableLines(phoneLines, queueLines, identifications);

        } catch (
                JSONException ex
                ) {
            // A JSONException in any section is wrapped here. Fields assigned before the failure
            // keep their new, partial values; for example, phoneLines stays set when the queue
            // lines are malformed.
            throw new OcmException("Cannot parse phone lines.", ex);
        }

    }

    public PhoneLines getPhoneLines() {
        return phoneLines;
    }

    public QueueLines getQueueLines() {
        return queueLines;
    }

    public Identifications getIdentifications() {
        return identifications;
    }

    public AvailableLines getAvailableLines() {
        return availableLinesParcelable;
    }
}
