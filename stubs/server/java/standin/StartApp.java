/*
 * Drives the app inside Robolectric from console commands and keeps its own back stack, polling it
 * every 50 milliseconds for two seconds after each command. This takes the place of the Android
 * system, which would start and finish activities and return results between them.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the backend stand-in, then the app from its launcher in Robolectric, the host here.
 * It prints each screen (the activity and its visible texts) and takes commands on standard input:
 * tap TEXT, type TEXT (into the first field), grant (camera and microphone), back, quit.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * The app's back stack: each activity with the request code it was started for, or -1.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /** Results waiting for the activity that asked for them to come back to the top. */
    private final Map<Activity, Runnable> results = new HashMap<>();
    /** When the app's clock was last moved on by the real time that has passed. */
    private long clockMoved = System.nanoTime();
    private Toast lastToast;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        BackendServer backend = BackendServer.start(Integer.getInteger("backend.port", 0));
        System.setProperty("creator.backend", backend.address());
        System.out.println("Backend stand-in on " + backend.address());
        open(new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.zalmevex.xstream.creator.live.activities.SplashActivity")), -1);
        settle();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = input.readLine()) != null && !line.trim().equals("quit")) {
            String command = line.trim();
            moveClock();
            Activity current = stack.peek().get();
            if (command.startsWith("tap ")) {
                View view = find(current.getWindow().getDecorView(), command.substring(4).trim());
                if (view == null) {
                    System.out.println("Nothing shows " + command.substring(4).trim());
                } else {
                    view.performClick();
                }
            } else if (command.startsWith("type ")) {
                EditText field = firstField(current.getWindow().getDecorView());
                if (field == null) {
                    System.out.println("No field to type into");
                } else {
                    field.setText(command.substring(5).trim());
                }
            } else if (command.equals("grant")) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                // Granting here only changes the shadow's permissions and then pauses and resumes
                // the top activity. No permission dialog appears and onRequestPermissionsResult is
                // never called, unlike Android, which answers a requestPermissions call through
                // that callback.
                stack.peek().pause().resume();
            } else if (command.equals("back")) {
                current.onBackPressed();
            } else if (!command.isEmpty()) {
                System.out.println("Commands: tap TEXT, type TEXT, grant, back, quit");
                continue;
            }
            settle();
        }
        backend.stop();
    }

    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        requestCodes.put(controller.get(), requestCode);
        stack.push(controller);
    }

    /**
     * Lets the app work for two seconds, its clock moving with real time, as the system opens what
     * it starts and closes what finishes (a result waits until its asker is back on top), then
     * prints the screen on top.
     */
    private void settle() throws Exception {
        for (int i = 0; i < 40; i++) {
            moveClock();
            Activity current = stack.peek().get();
            // Each start stands in both queues; the one for results also has the request code.
            ShadowActivity.IntentForResult forResult = shadowOf(current).getNextStartedActivityForResult();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The activity underneath stays resumed and gets no onPause or onStop, unlike
                // Android, which pauses and stops the previous activity when a new one covers it.
                open(next, forResult != null ? forResult.requestCode : -1);
            } else if (next != null) {
                System.out.println("(opened outside the app: " + next + ")");
            }
            List<ActivityController<? extends Activity>> order = new ArrayList<>(stack);
            for (int j = 0; j < order.size(); j++) {
                Activity activity = order.get(j).get();
                if (activity.isFinishing() && stack.size() > 1) {
                    // A finishing activity is only dropped from the stack and is never driven
                    // through onPause, onStop and onDestroy. The last activity stays even while
                    // finishing, whereas Android destroys finished activities and ends the task
                    // when its root finishes.
                    stack.remove(order.get(j));
                    if (requestCodes.get(activity) >= 0 && j + 1 < order.size()) {
                        Activity asker = order.get(j + 1).get();
                        results.put(asker, () -> shadowOf(asker).receiveResult(activity.getIntent(),
                                shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent()));
                    }
                }
            }
            Runnable result = results.remove(stack.peek().get());
            if (result != null) {
                result.run();
            }
            Thread.sleep(50);
        }
        Activity current = stack.peek().get();
        System.out.println("== " + current.getClass().getSimpleName());
        print(current.getWindow().getDecorView());
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
    }

    /** Moves the app's clock on by the real time since it last moved, running what falls due. */
    private void moveClock() {
        long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - clockMoved));
        clockMoved = now;
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("[" + (field.getText().length() > 0 || field.getHint() == null ? field.getText() : field.getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())
                || text.equalsIgnoreCase(String.valueOf(view.getContentDescription()))) {
            return view.isClickable() || !(view.getParent() instanceof View) ? view : (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static EditText firstField(View view) {
        if (view instanceof EditText && view.getVisibility() == View.VISIBLE) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstField(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
