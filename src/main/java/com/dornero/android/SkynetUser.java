/*
 * Holds the user id taken from a successful login result's message.
 */
package com.dornero.android;

/** The signed-in player. */
public class SkynetUser {

    public String userID;

    public SkynetUser(String userID) {
        this.userID = userID;
    }
}
