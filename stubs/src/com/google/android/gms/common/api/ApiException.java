package com.google.android.gms.common.api;

/** Stand-in for the error of a Google service call (see GoogleSignIn). */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
