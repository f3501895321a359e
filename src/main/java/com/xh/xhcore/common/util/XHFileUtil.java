/*
 * File helpers built on java.io with 8 KB buffers. IOExceptions are printed and turned into false
 * or null rather than thrown. deleteDir walks the tree depth-first through deleteRecursively.
 */
package com.xh.xhcore.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class XHFileUtil {

    /**
     * 文件不存在时把流写入文件（需要时创建目录），已存在则不写；流总会被关闭。返回是否写入。
     */
    public static boolean writeFileFromISIfAbsent(String filePath, InputStream is, boolean append) {
        try {
            File file = new File(filePath);
            // An existing file is left untouched and false is returned, yet the finally block
            // still closes the stream.
            if (file.exists()) {
                return false;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The mkdirs result is not checked; if it fails, opening the output stream throws
                // and the method returns false.
                parent.mkdirs();
            }
            OutputStream os = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            } finally {
                // The output stream is closed in its own finally, before the outer finally closes
                // the input stream.
                os.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 文件长度；文件不存在时为 -1。
     */
    public static long getFileLength(String filePath) {
        if (filePath == null) {
            return -1;
        }
        File file = new File(filePath);
        // Directories also give -1, since only regular files count.
        return file.isFile() ? file.length() : -1;
    }

    public static boolean deleteFile(String filePath) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        // True when nothing exists at the path or a regular file was deleted. A directory gives
        // false and is left in place; deleteDir handles directories.
        return !file.exists() || (file.isFile() && file.delete());
    }

    /**
     * 读出文件的全部内容，不增删任何字符；文件不存在或读取失败时返回 null。
     */
    public static String readFile2String(String filePath, String charsetName) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        try {
            InputStream is = new FileInputStream(filePath);
            try {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                // A null charset decodes with the platform default. An unknown charset name throws
                // UnsupportedEncodingException, which is caught below as an IOException and gives
                // null.
                return charsetName == null ? os.toString() : os.toString(charsetName);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 删除目录及其中所有内容。
     */
    public static boolean deleteDir(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        return deleteRecursively(new File(dirPath));
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        // listFiles is null for a regular file, so the loop is skipped and the file itself is
        // deleted. Children go before their directory, and the first failure stops the walk,
        // leaving the rest in place.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!deleteRecursively(child)) {
                    return false;
                }
            }
        }
        return file.delete();
    }
}
