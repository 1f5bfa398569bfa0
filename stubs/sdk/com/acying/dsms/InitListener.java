// Stand-in for the China Telecom DSms SMS pay SDK: the listener DSms.init answers with its result code.
package com.acying.dsms;

public interface InitListener {
    void onInitFinish(int resultCode);
}
