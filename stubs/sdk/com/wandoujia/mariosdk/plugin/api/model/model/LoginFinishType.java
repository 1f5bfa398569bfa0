// Stand-in for the Wandoujia games SDK's login outcome.
package com.wandoujia.mariosdk.plugin.api.model.model;

public enum LoginFinishType {
	LOGIN
}
