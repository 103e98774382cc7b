// Replacement for the Firebase Realtime Database's snapshot of one child (see FirebaseDatabase).
package com.google.firebase.database;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * Gives org.json values, unlike Firebase, which gives Map and List.
     */
    public Object getValue() {
        return value;
    }
}
