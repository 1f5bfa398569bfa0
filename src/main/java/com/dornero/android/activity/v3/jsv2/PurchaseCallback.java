/*
 * Handles the result of a purchase started from an activity web page and decides what follows a
 * successful payment. On OK it reports a purchase statistic and then branches on the event_type in
 * params. A lottery-ticket purchase posts a payinfo event and shows a dialog. A purchase-succeeded
 * event pushes the configured onPutAwards prizes to the page. Anything else posts a join_event
 * request, whose error path falls back to the first gift-box prize. After the branch, the response
 * is passed to outer.onJsCallBack with the extras, for non-OK results as well.
 */
package com.dornero.android.activity.v3.jsv2;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.s1.lib.internal.ServerCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.util.Logger;
import com.dornero.android.activity.v3.ActivityStatistics;
import com.dornero.android.activity.v3.api.ActivityApi;
import com.dornero.android.activity.v3.bean.ActivityContent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds what one purchase needs after payment: the owning ConmonJsV2, the activity and item ids
 * for statistics, the params map that becomes the event payload, the extras echoed back to JS, the
 * Activity for UI work and the activity content for prize data.
 */
final class PurchaseCallback implements PluginResultHandler
{
  final ConmonJsV2 outer;
  final int activityId;
  final String purchaseId;
  /**
   * Stored by reference and later written to (event_key is added), so the caller's map changes
   * too.
   */
  final Map params;
  final Map extras;
  final Activity context;
  final ActivityContent content;

  PurchaseCallback(ConmonJsV2 conmonJsV2, int activityId, String itemId, Map params, Activity activity, Map extras, ActivityContent activityContent)
  {
    this.outer = conmonJsV2;
    this.activityId = activityId;
    this.purchaseId = itemId;
    this.params = params;
    this.context = activity;
    this.extras = extras;
    this.content = activityContent;
  }

