/*
 * Plain stand-in for Firebase's FirebaseTooManyRequestsException (firebase-common is served only in an
 * AndroidX-based version), with only the members the app uses. The Firebase Auth stand-in never throws it.
 */
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
