/*
 * Lazily created singleton that fronts the current payment backend, JidiPay, for native code.
 * Purchases are started on the UI thread, and each backend result is posted back to the UI thread
 * and reported to native onPayResult as 0 for success, 1 for failure or 2 for cancel, together
 * with the pay point; the backend's message text is dropped.
 */
package com.galvavo.dinosaur.pay;

import android.app.Activity;
import android.content.Context;

import com.galvavo.dinosaur.BaseActivity;
import com.galvavo.dinosaur.pay.impl.JidiPay;

public class PayUtilProxy {
	private static PayUtilProxy mInstance = null;
	private Context mCtx;
	private IPay mPayImpl = null;
	
	private PayUtilProxy(final Activity ctx) {
		mCtx = ctx;
		
		// 当前使用的支付实现
		mPayImpl = new JidiPay(mCtx);
		
		((BasePay) mPayImpl).setPayCallback(new IPayCallback() {
			public void onPaySuccess(final String payPoint) {
				ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	PayUtilProxy.onPayResult(0, payPoint);
                    }
                });				
			}
			
			public void onPayFailed(final String payPoint, String msg) {
				ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	PayUtilProxy.onPayResult(1, payPoint);
                    }
                });
			}
			
			public void onPayCanceled(final String payPoint, String msg) {
				ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	PayUtilProxy.onPayResult(2, payPoint);
                    }
                });
			}
		});
	}

	public static PayUtilProxy getInstance() {
		if (mInstance == null) {
			// Built from BaseActivity's context on the first call, so that context must already be
			// the running activity.
			mInstance = new PayUtilProxy((Activity) BaseActivity.getContext());
		}
		return mInstance;
	}
	
	public void init() {
		mPayImpl.init(mCtx);
	}
	
	public boolean isMusicOn() {
		return mPayImpl.isMusicOn();
	}
	
	public boolean enableSdkMusicConfig() {
		return mPayImpl.enableSDKMusicControl();
	}
	
	public void doPay(final String payPoint) {
		((Activity) mCtx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	mPayImpl.doPay(payPoint);
            }
        });
	}

	public static native void onPayResult(int resultCode, String payPoint);
}
