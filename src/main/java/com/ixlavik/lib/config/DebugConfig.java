/*
 * Holds a global, mutable DEBUG switch that starts as true.
 */
package com.ixlavik.lib.config;

public class DebugConfig {
    public static boolean DEBUG = true;
}
