package com.dornero.android.activity.v3.api;

import android.content.Context;

import com.s1.lib.internal.ResponseListener;
import com.s1.lib.internal.ServerCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.ServerRequest;

import java.util.Map;

/** The activity page's calls to the game server. */
public class ActivityApi {

    // Posts an activity event; the callback gets the answer's body or the server's error.
    public static void postEvent(Context context, Map params, final ServerCallback callback) {
        ServerRequest.send("POST", "activity/event", params, 0, null, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(ServerError error) {
                callback.onError(error);
            }
        });
    }
}
