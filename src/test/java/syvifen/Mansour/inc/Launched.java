package syvifen.Mansour.inc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import syvifen.Mansour.inc.thoughts.DisplayData;

/** Starts the app as a user does, from the manifest's launcher, and lets its work settle. */
final class Launched {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The AsyncTasks' background work runs in place; their results still come through the main looper. */
    static void runInPlace() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Main launch() throws Exception {
        runInPlace();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Main main = (Main) Robolectric.buildActivity(launcher, intent).setup().get();
        settle();
        return main;
    }

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Holds the AsyncTasks' background work until the test runs it. */
    static List<Runnable> holdBackground() {
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        return background;
    }

    /** A frame's layout pass of the view, with work done on another thread between its measure and its layout. */
    static void layOut(View view, Runnable work) {
        view.requestLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        work.run();
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    static void store(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(key, value).commit();
    }

    static JSONArray stored(String key) throws Exception {
        return new JSONArray(PreferenceManager.getDefaultSharedPreferences(app()).getString(key, null));
    }

    static ListView thoughtsList(Main main) {
        DisplayData page = (DisplayData) main.getSupportFragmentManager().findFragmentByTag("Thoughts");
        return (ListView) page.getView().findViewById(R.id.thoughts_list_list);
    }
}
