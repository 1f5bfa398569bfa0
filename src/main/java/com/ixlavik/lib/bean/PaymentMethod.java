/*
 * Holds one payment method's settings as public fields; AbstractPaymentPlugin.getCreateOrderPoint
 * reads needCreateOrderFromServer to pick the order point.
 */
package com.ixlavik.lib.bean;

public class PaymentMethod {
    public int methodId;
    public String pluginName;
    public String description;
    public String methodLabelStringId;
    public String payConfigKey;
    public int priority;
    public long flag;
    public boolean isEnabled;
    public boolean addIfNoMethods;
    public boolean needCreateOrderFromServer;
    public boolean needNetworkFilter;
}
