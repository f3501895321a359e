/*
 * Builds and checks the on-disk locations of books, their databases and their media. Every
 * directory hangs off MainDBHelperBase.getDatabasePath(schoolId, userId). The bookZip, per-book
 * and updateBook folders use (0, 0), while media folders use the school_id and user_id from
 * AppConfig. Most path getters create their directory before returning it, so even checks such as
 * isBookHasDownload leave empty folders behind. A media file is found by its book id, with commas
 * turned into underscores, plus the last segment of its URL. getContent reads a whole text file.
 */
package com.velrotro.oetteacher.util;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.db.dao.QuestionBankDao;
import com.velrotro.oetteacher.model.db.helper.MainDBHelperBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class FileUtil {

    public static final String DIR_ZALNEREX = "zalnerex";
    /**
     * Same text as the file name that isBookHasDownload looks for in a book's folder, though that
     * method uses its own literal.
     */
    public static final String DB_NAME = "book";

    public static final String DIR_DATABASE = "databases_sqlcrypt";
    /**
     * create file 如果文件存在则直接使用
     *
     * @param path     文件存储路径
     * @param fileName 文件名
     * @return file
     */
    public static File createFile(String path, String fileName) {
        // Creates any missing directories but not the file itself, so the returned File may not
        // exist yet. The result of mkdirs is not checked.
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path + File.separator + fileName);
        return file;
    }

    /**
     * database base path
     * @return path
     */
    public static String getBaseDatabasePath() {
        // Builds external storage / zalnerex / school_id / databases_sqlcrypt / package name /
        // user_id with a trailing separator. Unlike most getters here, it does not create the
        // directory.
        return Environment.getExternalStorageDirectory().getPath() +
                File.separator + DIR_ZALNEREX + File.separator +
                AppConfig.get("school_id", 0) + File.separator +
                DIR_DATABASE + File.separator + AppContext.appContext().getPackageName() +
                File.separator +  AppConfig.get("user_id", 0) +
                File.separator;
    }

    /**
     * 获取下载zip文件保存路径
     *
     * @return 返回文件路径
     */
    public static String getBooksDirPath() {
        String path = MainDBHelperBase.getDatabasePath(0, 0) + "bookZip" + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 获得存储书本的地址
     *
     * @return 返回存放书本目录地址
     */
    public static String getBookPath() {
        String path = MainDBHelperBase.getDatabasePath(0, 0);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 获取媒体文件存储目录
     *
     * @return 返回存放媒体文件目录地址
     */
    public static String getDownloadMediaPath(String bookId) {
        // Commas become underscores, so "12,15" maps to media/12_15/. A null id is concatenated as
        // the text "null", and an empty id leaves an empty path segment.
        String safeBookId = bookId;
        if(!TextUtils.isEmpty(bookId)) {
            safeBookId = bookId.replaceAll(",", "_");
        }
        String path = MainDBHelperBase.getDatabasePath(AppConfig.get("school_id", 0), AppConfig.get("user_id", 0)) + "media" +
                File.separator + safeBookId + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 获取媒体文件存储目录
     *
     * @return 返回存放媒体文件目录地址
     */
    public static String getDownloadMediaPath() {
        String path = MainDBHelperBase.getDatabasePath(AppConfig.get("school_id", 0), AppConfig.get("user_id", 0)) + "media" + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * 此课本的版本已更新的课本存储目录
     *
     * @return path
     */
    public static String getUpdateBookDBPath() {
        String path = MainDBHelperBase.getDatabasePath(0, 0) + File.separator + "updateBook" + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }


    /**
     * 该课本是否被已下载
     * @param bookId(教材id)
     * @return
     */
    public static boolean isBookHasDownload(int bookId) {
        // Creates the book directory as a side effect. The book counts as downloaded if any file
        // or folder named "book" exists inside it.
        String bookPath = getDownLoadDBDir(bookId);
        File book = new File(bookPath + "book");
        if (book.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 该教材版本是否需要更新
     *
     * @param context
     * @param bookId(教材ID)
     * @return
     */
    public static boolean isBookNeedUpdate(Context context, int bookId, @NonNull String local_version) {
        // While bookId is the book currently being downloaded, no update is reported. Otherwise
        // any mismatch with the version stored in the book's database counts, including a null
        // stored version. local_version must not be null.
        int currentDownloadId = AppContext.appContext().getDownBkId();
       if (currentDownloadId != 0 && currentDownloadId == bookId)
            return false;
        QuestionBankDao dao = new QuestionBankDao(context, bookId);
        String version_db = dao.getDBVersion();
        if (!local_version.equals(version_db)) {
            return true;
        }
        return false;
    }

    /**
     * 获得下载数据库所在目录
     */
    public static String getDownLoadDBDir(int bookId) {
        String path = MainDBHelperBase.getDatabasePath(0, 0) + bookId + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * Gives the same path as getDownloadMediaPath() but does not create the directory.
     */
    public static String getMediaDir() {
        String path = MainDBHelperBase.getDatabasePath(AppConfig.get("school_id", 0), AppConfig.get("user_id", 0)) +
        "media" + File.separator;
        return path;
    }

    /**
     * 根据url获得文件名
     *
     * @param url
     * @return 返回文件名
     */
    public static String getFileNameByUrl(String url) {
        if (url == null || url.length() == 0)
            return "";
        String[] arr = url.split("/");
        if (arr.length > 0) {
            return arr[arr.length - 1];
        }
        return "";
    }

    /**
     * 文件是否存在
     *
     * @param path
     * @return
     */
    public static boolean isFileExist(String path) {
        // Files and directories both count as existing.
        if (path == null || "".equals(path.trim()))
            return false;
        return new File(path).exists();
    }

    /**
     * 文件是否存在
     *
     * @param path
     * @return
     */
    public static boolean isFileExist(String path, String fileName) {
        if (path == null || fileName == null || "".equals(fileName.trim()) || "".equals(path.trim()))
            return false;
        File file = new File(path);
        // The result is null when path is missing, is not a directory or cannot be read, and each
        // of these counts as not found.
        File[] files = file.listFiles();
        if (files == null)
            return false;
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {
                String name = files[i].getName();
                // The wanted name is trimmed and compared with file names on disk in its own case,
                // the case a download saves it under, so a file stored as "A.mp3" matches. Only
                // plain files directly inside path are checked.
                String s1 = fileName.trim();
                if (s1.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @param url
     * @return boolean
     */
    public static boolean isMediaFileExist(String bookId, String url) {
        // An empty id falls back to the "default" folder. The media directory is created before
        // the lookup.
        if (TextUtils.isEmpty(bookId)) {
            bookId = "default";
        }
        bookId = bookId.replaceAll(",", "_");
        return isFileExist(getDownloadMediaPath(bookId), getFileNameByUrl(url));
    }

    /**
     * 媒体文件
     *
     * @param url
     * @return
     */
    public static String getMediaFilePath(String bookId, String url) {
        // Uses the same fallback as isMediaFileExist. Commas are replaced inside
        // getDownloadMediaPath, so both methods resolve to the same file.
        if (TextUtils.isEmpty(bookId)) {
            bookId = "default";
        }
        return getDownloadMediaPath(bookId) + getFileNameByUrl(url);
    }

    public static File getMediaFile(String bookId, String url) {
        String path = getMediaFilePath(bookId, url);
        return new File(path);
    }

    /**
     * Reads UTF-8 line by line and adds "\n" after every line, so a file without a final newline
     * gains one. A missing file or a read error prints a message and returns what was read so far,
     * often an empty string.
     */
    public static String getContent(String filePath) {
        String fileContent = "";
        try {
            File f = new File(filePath);
            if (f.isFile() && f.exists()) {

                InputStreamReader read = new InputStreamReader(new FileInputStream(f), "utf-8");
                BufferedReader reader = new BufferedReader(read);
                String line;
                while ((line = reader.readLine()) != null) {
                    fileContent += line + "\n";
                }
                reader.close();
            } else {
                System.out.println("音频文件不存在或已损坏，请重新下载再试");
            }
        } catch (Exception e) {
            System.out.println("文件读取错误!");
        }
        return fileContent;
    }


}
