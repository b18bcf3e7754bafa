package com.facebook.login;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook SDK's LoginManager. There is no Facebook app or page to log in with:
 * a log-in succeeds with the token that a run or test handed in through setLogInAccessToken,
 * granting the asked permissions that the token holds, and is cancelled when none was handed in.
 * The answer reaches the registered callback on the main thread after the call returns.
 */
public class LoginManager {

    private static LoginManager instance;
    private static AccessToken logInAccessToken;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The Facebook account that log-ins answer with; null makes them cancel.
     */
    public static synchronized void setLogInAccessToken(AccessToken accessToken) {
        logInAccessToken = accessToken;
    }

    /**
     * Ignores the callback manager and replaces any earlier callback; the SDK registers the
     * callback with the manager, which hands it the log-in activity's result.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        final AccessToken accessToken;
        synchronized (LoginManager.class) {
            accessToken = logInAccessToken;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (accessToken == null) {
                    callback.onCancel();
                    return;
                }
                final Set<String> granted = new HashSet<>(permissions);
                granted.retainAll(accessToken.getPermissions());
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken, granted));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
