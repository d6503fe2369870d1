/*
 * Tests AppActivity's HTTP calls, downloads and unzip against a local ScoreServer that serves a
 * temporary folder. The server starts before each test and stops after it. Each test gets a fresh
 * served folder and a game folder whose path ends in a slash, so expected file paths are built by
 * appending names. Helpers write text files and build zips from name/text pairs.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import scoreserver.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class ScoreServerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	File served;
	String game;
	HttpServer server;

	@Before
	public void startServer() throws Exception {
		served = folder.newFolder("served");
		game = folder.newFolder("game").getPath() + "/";
		server = ScoreServer.start(served);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	/** Writes a zip of name/text pairs. */
	static File zip(File file, String... entries) throws Exception {
		file.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			// Entries come in pairs; an odd count throws ArrayIndexOutOfBoundsException at the
			// last name.
			for (int i = 0; i < entries.length; i += 2) {
				// A name ending in a slash with empty text, such as sub/, makes a directory entry.
				out.putNextEntry(new ZipEntry(entries[i]));
				out.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		return file;
	}

	@Test
	public void scoreCallPostsItsFieldsAndReturnsTheAnswer() {
		// The answer is expected to start with the page name and to contain the posted fields,
		// with Chinese text unchanged.
		String answer = AppActivity.getToAnswer("42", "7", "月亮代表我的心", "brand", "model", "voice", "pop");
		assertTrue(answer.startsWith("score_answer.jsp "));
		assertTrue(answer.contains("songname=月亮代表我的心"));
		assertTrue(answer.contains("id=42"));
		assertTrue(answer.contains("style=pop"));
	}

	@Test
	public void scoreCallGivesEmptyOnANon200AnswerOrNoServer() {
		// score.txt is not served, so the failed answer gives an empty string.
		assertEquals("", AppActivity.submitPostData(Collections.singletonMap("id", "42"), "utf-8", "score.txt"));
		server.stop(0);
		// With the server stopped, the connection fails and gameLogin returns an empty string
		// rather than throwing.
		assertEquals("", AppActivity.gameLogin("42", "phone", "hw"));
	}

	@Test(timeout = 20000)
	public void zipDownloadUnpacksIntoTheFolderAlsoOverItsFiles() throws Exception {
		// Holds a directory entry and a file inside it; 1 means downloaded and unpacked.
		zip(new File(served, "zip/pack.zip"), "a.txt", "A", "sub/", "", "sub/b.txt", "B");
		assertEquals(1, AppActivity.downloadFile("zip/", "pack.zip", game));
		assertEquals("B", read(game + "sub/b.txt"));
		// Same names with new text: unpacking again overwrites the files already there.
		zip(new File(served, "zip/pack.zip"), "a.txt", "A2", "sub/b.txt", "B2");
		assertEquals(1, AppActivity.downloadFile("zip/", "pack.zip", game));
		assertEquals("A2", read(game + "a.txt"));
		assertEquals("B2", read(game + "sub/b.txt"));
	}

	@Test
	public void plainDownloadSavesTheFileAndAMissingOneGivesZero() throws Exception {
		write(new File(served, "res/notice.txt"), "公告");
		assertEquals(1, AppActivity.downloadFile("res/", "notice.txt", game));
		assertEquals("公告", read(game + "notice.txt"));
		// A file that is not served gives 0.
		assertEquals(0, AppActivity.downloadFile("res/", "missing.txt", game));
	}

	@Test(timeout = 20000)
	public void unzipSkipsEntriesOutsideTheFolderAndRefusesANonZip() throws Exception {
		// ../outside.txt would land outside the target, so it is skipped while inside.txt is
		// written and 1 is still returned.
		File zip = zip(folder.newFile("evil.zip"), "../outside.txt", "X", "inside.txt", "I");
		assertEquals(1, AppActivity.unzip(zip, game + "out"));
		assertEquals("I", read(game + "out/inside.txt"));
		assertFalse(new File(game + "outside.txt").exists());
		// A file that is not a zip makes unzip throw a RuntimeException with this message.
		RuntimeException error = assertThrows(RuntimeException.class,
				() -> AppActivity.unzip(write(folder.newFile("plain.zip"), "no zip"), game));
		assertEquals("unzip error from ZipUtils", error.getMessage());
		write(new File(served, "zip/plain.zip"), "no zip");
		// Through downloadFile, the same failure gives 0 instead of throwing.
		assertEquals(0, AppActivity.downloadFile("zip/", "plain.zip", game));
	}
}
