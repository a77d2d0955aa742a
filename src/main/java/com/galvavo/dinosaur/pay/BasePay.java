/*
 * Holds a payment class's Context and its result callback; mCallback stays null until
 * setPayCallback is called.
 */
package com.galvavo.dinosaur.pay;

import android.content.Context;

public abstract class BasePay {
	protected Context mCtx;
	protected IPayCallback mCallback;
	
	public BasePay(Context ctx) {
		mCtx = ctx;
	}
	
	public void setPayCallback(IPayCallback callback) {
		mCallback = callback;
	}
}
