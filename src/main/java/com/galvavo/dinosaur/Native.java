/*
 * Static bridge that native game code calls for device facts, app and asset lookups, URLs, video,
 * SMS, pet alarms, the payment user id and exit confirmation, alongside the native entry points
 * Java calls back. Nearly every method reaches the platform through BaseActivity.getContext(), and
 * methods that cast it to Activity rely on that context being the running activity. Pet alarms
 * scheduled here are broadcast as ACTION_PET_n and shown by BaseActivity's receiver.
 */
package com.galvavo.dinosaur;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.VideoView;

import cn.cmgame.billing.api.GameInterface;

import com.snowfish.android.ahelper.APaymentUnity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class Native {

	public native static void exitGame();

	public native static void nativeExit();
	
	public native static void passActivityInstanceToNative(Object activity);

	public static boolean isTablet() {
		// The size bits of screenLayout are compared against LARGE, so both large and xlarge
		// screens count as tablets.
		return ((BaseActivity.getContext().getResources().getConfiguration().screenLayout & 
		    	        Configuration.SCREENLAYOUT_SIZE_MASK) >= 
		    	        Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	public static String getDeviceId() {
		// A new random UUID is made on every call, so successive calls give different values.
		return UUID.randomUUID().toString();
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
	
	public static void openUrl(String urlLink) {
		BaseActivity.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlLink)));
	}
	
	public static void installApk(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		BaseActivity.getContext().startActivity(intent);
	}

	public static String getRunningAppVersion() {
		// Fallback returned when the package lookup throws.
		String versionName = "1.0.0";
		try {
			PackageManager manager = BaseActivity.getContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(BaseActivity.getContext().getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			
		}
		return versionName;
	}

	public static String getRunningAppInfo() {
		return BaseActivity.getContext().getPackageName() + " " + getRunningAppVersion();
	}
	
	public static String getApkPath() {
		return BaseActivity.getContext().getPackageCodePath();
	}
	
	public static Object getAssetManager() {
		return BaseActivity.getContext().getAssets();
	}

	public static void finishGameActivity() {
		((Activity)BaseActivity.getContext()).finish();
	}
	
	/**
	 * An empty ext keeps every name, and a failed listing returns an empty array; for example ext
	 * ".png" over ["a.png", "b.txt"] yields ["a.png"].
	 */
	public static String[] getFileNamesInAssets(String path, String ext) {
		String[] list = new String[0];
		try {
			// должен быть относительный путь
			list = BaseActivity.getContext().getAssets().list(path);
			
			if (ext.length() > 0) {
				ArrayList<String> finalListStrings = new ArrayList<String>();
				for (String f : list) {
					if (f.endsWith(ext)) {
						finalListStrings.add(f);
					}
				}
				list = finalListStrings.toArray(new String[finalListStrings.size()]);
			}
		} catch (IOException e) {
		}
		
		return list;
	}

	public static void playVideo(String fileName) {
		final Activity activity = (Activity) BaseActivity.getContext();
		// The VideoView is created and added on the UI thread because views may only be touched
		// there.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				final VideoView videoView = new VideoView(activity);
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						((ViewGroup) videoView.getParent()).removeView(videoView);
						videoFinished(0);
					}
				});
				activity.addContentView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				videoView.setVideoPath(fileName);
				videoView.start();
			}
		});
	}
	
	public static native void videoFinished(int whichVideo);
	
	public static void sendSms(String content) {
		// Opens the messaging app with the content prefilled; the user still sends the message.
		Uri smsToUri = Uri.parse("smsto:10000"); 
	    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri); 
	    intent.putExtra("sms_body", content); 
	    BaseActivity.getContext().startActivity(intent); 
	} 
	
	private static String sContentToShare = "";
	private static String sImageToShareString = "";
	
	public static void schedulePetNotification(int petIdx, String title, String content, int timeDelayInSeconds) {
	    Context cxt = BaseActivity.getContext();
	    // The action must match one registered in BaseActivity, so only petIdx 0 to 4 reaches a
	    // receiver.
	    Intent intent = new Intent("com.galvavo.ACTION_PET_" + petIdx);
	    intent.putExtra("title", title);
	    intent.putExtra("content", content);
	    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per pet and replaces
	    // its extras, so rescheduling a pet moves its single alarm. Example: petIdx 2 with delay
	    // 60 fires ACTION_PET_2 60000 ms of elapsed time later, waking the device if needed.
	    PendingIntent sender = PendingIntent.getBroadcast(cxt, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	    AlarmManager am = (AlarmManager) cxt.getSystemService(Context.ALARM_SERVICE);
	    am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeDelayInSeconds * 1000, sender);
	}
	
	public static void cancelPetNotification(int petIdx) {
		Context cxt = BaseActivity.getContext();
		Intent intent = new Intent("com.galvavo.ACTION_PET_" + petIdx);
		// FLAG_NO_CREATE yields null when nothing was scheduled for this pet, so the cancel is
		// skipped; extras are not part of the match, so this finds the intent made when
		// scheduling.
		PendingIntent sender = PendingIntent.getBroadcast(cxt, 0, intent, PendingIntent.FLAG_NO_CREATE);
		if (sender != null) {
			AlarmManager am = (AlarmManager) cxt.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
		}
    }
	
	public static long getUidForSDK() {
		return APaymentUnity.getUserId(BaseActivity.getContext());
	}
	
	public static void exit_confirm() {
		// Only confirming in the billing SDK's exit dialog calls nativeExit; cancelling leaves the
		// game running.
		GameInterface.exit(BaseActivity.getContext(), new GameInterface.GameExitCallback() {
			public void onConfirmExit() {
				nativeExit();
			}
			public void onCancelExit() {}
		});

	}
}
