/*
 * Handles the server reply to the order-creation request sent by VivoPay.pay. On success it pulls
 * the order number and signature out of the reply's result object, combines them with the product
 * details captured at construction into a Bundle, and starts VivoActivity with it. A malformed
 * reply or a server error is reported as a failure to the handler given here.
 */
package com.dornero.android.vivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavik.lib.plugin.PluginResultHandler;
import com.s1.lib.util.LogUtil;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class VivoOrderCallback implements RequestCallback {

    final VivoPay pay;
    final Activity activity;
    final String productName;
    final String productDesc;
    final double price;
    final PluginResultHandler handler;

    VivoOrderCallback(VivoPay va, Activity act, String name, String desc, double cashPrice, PluginResultHandler ph) {
        pay = va;
        activity = act;
        productName = name;
        productDesc = desc;
        price = cashPrice;
        handler = ph;
    }

    @Override
    public final void onSuccess(Object response) {
        Bundle bundle;
        String responseStr;
        JSONObject respObj;
        JSONObject subRespObj;
        String transNo;
        String sign;
        responseStr = response.toString();
        try {
            respObj = new JSONObject(responseStr);
            // getJSONObject throws when result is missing, which sends control to the catch;
            // optString below yields an empty string for a missing key instead of throwing.
            subRespObj = respObj.getJSONObject("result");
            transNo = subRespObj.optString("vivoOrder");
            sign = subRespObj.optString("vivoSignature");
            bundle = new Bundle();
            bundle.putString("transNo", transNo);
            bundle.putString("signature", sign);
            bundle.putString("package", activity.getPackageName());
            bundle.putString("useMode", "00");
            bundle.putString("productName", productName);
            bundle.putString("productDes", productDesc);
            bundle.putDouble("price", price);
            UserInterface user = (UserInterface) PluginManager.getInstance(null).getPlugin("user");
            // userId is null when no plugin is registered as user; otherwise it is that plugin's
            // PID extend value.
            bundle.putString("userId", user == null ? null : (String) user.getExtendValue("PID"));
            LogUtil.debug(VivoPay.logTag, bundle.toString());
            Intent intent = new Intent();
            // VivoActivity reads this bundle back under the same extra name, bundle.
            intent.setClassName(activity, "com.dornero.android.vivo.VivoActivity");
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
        } catch (JSONException e) {
            VivoPay.onPayFailed(handler, "pay failed");
        }
    }

    @Override
    public final void onFail(ServerError serverError) {
        LogUtil.error(VivoPay.logTag, serverError.toString());
        // The error's text becomes the failure message passed to the caller.
        VivoPay.onPayFailed(handler, serverError.toString());
    }
}
