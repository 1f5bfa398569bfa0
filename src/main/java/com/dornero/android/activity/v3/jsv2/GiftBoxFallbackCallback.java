/*
 * When a join-event request fails, hands the player the first prize of a gift-box activity
 * instead. It reacts only if the owning purchase's content type is gift_box and the prize list is
 * not empty. The prize goes to the outer object's handlePrize, and is also sent to the page's
 * JavaScript callback inside a prizes array tagged with the custom event id. All state is read
 * through the owning PurchaseCallback.
 */
package com.dornero.android.activity.v3.jsv2;

import com.google.gson.Gson;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import org.json.JSONArray;
import org.json.JSONObject;

final class GiftBoxFallbackCallback implements PluginResultHandler {
    final PurchaseCallback owner;

    GiftBoxFallbackCallback(PurchaseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onHandlePluginResult( PluginResult result){
        // Fall back to gift box
        if (result.getStatus() == PluginResult.Status.ERROR) {
            // Only ERROR results lead anywhere; an OK join result does nothing here.
            try {
                if (owner.content.type.equals("gift_box") && owner.content.prize_list.size() > 0) {
                    // The first prize_list entry is serialized with Gson and reparsed so that it
                    // can be placed in an org.json array.
                    String strPrizeList = new Gson().toJson(owner.content.prize_list.get(0));

                    JSONArray prizes = new JSONArray();
                    final JSONObject prize = new JSONObject(strPrizeList);
                    prizes.put(prize);

                    JSONObject o = new JSONObject();
                    o.put("custom_event_id", owner.outer.customEventId);
                    o.put("prizes", prizes);
                    String strPrizeListResult = o.toString();

                    // handlePrize gets the bare prize object, while the JS callback gets the
                    // wrapper {custom_event_id, prizes:[prize]}.
                    owner.outer.handlePrize(prize.toString());
                    owner.outer.callJs(owner.outer.jsCallback, strPrizeListResult);
                }
            } catch (Exception e) {
                // Any failure, such as bad JSON, is printed and swallowed, so neither handlePrize
                // nor the JS callback runs.
                e.printStackTrace();
            }
        }
    }
}
