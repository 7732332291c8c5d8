/*
 * Parses the game's role report into six public fields; dataType and serverID are ints and the
 * rest are strings.
 */
package com.mu.data;

import org.json.JSONException;
import org.json.JSONObject;

/** The game's role report: JSON keyed by the field names. */
public class MuGameData {
    public int dataType;
    public String roleID;
    public String roleName;
    public int serverID;
    public String serverName;
    public String roleLevel;

    /** Missing keys give "" or 0; a string that is not JSON leaves every field unset. */
    public static MuGameData ParseGameData(String content) {
        MuGameData d = new MuGameData();
        try {
            JSONObject jo = new JSONObject(content);
            // optInt gives 0 for a missing key and also reads numeric strings, so {"dataType":
            // "3"} gives 3; a non-numeric value gives 0.
            d.dataType = jo.optInt("dataType");
            d.roleID = jo.optString("roleID");
            d.roleName = jo.optString("roleName");
            d.serverID = jo.optInt("serverID");
            d.serverName = jo.optString("serverName");
            d.roleLevel = jo.optString("roleLevel");
        } catch (JSONException e) {
            // With invalid JSON the ints stay 0 and the strings stay null, and the exception is
            // only printed.
            e.printStackTrace();
        }
        return d;
    }
}
