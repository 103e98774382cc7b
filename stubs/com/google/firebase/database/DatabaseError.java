// Replacement for the Firebase Realtime Database's error (see FirebaseDatabase).
package com.google.firebase.database;

/**
 * Empty, unlike Firebase's error, which has getCode() and getMessage().
 */
public class DatabaseError {
}
