/*
 * Plain stand-in for Firebase Auth's AuthResult (see FirebaseAuth in this folder).
 */
package com.google.firebase.auth;

public interface AuthResult {
}
