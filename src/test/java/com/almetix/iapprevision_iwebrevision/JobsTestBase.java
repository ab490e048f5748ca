package com.almetix.iapprevision_iwebrevision;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;

import revisionserver.RevisionServer;

/**
 * Each test runs as an app does: setCopyRight on an Activity, then the jobs against the revision
 * server stand-in started in-process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobsTestBase {

	protected Activity activity;
	protected iAppRevision_iWebRevision revision;
	protected RevisionServer server;
	protected String url;

	@Before
	public void startServer() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		revision = new iAppRevision_iWebRevision();
		revision.setCopyRight(activity, "test-copyright", "");
		// Port 0 lets the system choose a free port; getPort then reads the real port for url.
		server = new RevisionServer(0, sealsFile());
		url = urlOf(server.getPort());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected File sealsFile() throws Exception {
		return null;
	}

	protected static String urlOf(int port) {
		return "http://127.0.0.1:" + port + "/";
	}

	/** A port that nothing listens on. */
	protected static int freePort() throws Exception {
		// Closing the socket when the block ends frees the port it was given.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** A transparent bitmap with a filled box from (left, top) to (right, bottom). */
	protected static Bitmap drawing(int width, int height, int left, int top, int right, int bottom, int color) {
		// A new ARGB_8888 bitmap is fully transparent. drawRect fills columns left to right - 1
		// and rows top to bottom - 1, so getBitmapPosition returns exactly left,right,top,bottom.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(color);
		new Canvas(bitmap).drawRect(left, top, right, bottom, paint);
		return bitmap;
	}
}
