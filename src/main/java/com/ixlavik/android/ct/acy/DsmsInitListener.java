package com.ixlavik.android.ct.acy;

import com.acying.dsms.InitListener;

/**
 * Hands the DSms init result code to the plugin, which logs what it means.
 */
final class DsmsInitListener implements InitListener {
    final CtAcyPlugin plugin;

    DsmsInitListener(CtAcyPlugin plugin) {
        this.plugin = plugin;
    }

    public final void onInitFinish(int resultCode) {
        plugin.printSdkInitResultMsg(resultCode);
    }
}
