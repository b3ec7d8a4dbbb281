/*
 * Plain stand-in for Firebase Auth (not served by any registry), with only the members the app calls.
 * It signs a user in by phone number on this device alone: PhoneAuthProvider.verifyPhoneNumber issues
 * a code (written to the log), and signInWithCredential succeeds only with that code for that
 * verification id. The signed-in user is kept for the process until signOut.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        String phoneNumber = PhoneAuthProvider.checkCode(credential);

        if (phoneNumber == null) {
            source.setException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The verification code is invalid."));
        } else {
            currentUser = new FirebaseUser(phoneNumber);
            source.setResult(new AuthResult() {
            });
        }
        return source.getTask();
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
