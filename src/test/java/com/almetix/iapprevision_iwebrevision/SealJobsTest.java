/*
 * Checks the seal requests using a seals file that lists one 80x40 red PNG three times. u1 has the
 * seals round and square, u2 has other, and all use the password pw.
 */
package com.almetix.iapprevision_iwebrevision;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SealJobsTest extends JobsTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Override
	protected File sealsFile() throws Exception {
		try (FileOutputStream png = new FileOutputStream(folder.newFile("seal.png"))) {
			drawing(80, 40, 0, 0, 80, 40, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		File seals = folder.newFile("seals.txt");
		Files.write(seals.toPath(), "u1,pw,round,seal.png\nu1,pw,square,seal.png\nu2,pw,other,seal.png\n".getBytes(StandardCharsets.UTF_8));
		return seals;
	}

	@Test
	public void sealsOfTheRequestUserAreListed() {
		assertTrue(revision.createDoc(url, "u1"));
		// getSignatureList takes no user. After createDoc as u1, the list holds only u1's seals,
		// in file order.
		assertArrayEquals(new String[] {"round", "square"}, revision.getSignatureList());
	}

	@Test
	public void sealImageIsSavedOnlyWithTheRightPassword() throws Exception {
		File dir = new File(folder.getRoot(), "out");
		// With the right password, the PNG is written into dir. The returned path matches what
		// getSignaturePath gives.
		String result = revision.loadSignatureImage(url, "u1", "round", "pw", dir.getPath());
		assertEquals(result, revision.getSignaturePath());
		byte[] png = Files.readAllBytes(new File(revision.getSignaturePath()).toPath());
		Bitmap seal = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(80, seal.getWidth());
		assertEquals(40, seal.getHeight());

		// A wrong password gets the server's "error:" text back, and no square.png is written.
		assertTrue(revision.loadSignatureImage(url, "u1", "square", "wrong", dir.getPath()).startsWith("error:"));
		assertFalse(new File(dir, "square.png").exists());
	}
}
