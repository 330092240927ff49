/*
 * Loads config.json from assets once per process into a static JSONObject shared by every
 * instance, then reads keys from it.
 */
package ch.velvania.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    // config does not recreated as long as the app is loaded into memory
    private static JSONObject config;

    public AppConfig() {
        // Only the first construction loads the file; later instances reuse it.
        if (config == null) {
            config = AssetConfigLoader.loadJSONObjectFromAssetFile("config.json");
        }
    }

    public String getConfigString(String key) {
        String s;
        try {
            s = config.getString(key);
        } catch (JSONException e) {
            // A missing key or a value that cannot be converted yields null, not an exception.
            s = null;
        }
        return s;
    }

    public Boolean getConfigBoolean(String key) {
        Boolean b;
        try {
            b = config.getBoolean(key);
        } catch (JSONException e) {
            b = null;
        }
        return b;
    }
}
