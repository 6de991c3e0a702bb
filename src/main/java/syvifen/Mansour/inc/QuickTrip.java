/*
 * Four-page first-use tour that Main opens on the first launch. A ViewPager builds Fragment1
 * through Fragment4 fresh on each getItem call, and leaving by back or by Fragment4's skip button
 * uses the left-to-right slide.
 */
package syvifen.Mansour.inc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

public class QuickTrip extends FragmentActivity{
	
	ViewPager vg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quick_trip);
		
		vg = (ViewPager) findViewById(R.id.quick_trip_view_pager);
		
		vg.setAdapter(new viewpagerclass(getSupportFragmentManager()));
	}
	
	
	public class viewpagerclass extends FragmentPagerAdapter{

		public viewpagerclass(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			// Indexes above 3 would return null, but getCount keeps the pager within 0 to 3.
			return (i == 0 ?	  new Fragment1() : 
							 (i == 1 ? new Fragment2() :
							 (i == 2 ? new Fragment3() :
							 (i == 3 ? new Fragment4() : null))));
		}

		@Override
		public int getCount() {
			return 4;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The override follows super.onBackPressed so the finishing tour uses the same exit slide
		// as the skip button.
		overridePendingTransition(R.anim.left_to_right_in, R.anim.left_to_right_out);
	}
}
