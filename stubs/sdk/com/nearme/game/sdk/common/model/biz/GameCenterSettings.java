// Stand-in for the OPPO game center SDK's settings.
package com.nearme.game.sdk.common.model.biz;

public class GameCenterSettings {
	private final String appKey;
	private final boolean portrait;

	/**
	 * The stub drops debug, appSecret and single; only appKey and portrait are kept, for toString.
	 */
	public GameCenterSettings(boolean debug, String appKey, String appSecret, boolean single, boolean portrait) {
		this.appKey = appKey;
		this.portrait = portrait;
	}

	@Override
	public String toString() {
		return appKey + (portrait ? " portrait" : " landscape");
	}
}
