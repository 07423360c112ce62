// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). Nothing is
// sent anywhere: each logged event is printed and recorded in order.
//
// Entry format in events: the event name alone when params is null, e.g. "Level_5"; otherwise
// the name, a space and the params as {key=value, key=value} with keys in alphabetical order,
// e.g. "InstallReferrer {channel=facebook}" (an empty Bundle gives "name {}").
// Each event is also printed on standard output as "FirebaseAnalytics " + entry, e.g.
// "FirebaseAnalytics InstallReferrer {channel=facebook}".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAnalytics {
    /** Logged events, oldest first, in the format above. Thread-safe; tests may clear() it. */
    public static final List<String> events = new CopyOnWriteArrayList<String>();

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /** Returns the process-wide instance; the context is not used. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        String entry = name;
        if (params != null) {
            List<String> keys = new ArrayList<String>(params.keySet());
            Collections.sort(keys);
            StringBuilder sb = new StringBuilder(name).append(" {");
            for (int i = 0; i < keys.size(); i++) {
                if (i > 0) sb.append(", ");
                sb.append(keys.get(i)).append('=').append(params.get(keys.get(i)));
            }
            entry = sb.append('}').toString();
        }
        events.add(entry);
        System.out.println("FirebaseAnalytics " + entry);
    }
}
