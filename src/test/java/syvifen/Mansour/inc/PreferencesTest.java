/*
 * Opens Preferences from Main's menu and picks the dialog option for the third preference. It then
 * checks that the reminder appears as a dialog showing the stored thought and its clock time. The
 * dialog's dismiss button closes it.
 */
package syvifen.Mansour.inc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @Test
    public void showingAsADialogChosenThereIsWhatTheReminderDoes() throws Exception {
        Main main = Launched.launch();
        shadowOf(main).clickMenuItem(R.id.preferences);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records the started intent, so it is replayed into a built Preferences
        // activity to drive the real screen.
        Preferences preferences = Robolectric.buildActivity(Preferences.class, intent).setup().get();
        Launched.settle();
        ListView list = preferences.getListView();
        // The screen lists three preferences, and the third one is opened next.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(2), 2, 2);      // "way"
        Launched.settle();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1); // the dialog
        Launched.settle();

        // The chosen way is already in shared preferences, so the service started now is expected
        // to read it and show a dialog instead of only a notification.
        NotificationsTest.storeThoughts(1);
        NotificationsTest.start();
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        assertEquals("thought 0", ((TextView) reminder.findViewById(R.id.show_thought_dialog_thought)).getText().toString());
        assertEquals("8:10", ((TextView) reminder.findViewById(R.id.show_thought_dialog_date)).getText().toString());
        reminder.findViewById(R.id.show_thought_dialog_dismiss_button).performClick();
        assertFalse(reminder.isShowing());
    }
}
