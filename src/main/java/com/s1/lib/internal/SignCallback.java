package com.s1.lib.internal;

/** Marks a plugin component of the s1 layer. */
public interface SignCallback {
}
