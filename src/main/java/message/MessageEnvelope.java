/*
 * Holds an app name, a view name and a JSON metadata object, and turns the three into one JSON
 * string.
 */
package message;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageEnvelope {
    public String view;
    public String app;
    public JSONObject meta;

    public MessageEnvelope(String app, String view, JSONObject meta) {
        this.app = app;
        this.view = view;
        this.meta = meta;
    }

    @Override
    public String toString() {
        // A new object is built on each call, so later changes to the public fields show up in the
        // next string; if a put fails, the error is printed and whatever was already added is
        // returned.
        JSONObject send = new JSONObject();
        try {
            send.put("app", app);
            send.put("view", view);
            send.put("meta", meta);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return send.toString();
    }
}