  @Override
  public final void onHandlePluginResult(PluginResult result)
  {
      // Read before the status check because the response is forwarded to JS at the end in every
      // case.
      JsonObject resp = (JsonObject)result.getMessage();
      if (PluginResult.Status.OK == result.getStatus())
      {
          // Reported only for OK results; the type comes from outer.activityContent rather than
          // this callback's content field.
          ActivityStatistics.getInstance().report("purchase", String.valueOf(activityId), outer.activityContent.type, purchaseId, "", 0, "", "1");

          // Special handling of lottery ticket
          if(params.containsKey("event_type") && params.get("event_type").equals("onPurchaseLotteryTicket"))
          {
              // Acts only when both game_product_id and game_product_num are non-empty. For
              // example, id p1 with num 5 serializes to {"p1":5}, which is posted as game_money
              // with event_key payinfo and the eid from params. A non-numeric num makes parseInt
              // throw, which is caught, so nothing is posted and no dialog appears.
              try{
                  String product_id = (String)params.get("game_product_id");
                  String product_num = (String)params.get("game_product_num");

                  if(!TextUtils.isEmpty(product_id) && !TextUtils.isEmpty(product_num))
                  {
                      Map product_map = new HashMap();
                      product_map.put(product_id, Integer.parseInt(product_num));

                      String product_id_num_json = new Gson().toJson(product_map);

                      Map payinfo = new HashMap();
                      payinfo.put("game_money", product_id_num_json);
                      payinfo.put("event_key", "payinfo");
                      payinfo.put("eid", params.get("eid"));
                      // Both server outcomes are ignored; the dialog below is shown without
                      // waiting for the post.
                      ActivityApi.postEvent(outer.appContext, payinfo, new ServerCallback(){
                          @Override
                          public void onError(ServerError serverError) {
                          }
                          @Override
                          public void onSuccess(Object o) {
                          }
                      });

                      Logger.info("SkynetActivityPlugin", "purchaseProduct ok thread info:" + Thread.currentThread().toString());
                      // runOnUiThread creates the dialog on the Activity's UI thread whichever
                      // thread delivers this result; the message includes product_num and the
                      // single button only dismisses.
                      context.runOnUiThread(new Runnable()
                      {
                          @Override
                          public void run()
                          {
                              AlertDialog dialog = new AlertDialog.Builder(context).setMessage("使用" + product_num + "个游戏币" + "，抽奖次数增加1次").setPositiveButton("确定" , null).create();
                              dialog.show();
                          }
                      });
                  }
              }catch(Exception e){
                  e.printStackTrace();
              }
          }
          else if( params.containsKey("event_type") && params.get("event_type").equals("onPurchaseSucceeded"))
          {
              // content.event_ext must be a JSON object string with an onPutAwards array. The
              // array is added to resp as a string property, so onJsCallBack at the end sees it,
              // and it is also sent to the JS callback as {prizes, custom_event_id}. A missing key
              // or bad JSON skips both.
              try {
                  JSONObject eventExt = new JSONObject(content.event_ext);
                  JSONArray onPutAwardsJson = eventExt.getJSONArray("onPutAwards");
                  resp.addProperty("onPutAwards", onPutAwardsJson.toString());

                  JSONObject o = new JSONObject();
                  o.put("prizes", onPutAwardsJson);
                  o.put("custom_event_id", outer.customEventId);

                  outer.callJs(outer.jsCallback, o.toString());

              }catch(Exception e){
                  e.printStackTrace();
              }
          }
          else
          {
              // Register the purchase as joining the event
              params.put("event_key", "join_event");
              // Any other event type joins the event; EventCallback gets the extras and the
              // handler below, whose ERROR branch does the same gift-box fallback as
              // GiftBoxFallbackCallback.
              ActivityApi.postEvent(outer.appContext, params, outer.new EventCallback(extras, new PluginResultHandler()
              {
                  @Override
                  public void onHandlePluginResult(PluginResult result)
                  {
                      if (result.getStatus() == PluginResult.Status.ERROR)
                      {
                          try
                          {

                              // Fall back to gift box
                              if (content.type.equals("gift_box") && content.prize_list.size() > 0)
                              {
                                  // Only the first prize_list entry is used; it is round-tripped
                                  // through Gson so that it fits an org.json array.
                                  JSONArray prizes = new JSONArray();
                                  String strPrizeList = new Gson().toJson(content.prize_list.get(0));

                                  final JSONObject prize = new JSONObject(strPrizeList);
                                  prizes.put(prize);

                                  JSONObject o = new JSONObject();
                                  o.put("custom_event_id", outer.customEventId);
                                  o.put("prizes", prizes);
                                  String strPrizeListResult = o.toString();

                                  outer.handlePrize(prize.toString());

                                  outer.callJs(outer.jsCallback, strPrizeListResult);
                              }
                          }
                          catch (Exception e)
                          {
                              e.printStackTrace();
                          }
                      }
                  }
              }));
          }
      }

      // Runs after every branch and also for non-OK results; String.valueOf turns a null resp into
      // the text "null".
      outer.onJsCallBack(extras, String.valueOf(resp));
  }


  /**
   * Same steps as the onPurchaseSucceeded branch: adds onPutAwards to the given response and
   * pushes the prizes to the JS callback, printing any failure.
   */
  private void putAwards(JsonObject resp){
      try {
          JSONObject eventExt = new JSONObject(content.event_ext);
          JSONArray onPutAwardsJson = eventExt.getJSONArray("onPutAwards");
          resp.addProperty("onPutAwards", onPutAwardsJson.toString());

          JSONObject o = new JSONObject();
          o.put("prizes", onPutAwardsJson);
          o.put("custom_event_id", outer.customEventId);

          outer.callJs(outer.jsCallback, o.toString());

      }catch(Exception e){
          e.printStackTrace();
      }
  }

  /**
   * Same join_event post as the default branch, with GiftBoxFallbackCallback supplying the error
   * fallback; it adds event_key to the shared params map.
   */
  private void joinEvent(){
      params.put("event_key", "join_event");
      ActivityApi.postEvent(outer.appContext, params, outer.new EventCallback(extras, new GiftBoxFallbackCallback(this)));
  }

  /**
   * Posts the given map as an event with a callback that discards both success and error.
   */
  private void sendEvent( Map<String, Object> params ){
      ActivityApi.postEvent(outer.appContext, params, new SilentServerCallback(this));
  }
}
