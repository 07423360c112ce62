// Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer). No engine runs here:
// the player is just an empty FrameLayout for the game's surface, and messages sent to the game
// are printed and recorded instead of being delivered to a scene.
package com.unity3d.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /**
     * The message strings passed to UnitySendMessage, oldest first (just the third argument, e.g.
     * "init@success"). Thread-safe; a test or the start may read it and clear() it.
     */
    public static final List<String> messages = new CopyOnWriteArrayList<String>();

    private final FrameLayout view;

    public UnityPlayer(Context context) {
        view = new FrameLayout(context);
    }

    /** The game's surface: an empty FrameLayout that the activity adds to its own layout. */
    public View getView() {
        return view;
    }

    /**
     * Where the game would receive a reply. Prints one line to standard output,
     * "UnitySendMessage GAMEOBJECT.METHOD: MESSAGE", e.g.
     * "UnitySendMessage GameManager.OnAndroid: init@success", and appends MESSAGE to messages.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(message);
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
    }
}
