/*
 * Shows the stored text as a short Toast over the stored activity when run; Toast.show needs a
 * Looper thread, normally the UI thread.
 */
package com.dornero.android.msdk;

import android.app.Activity;
import android.widget.Toast;

final class ShowToastTask implements Runnable {
    final Midas midas;
    final Activity activity;
    final String text;

    ShowToastTask(Midas m, Activity a, String t) {
        midas = m;
        activity = a;
        text = t;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
