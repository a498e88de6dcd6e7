package taltavio.worldcup;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Talks to the app server that sends the push notifications.
 */
public final class ServerUtilities {
	private static final String TAG = "ServerUtilities";

	/**
	 * Posts the GCM registration id and the account e-mail to the app server. On HTTP 200 the id
	 * is marked as registered on the server and true is returned; any other answer or failure
	 * gives false.
	 */
	public static boolean register(Context context, String regId, String email) {
		try {
			String body = "regId=" + URLEncoder.encode(regId, "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(context.getString(R.string.host_base_url)).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			conn.disconnect();
			if (status == 200) {
				GCMRegistrar.setRegisteredOnServer(context, true);
				return true;
			}
			Log.e(TAG, "Registration refused by the server: " + status);
		} catch (Exception e) {
			Log.e(TAG, "Registration failed: " + e);
		}
		return false;
	}
}
