/*
 * Tests Main's Thoughts page, from stored JSON through to the list. It covers time trimming for
 * today and for this year, and a header image that changes away from the stored one. It also
 * covers saving through the header field, share, edit and delete through the row options dialog,
 * and clear-all through the menu. A further test checks leaving Main before its background loads
 * finish. Helpers build today's date strings in the stored year/month/day form and open the
 * dialogs that row buttons show.
 */
package syvifen.Mansour.inc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThoughtsTest {

    /**
     * Builds today's date as year/month/day without zero padding, adding one to Calendar's
     * zero-based month, then a space and the clock. For example, March (month 2) becomes 3, and
     * today("") gives the bare date prefix with a trailing space, which the startsWith checks use.
     */
    static String today(String clock) {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.DAY_OF_MONTH) + " " + clock;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Stores one thought saved today at 9:5 and launches. */
    static Main launchWithOneThought() throws Exception {
        Launched.store("thoughts", "[{\"thought\":\"Be kind\",\"time\":\"" + today("9:5") + "\"}]");
        return Launched.launch();
    }

    /**
     * Opens the options dialog of the given row; row 0 is the header, so stored thoughts start at
     * row 1.
     */
    static Dialog options(Main main, int row) {
        Launched.thoughtsList(main).getChildAt(row).findViewById(R.id.thoughts_options_image_button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static Dialog editDialog(Main main) {
        // The edit dialog is reached from the first thought row's options dialog, and it also
        // holds the delete button.
        options(main, 1).findViewById(R.id.thought_options_dialog_edit_button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listShowsTrimmedTimesUnderANewHeaderImage() throws Exception {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH) + 1;
        // Picks a day of this month that is not today: if today is the 1st, it picks the 2nd.
        int otherDay = c.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        Launched.store("image", "image2");
        Launched.store("thoughts", new JSONArray()
                .put(new JSONObject().put("thought", "a").put("time", today("9:5")))
                .put(new JSONObject().put("thought", "b").put("time", year + "/" + month + "/" + otherDay + " 10:20"))
                .put(new JSONObject().put("thought", "c").put("time", "2001/3/4 7:30")).toString());
        Main main = Launched.launch();

        ListView list = Launched.thoughtsList(main);
        // The count is the header plus three thoughts.
        assertEquals(4, list.getAdapter().getCount());
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("a", text(first, R.id.thoughts_list_textview));
        // A thought from today shows only its clock, one from this year drops the year, and an
        // older one keeps its full date.
        assertEquals("9:5", text(first, R.id.thoughts_list_time));
        assertEquals(month + "/" + otherDay + " 10:20", text(list.getAdapter().getView(2, null, list), R.id.thoughts_list_time));
        assertEquals("2001/3/4 7:30", text(list.getAdapter().getView(3, null, list), R.id.thoughts_list_time));

        String image = PreferenceManager.getDefaultSharedPreferences(main).getString("image", null);
        // Launch is expected to replace the stored image name with a different one.
        assertNotEquals("image2", image);
        int[] images = {R.drawable.image1, R.drawable.image2, R.drawable.image3, R.drawable.image4};
        ImageView header = (ImageView) list.getChildAt(0).findViewById(R.id.main_image_view);
        // The digit at index 5, just after "image", picks the drawable, so "image3" maps to index
        // 2, R.drawable.image3.
        assertEquals(images[image.charAt(5) - '1'], shadowOf(header.getDrawable()).getCreatedFromResId());
        // Lets real time and looper time pass before the header's position is read; the test
        // expects it to have moved above the list's top.
        Thread.sleep(300);
        Launched.settle();
        assertTrue(header.getY() < 0);
    }

    @Test
    public void savingAThoughtStoresItShowsAMessageAndReloads() throws Exception {
        Main main = launchWithOneThought();
        View header = Launched.thoughtsList(main).getChildAt(0);
        EditText field = (EditText) header.findViewById(R.id.main_edit_text);
        View save = header.findViewById(R.id.main_save_button);

        // Text of spaces alone is not saved, so the stored list keeps its one thought.
        field.setText("   ");
        save.performClick();
        Launched.settle();
        assertEquals(1, Launched.stored("thoughts").length());

        field.setText(" Be calm ");
        Launched.settle();
        header = Launched.thoughtsList(main).getChildAt(0);
        field = (EditText) header.findViewById(R.id.main_edit_text);
        save = header.findViewById(R.id.main_save_button);
        // Non-blank text is expected to make the save button visible.
        assertEquals(View.VISIBLE, save.getVisibility());
        View page = main.getSupportFragmentManager().findFragmentByTag("Thoughts").getView();
        // Holding background work lets the save's task run between measure and layout of the list,
        // as another thread could on a device.
        List<Runnable> background = Launched.holdBackground();
        save.performClick();
        Launched.layOut(Launched.thoughtsList(main), background.get(0));
        // Later tasks run in place again, and idling delivers the held task's result on the main
        // thread.
        Launched.runInPlace();
        shadowOf(Looper.getMainLooper()).idle();

        // The new thought is expected after the existing one, at index 1, with its surrounding
        // spaces trimmed.
        JSONObject stored = Launched.stored("thoughts").getJSONObject(1);
        assertEquals("Be calm", stored.getString("thought"));
        assertTrue(stored.getString("time").startsWith(today("")));
        // The field is expected to be emptied once the save completes.
        assertEquals(0, field.length());
        TextView message = (TextView) page.findViewById(R.id.message_layout_textview);
        assertTrue(Arrays.asList(main.getResources().getStringArray(R.array.positive_thoughts_array))
                .contains(message.getText().toString()));
        Launched.settle();

        View row = Launched.thoughtsList(main).getChildAt(2);
        assertEquals("Be calm", text(row, R.id.thoughts_list_textview));
        // A thought saved today shows only the clock part of its stored time.
        assertEquals(stored.getString("time").split(" ")[1], text(row, R.id.thoughts_list_time));
    }

    @Test
    public void leavingBeforeThePagesHaveLoadedIsNoCrash() {
        List<Runnable> background = Launched.holdBackground();
        // The activity is torn down while its page loads are still held. Running those loads
        // afterward without throwing is the whole check.
        Robolectric.buildActivity(Main.class).setup().pause().stop().destroy();
        background.forEach(Runnable::run);
        Launched.settle();
    }

    @Test
    public void shareSendsTheThoughtThroughTheChooser() throws Exception {
        Main main = launchWithOneThought();
        options(main, 1).findViewById(R.id.thought_options_dialog_share_button).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Be kind", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void editChangesTheTextAndKeepsTheTime() throws Exception {
        Main main = launchWithOneThought();
        Dialog edit = editDialog(main);
        EditText text = (EditText) edit.findViewById(R.id.edit_thought_layout_editText);
        assertEquals("Be kind", text.getText().toString());
        text.setText("Be very kind");
        edit.findViewById(R.id.edit_thought_layout_save).performClick();
        Launched.settle();

        JSONObject stored = Launched.stored("thoughts").getJSONObject(0);
        assertEquals("Be very kind", stored.getString("thought"));
        // Editing changes the text but keeps the originally stored time.
        assertEquals(today("9:5"), stored.getString("time"));
        assertEquals("Be very kind", text(Launched.thoughtsList(main).getChildAt(1), R.id.thoughts_list_textview));
    }

    @Test
    public void deleteRemovesTheThought() throws Exception {
        Main main = launchWithOneThought();
        editDialog(main).findViewById(R.id.edit_thought_layout_delete).performClick();
        Launched.settle();

        assertEquals(0, Launched.stored("thoughts").length());
        // With no thoughts left, row 1 falls back to the empty-state text.
        assertEquals(main.getString(R.string.no_thoughts),
                ((TextView) Launched.thoughtsList(main).getChildAt(1)).getText());
    }

    @Test
    public void clearAllAsksAndOnlyYesEmptiesTheList() throws Exception {
        Main main = launchWithOneThought();
        assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.clear_thoughts));

        shadowOf(main).clickMenuItem(R.id.clear_thoughts);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Launched.settle();
        // The negative answer leaves the stored thought in place.
        assertEquals(1, Launched.stored("thoughts").length());

        shadowOf(main).clickMenuItem(R.id.clear_thoughts);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launched.settle();
        // The positive answer stores an empty array, and the list shows just the header and
        // empty-state rows. The clear item then leaves the menu, while Preferences stays.
        assertEquals("[]", PreferenceManager.getDefaultSharedPreferences(main).getString("thoughts", null));
        assertEquals(2, Launched.thoughtsList(main).getAdapter().getCount());
        assertNull(shadowOf(main).getOptionsMenu().findItem(R.id.clear_thoughts));
        assertNotNull(shadowOf(main).getOptionsMenu().findItem(R.id.preferences));
    }
}
