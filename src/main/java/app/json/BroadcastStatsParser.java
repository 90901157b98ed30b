/*
 * Reads a broadcast result object (total recipients, success and failure counts, and start and
 * stop times) into the address fields of a PostalAddress bean.
 */
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

import com.belvarex.slybroadcast.beans.PostalAddress;

public class BroadcastStatsParser {
    /**
     * Always returns a bean, and keys absent from the response leave their fields untouched.
     */
    public static PostalAddress parseBroadcastStats(String jsonStr) {
        PostalAddress item = new PostalAddress();
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("Total recipients")) {
                item.setCountry(json.getString("Total recipients"));
            }
            if (json.has("Success")) {
                item.setStreet(json.getString("Success"));
            }
            if (json.has("Failed")) {
                item.setCity(json.getString("Failed"));
            }
            if (json.has("Start time")) {
                item.setState(json.getString("Start time"));
            }
            if (json.has("Stop time")) {
                item.setZip(json.getString("Stop time"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }
}
