/*
 * Checks handwritten signatures against a RevisionServer: appending a second user, refusals with
 * their codes, resuming a failed save, and a bitmap's round trip through record text.
 */
package com.almetix.iapprevision_iwebrevision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.almetix.iapprevision.RevisionEntity;

import org.junit.Test;

import java.util.List;

import revisionserver.RevisionServer;

public class RevisionJobsTest extends JobsTestBase {

	@Test
	public void secondUserIsAppendedToTheField() {
		assertTrue(revision.createDoc(url, "a"));
		String recordId = RequestParams.recordId;
		// The save goes to the record createDoc just made. The server's history then holds one
		// entry that starts with the record, the field, the user and the mark.
		assertTrue(revision.saveRevision(url, drawing(300, 120, 10, 20, 50, 40, Color.RED), "f1", "a", null, true));
		assertEquals(1, server.history.size());
		assertTrue(server.history.get(0), server.history.get(0).startsWith(recordId + ",f1,a,手写签名,"));

		// Loading as b, who has not signed f1, gives isNewUser true. Passing that FieldEntity to
		// the next save makes it append b after a.
		FieldEntity loaded = revision.loadRevision(url, recordId, "b").get("f1");
		assertTrue(loaded.isNewUser());
		assertTrue(revision.saveRevision(recordId, url, drawing(300, 120, 100, 60, 200, 100, Color.BLUE), "f1", "b", loaded, true));
		assertTrue(server.history.get(1), server.history.get(1).startsWith(recordId + ",f1,b,"));

		FieldEntity field = revision.loadRevision(url, recordId, "c").get("f1");
		List<RevisionEntity> users = field.getRevisionList();
		assertEquals(2, users.size());
		assertEquals("a", users.get(0).getUserName());
		// Each user's bitmap is kept apart. (20,30) lies in a's red box, 10..49 by 20..39, and
		// (150,80) lies in b's blue box, 100..199 by 60..99.
		assertEquals(Color.RED, users.get(0).getBitmap().getPixel(20, 30));
		assertEquals("b", users.get(1).getUserName());
		assertEquals(Color.BLUE, users.get(1).getBitmap().getPixel(150, 80));
		assertEquals("2", field.getProperties().getProperty("UserCount"));
		// AllPosition joins both boxes, "10,50,20,40," and "100,200,60,100,", the way
		// mergePosition does.
		assertEquals("10,200,20,100,", field.getProperties().getProperty("AllPosition"));
	}

	@Test
	public void repeatedUserAndMissingBitmapAreRefused() {
		assertTrue(revision.createDoc(url, "a"));
		String recordId = RequestParams.recordId;
		Bitmap bitmap = drawing(300, 120, 0, 0, 300, 120, Color.RED);
		assertTrue(revision.saveRevision(url, bitmap, "f1", "a", null, false));

		FieldEntity field = revision.loadRevision(url, recordId, "a").get("f1");
		// a has already signed f1, so a second save by a is refused with code 2. Saving with no
		// bitmap gives code 1.
		assertFalse(field.isNewUser());
		assertFalse(revision.saveRevision(recordId, url, bitmap, "f1", "a", field, false));
		assertEquals(2, iAppRevision.ERROR_CODE);

		assertFalse(revision.saveRevision(url, null, "f2", "a", null, false));
		assertEquals(1, iAppRevision.ERROR_CODE);
	}

	@Test
	public void recordWithoutAUserCountIsNotOverwritten() throws Exception {
		Bitmap bitmap = drawing(300, 120, 5, 5, 50, 50, Color.RED);
		MessageServer msgServer = new MessageServer();
		// The record text comes from parseBitmapToiWebRevision and is decoded from Base64 over
		// GBK. Its UserCount is replaced by one that is not a number, and the text is saved
		// directly through MessageServer. fileBytes is set only because SAVESIGNATURE requires
		// FILEBYTES.
		String text = new String(Base64Util.decode(revision.parseBitmapToiWebRevision("a", bitmap), "GBK", msgServer.base64Table), "GBK");
		RequestParams.url = url;
		RequestParams.recordId = "r1";
		RequestParams.fieldName = "f1";
		RequestParams.userName = "a";
		RequestParams.fieldValue = Base64Util.encode(text.replace("UserCount=1", "UserCount=one").getBytes("GBK"), "GBK", msgServer.base64Table);
		RequestParams.fileBytes = new byte[] {1};
		assertEquals("ok", msgServer.sendRequest(msgServer, "SAVESIGNATURE"));

		FieldEntity field = revision.loadRevision(url, "r1", "b").get("f1");
		// Appending b to such a record is refused with code 11, and retrying fails too. The record
		// keeps its one user.
		assertFalse(revision.saveRevision("r1", url, bitmap, "f1", "b", field, false));
		assertEquals(11, iAppRevision.ERROR_CODE);
		assertFalse(revision.repeatSaveRevision());
		assertEquals(1, revision.loadRevision(url, "r1", "c").get("f1").getRevisionList().size());
	}

	@Test
	public void failedSaveIsResumedToTheSameRecord() throws Exception {
		int port = freePort();
		assertFalse(revision.saveRevision("r1", urlOf(port), drawing(300, 120, 5, 5, 50, 50, Color.RED), "f1", "a", null, false));
		assertEquals(3, iAppRevision.ERROR_CODE);
		// createDoc here points RequestParams at another server and record. repeatSaveRevision
		// still sends the failed save to r1 at the first port.
		assertTrue(revision.createDoc(url, "x"));

		RevisionServer restarted = new RevisionServer(port, null);
		try {
			assertTrue(revision.repeatSaveRevision());
			FieldEntity field = revision.loadRevision(urlOf(port), "r1", "b").get("f1");
			assertEquals("a", field.getRevisionList().get(0).getUserName());
		} finally {
			restarted.stop();
		}
	}

	@Test
	public void bitmapConvertsToRecordTextAndBack() {
		Bitmap bitmap = drawing(300, 120, 30, 40, 90, 80, Color.GREEN);
		String text = revision.parseBitmapToiWebRevision("张三", bitmap);

		List<RevisionEntity> list = revision.loadBitmapFromiWebRevision("f1", text, "李四");
		assertEquals(1, list.size());
		assertEquals("张三", list.get(0).getUserName());
		// sameAs compares size, config and pixels, so the round trip loses nothing. Loading as
		// another user keeps the signer's name.
		assertTrue(bitmap.sameAs(list.get(0).getBitmap()));
	}
}
