/*
 * Turns a JSON array of audio-file records into TrackInfo beans, copying each known key into a
 * setter and leaving others unset.
 */
package app.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belvarex.slybroadcast.beans.TrackInfo;

public class AudioListParser {
    /**
     * Each array element yields one TrackInfo in array order, and a missing key simply skips its
     * setter.
     */
    public static ArrayList<TrackInfo> parseAudioFiles(String jsonStr) {

        ArrayList<TrackInfo> list = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(jsonStr);

            for (int i = 0; i < jsonArray.length(); i++) {
                TrackInfo item = new TrackInfo();
                JSONObject json = jsonArray.getJSONObject(i);
                if (json.has("c_sys_audio_name")) {
                    item.setArtist(json.getString("c_sys_audio_name"));
                }
                if (json.has("Audio file Title")) {
                    item.setAlbum(json.getString("Audio file Title"));
                }
                if (json.has("Create Date")) {
                    item.setGenre(json.getString("Create Date"));
                }
                if (json.has("Duration")) {
                    item.setName(json.getString("Duration"));
                }
                list.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
