// Stand-in for Google Sign-In (play-services-auth, not served): the account and ID token that One Tap returns.
package com.google.android.gms.auth.api.identity;

public class SignInCredential {
    private final String id;
    private final String googleIdToken;

    public SignInCredential(String id, String googleIdToken) {
        this.id = id;
        this.googleIdToken = googleIdToken;
    }

    public String getId() {
        return id;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }
}
