// Stand-in for the China Telecom DSms SMS pay SDK: the listener of one DSms.pay call.
package com.acying.dsms;

public interface SMSListener {
    void smsOK();

    void smsFail(int errorCode);

    void smsClose(int reCode);
}
