// Stand-in for Firebase Cloud Functions (com.google.firebase.functions.FirebaseFunctions). No
// server is contacted: each callable NAME is answered from the file NAME.json in the folder named
// by the system property "firebase.functions.dir" (see HttpsCallableReference).
package com.google.firebase.functions;

public class FirebaseFunctions {
    /** System property naming the folder that holds one NAME.json answer per callable. */
    public static final String DIR_PROPERTY = "firebase.functions.dir";

    private static FirebaseFunctions instance;

    private FirebaseFunctions() {
    }

    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) {
            instance = new FirebaseFunctions();
        }
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
