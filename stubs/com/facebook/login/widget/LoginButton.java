// Stand-in for the Facebook SDK's LoginButton: a click returns the signed-in user (AccessToken.getCurrentAccessToken()) as the login result, or cancels when there is none.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {
    private CallbackManager callbackManager;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The label stays as set; the SDK's button switches to a log-out label while signed in.
        if (getText() == null || getText().length() == 0) {
            setText("Continue with Facebook");
        }
    }

    public void setPermissions(List<String> permissions) {
        // The stand-in shows no login page, so what it asks for does not change the result.
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        // The stand-in shows no login page, so how it would be shown does not change the result.
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
                }
                return true;
            }
        });
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // No Facebook app or login page can be had here: the login finishes at once, with the
        // signed-in user if one is set, else as cancelled by the user.
        if (callbackManager != null) {
            int resultCode = AccessToken.getCurrentAccessToken() != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
            callbackManager.onActivityResult(CallbackManagerImpl.LOGIN_REQUEST_CODE, resultCode, null);
        }
        return true;
    }
}
