/*
 * A mutable holder of payment-order fields, all kept as text, each with a plain getter and setter
 * and no checks, so every field stays null until it is set.
 */
package com.dornero.android.payment.qihoopay;

public class QihooPayInfo
{
  private String qihooUserId;
  /**
   * Amount and rate are strings, not numbers; they are stored exactly as the setter receives them.
   */
  private String amount;
  private String rate;
  private String productName;
  private String productId;
  private String notifyUri;
  private String appName;
  private String appUserName;
  private String appUserId;
  private String appExt1;
  private String appOrderId;

  /**
   * Getters return the field itself; setters accept null and overwrite without validation.
   */
  public String getQihooUserId() { return this.qihooUserId; }
  public void setQihooUserId(String qihooUserId) { this.qihooUserId = qihooUserId; }
  public String getAmount() { return this.amount; }
  public void setAmount(String amount) { this.amount = amount; }
  public String getRate() { return this.rate; }
  public void setRate(String rate) { this.rate = rate; }
  public String getProductName() { return this.productName; }
  public void setProductName(String productName) { this.productName = productName; }
  public String getProductId() { return this.productId; }
  public void setProductId(String productId) { this.productId = productId; }
  public String getNotifyUri() { return this.notifyUri; }
  public void setNotifyUri(String notifyUri) { this.notifyUri = notifyUri; }
  public String getAppName() { return this.appName; }
  public void setAppName(String appName) { this.appName = appName; }
  public String getAppUserName() { return this.appUserName; }
  public void setAppUserName(String appUserName) { this.appUserName = appUserName; }
  public String getAppUserId() { return this.appUserId; }
  public void setAppUserId(String appUserId) { this.appUserId = appUserId; }
  public String getAppExt1() { return this.appExt1; }
  public void setAppExt1(String appExt1) { this.appExt1 = appExt1; }
  public String getAppOrderId() { return this.appOrderId; }
  public void setAppOrderId(String appOrderId) { this.appOrderId = appOrderId; }
}
