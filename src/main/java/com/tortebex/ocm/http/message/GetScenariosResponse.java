/*
 * Parses the "GetScenarios" reply into a Scenarios container of Scenario models, each holding an
 * id, behavior text and a name.
 */
package com.tortebex.ocm.http.message;

import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.models.Scenario;
import com.tortebex.ocm.models.Scenarios;
import com.tortebex.ocm.util.OcmException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetScenariosResponse extends HttpOcApiMessageResponse {

    private Scenarios scenarios;

    public GetScenariosResponse() {
    }

    @Override
    public void processResponseData(
            JSONObject dataJobj) throws OcmException {

        try {
            // The container always exists after a successful parse. A missing or null
            // "availableScenarios" leaves its list unset rather than empty.
            scenarios = new Scenarios();
            List<Scenario> listScenarios = new ArrayList<>();
            if (!dataJobj.isNull("availableScenarios")) {
                JSONArray availableScenariosArray = dataJobj.getJSONArray("availableScenarios");
                if (availableScenariosArray != null) {
                    for (int i = 0; i < availableScenariosArray.length(); i++) {
                        JSONObject singleScenarioObj = availableScenariosArray.getJSONObject(i);
                        // Each entry becomes a Scenario even when it has none of the known fields;
                        // absent or null fields are simply skipped.
                        Scenario singleScenario = new Scenario();
                        if (!singleScenarioObj.isNull("id")) {
                            singleScenario.setId(singleScenarioObj.getString("id"));
                        }
                        if (!singleScenarioObj.isNull("behavior")) {
                            // The raw "behavior" string is stored as is through setBehaviorDump
                            // and is not parsed here.
                            singleScenario.setBehaviorDump(singleScenarioObj.getString("behavior"));
                        }
                        if (!singleScenarioObj.isNull("name")) {
                            singleScenario.setName(singleScenarioObj.getString("name"));
                        }
                        listScenarios.add(singleScenario);
                    }
                    scenarios.setScenarios(listScenarios);
                }
            }
        } catch (JSONException ex) {
            // Any malformed structure, such as an entry that is not an object, aborts the whole
            // parse.
            throw new OcmException("Cannot parse scenarios.", ex);
        }

    }

    public Scenarios getScenarios() {
        return scenarios;
    }

}
