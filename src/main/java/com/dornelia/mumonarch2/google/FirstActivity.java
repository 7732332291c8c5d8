/*
 * Launch activity that, after the base onCreate, calls EnterGame, which initializes the shared
 * HotUpdateMgr with this activity, MainActivity's class, a version-config address and true.
 */
package com.dornelia.mumonarch2.google;

import android.os.Bundle;

import com.mu.FirstActivityBase;
import com.mu.update.HotUpdateMgr;

public class FirstActivity extends FirstActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        EnterGame();

    }

    @Override
    public void EnterGame() {
        HotUpdateMgr mgr = HotUpdateMgr.getInstance();
        mgr.Init(this, MainActivity.class, "https://client.game.example/config/android/Version.json", true);
    }
}
