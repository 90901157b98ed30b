/*
 * Builds display rows from the "amount" object of a credits response, one ItemSummary per key,
 * each labelled with a formatted count such as "1,500 Message Credit".
 */
package app.json;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belvarex.slybroadcast.beans.ItemSummary;
import com.ralridor.utils.AndroidUtils;

public class CreditsParser {
    public static ArrayList<ItemSummary> parseCredits(String jsonStr) {
        ArrayList<ItemSummary> list = new ArrayList<>();
        try {
            // The response may be a single object or an array whose first element holds the data
            JSONObject jsonObj = null;
            // If neither check passes, jsonObj stays null, the next dereference throws, and the
            // outer catch returns the empty list.
            if (AndroidUtils.isJsonObject(jsonStr)) {
                jsonObj = new JSONObject(jsonStr);
            } else if (AndroidUtils.isJsonArray(jsonStr)) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                jsonObj = jsonArray.getJSONObject(0);
            }

            JSONObject jsonAmount = jsonObj.getJSONObject("amount");
            // Rows follow the key order that the JSONObject iterator yields.
            Iterator<String> iterator = jsonAmount.keys();
            while (iterator.hasNext()) {
                ItemSummary item = new ItemSummary();
                String key = iterator.next();
                String value;
                try {
                    // For the value "1500", parseInt gives 1500 and the pattern groups the digits
                    // into "1,500" where the locale's grouping separator is a comma.
                    NumberFormat myFormat = new DecimalFormat("#,###,###");
                    value = jsonAmount.getString(key);
                    item.setKey(myFormat.format(Integer.parseInt(value)) + " Message Credit");
                } catch (Exception ex) {
                    value = jsonAmount.getString(key);
                    item.setKey(value + " Message Credit");
                    ex.printStackTrace();
                }
                // The summary keeps the unformatted value and the title keeps the original key.
                item.setSummary(value);
                item.setTitle(key);
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
