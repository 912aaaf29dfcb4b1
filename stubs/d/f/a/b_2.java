/*
 * Stand-in for the Flurry analytics SDK's event call (FlurryAgent.logEvent under its obfuscated
 * name), which can't be had here: it keeps each event it is given and writes it to the device log.
 */
package d.f.a;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b_2 {

    public static final List<Map<String, String>> events = new ArrayList<>();

    public static synchronized void a(String eventId, Map<String, String> params) {
        Map<String, String> event = new HashMap<>(params);
        event.put("event", eventId);
        events.add(event);
        Log.i("Flurry", eventId + " " + params);
    }
}
