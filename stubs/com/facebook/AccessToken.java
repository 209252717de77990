// Stand-in for the Facebook SDK's AccessToken: no one is signed in unless setCurrentAccessToken is called (by a test).
package com.facebook;

public final class AccessToken {
    private static volatile AccessToken currentAccessToken;

    private final String userId;

    /**
     * Drops token and applicationId, which the SDK's AccessToken keeps.
     */
    public AccessToken(String token, String applicationId, String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }
}
