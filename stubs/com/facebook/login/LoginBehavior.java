// Stand-in for the Facebook SDK's LoginBehavior: how the login is shown.
package com.facebook.login;

public enum LoginBehavior {
    /**
     * The SDK's enum has more values than WEB_ONLY.
     */
    WEB_ONLY
}
