/*
 * Extracts recipient numbers from broadcast responses into KeyValuePair beans, setting only each
 * pair's value. One method reads a plain string array, and the other two read status objects and
 * keep only the destinations whose dial status is "Failed" or "Success".
 */
package app.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belvarex.slybroadcast.beans.KeyValuePair;

public class DestinationParser {
    /**
     * Expects an array of strings, so ["5551", "5552"] yields two pairs in that order.
     */
    public static ArrayList<KeyValuePair> parseRecipients(String jsonStr) {
        ArrayList<KeyValuePair> list = new ArrayList<>();
        try {

            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                KeyValuePair pair = new KeyValuePair();
                pair.setValue(jsonArray.getString(i));
                list.add(pair);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<KeyValuePair> parseFailedRecipients(String jsonStr) {
        ArrayList<KeyValuePair> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                KeyValuePair pair = new KeyValuePair();
                // The status must equal "Failed" exactly, so "failed" and other statuses are
                // skipped, as are matches that lack a destination.
                if (json.has("dial status") && json.getString("dial status").equals("Failed")) {
                    if (json.has("destination")) {
                        pair.setValue(json.getString("destination"));
                        list.add(pair);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<KeyValuePair> parseDeliveredRecipients(String jsonStr) {
        ArrayList<KeyValuePair> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                KeyValuePair pair = new KeyValuePair();
                // Applies the same filter as the failed list but for "Success"; an element that is
                // not an object throws and ends parsing with the matches found so far.
                if (json.has("dial status") && json.getString("dial status").equals("Success")) {
                    if (json.has("destination")) {
                        pair.setValue(json.getString("destination"));
                        list.add(pair);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;

    }
}
