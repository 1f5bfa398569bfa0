/*
 * Server callback that discards the outcome of an event post: onError and onSuccess both do
 * nothing, and the stored PurchaseCallback is never read.
 */
package com.dornero.android.activity.v3.jsv2;

import com.s1.lib.internal.ServerCallback;
import com.s1.lib.internal.ServerError;

final class SilentServerCallback implements ServerCallback {
    final PurchaseCallback owner;

    SilentServerCallback(PurchaseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onError(ServerError serverError) {
    }

    @Override
    public void onSuccess(Object o) {
    }


}
