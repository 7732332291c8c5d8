/*
 * Declares only EnterGame; the launcher screen and its layout come from the subclass.
 */
package com.mu;

import android.app.Activity;

/**
 * The launcher activity. The subclass calls EnterGame itself from onCreate, which hands over to
 * the hot update manager.
 */
public abstract class FirstActivityBase extends Activity {
    public abstract void EnterGame();
}
