/*
 * Parses the "GetUsers" reply into a Users container of User models, each with a login and a
 * state. It also holds a login passed at construction, which the parsing does not read.
 */
package com.tortebex.ocm.http.message;

import com.tortebex.ocm.http.HttpOcApiMessageResponse;
import com.tortebex.ocm.models.User;
import com.tortebex.ocm.models.Users;
import com.tortebex.ocm.util.OcmException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUsersResponse extends HttpOcApiMessageResponse {

    private Users users;
    private String login;

    public GetUsersResponse(String login) {
        this.login = login;
    }

    @Override
    public void processResponseData(
            JSONObject dataJobj) throws OcmException {

        try {
            users = new Users();
            List<User> listUsers = new ArrayList<>();
            // The "users" key is required. If it is missing or is not an array, getJSONArray
            // throws, and this is reported as an OcmException.
            JSONArray usersArray = dataJobj.getJSONArray("users");
            if (usersArray != null) {
                for (int i = 0; i < usersArray.length(); i++) {
                    JSONObject userObj = usersArray.getJSONObject(i);
                    User single = new User();

                    // Each entry becomes a User even when both fields are absent or null. The
                    // "state" value is stored as the user's status.
                    if (!userObj.isNull("login")) {
                        single.setLogin(userObj.getString("login"));
                    }
                    if (!userObj.isNull("state")) {
                        single.setStatus(userObj.getString("state"));
                    }
                    listUsers.add(single);
                }
                users.setUsers(listUsers);
            }

        } catch (JSONException ex) {
            throw new OcmException("Cannot parse scenarios.", ex);
        }

    }

    public Users getUsers() {
        return users;
    }

}
