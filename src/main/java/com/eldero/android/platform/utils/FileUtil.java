/*
 * Reads a whole file into memory and decodes it as UTF-8 text.
 */
package com.eldero.android.platform.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtil {

	/** The file's text, or null when it cannot be read. */
	public String readTxtFile(String path) {
		File file = new File(path);
		// A missing path or a directory also gives null.
		if (!file.isFile()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				// Decoded only after every byte has been read, so multibyte characters split
				// across buffer reads stay intact.
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
