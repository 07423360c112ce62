// Stand-in for a Firebase callable function reference
// (com.google.firebase.functions.HttpsCallableReference). call() answers from a local JSON file
// instead of a server.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    /**
     * Reads NAME.json from the folder named by the system property "firebase.functions.dir" now,
     * on the calling thread, and returns an already-completed Task. On success getData() is the
     * decoded JSON value (a JSONObject, JSONArray, String, Boolean or Number; a bare null gives
     * null). The Task fails instead when the property is unset, the file is missing or unreadable,
     * or its text is not a single JSON value. The data argument is not used. Listeners added
     * without an executor run on the main looper, as play-services-tasks arranges.
     */
    public Task<HttpsCallableResult> call(Object data) {
        TaskCompletionSource<HttpsCallableResult> source =
                new TaskCompletionSource<HttpsCallableResult>();
        try {
            source.setResult(new HttpsCallableResult(readAnswer()));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private Object readAnswer() throws IOException, JSONException {
        String dir = System.getProperty(FirebaseFunctions.DIR_PROPERTY);
        if (dir == null || dir.isEmpty()) {
            throw new IOException("callable " + name + ": system property "
                    + FirebaseFunctions.DIR_PROPERTY + " is not set");
        }
        File file = new File(dir, name + ".json");
        if (!file.isFile()) {
            throw new FileNotFoundException("callable " + name + ": no file " + file);
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        JSONTokener tokener = new JSONTokener(text);
        Object value = tokener.nextValue();
        if (tokener.nextClean() != 0) {
            throw new JSONException("callable " + name + ": trailing text after the JSON value in "
                    + file);
        }
        return value == JSONObject.NULL ? null : value;
    }
}
