/*
 * Checks that FileManager.deleteCache, given a folder's path, leaves that folder with no entries.
 * JUnit's TemporaryFolder supplies the folder with two files and deletes it afterwards.
 */
package com.synotro.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void deleteCacheEmptiesTheFolderOfItsFiles() throws Exception {
		folder.newFile("mainsponsor");
		folder.newFile("teamlogo");

		new FileManager().deleteCache(folder.getRoot().getPath());

		assertEquals(0, folder.getRoot().list().length);
	}
}
