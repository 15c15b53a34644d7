package com.evreria.justtalk.FCM;

public class MyFirebaseMessagingService {

    // This device's token, sent to the app's server at login.
    public static String refreshedToken;
}
