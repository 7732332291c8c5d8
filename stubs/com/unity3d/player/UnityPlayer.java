// Stand-in for the Unity engine's player (the engine is not part of this build): prints what the game would receive.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * These calls are only printed here; Unity's player resumes, pauses or refocuses the engine.
     */
    public void resume() {
        System.out.println("UnityPlayer: resume");
    }

    public void pause() {
        System.out.println("UnityPlayer: pause");
    }

    public void windowFocusChanged(boolean hasFocus) {
        System.out.println("UnityPlayer: focus " + hasFocus);
    }

    /** Delivers message to method on the named GameObject; here it is printed. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + message + ")");
    }
}
