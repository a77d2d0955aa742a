/*
 * Shows the warning layout for two seconds, then closes itself and opens the billing SDK's
 * GameOpenActivity.
 */
package com.galvavo.dinosaur;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.cmgame.billing.api.GameOpenActivity;

import com.gamesky.klbbmmx.R;

public class Warning extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.warning);
		
		Handler mainHandler = new Handler(this.getMainLooper());
	     
	    Runnable openGameRunnable = new Runnable() {
	    	@Override
	    	public void run() {
	    		finish();
				Intent intent = new Intent();    				
    			intent.setClass(Warning.this,GameOpenActivity.class);
    			startActivity(intent);
	    	}
	    };
	    // The delay is in milliseconds, and the handler uses the main looper, so finish and
	    // startActivity run on the UI thread.
	    mainHandler.postDelayed(openGameRunnable, 2000);
	}
}
