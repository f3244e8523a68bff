/*
 * Parses the "GetCallTags" reply into a CallTags container, building each CallTag directly from
 * its JSON object.
 */
package com.tortebex.ocm.http.message;

import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.models.CallTag;
import com.tortebex.ocm.models.CallTags;
import com.tortebex.ocm.util.OcmException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCallTagsResponse extends HttpOcApiMessageResponse {

    private CallTags tags;


    public GetCallTagsResponse() {
    }

    @Override
    public void processResponseData(
            JSONObject dataJobj) throws OcmException {


        try {
            // The container is created before the key is checked. A missing or null "tags" key
            // therefore yields a CallTags with no list set, not a null.
            tags = new CallTags();
            if (!dataJobj.isNull("tags")) {
                JSONArray callTagsArray = dataJobj.getJSONArray("tags");
                List<CallTag> listTags = new ArrayList<>();
                for (int i = 0; i < callTagsArray.length(); i++) {
                    // Parsing of each element is left to the CallTag constructor. An element that
                    // is not a JSON object throws, and the whole parse fails as an OcmException.
                    listTags.add(new CallTag(callTagsArray.getJSONObject(i)));
                }
                tags.setCallTags(listTags);
            }
        } catch (JSONException ex) {
            throw new OcmException("Cannot parse call tags.", ex);
        }
    }

    public CallTags getTags() {
        return tags;
    }
}
