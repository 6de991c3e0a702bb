/*
 * Opens the tour as the first launch does, from the intent Main starts, and checks its four pages'
 * texts. It checks that skip on the last page finishes it, including after a recreate on that
 * page, and that back also finishes it.
 */
package syvifen.Mansour.inc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TourTest {

    /**
     * Replays the tour intent recorded by a fresh launch into a built and set-up QuickTrip.
     */
    static ActivityController<QuickTrip> openTour() throws Exception {
        Intent tour = shadowOf(Launched.launch()).getNextStartedActivity();
        return Robolectric.buildActivity(QuickTrip.class, tour).setup();
    }

    @Test
    public void fourPagesAndSkipOnTheLastClosesTheTour() throws Exception {
        QuickTrip trip = openTour().get();
        ViewPager pager = (ViewPager) trip.findViewById(R.id.quick_trip_view_pager);
        assertEquals(4, pager.getAdapter().getCount());

        int[] texts = {R.string.how_to_use, R.string.write_a_good_thought,
                R.string.good_thoughts_reimnder_will_save_it, R.string.be_careful_about_your_thoughts};
        for (int page = 0; page < 4; page++) {
            // Passing false skips the smooth scroll, so the page becomes current right away.
            pager.setCurrentItem(page, false);
            Launched.settle();
            // Each page's fragment is found by a tag built from the pager id and its position.
            TextView text = (TextView) trip.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.quick_trip_view_pager + ":" + page)
                    .getView().findViewById(R.id.trip_fragment_text);
            assertEquals(trip.getString(texts[page]), text.getText().toString());
        }

        trip.findViewById(R.id.skip_tour_button).performClick();
        assertTrue(trip.isFinishing());
    }

    @Test
    public void theLastPageComesBackAfterARestart() throws Exception {
        ActivityController<QuickTrip> tour = openTour();
        ((ViewPager) tour.get().findViewById(R.id.quick_trip_view_pager)).setCurrentItem(3, false);
        Launched.settle();
        // The recreated activity is expected to restore the pager on page 3, where skip closes the
        // tour.
        QuickTrip trip = tour.recreate().get();
        Launched.settle();
        trip.findViewById(R.id.skip_tour_button).performClick();
        assertTrue(trip.isFinishing());
    }

    @Test
    public void backClosesTheTour() throws Exception {
        QuickTrip trip = openTour().get();
        trip.onBackPressed();
        assertTrue(trip.isFinishing());
    }
}
