/*
 * Extends the payment plugin contract with four agreement operations (query, sign, acknowledgement
 * check and unsign), each reporting back through a PluginResultHandler.
 */
package com.ixlavik.lib.plugin.interfaces;

import com.ixlavik.lib.plugin.PluginResultHandler;

/** A third-party pay method with a signed agreement. */
public abstract class ThirdPayPaymentAbstract extends AbstractPaymentPlugin {

    public abstract void thirdPayAgreementQuery(PluginResultHandler handler);

    public abstract void thirdPayAgreementSign(String phone, String alipayLoginId, PluginResultHandler handler);

    public abstract void thirdPaySignAckVerify(String ackNo, PluginResultHandler handler);

    public abstract void thirdPayAgreementunsign(PluginResultHandler handler);
}
