/*
 * Plain stand-in for Firebase Auth's PhoneAuthProvider (see FirebaseAuth in this folder), with only the
 * members the app calls. verifyPhoneNumber makes a fresh 6-digit code for each request, "sends" it by
 * writing it to the log (tag "FirebaseAuthStub", "Verification code for <phone>: <code>") and calls
 * onCodeSent on the main thread. No SMS is sent and nothing leaves the device.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final String LOG_CLASS = "FirebaseAuthStub";
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private static final SecureRandom random = new SecureRandom();
    // verification id -> {phone number, code}
    private static final Map<String, String[]> issued = new HashMap<>();

    private PhoneAuthProvider() {
    }

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (TextUtils.isEmpty(verificationId) || TextUtils.isEmpty(smsCode)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    // the phone number the credential's code was issued for, or null when it does not match
    static String checkCode(PhoneAuthCredential credential) {
        synchronized (issued) {
            String[] entry = issued.get(credential.verificationId);
            if (entry == null || !entry[1].equals(credential.getSmsCode())) {
                return null;
            }
            issued.remove(credential.verificationId);
            return entry[0];
        }
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));

        synchronized (issued) {
            issued.put(verificationId, new String[]{phoneNumber, code});
        }
        Log.i(LOG_CLASS, "Verification code for " + phoneNumber + ": " + code);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
