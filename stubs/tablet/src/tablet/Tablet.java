package tablet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrania.heavyDynamic.ui.activity.SplashScreenActivity;

import org.angmarch.views.NiceSpinner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the tablet the app runs on (a device): it boots the app as the device does (the
 * manifest's application, then the launcher), with the device's storage in a folder of the
 * checkout (-Dtablet.storage, default tablet-storage), and takes commands on standard input:
 * tap ID, type ID TEXT, pick ID INDEX, back, wait MS, screen, shot FILE.png, quit. It prints
 * the screen after each command. Serial devices and GPIO inputs are the files the settings name.
 * Its screen is a 1280x800 landscape tablet's; screens are paused, stopped, resumed and
 * destroyed as the device does, and a recreated screen is followed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class Tablet {
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    private Object lastToast;

    @Test
    public void run() throws Exception {
        File storage = new File(System.getProperty("tablet.storage", "tablet-storage")).getAbsoluteFile();
        storage.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        screens.push(Robolectric.buildActivity(SplashScreenActivity.class).setup());
        follow();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 3);
            try {
                if (words[0].equals("quit")) {
                    break;
                }
                command(words);
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            follow();
            print();
        }
        System.exit(0);
    }

    private void command(String[] words) throws Exception {
        switch (words[0]) {
            case "tap":
                find(words[1]).performClick();
                break;
            case "type":
                ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "pick":
                View view = find(words[1]);
                int index = Integer.parseInt(words[2]);
                if (view instanceof NiceSpinner) {
                    ((NiceSpinner) view).setSelectedIndex(index);
                } else {
                    AdapterView<?> list = (AdapterView<?>) view;
                    View row = list.getChildAt(index - list.getFirstVisiblePosition());
                    // A row that is not laid out still gets the item click here, though on a
                    // device the list would first have to be scrolled to bring it on screen.
                    if (list.getOnItemClickListener() != null || row == null) {
                        list.performItemClick(row, index, index);
                    } else {
                        clickable(row).performClick();
                    }
                }
                break;
            case "back":
                top().onBackPressed();
                break;
            case "wait":
                run(Long.parseLong(words[1]));
                break;
            case "shot":
                // Only the screen's own window is drawn, so an open dialog, which has a window of
                // its own, is missing from the picture, unlike a screenshot on the device.
                View root = top().getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(words[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            case "screen":
                break;
            default:
                System.out.println("! commands: tap ID, type ID TEXT, pick ID INDEX, back, wait MS, screen, shot FILE.png, quit");
        }
    }

    private static View clickable(View view) {
        if (view.isClickable() || !(view instanceof ViewGroup)) {
            return view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = clickable(((ViewGroup) view).getChildAt(i));
            if (child.isClickable()) {
                return child;
            }
        }
        return view;
    }

    /**
     * Runs the app's looper, its clock and threads for the given time.
     */
    private void run(long millis) throws InterruptedException {
        for (long waited = 0; waited <= millis; waited += 20) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            follow();
            Thread.sleep(20);
        }
    }

    /**
     * The screen on top, as its controller now holds it (a recreated screen is a new instance).
     */
    private Activity top() {
        return screens.peek().get();
    }

    /**
     * Opens the screens the app started (the one below is paused, then stopped), destroys the
     * ones it finished and resumes the screen that comes up again.
     */
    private void follow() {
        ShadowLooper.idleMainLooper();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // An intent with no component is dropped here; a device would resolve it to a matching
            // activity and start that.
            if (next.getComponent() == null) {
                continue;
            }
            try {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> existing = find(type);
                if (existing != null && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                    ActivityController<? extends Activity> above = screens.peek();
                    while (screens.peek() != existing) {
                        ActivityController<? extends Activity> screen = screens.pop();
                        screen.get().finish();
                        (screen == above ? screen.pause().stop() : screen).destroy();
                    }
                    // The existing screen always keeps running and gets the intent here; on a
                    // device, a standard launch-mode screen started with CLEAR_TOP but without
                    // SINGLE_TOP is finished and created anew instead.
                    existing.newIntent(next);
                    if (above != existing) {
                        existing.restart().resume();
                    }
                } else {
                    ActivityController<? extends Activity> below = screens.peek();
                    below.pause();
                    screens.push(Robolectric.buildActivity(type, next).setup());
                    below.stop();
                }
            } catch (ClassNotFoundException e) {
                System.out.println("! " + e);
            }
            ShadowLooper.idleMainLooper();
        }
        for (Iterator<ActivityController<? extends Activity>> below = screens.descendingIterator(); below.hasNext(); ) {
            ActivityController<? extends Activity> screen = below.next();
            if (screen != screens.peek() && screen.get().isFinishing()) {
                screen.destroy();
                below.remove();
            }
        }
        if (top().isFinishing()) {
            close();
            if (screens.isEmpty()) {
                System.out.println("== the app has no screen left");
                System.exit(0);
            }
            screens.peek().restart().resume();
        }
    }

    /**
     * Pauses, stops and destroys the screen on top and drops it.
     */
    private void close() {
        screens.pop().pause().stop().destroy();
    }

    private ActivityController<? extends Activity> find(Class<? extends Activity> type) {
        for (ActivityController<? extends Activity> screen : screens) {
            if (screen.get().getClass() == type && !screen.get().isFinishing()) {
                return screen;
            }
        }
        return null;
    }

    private View find(String idName) {
        Activity screen = top();
        int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
        for (View root : roots()) {
            View view = root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view " + idName);
    }

    /**
     * The open dialogs first, then the screen.
     */
    private Deque<View> roots() {
        Deque<View> roots = new ArrayDeque<>();
        Activity screen = top();
        if (screen instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    roots.addFirst(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
                }
            }
        }
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != null && latest.isShowing() && !roots.contains(latest.getWindow().getDecorView())) {
            roots.addFirst(latest.getWindow().getDecorView());
        }
        roots.addLast(screen.getWindow().getDecorView());
        return roots;
    }

    private void print() {
        Activity screen = top();
        System.out.println("== " + screen.getClass().getSimpleName());
        for (View root : roots()) {
            print(root, screen);
        }
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("--");
    }

    private static void texts(View view, StringBuilder row) {
        if (view instanceof TextView) {
            row.append(' ').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }

    private static void print(View view, Activity screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() > 0 ? screen.getResources().getResourceEntryName(view.getId()) : "-";
            System.out.println(id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), screen);
            }
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            String id = view.getId() > 0 ? screen.getResources().getResourceEntryName(view.getId()) : "-";
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(list.getAdapter().getView(i, null, list), row);
                System.out.println(id + "[" + i + "]:" + row);
            }
        }
    }
}
