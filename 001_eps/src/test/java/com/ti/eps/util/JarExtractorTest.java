/*
 * Exercises JarExtractor in JUnit's temporary folder. One test builds a small zip and extracts it.
 * The other backs up a folder that holds a symbolic link and expects CreateBackupZipFile to report
 * failure.
 */
package com.ti.eps.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ti.eps.pxconnect.app.IPXFile;
import com.ti.eps.pxconnect.app.PXHostFile;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Zip extraction, and the backup zip's failure when a file cannot be added, on a temporary folder.
 */
class JarExtractorTest
{
	@TempDir
	Path mDir;

	@Test
	void extractsFoldersAndTheFilesInThem() throws Exception
	{
		File zip = mDir.resolve("a.zip").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip)))
		{
			out.putNextEntry(new ZipEntry("docs/"));
			out.putNextEntry(new ZipEntry("docs/a.tns"));
			out.write("a".getBytes());
			// No directory entry precedes more/, so extraction must create that folder itself.
			out.putNextEntry(new ZipEntry("more/b.tns"));
			out.write("b".getBytes());
		}
		Path to = Files.createDirectory(mDir.resolve("out"));
		// There are three entries but only two results, so the directory entry is not among what
		// is returned.
		assertEquals(2, JarExtractor.extractZipFileToTempFolder(zip, to.toFile()).size());
		assertEquals("a", Files.readString(to.resolve("docs/a.tns")));
		assertEquals("b", Files.readString(to.resolve("more/b.tns")));
	}

	@Test
	void aBackupWithAFileThatCannotBeAddedFails() throws Exception
	{
		// The link's entry name is its target's, which the zip already holds or will hold.
		Path folder = Files.createDirectories(mDir.resolve("backup/Class"));
		Files.writeString(folder.resolve("a.tns"), "a");
		Files.createSymbolicLink(folder.resolve("b.tns"), folder.resolve("a.tns"));
		// A false return is the failure report this test expects; device.tnb is the zip path
		// inside the temporary folder.
		assertFalse(JarExtractor.CreateBackupZipFile(new IPXFile[] { new PXHostFile(mDir.resolve("backup").toFile()) },
				new PXHostFile(mDir.resolve("device.tnb").toFile())));
	}
}
