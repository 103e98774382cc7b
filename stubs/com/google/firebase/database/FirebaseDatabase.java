// Replacement for the Firebase Realtime Database (the server can't be had here): the database's
// content is a JSON file on this machine, named by the system property firebase.database.
package com.google.firebase.database;

import java.io.File;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new File(System.getProperty("firebase.database", "stubs/firebase-database.json")));
    }
}
