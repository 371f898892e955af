/*
 * Runs DownloadService against a local HTTP server whose answers each test scripts through reply.
 * Rows are queued straight into the Downloads table. On success the service saves the file in the
 * app's external music folder, drops the row, flags the kirtan downloded and reports on
 * notification 145. The tests cover a full download, a failing one kept for the next start, a task
 * cancelled by a second start, and VerifyDeleteRunnable requeuing flagged kirtans whose file is
 * missing.
 */
package com.evvero.kirtanavali.download;

import static com.evvero.kirtanavali.TestUtil.count;
import static com.evvero.kirtanavali.TestUtil.kirtan;
import static com.evvero.kirtanavali.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;

import com.evvero.kirtanavali.activity.MyItemActivity;
import com.evvero.kirtanavali.db.DBUtil;
import com.evvero.kirtanavali.db.model.Download;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	interface Reply {
		/**
		 * hit is the 1-based count of requests the server has received, so a reply can treat the
		 * first request differently.
		 */
		void send(int hit, HttpExchange exchange) throws Exception;
	}

	private static final byte[] BODY = new byte[12 * 1024];
	static {
		// Each byte holds the low byte of its index, so a truncated or shifted file fails the byte
		// comparison.
		for (int i = 0; i < BODY.length; i++) BODY[i] = (byte) i;
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final AtomicInteger hits = new AtomicInteger();
	/**
	 * These are the latches that scripted replies wait on or check. Each test opens them when its
	 * scenario needs the next step.
	 */
	private final CountDownLatch first = new CountDownLatch(1), second = new CountDownLatch(1);
	private Reply reply = (hit, ex) -> body(ex);
	private HttpServer server;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system pick a free port, and queue() reads the real port back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool lets a new request be served while an earlier handler is blocked on a
		// latch.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", ex -> {
			try {
				reply.send(hits.incrementAndGet(), ex);
			} catch (Exception e) {
				// The handler may only throw IOException, so other failures are wrapped, and the
				// exchange is closed either way.
				throw new IOException(e);
			} finally {
				ex.close();
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		// Opening both latches frees any handler still waiting, so stopping the server leaves no
		// thread blocked.
		first.countDown();
		second.countDown();
		server.stop(0);
	}

	private static void body(HttpExchange ex) throws IOException {
		ex.sendResponseHeaders(200, BODY.length);
		ex.getResponseBody().write(BODY);
	}

	private long queue(String title) {
		String uri = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + title;
		long id = kirtan(app, title, uri, null);
		SQLiteDatabase db = DBUtil.getWritableDatabase(app);
		// Inserts the queue row directly, without going through the app's download button.
		db.insert("Downloads", null, new Download(id, title, uri).getContentValues());
		db.close();
		return id;
	}

	private static ServiceController<DownloadService> start() {
		// Starts the service once with the download action and start id 1. Tests start it again
		// with id 2 through the returned controller.
		return Robolectric.buildService(DownloadService.class, new Intent(DownloadService.ACTION_DOWNLOAD)).create().startCommand(0, 1);
	}

	private File file(long id, String title) {
		return new File(app.getExternalFilesDir(Environment.DIRECTORY_MUSIC), Download.getFileName(title, id));
	}

	@Test
	public void drainsTheQueueIntoMusicFolderWithNotification() throws Exception {
		long id = queue("Aarti");
		start();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> "Download complete".equals(shadowOf(shadowOf(nm).getNotification(145)).getContentText()));

		// The saved file must match BODY byte for byte, the queue row must be gone and the kirtan
		// must be flagged.
		assertArrayEquals(BODY, Files.readAllBytes(file(id, "Aarti").toPath()));
		assertEquals(0, count(app, "select * from Downloads"));
		assertEquals(1, count(app, "select * from Kirtan where downloded = 'true' and _id = " + id));
		Notification n = shadowOf(nm).getNotification(145);
		// Tapping the notification opens the downloads list.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MyItemActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(MyItemActivity.LOAD_DOWNLOAD, open.getIntExtra(MyItemActivity.LOAD_TYPE, -1));
	}

	@Test
	public void failingDownloadEndsTheTaskAndKeepsTheRowForTheNextStart() throws Exception {
		// The server answers "not found" until the second start.
		reply = (hit, ex) -> {
			// Until second is opened, every request gets a 404 with no body.
			if (second.getCount() > 0) ex.sendResponseHeaders(404, -1);
			else body(ex);
		};
		long id = queue("Aarti");
		ServiceController<DownloadService> service = start();
		// Reads the private downloaderTask field by name so the test can wait for that task to
		// end.
		AsyncTask<?, ?, ?> failing = ReflectionHelpers.getField(service.get(), "downloaderTask");
		waitFor(() -> failing.getStatus() == AsyncTask.Status.FINISHED);

		assertEquals(1, count(app, "select * from Downloads"));
		assertEquals(0, count(app, "select * from Kirtan where downloded = 'true'"));
		assertFalse(file(id, "Aarti").exists());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Download incomplete", shadowOf(shadowOf(nm).getNotification(145)).getContentText());
		second.countDown();
		// The second start finds the kept row and retries it, now against a working server.
		service.startCommand(0, 2);
		waitFor(() -> count(app, "select * from Downloads") == 0);
		assertArrayEquals(BODY, Files.readAllBytes(file(id, "Aarti").toPath()));
		assertEquals(1, count(app, "select * from Kirtan where downloded = 'true'"));
	}

	@Test
	public void cancelledTaskNeitherFlagsNorDropsItsRow() throws Exception {
		// The first request stops mid-body until the service is started again (which cancels it).
		reply = (hit, ex) -> {
			if (hit == 1) {
				ex.sendResponseHeaders(200, BODY.length);
				ex.getResponseBody().write(BODY, 0, BODY.length / 2);
				ex.getResponseBody().flush();
				first.await();
				ex.getResponseBody().write(BODY, BODY.length / 2, BODY.length / 2);
			} else {
				second.await();
				body(ex);
			}
		};
		queue("Aarti");
		ServiceController<DownloadService> service = start();
		// Waits until the first request has reached the server before capturing the running task.
		waitFor(() -> hits.get() == 1);
		AsyncTask<?, ?, ?> cancelled = ReflectionHelpers.getField(service.get(), "downloaderTask");
		// Starting again while the task runs cancels it, and the new task's request is hit 2.
		service.startCommand(0, 2);
		waitFor(() -> hits.get() == 2);
		// Releasing the rest of the first body lets the cancelled task return.
		first.countDown();
		waitFor(() -> cancelled.getStatus() == AsyncTask.Status.FINISHED);

		// The cancelled task left the row in place and the kirtan unflagged.
		assertEquals(1, count(app, "select * from Downloads"));
		assertEquals(0, count(app, "select * from Kirtan where downloded = 'true'"));
		second.countDown();
		waitFor(() -> count(app, "select * from Downloads") == 0);
	}

	@Test
	public void verifyRequeuesFlaggedKirtanWhoseFileIsGone() throws Exception {
		long gone = kirtan(app, "Gone", "http://127.0.0.1:1/Gone", "downloded");
		long kept = kirtan(app, "Kept", "http://127.0.0.1:1/Kept", "downloded");
		File dir = app.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
		dir.mkdirs();
		Files.write(file(kept, "Kept").toPath(), BODY);

		// Runs the check on the test thread. Kept has its file and is left alone, while Gone has
		// none.
		new DownloadService.VerifyDeleteRunnable(app).run();

		assertEquals(1, count(app, "select * from Downloads"));
		assertEquals(1, count(app, "select * from Downloads where vato_id = " + gone));
		// Gone is requeued with its flag reset to false, and a download start is issued for the
		// app's own package.
		assertEquals(1, count(app, "select * from Kirtan where downloded = 'false' and _id = " + gone));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.ACTION_DOWNLOAD, started.getAction());
		assertEquals(app.getPackageName(), started.getPackage());
	}
}
