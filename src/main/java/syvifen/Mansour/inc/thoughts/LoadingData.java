package syvifen.Mansour.inc.thoughts;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import syvifen.Mansour.inc.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingData extends Fragment {

    ArrayList<String> thoughts = new ArrayList<String>();
    ArrayList<String> times = new ArrayList<String>();

    ProgressBar pb;
    public static final String sharedPreferncesThoughtsArray = "thoughts"; // This string is a key
    SharedPreferences sp;
    FragmentTransaction ft;
    Bundle out; // This bundle contains the strings to pass to the DisplayData fragment

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.thoughts_loading_data, container, false);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        pb = (ProgressBar) v.findViewById(R.id.thoughts_loading_data_progress_bar);
        // The thread pool executor runs this task in parallel instead of queueing it behind other
        // AsyncTasks on the default serial executor.
        new load().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[])null);

        return v;
    }

    /**
     * The lists are filled on a background thread and only read in onPostExecute, which runs on
     * the main thread after that work is done.
     */
    class load extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            if (sp.contains(sharedPreferncesThoughtsArray)){
                try {
                    JSONArray jray = new JSONArray(sp.getString(sharedPreferncesThoughtsArray, null).toString());

                    for (int x = 0; x < jray.length(); x++){
                        JSONObject jObj = jray.getJSONObject(x);
                        thoughts.add(jObj.getString("thought"));

                        String time = jObj.getString("time"); // Get the time and date from the thought JSONObject and remove the year and date if it was recorded in this year and day

                        // Times are expected as "year/month/day clock", with a slash after the
                        // year and month and a space after the day. A time lacking these, or with
                        // non-numeric parts, throws a non-JSON exception that the catch below does
                        // not handle.
                        String check_year = time.substring(0, time.indexOf("/")); // First get the year
                        Calendar c = Calendar.getInstance();
                        if (c.get(Calendar.YEAR) == Integer.valueOf(check_year))
                        {
                            // For example, "2024/3/5 14:20" becomes "3/5 14:20" in 2024, and then
                            // "14:20" if today is March 5th. A time from another year is kept
                            // whole.
                            time = time.substring(time.indexOf("/") + 1, time.length()); // Remove the year and leave the rest of the string

                            String check_month = time.substring(0, time.indexOf("/")); // Get the month
                            String check_day = time.substring(time.indexOf("/") + 1, (time.indexOf(" ")) ).trim(); // Get the day
                            /*
                                For some reason the returned month is in base 0, where month numbering starts
                                with 0, like arrays. This is why I added the 1.
                             */
                            if ((c.get(Calendar.MONTH) + 1) == Integer.valueOf(check_month) && c.get(Calendar.DATE) == Integer.valueOf(check_day))
                                time = time.substring(time.indexOf(" ") + 1, time.length());
                        }

                        times.add(time);

                    }
                } catch (JSONException e)
                {}
            }

            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The user may have left the screen before the load finished.
            if (!isAdded()) return;
            pb.setVisibility(View.GONE);
            ft = getFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, 0);

            DisplayData dd = new DisplayData();
            out = new Bundle();
            out.putStringArrayList("thoughts", thoughts);
            out.putStringArrayList("times", times);
            dd.setArguments(out);

            ft.replace(R.id.thoughts_loading_data_container, dd, "Thoughts");
            // The task may finish after the fragment's state is saved. A plain commit would throw
            // then, so the commit is allowed to lose state.
            ft.commitAllowingStateLoss();
        }
    }
}
