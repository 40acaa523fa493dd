/*
 * Serializes any subclass to JSON through toString and reads that JSON back as a map in toMap, so
 * both follow the runtime subclass's fields.
 */
package app.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class JsonBean2 {
    @Override
    public String toString() {
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        // Longs are written as JSON strings, so toMap returns them as strings, not numbers.
        builder.setLongSerializationPolicy(LongSerializationPolicy.STRING);
        Gson gson = builder.create();
        return gson.toJson(this);
    }

    /** The same fields as a map, e.g. for request headers or form fields. */
    public Map<String, Object> toMap() {
        return new Gson().fromJson(toString(), new TypeToken<Map<String, Object>>() {}.getType());
    }
}
