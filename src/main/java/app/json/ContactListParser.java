/*
 * Converts a JSON array of contact lists into SelectableLink beans that carry each list's id, name
 * and phone count.
 */
package app.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belvarex.slybroadcast.beans.SelectableLink;

public class ContactListParser {
    /**
     * Builds one bean per element in array order, and an element missing a key still appears with
     * that field unset.
     */
    public static ArrayList<SelectableLink> parseContactLists(String jsonStr) {
        ArrayList<SelectableLink> list = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                SelectableLink item = new SelectableLink();
                JSONObject json = jsonArray.getJSONObject(i);
                if (json.has("c_listid")) {
                    item.setTitle(json.getString("c_listid"));
                }
                if (json.has("list_name")) {
                    item.setSubtitle(json.getString("list_name"));
                }
                if (json.has("number_of_phone")) {
                    item.setUrl(json.getString("number_of_phone"));
                }
                list.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
