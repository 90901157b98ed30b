/*
 * Parses a JSON array of billing transactions into StatusMessage beans holding the status, amount,
 * charge date, transaction id and number of messages purchased.
 */
package app.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belvarex.slybroadcast.beans.StatusMessage;
import com.belvarex.slybroadcast.utils.AppUtils;

public class TransactionParser {
    public static ArrayList<StatusMessage> parseTransactions(String jsonStr) {
        ArrayList<StatusMessage> list = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            // Logs the element count before the loop, so the count appears even if parsing fails
            // later.
            AppUtils.logDebug("array>>>>>>>>lenght>>>>" + jsonArray.length());

            // Builds one bean per element, and missing keys leave their fields unset.
            for (int i = 0; i < jsonArray.length(); i++) {
                StatusMessage item = new StatusMessage();
                JSONObject json = jsonArray.getJSONObject(i);
                if (json.has("status")) {
                    item.setDetail(json.getString("status"));
                }
                if (json.has("amount")) {
                    item.setLabel(json.getString("amount"));
                }
                if (json.has("charge date")) {
                    item.setCode(json.getString("charge date"));
                }
                if (json.has("transaction ID")) {
                    item.setHint(json.getString("transaction ID"));
                }
                if (json.has("the number of messages purchased")) {
                    item.setMessage(json.getString("the number of messages purchased"));
                }
                list.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
