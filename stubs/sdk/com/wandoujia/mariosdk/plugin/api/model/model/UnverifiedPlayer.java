// Stand-in for the Wandoujia games SDK's signed-in player.
package com.wandoujia.mariosdk.plugin.api.model.model;

public class UnverifiedPlayer {
}
