// Stand-in for Unity's launcher activity (com.unity3d.player.UnityPlayerActivity): a plain
// Activity that creates the player in onCreate. It does not set a content view; subclasses add
// mUnityPlayer.getView() to their own layout.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
    }
}
