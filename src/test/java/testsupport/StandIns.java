package testsupport;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import butterknife.internal.DebouncingOnClickListener;

import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.activity.other.SplashActivity;
import com.velrotro.oetteacher.model.greeddao.DBCore;
import com.velrotro.oetteacher.model.greeddao.DBUtil;
import com.velrotro.oetteacher.service.DownloadService;
import com.zalnerex.provider.core.db.CPVDUserData;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;

import stub.platform.PlatformProvider;
import stub.platform.PlatformSettings;
import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app runs against: the stand-in server (once per test class), the JVM proxy that sends
 * the hosts the code names to it, the sign-in platform's provider and launch intent.
 * A test class calls startServer() in &#64;BeforeClass, setUp(...) in &#64;Before and stopServer() in
 * &#64;AfterClass.
 */
public final class StandIns {

    private static StubServer server;

    private StandIns() {
    }

    /** Starts the stand-in server and points http.proxyHost/http.proxyPort at it. */
    public static StubServer startServer() {
        server = StubServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public static StubServer server() {
        return server;
    }

    /** Stops the server and clears the proxy settings. */
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The platform's settings, {port} filled with the running server's port. */
    public static PlatformSettings settings() {
        return PlatformSettings.load(server.port());
    }

    /**
     * Prepares the test's fresh app: resets the static state the app keeps between tests, mounts
     * the device's external storage and tells the server where it is (audio paths in book
     * packages), lets bindService reach a real DownloadService (as the system would) and registers
     * the platform's provider, with the settings' teacher signed in or empty.
     */
    public static PlatformProvider setUp(boolean signedIn) {
        resetAppState();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.setDeviceStorage(Environment.getExternalStorageDirectory().getPath());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadService.class);
        IBinder binder = Robolectric.buildService(DownloadService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
        PlatformProvider provider = Robolectric.buildContentProvider(PlatformProvider.class)
                .create(PlatformProvider.AUTHORITY).get();
        if (signedIn) {
            provider.signIn(settings());
        }
        return provider;
    }

    /** SplashActivity's launch intent with the platform's extras. */
    public static Intent splashIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.putExtras(settings().launchExtras());
        return intent;
    }

    /** Session ids, the platform user cache, the EventBus default, the database session and its book DAO. */
    private static void resetAppState() {
        Device.clear();
        AppContext.sSessionId = null;
        AppContext.sUserId = null;
        CPVDUserData.clearCache();
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(DBCore.class, "daoMaster", null);
        setStatic(DBCore.class, "daoSession", null);
        setStatic(DBCore.class, "helper", null);
        setStatic(DBUtil.class, "bookDaoService", null);
        // a tap at a test's end leaves ButterKnife's click guard shut (its reopening is dropped with the looper)
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void setStatic(Class<?> cls, String name, Object value) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
