/*
 * Shows the bundled thoughts string array as a shuffled list that loads in pages, and lets the
 * user save any row to their stored thoughts. onCreateView starts a loadThoughts task, which
 * shuffles the array once into rawThoughts and passes the next ten entries to the UI thread. The
 * scroll listener starts another task when the last row is visible and the previous task has
 * finished. Each row's button starts an add task, which appends the thought with a timestamp to a
 * JSON array kept in the default shared preferences and then asks the Main activity to refresh its
 * first page.
 */
package syvifen.Mansour.inc.pick;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import syvifen.Mansour.inc.Main;
import syvifen.Mansour.inc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayThoughts extends Fragment{
	adapter adap;
	AsyncTask<Void, Void, Void> load;
	ListView lv;
	SharedPreferences sp;
	/**
	 * thoughts holds the rows shown so far and is rebuilt empty in each onCreateView. rawThoughts
	 * keeps its shuffled order while the fragment lives, so a recreated view pages through the
	 * same order from its start.
	 */
	ArrayList<String> thoughts;
	ArrayList<String> rawThoughts;
	String array[];
	AsyncTask<String, Void, Void> add;
	/**
	 * Keys into the default shared preferences; of these, only the thoughts array key is read or
	 * written in this class.
	 */
	public final static String sharedPreferncesFirstUse = "used";
	public final static String sharedPreferncesAutoBackup = "auto_backup";
	public final static String sharedPreferencesMainImage = "image";
	public final static String sharedPreferencesEmail = "email";
	public final static String sharedPreferencesUnsyncedThoughts = "unsynced";
	public final static String sharedPreferncesThoughtsArray = "thoughts";
	int count=0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v =  inflater.inflate(R.layout.thoughts_display_data, container, false);
		lv = (ListView) v.findViewById(R.id.thoughts_list_list);
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		thoughts=new ArrayList<String>();
		array=getResources().getStringArray(R.array.thoughts);
		if(count==0){
			load=new loadThoughts();
			load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		lv.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// load the next batch once the end of the list is visible
				if((totalItemCount!=0)&(totalItemCount-firstVisibleItem==visibleItemCount)&(load!=null)&(load.getStatus()==AsyncTask.Status.FINISHED)){
					load=new loadThoughts();
					load.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
			
		});
		return v;
	}	
	class loadThoughts extends AsyncTask<Void, Void, Void>{
		// The batch is handed to the adapter's list on the UI thread, in onPostExecute.
		ArrayList<String> batch=new ArrayList<String>();
		@Override
		protected Void doInBackground(Void... params) {
			// The list is shuffled only on the first load, so later batches page through one fixed
			// order without repeats.
			if(rawThoughts==null){
				rawThoughts=new ArrayList<String>();
				for(int x=0;x<array.length;x++){
					rawThoughts.add(array[x]);
				}
				Collections.shuffle(rawThoughts);
				
			}
			int size=thoughts.size();
			// Takes up to ten entries after those already shown: with 25 entries and 20 shown,
			// indices 20 to 24 are added, and once all 25 are shown the batch is empty.
			for(int x=size;(x<size+10)&(x+1<=rawThoughts.size());x++){
				batch.add(rawThoughts.get(x));
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The user may have left the screen before the batch was read.
			if(!isAdded()) return;
			thoughts.addAll(batch);
			// The first batch of each list view gives it an adapter; later batches only refresh it.
			if(lv.getAdapter()==null){
				lv.setAdapter(adap=new adapter());
			}
			else{
				adap.notifyDataSetChanged();
			}
		}
		
	}
	public class adapter extends BaseAdapter{
		LayoutInflater in;
		public adapter(){
			in=(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			// The count follows the shared thoughts list, which onPostExecute grows before calling
			// notifyDataSetChanged.
			return thoughts.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int row, View convertView, ViewGroup parent) {
			// Row views and their ViewHolder are built only when no recycled view is offered;
			// recycled rows reuse the holder stored in the tag.
			if(convertView==null){
				convertView=in.inflate(R.layout.pick_display_thoughts_row, null);
				ViewHolder vh=new ViewHolder();
				vh.textview=(TextView)convertView.findViewById(R.id.pick_display_thoughts_row_textview);
				vh.button=(Button)convertView.findViewById(R.id.pick_display_thoughts_row_button);
				convertView.setTag(vh);
			}
			ViewHolder vh=(ViewHolder)convertView.getTag();
			vh.textview.setText(thoughts.get(row));
			vh.button.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					add=new add();
					// Uses the row bound at this call, because recycled row views get a new
					// listener each time they are shown.
					// The serial executor runs saves one at a time, so none reads the stored
					// array before another has written it.
					add.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,thoughts.get(row));
					
					
				}
				
			});
			
			return convertView;
		}
		
		class ViewHolder{
			public Button button;
			public TextView textview;
		}
	}
	class add extends AsyncTask<String, Void, Void>{
		JSONArray thoughtsArray;
		JSONObject object;
		boolean saved=false;

		@Override
		protected Void doInBackground(String... strings) {
			SharedPreferences.Editor spe=sp.edit();
			Calendar c=Calendar.getInstance();
			// Month is Calendar's zero-based value plus one, and no field is zero padded, so five
			// past nine is written as 9:5.
			String time=c.get(Calendar.YEAR)+"/"+(c.get(Calendar.MONTH)+1)+"/"+
					c.get(Calendar.DAY_OF_MONTH)+" "+c.get(Calendar.HOUR_OF_DAY)+":"+c.get(Calendar.MINUTE);
			try{
				// The stored array is parsed if its key exists, otherwise a new one is started;
				// the whole array is then written back with commit, which writes synchronously on
				// this background thread.
				if(sp.contains(sharedPreferncesThoughtsArray)){
					thoughtsArray=new JSONArray(sp.getString(sharedPreferncesThoughtsArray, null).toString());
				}
				else thoughtsArray=new JSONArray();
				object=new JSONObject();
				object.put("thought", strings[0]);
				object.put("time", time);
				thoughtsArray.put(object);
				spe.putString(sharedPreferncesThoughtsArray, thoughtsArray.toString());
				spe.commit();
				// saved becomes true only after commit, so an exception while parsing or writing
				// leaves it false and nothing is shown afterwards.
				saved=true;
			}
			catch(Exception e){
				
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			// On success the host activity, which must be Main, refreshes page 0 before the
			// confirmation toast appears.
			if(saved){
				((Main)getActivity()).updatePage(0);
				Toast.makeText(getActivity(), getResources().getString(R.string.added_successfully)+"", Toast.LENGTH_LONG).show();
			}
		}
	}
}
