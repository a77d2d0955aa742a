// Stand-in for the billing SDK's opening screen: it opens the game's activity, the one the manifest
// gives the START_GAME action, and finishes.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameOpenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent("cn.cmgame.billing.api.START_GAME").setPackage(getPackageName()));
		finish();
	}
}
