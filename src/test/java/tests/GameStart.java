/*
 * Runs no assertions: it copies log output to standard output and serves the target folder through
 * ScoreServer while AppActivityTest.launch runs. The server is stopped even if launch throws.
 */
package tests;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import scoreserver.ScoreServer;

/**
 * The start, run by the README's start command and left out of the plain test run: with the
 * score server stand-in up, launches the game as Android does and prints its log and toast.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		HttpServer server = ScoreServer.start(new File("target"));
		try {
			AppActivityTest.launch(true);
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop(0);
		}
	}
}
