/*
 * Contract each payment backend meets: SDK setup, music settings and starting a purchase.
 */
package com.galvavo.dinosaur.pay;

import android.content.Context;

public interface IPay {
	public void init(Context ctx);
	public boolean isMusicOn();
	public boolean enableSDKMusicControl();
	
	public void doPay(String payPoint);
}
