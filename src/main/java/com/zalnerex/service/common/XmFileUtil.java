/*
 * Makes sure a file exists at a path by creating any missing parent directories and then the empty
 * file, and reports whether it now exists.
 */
package com.zalnerex.service.common;

import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.io.IOException;

public class XmFileUtil {
	public static boolean createFileNotExists(String filePath) {
		File f = new File(filePath);
		if (!f.exists()) {
			File pFile = new File(filePath).getParentFile();
			if (!pFile.exists() && !pFile.mkdirs()) {
				return false;
			}
			try {
				return f.createNewFile();
			} catch (IOException ex) {
				XHLog.w("", ex.getMessage());
			}
		} else {
			return true;
		}
		// Reached only after createNewFile threw.
		return false;
	}

}
