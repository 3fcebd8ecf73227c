/*
 * Reads the status and message fields of a response object. When a field is absent, the
 * JSONException is printed and the method returns false or an empty string.
 */
package com.ixvovik.util.encrypt;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    public static boolean isStatusSuccess(JSONObject jsonObject){
        boolean isSuccess = false;
        try {
            // The comparison is exact and case-sensitive, so a status of success in lower case
            // counts as false.
            isSuccess = jsonObject.getString("status").equals("SUCCESS");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public static boolean isStatusMaintenance(JSONObject jsonObject){
        boolean isMaintenance = false;
        try {
            isMaintenance = jsonObject.getString("status").equals("MAINTENANCE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isMaintenance;
    }

    public static String getMessage(JSONObject jsonObject){
        try {
            return jsonObject.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

}
