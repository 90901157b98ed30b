/*
 * Parses a JSON array of campaign records into ScheduledEpisode beans and keeps only those whose
 * status matches a value the caller passes. Each record's keys are copied through setters, so the
 * same response can be filtered for a different status by calling again with another argument.
 */
package app.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belvarex.slybroadcast.beans.ScheduledEpisode;

public class CampaignParser {
    /**
     * statusVal is compared with String.equals, so matching is exact and case-sensitive: with
     * statusVal "Done", a record whose Status is "done" is dropped.
     */
    public static ArrayList<ScheduledEpisode> parseCampaigns(String jsonStr, String statusVal) {
        ArrayList<ScheduledEpisode> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                ScheduledEpisode item = new ScheduledEpisode();
                JSONObject json = jsonArray.getJSONObject(i);
                if (json.has("Campaign ID")) {
                    item.setTitle(json.getString("Campaign ID"));
                }
                if (json.has("Campaign Title")) {
                    item.setType(json.getString("Campaign Title"));
                }
                if (json.has("Number of destinations")) {
                    item.setSubtitle(json.getString("Number of destinations"));
                }
                if (json.has("Delivery time")) {
                    item.setDate(json.getString("Delivery time"));
                }
                if (json.has("Caller ID")) {
                    item.setLink(json.getString("Caller ID"));
                }
                if (json.has("Used List Name")) {
                    item.setAuthor(json.getString("Used List Name"));
                }
                if (json.has("Used List ID")) {
                    item.setDescription(json.getString("Used List ID"));
                }
                if (json.has("Audio File")) {
                    item.setImage(json.getString("Audio File"));
                }
                if (json.has("c_sys_audio_name")) {
                    item.setUrl(json.getString("c_sys_audio_name"));
                }
                if (json.has("Delivered")) {
                    item.setDuration(json.getString("Delivered"));
                }
                if (json.has("Success Percent")) {
                    item.setCount(json.getString("Success Percent"));
                }
                if (json.has("Status")) {
                    item.setStatus(json.getString("Status"));
                }
                // The filter runs after every field is copied, so each item is fully populated
                // before it is kept or discarded.
                if (item.getStatus().equals(statusVal)) {
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
