/*
 * Delegates the payment-method availability check to Ixlavik.isAvailablePayment unchanged.
 */
package com.zentaria.tools;

import android.content.Context;

import com.ixlavik.android.Ixlavik;

public class CheckPaymentTools {

	public static boolean isAvailablePayment(Context context, int payMethodId) {
		return Ixlavik.isAvailablePayment(context, payMethodId);
	}
}
