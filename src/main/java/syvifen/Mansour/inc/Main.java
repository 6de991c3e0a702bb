/*
 * Main screen: a two-page ViewPager with a LoadingData page and a DisplayThoughts page, switched
 * by tapping a layout or icon, while the two icons fade to follow the swipe. On creation it shows
 * the QuickTrip tour once, keyed on the "used" preference, and starts the Notifications service
 * unless it is already running. The options menu is chosen by whether the stored "thoughts" JSON
 * array has entries. Clearing thoughts overwrites that array with an empty one, asks the fragment
 * tagged "Thoughts" to refresh and rebuilds the menu. It also implements DisplayData.Interface
 * through changePageTo and updatePage.
 */
package syvifen.Mansour.inc;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import syvifen.Mansour.inc.pick.DisplayThoughts;
import syvifen.Mansour.inc.thoughts.DisplayData;
import syvifen.Mansour.inc.thoughts.LoadingData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Main extends FragmentActivity implements View.OnClickListener, DisplayData.Interface {

    /**
     * Default shared preferences, assigned in firstUse and again in onCreate, then read by the
     * options menu code.
     */
    SharedPreferences sp;
    /**
     * Editor created lazily the first time thoughts are cleared, then reused.
     */
    SharedPreferences.Editor spe;

    /**
     * These key strings must equal the matching constants in Notifications, since both classes
     * read the same default preferences.
     */
    public final static String sharedPreferncesFirstUse = "used";

    public final static String sharedPreferncesThoughtsArray      = "thoughts";
    public final static String sharedPreferencesMainImage         = "image";

    ViewPager vp;
    public viewpageradapter vpa;

    LinearLayout main_layout;
    LinearLayout explore_layout;

    ImageButton main_icon;
    ImageButton explore_icon;

    /**
     * Filled by the adapter's constructor; getItem and getCount read it, so a second adapter would
     * append another pair of pages.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    View custom_icon_view;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // firstUse assigns sp itself, so it can run before the assignment below.
        firstUse();
        // Skipping an already running service matters because startService on a running service
        // calls onStartCommand again, which would re-run the notification timing check on every
        // launch.
        if (!isMyServiceRunning())
            startService(new Intent(this, Notifications.class));

        sp = PreferenceManager.getDefaultSharedPreferences(this);

        vp = (ViewPager) findViewById(R.id.main_view_pager);

        main_layout = (LinearLayout) findViewById(R.id.main_main_layout);
        explore_layout = (LinearLayout) findViewById(R.id.main_explore_layout);

        main_icon = (ImageButton) findViewById(R.id.main_icon);
        explore_icon = (ImageButton) findViewById(R.id.explore_icon);

        main_layout.setOnClickListener(this);
        explore_layout.setOnClickListener(this);

        main_icon.setOnClickListener(this);
        explore_icon.setOnClickListener(this);

        // Constructing the adapter is what fills the fragments list with the two pages.
        vp.setAdapter(vpa = new viewpageradapter(getSupportFragmentManager()));

        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // positionOffset runs from 0 to 1, so halving it gives alpha in 0 to 0.5. On page
                // 0 with offset 0.6, alpha is 0.3, so the main icon shows at 0.7 and the explore
                // icon at 0.8.
                int current = vp.getCurrentItem();

                float alpha = positionOffset;
                alpha /= 2;

                switch (current) {

                    case 0:
                        //main Page
                        main_icon.setAlpha(1f - alpha);
                        explore_icon.setAlpha(.5f + alpha);

                        break;

                    case 1:
                        //Explore Page :P
                        if (alpha == 0) alpha = 0.5f;
                        main_icon.setAlpha(1f - alpha);
                        explore_icon.setAlpha(0.5f + alpha);

                        break;
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /*
     * Checks whether the Notifications service is already running
     */
    public boolean isMyServiceRunning() {
        // Integer.MAX_VALUE asks for every running service, so the class-name match cannot miss
        // one because of a result limit.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
            if (Notifications.class.getName().equals(service.service.getClassName()))
                return true;
        return false;
    }

    /*
     * Method checks if this is the first time to use and then takes the user to a tour showing how to use the app
     */
    void firstUse() {
        sp = PreferenceManager.getDefaultSharedPreferences(this);

        // When the key is absent, getBoolean returns its default false, so the whole test reduces
        // to whether the key exists. The stored value never matters.
        if (!sp.contains(sharedPreferncesFirstUse) && !sp.getBoolean(sharedPreferncesFirstUse, false)) {
            startActivity(new Intent(this, QuickTrip.class));
            overridePendingTransition(R.anim.right_to_left_in, R.anim.right_to_left_out);

            SharedPreferences.Editor spe = sp.edit();
            // The value written is false, but because the key is now present the tour is not shown
            // on later launches.
            spe.putBoolean(sharedPreferncesFirstUse, false);
            spe.commit();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_main_layout:
                vp.setCurrentItem(0);
                break;

            case R.id.main_icon:
                vp.setCurrentItem(0);
                break;

            case R.id.main_explore_layout:
                vp.setCurrentItem(1);
                break;

            case R.id.explore_icon:
                vp.setCurrentItem(1);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        JSONArray array;
        try {
            // A missing key yields an empty string, which fails to parse, so the catch falls back
            // to an empty array and the no-thoughts menu is shown.
            array = new JSONArray(sp.getString(sharedPreferncesThoughtsArray, ""));
        } catch (JSONException e) {
            array = new JSONArray();
        }

        if (array.length() > 0)
            getMenuInflater().inflate(R.menu.with_thoughts_menu, menu);
        else
            getMenuInflater().inflate(R.menu.no_thoughts_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.preferences:
                startActivity(new Intent(this, Preferences.class));
                this.overridePendingTransition(R.anim.left_to_right_in, R.anim.left_to_right_out);
                break;

            case R.id.clear_thoughts:

                AlertDialog.Builder adb = new AlertDialog.Builder(this);

                adb.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_clear_all_thoughts));

                adb.setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (spe == null) spe = sp.edit();

                                // Writing an empty array keeps the key present, so Notifications
                                // parses zero thoughts and returns without notifying or refreshing
                                // its last-notified time.
                                spe.putString(sharedPreferncesThoughtsArray, new JSONArray().toString());
                                spe.commit();

                                // The argument is ignored by updatePage.
                                updatePage(0);

                                // Rebuilding the menu re-runs onCreateOptionsMenu, which now finds
                                // an empty array and inflates the no-thoughts menu.
                                invalidateOptionsMenu();
                            }
                        });

                adb.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                adb.create().show();

                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /*
     * Interface Methods
     */
    public void changePageTo(int which) {
        vp.setCurrentItem(which);
    }

    @SuppressWarnings("unused")
    @Override
    public void updatePage(int which) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // When no fragment carries the tag "Thoughts", the lookup returns null and nothing is
        // refreshed.
        DisplayData thoughts = (DisplayData) fragmentManager.findFragmentByTag("Thoughts");
        if (thoughts != null) thoughts.updatePage();
    }


    /*
     * Pager Adapter Class
     */
    class viewpageradapter extends FragmentPagerAdapter {

        Fragment thoughts;
        Fragment pick;
        Fragment explore;

        public viewpageradapter(FragmentManager fm) {
            super(fm);

            // Insertion order fixes the page indexes: 0 is LoadingData and 1 is DisplayThoughts.
            // onClick and the alpha switch rely on these indexes.
            fragments.add(thoughts = new LoadingData());
            fragments.add(pick = new DisplayThoughts());
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the same two instances on every call instead of creating new ones.
            return fragments.get(i);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are re-added rather than kept in place.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
