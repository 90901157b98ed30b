/*
 * Reads a display name and a result code from server JSON responses and falls back to defaults on
 * missing keys or parse errors.
 */
package app.json;

import org.json.JSONObject;

public class ResponseParser {
    /**
     * Returns the default empty string when "name" is absent or the text is not a JSON object.
     */
    public static String parseName(String jsonStr) {
        String name = "";
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("name")) {
                name = json.getString("name");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    public final static int RESULT_OK = 1;
    public final static int RESULT_AUTH_FAILED = 2;
    public final static int RESULT_UNKNOWN = 0;

    /**
     * "OK" takes precedence over "ERROR". An error maps to RESULT_AUTH_FAILED only when its text
     * contains the credential message, and any other error gives RESULT_UNKNOWN.
     */
    public static int parseResultCode(String jsonStr) {
        int result = RESULT_UNKNOWN;
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has("OK")) {
                result = RESULT_OK;
            } else if (json.has("ERROR")) {
                String errorResult = json.getString("ERROR");
                if (errorResult.contains("c_uid or c_password are wrong")) {
                    result = RESULT_AUTH_FAILED;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
