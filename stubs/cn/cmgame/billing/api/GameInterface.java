// Stand-in for China Mobile's billing SDK (not available here): billing always answers unpaid,
// the music switch is on, and the exit question is a plain dialog.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class GameInterface {
	private static final int BILLING_UNPAID = 2;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();
		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
		Log.i("GameInterface", "initializeApp " + activity.getClass().getSimpleName());
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void doBilling(Context ctx, boolean useSms, boolean repeated, String payCode, String orderId, IPayCallback callback) {
		callback.onResult(BILLING_UNPAID, payCode, null);
	}

	public static void exit(Context ctx, final GameExitCallback callback) {
		new AlertDialog.Builder(ctx)
			.setMessage("Exit?")
			.setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onConfirmExit())
			.setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancelExit())
			.show();
	}
}
