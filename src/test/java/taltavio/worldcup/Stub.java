package taltavio.worldcup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.DrawerLayout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

/** Test helpers: the stub server on the tests' own data, and waiting for background loads. */
public final class Stub {
	private Stub() {
	}

	/** Serves the given files (name to content) from a fresh folder. */
	public static StubServer serve(Map<String, String> files) throws Exception {
		File dir = Files.createTempDirectory("stubdata").toFile();
		for (Map.Entry<String, String> file : files.entrySet()) {
			Files.write(new File(dir, file.getKey()).toPath(), file.getValue().getBytes(StandardCharsets.UTF_8));
		}
		return new StubServer(dir);
	}

	/** Lets background loads finish and their results reach the views. */
	public static void settle() throws InterruptedException {
		settle(20);
	}

	/** The same, for the given number of tenths of a second. */
	public static void settle(int tenths) throws InterruptedException {
		for (int i = 0; i < tenths; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Runs the drawer's animation, which Robolectric never draws. */
	public static void animate(DrawerLayout drawer) {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			drawer.computeScroll();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One match call of a match table. */
	public static String mc(String id, String hour, String teamA, String eventsA, String score, String teamB, String eventsB, String infos) {
		return "mc(0," + id + ",0,0,\"" + hour + "\"," + teamA.split(":")[0] + ",0,\"" + teamA.split(":")[1] + "\",\"" + eventsA
				+ "\",\"" + score + "\"," + teamB.split(":")[0] + ",0,\"" + teamB.split(":")[1] + "\",\"" + eventsB + "\",\"" + infos
				+ "\",0);\n";
	}

	/** One match-day call of a match table, for a date d/m/y. */
	public static String dh(String date) {
		return "dh(" + date.replace('/', ',') + ",0);\n";
	}
}
