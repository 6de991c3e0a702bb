/*
 * Drives the Notifications service directly against stored thoughts and preferences and checks
 * what one start does. It stamps notificationLastTime and posts a notification with a stored
 * thought and its clock time. It sounds or vibrates as chosen and steers clear of indices listed
 * in oldThoughts. It posts nothing when there are no thoughts or when a second start falls within
 * the period. A last test checks that a boot broadcast starts the service.
 */
package syvifen.Mansour.inc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Thought i is stored with today's date and clock "8:1" + i, so thought 0 reads 8:10 and
     * thought 3 reads 8:13; a tenth thought would read 8:110.
     */
    static void storeThoughts(int count) throws Exception {
        JSONArray thoughts = new JSONArray();
        for (int i = 0; i < count; i++)
            thoughts.put(new JSONObject().put("thought", "thought " + i).put("time", ThoughtsTest.today("8:1" + i)));
        Launched.store("thoughts", thoughts.toString());
    }

    static void start() {
        // Creates the service and delivers one start command with flags 0 and start id 1; the
        // asserts that follow rely on the reminder pass being done when this returns.
        Robolectric.buildService(Notifications.class).create().startCommand(0, 1);
    }

    static NotificationManager notifications() {
        return (NotificationManager) Launched.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static long lastTime() {
        // A value above 0 shows the service wrote its stamp; 0 is the default when the key was
        // never written.
        return PreferenceManager.getDefaultSharedPreferences(Launched.app()).getLong("notificationLastTime", 0);
    }

    @Test
    public void aDueStartNotifiesOneStoredThoughtOncePerPeriod() throws Exception {
        // A notification sound and a ring volume, which Robolectric's device lacks.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Launched.app(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(100, 0));
        ((AudioManager) Launched.app().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Collects each MediaPlayer the service creates, so the test can check that the
        // notification sound actually started.
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        storeThoughts(1);
        start();
        assertTrue(players.get(0).isPlaying());

        assertTrue(lastTime() > 0);
        Notification n = shadowOf(notifications()).getNotification(0);
        assertEquals(Launched.app().getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("thought 0", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The sub text is the stored time with its date part dropped: the stored value is today's
        // date followed by 8:10, and the sub text shows just 8:10.
        assertEquals("8:10", n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals(Main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // With earlier notifications cleared, any notification seen next comes from the second
        // start, which lands right after the stamp and is expected to post nothing.
        notifications().cancelAll();
        start();
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void withNoThoughtsAStartOnlyStampsTheTime() {
        start();
        assertTrue(lastTime() > 0);
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void vibrationIsChosenInPreferences() throws Exception {
        // Setting the "notify" preference to "Vibration" makes the reminder vibrate, for 500 ms as
        // asserted below.
        Launched.store("notify", "Vibration");
        storeThoughts(1);
        start();
        Vibrator vibrator = (Vibrator) Launched.app().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void thePickAvoidsRecentPicks() throws Exception {
        storeThoughts(4);
        // Indices 0 to 2 of the four thoughts count as recent picks, leaving index 3 as the only
        // fresh choice.
        Launched.store("oldThoughts", "[{\"index\":0},{\"index\":1},{\"index\":2}]");
        start();

        assertEquals("thought 3", shadowOf(notifications()).getNotification(0).extras
                .getCharSequence(Notification.EXTRA_TEXT).toString());
        // After the pick, index 3 is expected at position 1 of the rewritten history.
        assertEquals(3, Launched.stored("oldThoughts").getJSONObject(1).getInt("index"));
    }

    @Test
    public void aHistoryLeftFromALongerListStillLetsAThoughtBePicked() throws Exception {
        // The history names indices 0 and 1, but only one thought exists, so every valid index
        // counts as recent; a notification with thought 0 is still expected.
        Launched.store("oldThoughts", "[{\"index\":0},{\"index\":1}]");
        storeThoughts(1);
        start();
        assertEquals("thought 0", shadowOf(notifications()).getNotification(0).extras
                .getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void bootStartsTheService() {
        Application app = (Application) Launched.app();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper lets the broadcast receiver run before the service start is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Notifications.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
