// Stand-in for the QQ wallet open-pay SDK: the base of the responses the QQ app sends back.
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
}
