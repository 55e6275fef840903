/*
 * Broadcast receiver whose onReceive does nothing; Main registers it for settings-changed
 * broadcasts in onCreate and unregisters it in onDestroy.
 */
package com.melbebex.fakegps.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver that ignores every broadcast.
 */
public final class EmptyReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(final Context context, final Intent intent) {
	}
}
