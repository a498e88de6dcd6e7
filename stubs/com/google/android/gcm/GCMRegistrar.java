/*
 * Stand-in for Google Cloud Messaging's client registrar, which can't be had here. It keeps the
 * registration id and the "registered on the app server" flag in SharedPreferences. There is no
 * GCM service to ask, so register() gets no id by itself; setRegistrationId stores one.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String REGISTRATION_ID = "regId";
	private static final String ON_SERVER = "onServer";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** Nothing to check: there is no GCM service on this device. */
	public static void checkDevice(Context context) {
	}

	/** Nothing to check: no GCM receiver is declared. */
	public static void checkManifest(Context context) {
	}

	/** The stored registration id, or "" when the device is not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(REGISTRATION_ID, "");
	}

	/** Stores the id that a registration delivered. */
	public static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(REGISTRATION_ID, regId).putBoolean(ON_SERVER, false).commit();
	}

	/** Asks for a registration; no GCM service answers here, so no id arrives. */
	public static void register(Context context, String... senderIds) {
		Log.i("GCMRegistrar", "register: no GCM service here");
	}

	/** Forgets the registration id and the server flag. */
	public static void unregister(Context context) {
		prefs(context).edit().remove(REGISTRATION_ID).remove(ON_SERVER).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(ON_SERVER, flag).commit();
	}
}
