/*
 * Reads and writes properties files by path, printing and swallowing every I/O error so callers
 * get empty or partial results instead of exceptions. load and store each open a new stream and
 * close it in finally, and getProperty does a full load to read one key.
 */
package com.zalnerex.provider.core.db;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * .ini (Properties) 文件读写
 */
public class CPVDPropertiesUtil {

    /**
     * Empty properties when the file is missing or unreadable.
     */
    public static Properties load(String path) {
        Properties properties = new Properties();
        // A missing file is not an error: the empty set is returned without opening a stream.
        if (!new File(path).exists()) {
            return properties;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(in);
        }
        return properties;
    }

    public static void store(String path, Properties properties) {
        OutputStream out = null;
        try {
            // FileOutputStream truncates the file, so the given set replaces all previous content,
            // and an error during the write can leave the file partly written.
            out = new FileOutputStream(path);
            properties.store(out, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * Rereads the file on each call; a missing file or key gives null.
     */
    public static String getProperty(String path, String key) {
        return load(path).getProperty(key);
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
