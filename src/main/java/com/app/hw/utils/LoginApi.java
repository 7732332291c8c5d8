/*
 * Runs Facebook and Google sign-in from one singleton and reports through an OnThirdLoginListener.
 * thirdLogin stores the listener, type and activity, then starts the chosen flow. The host
 * activity must forward onActivityResult here, where the Google request code goes to
 * handleGoogleResult and any other code goes to the Facebook CallbackManager. On success the
 * listener gets a JSON string with userID and idToken for Google, or accessToken and userID for
 * Facebook. Because this state lives in the single instance, a new thirdLogin call replaces the
 * listener of any pending one.
 */
package com.app.hw.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.hw.shared.SharedPreferences;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi {
    private static LoginApi mLoginApi;
    private Activity context;
    private OnThirdLoginListener mListener;
    private CallbackManager callbackManager;
    private ThirdLoginType mLoginType;
    /**
     * Marks the Google sign-in result in onActivityResult; every other request code is passed to
     * Facebook.
     */
    private static final int Google_Request_Code = 0x2711;

    private LoginApi() {

    }

    /**
     * Created lazily, with a second null check under the class lock so that concurrent first calls
     * build one instance.
     */
    public static LoginApi getInstance() {
        if (mLoginApi == null) {
            synchronized (LoginApi.class) {
                if (mLoginApi == null) {
                    mLoginApi = new LoginApi();
                }
            }
        }

        return mLoginApi;
    }

    /**
     * 检查应用是否已安装
     */
    public boolean checkApkExist(Context context, String packageName) {
        // Any exception from the lookup, such as the package not being installed, yields false.
        if (packageName == null)
            return false;
        try {
            context.getPackageManager()
                    .getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored until thirdLogin has set a login type.
        if (mLoginType == ThirdLoginType.Login_Tag_Google || mLoginType == ThirdLoginType.Login_Tag_FaceBook) {
            if (requestCode == Google_Request_Code) {
                // A Google result with null data produces no listener callback at all.
                if (data != null) {
                    GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                    handleGoogleResult(result);
                }
            } else {
                if (callbackManager != null) {
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    private void handleGoogleResult(GoogleSignInResult result) {
        // A successful result without an account is still reported as a failure.
        if (result.isSuccess()) {
            GoogleSignInAccount signInAccount = result.getSignInAccount();
            if (signInAccount != null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("userID", signInAccount.getId());
                    params.put("idToken", signInAccount.getIdToken());
                    // The listener is called here without a null check, so thirdLogin needs a
                    // non-null listener.
                    mListener.onLoginSuccess(params.toString(), mLoginType);

                } catch (JSONException e) {
                    mListener.onLoginFailure("google login fail");
                    e.printStackTrace();
                }
            } else {
                mListener.onLoginFailure("google login fail");
            }
        } else {
            // Cancellation is recognised either by the RESULT_CANCELED status or by the
            // SIGN_IN_CANCELLED code; any other failure reports "google login fail".
            if (result.getStatus() == Status.RESULT_CANCELED
                    || result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                mListener.onLoginCancel();
            } else {
                mListener.onLoginFailure("google login fail");
            }
        }
    }

    public void thirdLogin(Activity context, ThirdLoginType type, OnThirdLoginListener listener) {
        this.mListener = listener;
        this.mLoginType = type;
        this.context = context;

        switch (type) {
            case Login_Tag_FaceBook:
                // Logging out and clearing the current token first makes each call start a new
                // Facebook login. A fresh CallbackManager is created and registered for each
                // attempt.
                LoginManager.getInstance().logOut();
                AccessToken.setCurrentAccessToken(null);
                callbackManager = CallbackManager.Factory.create();
                LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
                LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList(
                        "public_profile", "user_gender", "email"));
                break;
            case Login_Tag_Google:
                String google_client_id = SharedPreferences.getString("google_client_id");
                // Without a server client id no ID token can be requested, so the flow stops here
                // and the listener is never called.
                if (google_client_id.isEmpty()) {
                    android.util.Log.e("KyLoginApi", "请设置google登录requestIdToken所需要的server_client_id,否则无法获取用户的Id_Token");
                    return;
                }
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestId()
                        .requestIdToken(google_client_id)
                        .build();
                GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(context, gso);
                // Signing out first clears the last Google account, so the sign-in intent asks the
                // user again.
                googleSignInClient.signOut();
                Intent signInIntent = googleSignInClient.getSignInIntent();
                // The result comes back through the activity's onActivityResult with
                // Google_Request_Code and must be forwarded to this class.
                context.startActivityForResult(signInIntent, Google_Request_Code);
                break;
        }
    }

    private FacebookCallback facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            if (loginResult != null) {
                JSONObject params = new JSONObject();
                try {
                    params.put("accessToken", loginResult.getAccessToken().getToken());
                    params.put("userID", loginResult.getAccessToken().getUserId());
                    mListener.onLoginSuccess(params.toString(), mLoginType);
                } catch (JSONException e) {
                    mListener.onLoginFailure("facebook login fail");
                    e.printStackTrace();
                }
            } else {
                mListener.onLoginFailure("facebook login fail");
            }
        }

        @Override
        public void onCancel() {
            // A cancel still counts as success when a current, unexpired access token exists, and
            // it sends that token's data.
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null && !accessToken.isExpired()) {
                JSONObject params = new JSONObject();
                try {
                    params.put("accessToken", accessToken.getToken());
                    params.put("userID", accessToken.getUserId());
                    mListener.onLoginSuccess(params.toString(), mLoginType);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mListener.onLoginCancel();
                }
            } else {
                if (mListener != null) {
                    mListener.onLoginCancel();
                }
            }
        }

        @Override
        public void onError(FacebookException error) {
            // On an authorization error with a token present, logging out clears the session so
            // that the next attempt starts fresh.
            if (error instanceof FacebookAuthorizationException && AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
            }
            if (mListener != null) {
                mListener.onLoginFailure(error.toString());
            }
        }
    };

    public enum ThirdLoginType {
        Login_Tag_FaceBook, // facebook登录
        Login_Tag_Google, // google登录
    }

    /**
     * In every call here, onLoginFailure receives a plain message string such as "google login
     * fail" or the exception text, not JSON.
     */
    public interface OnThirdLoginListener {
        void onLoginSuccess(String json, ThirdLoginType thirdLoginType);

        void onLoginCancel();

        void onLoginFailure(String json);

    }
}
