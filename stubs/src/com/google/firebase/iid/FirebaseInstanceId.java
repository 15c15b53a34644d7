package com.google.firebase.iid;

import java.util.UUID;

/** Stand-in for Firebase's instance-ID service, which can't be had here: the messaging token is made on this device. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    /**
     * New each launch; Firebase's persists.
     */
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}
