// Stand-in for the Unity engine's player activity: a plain Activity (the start console plays the engine).
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
