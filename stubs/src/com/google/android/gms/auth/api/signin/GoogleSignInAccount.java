package com.google.android.gms.auth.api.signin;

/** Stand-in for a Google account chosen at sign-in (see GoogleSignIn). */
public class GoogleSignInAccount {
    private final String email, givenName, familyName, id;

    GoogleSignInAccount(String email, String givenName, String familyName, String id) {
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getId() {
        return id;
    }
}
