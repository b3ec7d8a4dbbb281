/*
 * Plain stand-in for Firebase Auth's FirebaseUser (see FirebaseAuth in this folder): the phone number signed in.
 */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
