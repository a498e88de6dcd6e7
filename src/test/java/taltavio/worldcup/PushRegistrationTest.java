/*
 * Exercises push registration as the home screen runs it at start-up, with a Google account
 * present on the device. No post is sent while there is no registration id. Once one is set, a
 * single form post to /register carries it with the account email, and the app records that it is
 * registered on the server. A failed server registration instead clears the id.
 */
package taltavio.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static void startHome() throws InterruptedException {
		Robolectric.buildActivity(MainActivity.class).setup();
		Stub.settle();
	}

	@Test
	public void registrationIdIsSentOnceWithTheAccountEmail() throws Exception {
		// The account's name is the email sent with the registration id.
		shadowOf(AccountManager.get(context)).addAccount(new Account("fan@example.com", "com.google"));
		// Serves no files but records the posted bodies in server.received and the request lines
		// in server.requests.
		StubServer server = Stub.serve(Map.of());
		try {
			startHome();
			assertTrue(server.received.isEmpty());

			GCMRegistrar.setRegistrationId(context, "reg-1");
			startHome();
			// The form body is URL-encoded, so '@' in the email becomes %40.
			assertEquals(List.of("regId=reg-1&email=fan%40example.com"), server.received);
			assertTrue(server.requests.contains("POST /register"));
			assertTrue(GCMRegistrar.isRegisteredOnServer(context));

			// A third start posts nothing more because the registered-on-server flag is already
			// set.
			startHome();
			assertEquals(1, server.received.size());
		} finally {
			server.stop();
		}
	}

	@Test
	public void failedServerRegistrationUnregistersFromGcm() throws Exception {
		// No server is running here, so register returns false. The next start of the home screen
		// then clears the stored id.
		GCMRegistrar.setRegistrationId(context, "reg-2");
		assertFalse(ServerUtilities.register(context, "reg-2", "ND"));
		startHome();
		assertEquals("", GCMRegistrar.getRegistrationId(context));
		assertFalse(GCMRegistrar.isRegisteredOnServer(context));
	}
}
