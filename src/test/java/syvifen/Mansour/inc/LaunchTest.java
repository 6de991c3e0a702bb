/*
 * Launches the app through its launcher intent and checks the first-run state in one pass. The
 * tour activity and the reminder service start. The two-page pager fades its icons while dragged
 * and switches pages on clicks. The Thoughts page shows a header and an empty-state row, and Pick
 * shows ten suggestions. A second launch against the same stored preferences starts no tour.
 */
package syvifen.Mansour.inc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsBothPagesTourOnceAndStartsTheReminder() throws Exception {
        Main main = Launched.launch();
        Application app = (Application) Launched.app();

        // The tour is read from the activity's shadow, while the service start is read from the
        // Application's shadow, where this test expects it to be recorded.
        assertEquals(QuickTrip.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Notifications.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        ViewPager pager = (ViewPager) main.findViewById(R.id.main_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Swiping 60% of the way to Pick: the main icon fades to 0.7, explore rises to 0.8.
        pager.beginFakeDrag();
        // A negative offset drags the content left, toward page 1, by 60% of the pager's width
        // without finishing the swipe.
        pager.fakeDragBy(-0.6f * pager.getWidth());
        assertEquals(0.7f, main.findViewById(R.id.main_icon).getAlpha(), 0.01f);
        assertEquals(0.8f, main.findViewById(R.id.explore_icon).getAlpha(), 0.01f);
        pager.endFakeDrag();

        // Clicking the main layout is expected to bring page 0 back, and clicking the explore icon
        // to move to page 1.
        main.findViewById(R.id.main_main_layout).performClick();
        assertEquals(0, pager.getCurrentItem());
        main.findViewById(R.id.explore_icon).performClick();
        assertEquals(1, pager.getCurrentItem());

        // Thoughts: the header row and the empty-state row.
        ListView thoughts = Launched.thoughtsList(main);
        assertEquals(2, thoughts.getAdapter().getCount());
        assertEquals(main.getString(R.string.no_thoughts), ((TextView) thoughts.getChildAt(1)).getText());

        // Pick: the first ten suggested thoughts.
        ListView pick = (ListView) main.vpa.getItem(1).getView().findViewById(R.id.thoughts_list_list);
        assertEquals(10, pick.getAdapter().getCount());

        // Preferences persist within the test, so a tour already shown on the first launch is
        // expected not to start again.
        Main again = Launched.launch();
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
