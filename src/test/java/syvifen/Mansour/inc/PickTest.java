/*
 * Exercises the Pick page of suggested thoughts. Adding a suggestion stores it with today's time,
 * shows a toast and reloads the Thoughts page. Reaching the last of the first ten rows loads the
 * rest of the thoughts array, which is checked by set comparison.
 */
package syvifen.Mansour.inc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PickTest {

    /**
     * Clicking the explore icon moves the main pager to page 1, and settling ensures the Pick
     * fragment's view exists before its list is looked up.
     */
    static ListView pickList(Main main) {
        main.findViewById(R.id.explore_icon).performClick();
        Launched.settle();
        return (ListView) main.vpa.getItem(1).getView().findViewById(R.id.thoughts_list_list);
    }

    @Test
    public void addStoresTheSuggestionAndReloadsTheThoughtsPage() throws Exception {
        Main main = Launched.launch();
        // The suggestion text is captured before the click, so the stored entry and the reloaded
        // row can be matched to it.
        View row = pickList(main).getChildAt(0);
        String suggestion = ThoughtsTest.text(row, R.id.pick_display_thoughts_row_textview);
        row.findViewById(R.id.pick_display_thoughts_row_button).performClick();
        Launched.settle();

        JSONObject stored = Launched.stored("thoughts").getJSONObject(0);
        assertEquals(suggestion, stored.getString("thought"));
        assertTrue(stored.getString("time").startsWith(ThoughtsTest.today("")));
        assertEquals(main.getString(R.string.added_successfully), ShadowToast.getTextOfLatestToast());
        ListView thoughts = Launched.thoughtsList(main);
        // Row 0 of the Thoughts list is its header, so the one newly added thought is expected at
        // row 1.
        assertEquals(suggestion, ThoughtsTest.text(thoughts.getAdapter().getView(1, null, thoughts), R.id.thoughts_list_textview));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextBatch() throws Exception {
        Main main = Launched.launch();
        ListView list = pickList(main);
        String[] all = main.getResources().getStringArray(R.array.thoughts);
        assertEquals(10, list.getAdapter().getCount());

        // From here, background work is queued instead of run, so the next batch's load can be
        // placed inside a layout pass.
        List<Runnable> background = Launched.holdBackground();
        // Selecting row 9, the last of the first batch, reaches the end of the list and is
        // expected to queue the next load as the first held task.
        list.setSelection(9);
        Launched.settle();
        // Runs the held load between measure and layout, as another thread could on a device;
        // afterwards the adapter must hold every suggestion.
        Launched.layOut(list, background.get(0));
        Launched.settle();
        assertEquals(all.length, list.getAdapter().getCount());

        HashSet<String> shown = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            shown.add(ThoughtsTest.text(list.getAdapter().getView(i, null, list), R.id.pick_display_thoughts_row_textview));
        // Comparing as sets checks that each suggestion in the array is shown at least once,
        // whatever the order.
        assertEquals(new HashSet<>(Arrays.asList(all)), shown);
    }
}
