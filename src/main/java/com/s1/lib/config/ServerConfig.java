package com.s1.lib.config;

public class ServerConfig {

    /** The game server's base URL, ending with '/'. */
    public static String baseUrl;
}
