/*
 * Payment backend built on the GameInterface billing SDK: it maps the game's pay points to SDK
 * billing codes, starts billing and turns the SDK result code into the success, failure or cancel
 * callback set through BasePay. Music state comes from the SDK, while SDK music control is always
 * reported as off.
 */
package com.galvavo.dinosaur.pay.impl;

import android.app.Activity;
import android.content.Context;

import cn.cmgame.billing.api.GameInterface;

import com.galvavo.dinosaur.pay.BasePay;
import com.galvavo.dinosaur.pay.IPay;

public class JidiPay extends BasePay implements IPay {
	/**
	 * Maps "P01" to "P10" onto "001" to "010", so "P07" gives "007"; any other pay point gives an
	 * empty code, which doBilling still receives.
	 */
	public String getSDKPayCode(String payPoint) {
		// 所有的支付点
		String payCode = "";
		if (payPoint.equals("P01")) {
			payCode = "001";
		} else if (payPoint.equals("P02")) {
			payCode = "002";
		} else if (payPoint.equals("P03")) {
			payCode = "003";
		} else if (payPoint.equals("P04")) {
			payCode = "004";
		} else if (payPoint.equals("P05")) {
			payCode = "005";
		} else if (payPoint.equals("P06")) {
			payCode = "006";
		} else if (payPoint.equals("P07")) {
			payCode = "007";
		} else if (payPoint.equals("P08")) {
			payCode = "008";
		} else if (payPoint.equals("P09")) {
			payCode = "009";
		} else if (payPoint.equals("P10")) {
			payCode = "010";
		}
		return payCode;
	}
	
	public JidiPay(Context ctx) {
		super(ctx);
	}

	@Override
	public boolean isMusicOn() {
		return GameInterface.isMusicEnabled();
	}

	@Override
	public boolean enableSDKMusicControl() {
		return false;
	}

	@Override
	public void doPay(final String payPoint) {
		String payCode = getSDKPayCode(payPoint);
		// The result goes to mCallback, which PayUtilProxy sets right after construction, and
		// carries the game's payPoint rather than the SDK code.
		GameInterface.doBilling(mCtx, true, true, payCode, null, new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				// 3: 取消, 1: 成功, 其他: 失败
				if (resultCode == 3) {
					mCallback.onPayCanceled(payPoint, "");
				} else if (resultCode == 1) {
					mCallback.onPaySuccess(payPoint);
				} else {
					mCallback.onPayFailed(payPoint, "");
				}
			}
		});		
	}

	@Override
	public void init(Context ctx) {
		// initializeApp takes an Activity, so ctx must be one.
		GameInterface.initializeApp((Activity) ctx);
	}
}
