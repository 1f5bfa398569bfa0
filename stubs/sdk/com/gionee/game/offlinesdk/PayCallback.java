// Stand-in for the Gionee (Amigo) offline game pay SDK's pay callback.
package com.gionee.game.offlinesdk;

public interface PayCallback {
	void onSuccess();

	void onFail(String errCode, String errDescription);
}
