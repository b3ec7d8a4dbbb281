/*
 * Plain stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException (see FirebaseAuth in this
 * folder). The error code is taken as the real constructor takes it; only the message is shown.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(message);
    }
}
