package com.dornero.android.qihoo;

/** The SDK facade as the game's activity names it. */
public class Skynet extends com.dornero.android.Skynet {
}
