/*
 * Gives the hidden platform class register and unregister methods with empty bodies, so code that
 * creates a PackageMonitor runs under Robolectric without reaching the system call.
 */
package com.valvitro.kamus.bahasamanado;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ShareActionProvider registers a PackageMonitor, and the host lacks the system call behind it on
 * SDK 35. Registered for all tests in robolectric.properties.
 */
@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {
	/**
	 * Nothing is registered, so no package change callback can reach the monitor during tests.
	 */
	@Implementation
	protected void register(Context context, UserHandle user, Handler handler) {
	}

	@Implementation
	protected void unregister() {
	}
}
