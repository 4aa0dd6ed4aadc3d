// Stand-in for Unity's UnityPlayer: only the field that the Unity host sets to the game's activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
