/*
 * Checks the document jobs against a RevisionServer: creating, updating and listing records, the
 * error codes set on failure, and the retry dialog with its callbacks.
 */
package com.almetix.iapprevision_iwebrevision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class DocumentJobsTest extends JobsTestBase {

	@Test
	public void createdDocumentsAreListed() throws Exception {
		assertTrue(revision.createDoc(url, "a"));
		String firstId = RequestParams.recordId;
		Thread.sleep(5);
		assertTrue(revision.createDoc(url, "b"));

		// The server keeps records in insertion order, so the record created first is listed
		// first. The list can hold two only if the two creates made different record ids.
		List<String> list = revision.loadDocList(url);
		assertEquals(2, list.size());
		RecordEntity first = revision.getRecordEntity(list.get(0));
		assertEquals(firstId, first.getRecordId());
		// A new record gets an empty subject. SAVEDOC keeps an existing record's subject and
		// stores the saver as the author.
		assertEquals("", first.getSubject());
		assertEquals("a", first.getAuthor());
		assertTrue(first.getTime(), first.getTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		assertEquals("b", revision.getRecordEntity(list.get(1)).getAuthor());
	}

	@Test
	public void updateSavesTheDocumentAgain() {
		assertTrue(revision.createDoc(url, "a"));
		String id = RequestParams.recordId;

		assertTrue(revision.updateDoc(url, "b", id));
		List<String> list = revision.loadDocList(url);
		// Saving with the same record id replaces that record, so the list still holds one record,
		// now with author b.
		assertEquals(1, list.size());
		RecordEntity doc = revision.getRecordEntity(list.get(0));
		assertEquals(id, doc.getRecordId());
		assertEquals("b", doc.getAuthor());
	}

	@Test
	public void failuresSetErrorCodes() throws Exception {
		// freePort's socket has been closed again, so a connection there is refused, which the
		// jobs report as code 3.
		String down = urlOf(freePort());
		assertFalse(revision.createDoc(down, "a"));
		assertEquals(3, iAppRevision.ERROR_CODE);
		assertEquals("网络异常，请检查网络后重试！", revision.getMessageByCode(3));
		assertNull(revision.loadDocList(down));
		assertEquals(3, iAppRevision.ERROR_CODE);

		// The server refuses a save without a record id; an empty list is "no data".
		assertFalse(revision.updateDoc(url, "a", null));
		assertEquals(0, iAppRevision.ERROR_CODE);
		assertNull(revision.loadDocList(url));
		assertEquals(4, iAppRevision.ERROR_CODE);
	}

	@Test
	public void retryRepeatsUntilTheCountIsSpent() {
		final List<String> calls = new ArrayList<String>();
		// Allows two retries; iAppRevision holds this count statically.
		iAppRevision.countdown_count = 2;
		RequestCallBack callBack = new RequestCallBack() {
			@Override
			public void repeat() {
				calls.add("repeat");
			}

			@Override
			public void cancel(boolean isSuccess) {
				calls.add("cancel " + isSuccess);
			}
		};
		revision.setRepeatRequestServer(callBack, true, activity);
		// The dialog already shows after setRepeatRequestServer, before any continue.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("正在进行第1次重试", shadowOf(dialog).getMessage().toString());

		revision.setContinueRequestServer();
		revision.setContinueRequestServer();
		assertEquals("[repeat, repeat, cancel false]", calls.toString());
		assertFalse(dialog.isShowing());

		// A later request gets the full count again.
		calls.clear();
		revision.setRepeatRequestServer(callBack, false, activity);
		revision.setContinueRequestServer();
		revision.setContinueRequestServer();
		assertEquals("[repeat, repeat, cancel false]", calls.toString());
	}
}
