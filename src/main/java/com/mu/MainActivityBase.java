/*
 * Hosts the Unity player as the whole content view and relays pause and focus changes to it;
 * subclasses supply initOnCreate and the many operations the game calls. onCreate builds the
 * player before calling initOnCreate, so a subclass can use mUnityPlayer there. Results go back by
 * method name to the UNITY_RECEIVER object through sendCallback, using the callback name constants
 * declared here.
 */
package com.mu;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: shows the Unity player, forwards its lifecycle, and declares what the game
 * calls. Results go back to the game with sendCallback(callback name, message).
 */
public abstract class MainActivityBase extends Activity {
    /** The GameObject on the Unity side that receives every callback. */
    public static final String UNITY_RECEIVER = "SDKCallback";
    /** Payment status: "1" started, "0" paid, otherwise the failure message. */
    public static final String ReqPy = "ReqPy";
    /** Login JSON. */
    public static final String CALLBACK_LOGIN = "OnLogin";
    /** Logout, empty message. */
    public static final String CALLBACK_LOGOUT = "OnLogout";
    /** "1" when a user-detail page is shown, else "2". */
    public static final String GetIsShowInfo = "GetIsShowInfo";

    /**
     * Assigned in onCreate; onPause and onWindowFocusChanged use it without a null check, relying
     * on onCreate having run first.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player takes this activity as its context and is built anew on every onCreate,
        // including after the activity is recreated.
        mUnityPlayer = new UnityPlayer(this);
        // The player view becomes the whole content view, so the game's rendering surface fills
        // the activity.
        setContentView(mUnityPlayer);
        // Called last, after the player exists and is on screen, so subclass setup can reach
        // mUnityPlayer.
        initOnCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the player stops the game's loop while the activity is not in the foreground.
        mUnityPlayer.pause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is forwarded so the player knows when a dialog or system overlay takes input from
        // the game.
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /** Hands message to the game's method name on the receiver GameObject; any thread. */
    public void sendCallback(String name, String message) {
        // UnitySendMessage is static and needs no player reference, which is why this can run from
        // any thread.
        UnityPlayer.UnitySendMessage(UNITY_RECEIVER, name, message);
    }

    public abstract void initOnCreate(Bundle savedInstanceState);

    public abstract void changeAccount();

    public abstract void logoutGame();

    public abstract void exitGame();

    public abstract boolean IsNeedRuntimeUpdate();

    public abstract void login();

    public abstract void login(String content);

    public abstract void pay(String content);

    public abstract void OnAppsFlyerEvent(String content);

    public abstract void OnFireBaseSDKLogEventReported(String content);

    public abstract void OnThinkingDataEventReported(String content);

    public abstract void OnLoginFaikCallBack(String content);

    public abstract void onShowUserinfo(String msg);

    public abstract void onPushPermission(String s);

    public abstract void OnAccountCancellation(String s);

    public abstract void logoutAccount();

    public abstract void submitExtendData(String content);

    public abstract void Onwebviewclick(String url);

    public abstract void onFaceBookShare(String content);

    public abstract String GetServerResVersion();

    public abstract String GetLocalResVersion();

    public abstract String GetInstallResVersion();

    public abstract void ResUpdateSuccess(String version);

    public abstract String GetResUpdateUrl();

    public abstract int IsExternalNet();

    public abstract boolean IsSdk();

    public abstract String GetPid();

    public abstract String getPlatformID();

    public abstract int isSpecialLoadSkin();

    public abstract String GetHotUpdateConfigUrl();

    public abstract int IsSDKDevelopApk();

    public abstract void ChangeScreen(String orientation);

    public abstract void GetSession();
}
