/*
 * Builds a ZGroup by finding a JSON array in the input and running the element parser over the
 * JSON text of each element.
 */
package cn.welretec.zcore.parser;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Parses a list with the parser of its elements. The list is a bare JSON array, or the first
 * array inside an object (the envelopes leave it under "Result" or "Data", a page object under
 * its own key).
 */
public class GroupParser<T extends ZType> implements Parser<ZGroup<T>> {

    private final Parser<T> mElementParser;

    public GroupParser(Parser<T> elementParser) {
        mElementParser = elementParser;
    }

    @Override
    public ZGroup<T> parse(String json) throws Exception {
        ZGroup<T> group = new ZGroup<T>();
        JSONArray array = findArray(json.trim());
        // When no array is found the loop never runs and an empty group is returned; an exception
        // from the element parser stops the whole parse.
        for (int i = 0; array != null && i < array.length(); i++)
            group.add(mElementParser.parse(array.get(i).toString()));
        return group;
    }

    private static JSONArray findArray(String json) throws Exception {
        if (json.startsWith("["))
            return new JSONArray(json);
        JSONObject object = new JSONObject(json);
        // Only the direct values of the object are checked, in the order its key iterator gives;
        // for {"Total":2,"Result":[...]} the Result array is taken.
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            Object value = object.get(keys.next());
            if (value instanceof JSONArray)
                return (JSONArray) value;
        }
        return null;
    }
}
