package unnamed;

import org.json.JSONArray;

/**
 * The server's answer: a JSON array of objects.
 */
public final class RecordList {

    private final JSONArray array;

    public RecordList(String json) {
        array = new JSONArray(json);
    }

    public final Record get(int index) {
        return new Record(array.getJSONObject(index));
    }
}
