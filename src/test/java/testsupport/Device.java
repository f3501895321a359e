package testsupport;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the Android system's part under Robolectric: runs the main looper (the app's network
 * answers on OkHttp threads and posts back to it), launches the activities the app starts, ends
 * the ones that finish (handing a result back to the one that asked for it) and reads the screen.
 */
public final class Device {

    private static final long STEP_MS = 10;

    /** The activity stack, bottom first. */
    private static final List<Screen> stack = new ArrayList<>();

    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        boolean resumed = true;
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Activity caller, Intent intent) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
        }
    }

    private Device() {
    }

    static void clear() {
        stack.clear();
    }

    /** Launches the intent's activity on top of the stack (create, start, resume, visible). */
    public static Activity launch(Intent intent) {
        return launch(intent, null);
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent, Activity caller) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Screen below = top();
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        Screen screen = new Screen(Robolectric.buildActivity(cls, intent).setup(), caller, intent);
        stack.add(screen);
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
        return screen.controller.get();
    }

    private static Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** The activity on top of the stack, or null when none is left. */
    public static Activity current() {
        Screen top = top();
        return top == null ? null : top.controller.get();
    }

    /**
     * One turn of the system: launches the activities the app started (those of this app, in the
     * order started), ends the finished ones (a result goes back to the caller), resumes the top.
     */
    private static void step() {
        Application app = RuntimeEnvironment.getApplication();
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the same intents in the plain list (clearNextStartedActivities would drop the request codes)
        }
        for (ShadowActivity.IntentForResult start : started) {
            if (start.intent.getComponent() != null
                    && app.getPackageName().equals(start.intent.getComponent().getPackageName())) {
                launch(start.intent, start.requestCode >= 0 ? current() : null);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen screen = stack.get(i);
            Activity activity = screen.controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            stack.remove(i);
            if (screen.resumed) {
                screen.controller.pause();
            }
            if (!screen.stopped) {
                screen.controller.stop();
            }
            screen.controller.destroy();
            if (screen.caller != null && !screen.caller.isFinishing()) {
                ShadowActivity result = shadowOf(activity);
                shadowOf(screen.caller).receiveResult(screen.intent, result.getResultCode(), result.getResultIntent());
            }
        }
        Screen top = top();
        if (top != null && !top.resumed) {
            if (top.stopped) {
                top.controller.restart();
                top.stopped = false;
            }
            top.controller.resume();
            top.resumed = true;
        }
    }

    /** Runs the main looper (and the system's turns) until the condition holds or the time is up. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            ShadowLooper.idleMainLooper(STEP_MS, TimeUnit.MILLISECONDS);
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Runs the main looper (and the system's turns) for about the given time. */
    public static void runFor(long ms) {
        runUntil(() -> false, ms);
    }

    /** Runs until an activity of the class is on top; returns it, or null at the timeout. */
    public static <T extends Activity> T waitFor(final Class<T> cls, long timeoutMs) {
        return runUntil(() -> cls.isInstance(current()), timeoutMs) ? cls.cast(current()) : null;
    }

    /** The texts of the TextViews under the view that are on screen, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the view into a PNG file (the graphics mode must be NATIVE). */
    public static File screenshot(View view, File png) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
