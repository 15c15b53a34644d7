package com.google.firebase.iid;

import java.util.UUID;

/** Stand-in for Firebase's instance-ID service, which can't be had here: the id is made on this device. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private final String id = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }
}
