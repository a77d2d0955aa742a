/*
 * Hosts the Cocos2d-x game and connects it to the platform. On creation it hands itself to native
 * code, clears posted notifications and registers a receiver that turns the pet alarms scheduled
 * by Native into status-bar notifications. The receiver lives from onCreate until onDestroy
 * unregisters it, so alarms only produce notifications while the activity exists. Resume and pause
 * flip the foreground flag and bracket the DCAgent session, and volume keys are handled here
 * rather than by the engine.
 */
package com.galvavo.dinosaur;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dataeye.DCAgent;

import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BaseActivity extends Cocos2dxActivity {
	private BroadcastReceiver mPetBroadcastReceiver;
	private AudioManager mAudioManager;
	private Boolean mIsActive = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Native.passActivityInstanceToNative(this);
		//取消所有的推送信息
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();

		// Builds a notification from the "title" and "content" extras of an ACTION_PET_n
		// broadcast; tapping it opens GameActivity, and it is removed once tapped.
		mPetBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context cxt, Intent intent) {
				NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				int icon = android.R.drawable.sym_def_app_icon;
				CharSequence tickerText = "";
				long when = System.currentTimeMillis();

				// 定义Notification的各种属性
				Intent notificationIntent = new Intent(cxt, GameActivity.class);
				PendingIntent contentIntent = PendingIntent.getActivity(cxt, 0,
						notificationIntent, 0);
				Notification notification = new Notification(icon, tickerText,
						when);
				// DEFAULT_ALL turns on the default sound, vibration and lights.
				notification.defaults = Notification.DEFAULT_ALL;
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(cxt, intent.getExtras()
						.getString("title"), intent.getExtras().getString(
						"content"), contentIntent);
				// A random id keeps each notification separate, so a second pet's alarm adds a new
				// entry instead of replacing the first.
				manager.notify(new Random().nextInt(), notification);
			}
		};
		// Covers pets 0 to 4; an alarm scheduled for any other index sends an action this filter
		// never receives.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.galvavo.ACTION_PET_0");
		intentFilter.addAction("com.galvavo.ACTION_PET_1");
		intentFilter.addAction("com.galvavo.ACTION_PET_2");
		intentFilter.addAction("com.galvavo.ACTION_PET_3");
		intentFilter.addAction("com.galvavo.ACTION_PET_4");
		registerReceiver(mPetBroadcastReceiver, intentFilter);
		
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE); 
		
		DCAgent.setReportMode(1);
		DCAgent.setDebugMode(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mPetBroadcastReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mIsActive = true;
		DCAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mIsActive = false;
		DCAgent.onPause(this);
	}
	 
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB565 with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	/** 避免截获音量键，避免在游戏时候调整音量的时候失灵的问题    */
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		// Volume keys return true so the event is consumed; each press moves the music stream by
		// one step and shows the system volume bar.
		boolean ret = true;
	    int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    switch(keyCode) {
	    case KeyEvent.KEYCODE_VOLUME_UP:
	    	mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, AudioManager.FLAG_SHOW_UI);  
	    	break;
	    case KeyEvent.KEYCODE_VOLUME_DOWN:
	    	mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, AudioManager.FLAG_SHOW_UI);
	    	break;
    	default:
    		// All other keys keep the default handling.
    		ret = super.onKeyDown(keyCode, event);
	    }
	    
	    return ret;
	}
}
