// Stand-in for Firebase's app entry point (com.google.firebase.FirebaseApp). Nothing is
// configured or contacted; initializeApp just hands back one shared instance.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    /** Returns the process-wide instance, creating it on the first call. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
