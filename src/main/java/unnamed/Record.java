package unnamed;

import org.json.JSONObject;

/**
 * An object of the server's JSON answer.
 */
public final class Record {

    private final JSONObject json;

    Record(JSONObject json) {
        this.json = json;
    }

    /** The value of key as text, or null when there is none. */
    public final String getString(String key) {
        return json.optString(key, null);
    }

    /** The object under key, or null when there is none. */
    public final Record getRecord(String key) {
        JSONObject value = json.optJSONObject(key);
        return value == null ? null : new Record(value);
    }
}
