// Stand-in for the result of a Firebase callable function
// (com.google.firebase.functions.HttpsCallableResult): holds the decoded JSON answer.
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    /** The decoded JSON value; a JSONObject's toString() is its JSON text. */
    public Object getData() {
        return data;
    }
}
