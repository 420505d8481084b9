package com.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads a file from a URL into a folder.
 */
public class DownFileUtil {

	public static void downLoadFromUrl(String url, String fileName, String savePath) throws IOException {
		File dir = new File(savePath);
		dir.mkdirs();
		try (InputStream in = new URL(url).openStream()) {
			Files.copy(in, new File(dir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
