/*
 * Parses the "GetUserStates" reply into a list of UserStatus. The reply is an object whose keys
 * are state names and whose values are their localized names. It also offers a lookup from a state
 * name to its localized name.
 */
package com.tortebex.ocm.http.message;

import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.models.UserStatus;
import com.tortebex.ocm.util.OcmException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserStatesResponse extends HttpOcApiMessageResponse {


    private List<UserStatus> userStatuses;

    public GetUserStatesResponse() {
    }

    @Override
    public void processResponseData(
            JSONObject dataJobj) throws OcmException {
        try {
            userStatuses = new ArrayList<>();
            // "states" must be present as an object. Otherwise getJSONObject throws and the parse
            // fails as an OcmException.
            JSONObject avState = dataJobj.getJSONObject("states");
            if(avState != null) {

                // Keys are state names, values their localized names
                Iterator<String> iter = avState.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = avState.getString(key);
                    UserStatus us = new UserStatus();
                    us.setName(key);
                    us.setLocalizedName(value);
                    userStatuses.add(us);
                }
            }
        } catch (JSONException ex) {
            throw new OcmException("Cannot parse scenarios.", ex);
        }

    }

    public List<UserStatus> getUserStatuses() {
        return userStatuses;
    }

    /**
     * Matches names case-insensitively and returns the localized name of the first match, so
     * "online" matches a key "ONLINE". Returns "" when nothing matches or before
     * processResponseData has run.
     */
    public String getLocalizedState(String state){
        String localizedName = "";
        if(userStatuses != null){
            for(UserStatus us : userStatuses){
                if(us.getName().equalsIgnoreCase(state)){
                    localizedName = us.getLocalizedName();
                    break;
                }
            }
        }
        return localizedName;
    }

}
