/*
 * Opens the forum for the current game. enterForum reads a numeric id from the app's manifest
 * metadata, gets a forum token from the response cache or by POSTing to the forum endpoint, and
 * hands that token through StartSdkCallback to startForumSdk. A failure at any step reaches the
 * caller's handler as ERROR, while success launches the forum SDK without calling the caller's
 * handler. The cache read here and the cache write in BbsResponseCallback use the same key string.
 */
package com.talvetro.plugin.forum;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.s1.lib.internal.ResponseCache;
import com.s1.lib.internal.ServerRequest;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.uu.gsd.sdk.GsdSdkPlatform;

import java.util.HashMap;

public class ForumPlugin extends Plugin implements com.s1.lib.plugin.leisure.interfaces.ForumInterface {
    private static final String TAG = "ForumPlugin";

    @Override // com.s1.lib.plugin.Plugin
    protected void onInitialize(Context context) {
    }

    @Override // com.s1.lib.plugin.leisure.interfaces.ForumInterface
    public void enterForum(Context context, PluginResultHandler callback) {
        int pid = getPid(context);
        // The value stays -1 only when there is no context, package manager or metadata, or when
        // the package lookup fails.
        if (-1 == pid) {
            callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
        } else {
            getIdsam(new StartSdkCallback(this, context, callback), pid);
        }
    }

    final void startForumSdk(Context context, String forumIdsam) {
        // Debug mode stays on for every environment value other than 1, and that same value picks
        // the production URL in getIdsam.
        boolean isDebugMode = true;
        if (com.s1.lib.config.SdkConfig.environment == 1) {
            isDebugMode = false;
        }
        // The password flag comes from the plugin registered as "user"; that plugin must implement
        // UserInterface or the cast throws.
        if (((UserInterface) com.s1.lib.plugin.PluginManager.getInstance(null).getPlugin("user")).hasUserPasswordSet()) {
            GsdSdkPlatform.getInstance().setIsSetPassword(1);
        } else {
            GsdSdkPlatform.getInstance().setIsSetPassword(0);
        }
        GsdSdkPlatform.getInstance().setModifyPasswordListener(new ForumModifyPasswordListener(this));
        // The context must be an Activity here, or this cast throws ClassCastException.
        GsdSdkPlatform.getInstance().startBbsSdkMain((Activity) context, forumIdsam, isDebugMode);
    }

    private int getPid(Context context) {
        int pid = -1;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null && applicationInfo.metaData != null) {
                        pid = applicationInfo.metaData.getInt("GSD_PID");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return pid;
    }

    private void getIdsam(PluginResultHandler callback, int pid) {
        String cachedIdsam = ResponseCache.getInstance().get("v1/bbs/plugin");
        // A cached token answers synchronously, before any request, so the handler may run inside
        // enterForum itself.
        if (!TextUtils.isEmpty(cachedIdsam)) {
            callback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, cachedIdsam));
            return;
        }
        boolean gameTypeFlag = com.s1.lib.config.SdkConfig.isOnlineGame();
        HashMap params = new HashMap();
        // game_type is sent as 1 for online games and 0 otherwise.
        int gameType = 1;
        if (!gameTypeFlag) {
            gameType = 0;
        }
        params.put("game_type", Integer.valueOf(gameType));
        params.put("pf", "gsdbbs");
        params.put("id", "gsdpostapi:getgsdam");
        params.put("fid", Integer.valueOf(pid));
        ServerRequest.send("POST",
                com.s1.lib.config.SdkConfig.environment == 1 ? "https://openapi.example/v1/bbs/plugin?pf=gsdbbs&id=gsdpostapi:getgsdam"
                : "https://openapi-test.example:82/v1/bbs/plugin?pf=gsdbbs&id=gsdpostapi:getgsdam",
                params, 257, null, new BbsResponseCallback(this, callback));
    }
}
