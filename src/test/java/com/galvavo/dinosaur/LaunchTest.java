/*
 * Follows the launch chain from Warning to the game screen. Each next activity is built from the
 * intent the previous one started, as the system would.
 */
package com.galvavo.dinosaur;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameOpenActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void warningLeadsThroughBillingScreenToGame() {
		Warning warning = Robolectric.buildActivity(Warning.class).setup().get();
		assertEquals(1, ((ViewGroup) warning.findViewById(android.R.id.content)).getChildCount());
		// Warning shows a single view and must still be open after one second of main-looper time.
		// By two seconds it must have finished and started GameOpenActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(warning.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(warning.isFinishing());
		Intent open = shadowOf(warning).getNextStartedActivity();
		assertEquals(GameOpenActivity.class.getName(), open.getComponent().getClassName());

		GameOpenActivity opening = Robolectric.buildActivity(GameOpenActivity.class, open).setup().get();
		assertTrue(opening.isFinishing());
		Intent game = shadowOf(opening).getNextStartedActivity();
		// This intent names no component, so the manifest must resolve its action to GameActivity.
		assertEquals(GameActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(game, 0).activityInfo.name);
		GameActivity started = Robolectric.buildActivity(GameActivity.class, game).setup().get();
		// The activity created last must be what BaseActivity.getContext() returns.
		assertSame(started, BaseActivity.getContext());
		System.out.println("launched: Warning -> GameOpenActivity -> " + started.getClass().getSimpleName());
	}
}
