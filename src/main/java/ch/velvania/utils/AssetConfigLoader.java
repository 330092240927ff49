package ch.velvania.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * Reads a JSON object from a file in the assets folder.
 */
public class AssetConfigLoader {

    /**
     * Never returns null: a missing or unreadable file gives an empty object.
     */
    public static JSONObject loadJSONObjectFromAssetFile(String assetFileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                AppContext.getContext().getAssets().open(assetFileName), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
            return new JSONObject(stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
