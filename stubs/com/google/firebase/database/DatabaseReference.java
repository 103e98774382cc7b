// Replacement for the Firebase Realtime Database's reference to its root (see FirebaseDatabase):
// reads the JSON file and reports each top-level key as a child, later on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

public class DatabaseReference {

    private final File file;

    DatabaseReference(File file) {
        this.file = file;
    }

    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        // The file is read once, so later edits are never reported, unlike Firebase, which keeps
        // listening.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject root;
                try {
                    root = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError());
                    return;
                }
                String previousChildName = null;
                for (Iterator<String> keys = root.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    listener.onChildAdded(new DataSnapshot(key, root.opt(key)), previousChildName);
                    previousChildName = key;
                }
            }
        });
        return listener;
    }
}
