package testsupport;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.R;
import com.velrotro.oetteacher.activity.HomeActivity;
import com.velrotro.oetteacher.activity.task.BookRackActivity;
import com.velrotro.oetteacher.activity.task.TaskFragment;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.service.DownloadService;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.unpack.Gw1;
import com.velrotro.utils.DoubleClick;
import com.velrotro.widget.BookFilterDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

/**
 * Book packages on the device: puts a book there as an earlier download left it, and reaches the
 * app's DownloadService the way its screens do; the way to the task tab and the shelf; taps as a
 * person does them.
 */
public final class Books {

    private Books() {
    }

    /** Fetches the server's package of the book (current version) into the folder of downloaded packages. */
    public static File fetchPackage(int bookId) throws Exception {
        File zip = new File(FileUtil.getBooksDirPath() + "book" + bookId + ".zip");
        try (InputStream in = new URL(StandIns.server().bookPackageUrl(bookId)).openStream();
             OutputStream out = new FileOutputStream(zip)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return zip;
    }

    /** Puts the book on the device as an earlier download left it: its package unpacked into its folder. */
    public static void install(int bookId) throws Exception {
        File zip = fetchPackage(bookId);
        if (Gw1.unzRepath(zip.getPath(), FileUtil.getDownLoadDBDir(bookId), null) != 0) {
            throw new IllegalStateException("book " + bookId + " did not unpack");
        }
        zip.delete();
    }

    /** Starts the app from the platform; returns the task tab's view once the home screen shows. */
    public static View taskTab() {
        final List<Book> shelfBefore = AppContext.appContext().getBooks();
        Device.launch(StandIns.splashIntent());
        HomeActivity home = Device.waitFor(HomeActivity.class, 60000);
        if (home == null) {
            throw new AssertionError("the home screen did not show");
        }
        // the start asks for the shelf and the class list at once and shows the home screen on the
        // class list; the book pages follow the shelf when it comes
        Device.runUntil(() -> AppContext.appContext().getBooks() != shelfBefore, 20000);
        Device.runFor(300);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no task tab");
    }

    /** A start that ends once the shelf has come: the book table holds it, as the next start finds it. */
    public static void earlierStart() {
        taskTab();
        Device.current().finish();
        Device.runFor(100);
    }

    /** From the task tab's 书架 to the shelf, where the grade dialog asks first: picks the grade button. */
    public static BookRackActivity shelf(View taskTab, int gradeButtonId) {
        tap(taskTab.findViewById(R.id.toolbar_action_1));
        BookRackActivity rack = Device.waitFor(BookRackActivity.class, 5000);
        Device.runUntil(() -> ShadowDialog.getLatestDialog() instanceof BookFilterDialog && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog grades = ShadowDialog.getLatestDialog();
        tap(grades.findViewById(gradeButtonId));
        Device.runFor(200);
        return rack;
    }

    /** The DownloadService every screen binds to. */
    public static DownloadService downloadService() {
        final DownloadService[] service = new DownloadService[1];
        Application app = RuntimeEnvironment.getApplication();
        app.bindService(new Intent(app, DownloadService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = ((DownloadService.ServiceBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        Device.runUntil(() -> service[0] != null, 5000);
        return service[0];
    }

    /** Taps a view, not within a second of the last tap (the app's DoubleClick drops those); true if handled. */
    public static boolean tap(View view) {
        try {
            Field last = DoubleClick.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return view.performClick();
    }
}
