/*
 * Stand-in for the native document converter, which can't be had here. It loads from any folder,
 * knows a short list of computer document extensions in both directions, and "converts" by
 * copying the source's bytes into the destination, so the application's own conversion code runs.
 */
package com.ti.eps.fileConverter;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

/**
 * Static entry points of the document converter. Every call returns 0 for success.
 */
public class FileConverter {
	private static final List<String> EXTENSIONS = Arrays.asList(".doc", ".txt");

	private FileConverter() {
	}

	/**
	 * Loads the converters from a folder; the stand-in has them built in, so any folder will do.
	 * @return 0
	 */
	public static int CATInitialize(String convertersFolder) {
		return 0;
	}

	/**
	 * @param extension a computer document extension with its dot, such as ".doc"
	 * @param direction 0 to the device's format, 1 from it
	 * @return 0 if a converter exists for that extension and direction, else 1
	 */
	public static int CATQueryOne(String extension, int direction) {
		return EXTENSIONS.contains(extension.toLowerCase()) ? 0 : 1;
	}

	/**
	 * Copies the source into the destination, replacing it.
	 * @return 0 on success, 1 if the file could not be copied
	 */
	public static int CCConvertFile(String srcPath, String dstPath, String srcExtension, String dstExtension) {
		try {
			Files.copy(Paths.get(srcPath), Paths.get(dstPath), StandardCopyOption.REPLACE_EXISTING);
			return 0;
		} catch (Exception e) {
			return 1;
		}
	}
}
