/*
 * Parses the game's pay request into nine public strings that the caller reads directly; no field
 * is checked or converted here.
 */
package com.mu.data;

import org.json.JSONException;
import org.json.JSONObject;

/** The game's pay request: JSON keyed by the field names. */
public class MUPayData {
    public String game_Role_Id;
    public String app_user_Name;
    public String serverName;
    public String sid;
    public String product_name;
    public String product_Id;
    public String app_Ext2;
    public String amount;
    public String app_order_Id;

    /** Missing keys give ""; a string that is not JSON leaves every field null. */
    public static MUPayData ParsePayData(String content) {
        MUPayData d = new MUPayData();
        try {
            JSONObject jo = new JSONObject(content);
            // optString turns a missing key into "" and a non-string value into its text, so
            // {"amount": 6} gives amount "6".
            d.game_Role_Id = jo.optString("game_Role_Id");
            d.app_user_Name = jo.optString("app_user_Name");
            d.serverName = jo.optString("serverName");
            d.sid = jo.optString("sid");
            d.product_name = jo.optString("product_name");
            d.product_Id = jo.optString("product_Id");
            d.app_Ext2 = jo.optString("app_Ext2");
            d.amount = jo.optString("amount");
            d.app_order_Id = jo.optString("app_order_Id");
        } catch (JSONException e) {
            // On bad JSON the exception is only printed and the object comes back with every field
            // null, which the caller can test for.
            e.printStackTrace();
        }
        return d;
    }
}
