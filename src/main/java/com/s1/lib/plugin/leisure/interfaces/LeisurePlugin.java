/*
 * An ExitInterface plugin that is also told when the game pauses.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

public interface LeisurePlugin extends ExitInterface {
    void onGamePause(Activity activity);
}
