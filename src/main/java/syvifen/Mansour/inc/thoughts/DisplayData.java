/*
 * A fragment that lists saved thoughts under a header row where a new one can be typed and saved.
 * The thoughts and times shown come from the fragment's arguments. Every save, edit or delete
 * rewrites a JSON array in the default SharedPreferences and then replaces the container's content
 * with a new LoadingData fragment. Each creation picks a header picture different from the one
 * stored last time. A shared Timer slowly pans that picture up and down, and a short message
 * slides in from below after each save.
 */
package syvifen.Mansour.inc.thoughts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import syvifen.Mansour.inc.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is created in onCreateView, after attach, because its field initializers call
 * getActivity().
 */
public class DisplayData extends Fragment{
	/**
	 * Preference key for the JSON array of objects, each holding a "thought" and a "time" string.
	 */
	public static final String sharedPreferncesThoughtsArray = "thoughts";
	public static final String sharedPreferncesFirstUse = "used";
	/**
	 * Preference key for the header picture name chosen last, which pickImage reads so that it
	 * does not repeat it.
	 */
	public static final String sharedPreferencesMainImage = "image";
	/**
	 * Parallel lists: element i of thoughts was saved at times element i, and list row i+1 shows
	 * both.
	 */
	ArrayList<String> thoughts;
	ArrayList<String> times;
	AlphaAnimation fade_out,fade_in;
	thoughtsAdapter adapter;
	FragmentTransaction ft;
	TranslateAnimation enter,exit;
	Dialog edit_dialog;
	ListView list;
	View main_layout,message_layout;
	Bundle in;
	SharedPreferences sp;
	SharedPreferences.Editor spe;
	DisplayMetrics m;
	private boolean isSaveButtonVisible = false;
	/**
	 * Pan direction for the header timer: while true each tick decrements y, otherwise it
	 * increments it.
	 */
	private boolean shouldIMoveDown = true;
	/**
	 * These names must match the switch cases in getView, or no picture is set.
	 */
	String[] images = {"image1","image2","image3","image4"};
	Timer pictureTimer ;
	/**
	 * y is the offset applied to both header images, count is the ticks since the last direction
	 * change, and message_layout_y_cordinate is where the message's enter animation ends.
	 */
	int y=0,count=0,message_layout_y_cordinate;
	String image= null;
	AsyncTask<String , Void, Void> command;
	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// pickImage must run before any header row is drawn, because switching on a null image
		// String throws.
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		spe = sp.edit();
		in = getArguments();
		pickImage();
		adapter = new thoughtsAdapter();
		fade_out=(AlphaAnimation)AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
		fade_in=(AlphaAnimation)AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
		// The arguments must carry both "thoughts" and "times" string lists.
		thoughts = in.getStringArrayList("thoughts");
		times = in.getStringArrayList("times");
		main_layout =inflater.inflate(R.layout.thoughts_display_data, container, false);
		list = (ListView)main_layout.findViewById(R.id.thoughts_list_list);
		list.setAdapter(adapter);
		return main_layout;
	}
	
	/**
	 * Draws a random name and, if it equals the stored one, draws again by recursion; otherwise it
	 * commits the name. Example: stored "image2", draw "image2", retry, draw "image4", which is
	 * stored. With four names each draw repeats with chance 1/4.
	 */
	private Void pickImage(){
		String random=images[new Random().nextInt(images.length)];
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		image = sp.getString(sharedPreferencesMainImage, null);
		if (image!=null && image.matches(random)){
			pickImage();
		}else{
			image = random;
			SharedPreferences.Editor spe = sp.edit();
			spe.putString(sharedPreferencesMainImage, image);
			spe.commit();
		}
		return null;
	}
	
	/**
	 * Adds a message view whose top margin equals the screen height, so it starts below the
	 * visible area. It slides up a third of the screen in 500 ms, waits, then slides back down and
	 * is removed.
	 */
	public void showMessage(String message){		
		LayoutInflater inf = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		message_layout = inf.inflate(R.layout.thoughts_message_layout, null);
		TextView textview = (TextView) message_layout.findViewById(R.id.message_layout_textview);
		textview.setText(message);
		textview.setGravity(Gravity.START);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		m = this.getResources().getDisplayMetrics();
		// With a 1080x1920 display the margins are 108 px on each side and 1920 px on top, and the
		// slide-up distance is 640 px.
		params.setMargins(m.widthPixels/10, m.heightPixels, m.widthPixels/10, 0);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		((ViewGroup) main_layout).addView(message_layout,params);
		// The end Y is stored in the field so the exit animation can start exactly where this one
		// stops.
		enter = new TranslateAnimation(message_layout.getX(), message_layout.getX(), message_layout.getY(),message_layout_y_cordinate=(int)(message_layout.getY()-m.heightPixels/3));
		enter.setInterpolator(getActivity(), android.R.anim.decelerate_interpolator);
		enter.setDuration(500);
		enter.setFillAfter(true);
		enter.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Moves from the stored end point back down by the same third of the screen
				// height.
				exit = new TranslateAnimation(0, 0, message_layout_y_cordinate,message_layout_y_cordinate+m.heightPixels/3);
				// The save reloads the page, so the fragment may be detached by now; the
				// message keeps its own context.
				exit.setInterpolator(message_layout.getContext(), android.R.anim.decelerate_interpolator);
				exit.setDuration(250);
				exit.setFillAfter(true);
				// The offset keeps the message visible for 2.5 s before it leaves.
				exit.setStartOffset(2500);
				exit.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						((ViewGroup) main_layout).removeView(message_layout);
					}
				});
				message_layout.startAnimation(exit);
			}
		});
		message_layout.startAnimation(enter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the timer ends the ticks that move the header images.
		if (pictureTimer!=null)
			pictureTimer.cancel();
	}
	
	/**
	 * Swaps this fragment for a new LoadingData tagged "Thoughts", fading the new one in.
	 */
	public void updatePage(){
		ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.fade_in, 0);
		ft.replace(R.id.thoughts_loading_data_container, new LoadingData(),"Thoughts");
		ft.commit();
	}
	
	Interface interfaceCallback;	
	/**
	 * A host activity may implement this; onAttach keeps it only if the cast succeeds, and
	 * otherwise the field stays null.
	 */
	public interface Interface{
		public void updatePage(int position);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			interfaceCallback = (Interface)activity;
		}catch (ClassCastException e){
		}
	}
	
	/**
	 * Appends one thought off the UI thread; saved tells onPostExecute whether the write was
	 * committed.
	 */
	class add extends AsyncTask<String, Void, Void>{
		JSONObject object;
		JSONArray thoughtsArray;
		boolean saved=false;
		@Override
		protected Void doInBackground(String... strings) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
			SharedPreferences.Editor spe = sp.edit();
	    	Calendar c = Calendar.getInstance();
	    	// Calendar months are zero-based, hence the +1; hours and minutes are not padded, so
	    	// 9:05 is written as 9:5.
	    	String time = c.get(Calendar.YEAR)+"/"+(c.get(Calendar.MONTH)+1)+"/"+c.get(Calendar.DAY_OF_MONTH)+" "+c.get(Calendar.HOUR_OF_DAY)+":"+c.get(Calendar.MINUTE);
			Log.d("test", "time:" + time);
			try{
				// With no stored array a new empty one is used. Any exception below leaves saved
				// false and nothing written.
				if (sp.contains(sharedPreferncesThoughtsArray)){
					thoughtsArray = new JSONArray(sp.getString(sharedPreferncesThoughtsArray, null).toString());
				}else{
					thoughtsArray = new JSONArray();
				}
				object = new JSONObject();
				object.put("thought", strings[0]);
				object.put("time", time);
				thoughtsArray.put(object);
				spe.putString(sharedPreferncesThoughtsArray, thoughtsArray.toString());
				spe.commit();
				saved=true;
			}catch (Exception e){}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (saved){
				// The list's data changes here, on the UI thread, with the adapter told.
				thoughts.add(object.optString("thought"));
				times.add(object.optString("time"));
				adapter.notifyDataSetChanged();
				// A random encouraging message is shown after each save.
				String[] array = getResources().getStringArray(R.array.positive_thoughts_array);
				showMessage(array[new Random().nextInt(array.length)]);
				adapter.thought_field.getText().clear();
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(adapter.thought_field.getWindowToken(), 0);
				// The page is rebuilt through LoadingData so the list reflects the stored array.
				ft = getFragmentManager().beginTransaction();
				ft.setCustomAnimations(R.anim.fade_in, 0);
				ft.replace(R.id.thoughts_loading_data_container, new LoadingData());
				ft.commit();
			}
		}
	}
	
	/**
	 * Row 0 is the header; rows 1..n show thoughts[index-1]. With no thoughts, row 1 shows a
	 * placeholder. The view fields hold the header row drawn most recently, and the listeners and
	 * timer use them.
	 */
	public class thoughtsAdapter extends BaseAdapter{
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		AlphaAnimation fade_out=(AlphaAnimation)AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
		AlphaAnimation fade_in;
		TextView thought,time;
		ImageButton options_button;
		View view;
		EditText thought_field;
		RelativeLayout main_edit_text_wrapper,save_button_wrapper,main_header;
		Button saveButton;
		ImageView headerImage,blurredHeaderImage;
		@Override
		public int getCount() {
			// Example: 0 thoughts gives 2 rows (header and placeholder); 3 thoughts give 4.
			if (thoughts.size()==0)
				return 2;
			else
				return thoughts.size()+1;
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		/**
		 * These two animations only toggle the save button; the fragment's own fade pair animates
		 * the blurred picture.
		 */
		public thoughtsAdapter(){
			fade_out.setAnimationListener(new AnimationListener(){
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					saveButton.setVisibility(View.INVISIBLE);
				}
			});
			fade_in=(AlphaAnimation)AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
			fade_in.setAnimationListener(new AnimationListener(){
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					saveButton.setVisibility(View.VISIBLE);
				}
			});
		}
		@Override		
		public View getView(final int index, View convertView, ViewGroup parent) {
			if (index==0){
				view = inflater.inflate(R.layout.thoughts_header,parent, false);
				headerImage = (ImageView)view.findViewById(R.id.main_image_view);
				blurredHeaderImage = (ImageView)view.findViewById(R.id.main_blurred_image_view);
				saveButton = (Button)view.findViewById(R.id.main_save_button);
				main_header = (RelativeLayout)view.findViewById(R.id.main_header);
				main_edit_text_wrapper = (RelativeLayout)view.findViewById(R.id.main_edit_text_wrapper);
				save_button_wrapper = (RelativeLayout)view.findViewById(R.id.main_save_button_wrapper);
				thought_field = (EditText)view.findViewById(R.id.main_edit_text);
				saveButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Text is trimmed, so input of only spaces saves nothing.
						final String s=thought_field.getText().toString().trim();
						if(s.length() > 0){
							// The serial executor runs saves one at a time, so none reads the
							// stored array before another has written it.
							new add().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, s);
						}
					}
				});
				// isSaveButtonVisible makes the fade-in and blurred-picture swap run only when the
				// text turns from blank to non-blank. Blank text fades both out.
				thought_field.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if (s.toString().trim().length() > 0){
							if(!isSaveButtonVisible){
									saveButton.startAnimation(fade_in);
									isSaveButtonVisible=true;
									switch(image){
									case "image1":
										blurredHeaderImage.setImageResource(R.drawable.blurred_image1);
										break;
									case "image2":
										blurredHeaderImage.setImageResource(R.drawable.blurred_image2);
										break;
									case "image3":
										blurredHeaderImage.setImageResource(R.drawable.blurred_image3);
										break;
									case "image4":
										blurredHeaderImage.setImageResource(R.drawable.blurred_image4);
										break;
									}
									blurredHeaderImage.startAnimation(DisplayData.this.fade_in);
							}
						}else{
							isSaveButtonVisible=false;
							blurredHeaderImage.startAnimation(DisplayData.this.fade_out);
							saveButton.startAnimation(fade_out);
						}
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					@Override
					public void afterTextChanged(Editable e) {}
				});
				// The null check keeps one timer per fragment even though the header is inflated
				// again. Every 100 ms a tick moves both images 1 px on the UI thread.
				if(pictureTimer==null){
					  pictureTimer = new Timer ();
					  pictureTimer.scheduleAtFixedRate(new TimerTask() {
						  @Override
						  public void run (){
							  getActivity().runOnUiThread(new Runnable(){
								@Override
								public void run() {
									count++;
									if (shouldIMoveDown){
								        y--;
										headerImage.setY(y);
										blurredHeaderImage.setY(y);
										// Direction flips after (image height minus header height)
										// ticks. Example: 600 px image in a 400 px header flips
										// every 200 ticks, that is every 20 s.
										if (count>=headerImage.getHeight()-main_header.getHeight()&&shouldIMoveDown){
											shouldIMoveDown=false;
											count=0;
										}
							        }else{
							        	y++;
										headerImage.setY(y);
										blurredHeaderImage.setY(y);
										if (count>=headerImage.getHeight()-main_header.getHeight()&&!shouldIMoveDown){
											shouldIMoveDown=true;
											count=0;
										}
							        }
								}});
						  	}
					  	},0,100);
				}
				// The sharp picture is set from the name chosen in pickImage.
				switch(image){
				case "image1":
					headerImage.setImageResource(R.drawable.image1);
					break;
				case "image2":
					headerImage.setImageResource(R.drawable.image2);
					break;
				case "image3":
					headerImage.setImageResource(R.drawable.image3);
					break;
				case "image4":
					headerImage.setImageResource(R.drawable.image4);
					break;
				}
			}else{
				// Asks the activity to rebuild its options menu each time a non-header row is
				// drawn.
				getActivity().invalidateOptionsMenu();
				if (thoughts.size()==0){
					view = inflater.inflate(R.layout.thoughts_no_thoughts_layout,parent, false);
					// The placeholder row is shown without a divider line.
					list.setDivider(new ColorDrawable(Color.TRANSPARENT));
				}else{
					view = inflater.inflate(R.layout.thoughts_list_row,parent, false);
					TextView thought = (TextView)view.findViewById(R.id.thoughts_list_textview);
					TextView time =(TextView)view.findViewById(R.id.thoughts_list_time);
					ImageButton options_button = (ImageButton)view.findViewById(R.id.thoughts_options_image_button);
					// Each row's button opens a dialog offering share or edit; index is final so
					// the listeners keep their row.
					options_button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final Dialog optionDialog = new Dialog(getActivity());
							optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							optionDialog.setContentView(R.layout.thoughts_options_dialog);
							Button edit = (Button)optionDialog.findViewById(R.id.thought_options_dialog_edit_button);
							Button share = (Button)optionDialog.findViewById(R.id.thought_options_dialog_share_button);
							share.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Sends the row's text as plain text through the system
									// chooser.
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_SEND);
									intent.putExtra(Intent.EXTRA_TEXT, thoughts.get(index-1));
									intent.setType("text/plain");
									getActivity().startActivity(Intent.createChooser(intent, getResources().getText(R.string.share) + " via.."));
									optionDialog.cancel();
								}
							});
							edit.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The edit dialog is filled with the current text and offers
									// save and delete.
									final Dialog edit_dialog = new Dialog(getActivity());
									edit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									edit_dialog.setContentView(R.layout.thoughts_edit_thought_layout);
									final EditText edit = (EditText) edit_dialog.findViewById(R.id.edit_thought_layout_editText);
									Button save = (Button) edit_dialog.findViewById(R.id.edit_thought_layout_save);
									Button delete = (Button) edit_dialog.findViewById(R.id.edit_thought_layout_delete);
									
									edit.setGravity(Gravity.TOP | Gravity.START);
									edit.setText(thoughts.get(index-1));
									save.setOnClickListener(new OnClickListener(){
										@Override
										public void onClick(View v) {
											String text = edit.getText().toString().trim();
											try{
												// Stored position index-1 is assumed to be the same
												// entry as the row, since both were appended in the
												// same order.
												JSONArray array = new JSONArray(sp.getString(sharedPreferncesThoughtsArray, null).toString());
												JSONArray newArray = new JSONArray();
												JSONObject object = array.getJSONObject(index-1);
												JSONObject newObject = new JSONObject();
												newObject.put("thought", text);
												newObject.put("time", object.get("time"));
												// Copies every entry and puts the new text in place
												// of index-1, keeping that entry's original time.
												for (int x=0;x<array.length();x++){
													if(x==index-1){
														newArray.put(newObject);
													}else{
														object = array.getJSONObject(x);
														newArray.put(object);
													}
												}
												spe = sp.edit();
												spe.putString(sharedPreferncesThoughtsArray, newArray.toString());
												spe.commit();
												// Only after the commit is the page rebuilt and the
												// dialog closed; on a JSONException nothing is
												// written and the dialog stays open.
												ft = getFragmentManager().beginTransaction();
												ft.setCustomAnimations(R.anim.fade_in, 0);
												ft.replace(R.id.thoughts_loading_data_container, new LoadingData());
												ft.commit();
												edit_dialog.cancel();
											}catch(JSONException e){}	
										}
									});
									delete.setOnClickListener(new OnClickListener(){
										@Override
										public void onClick(View v) {
											try{
												// Rebuilds the array without entry index-1. Example:
												// three entries and row 2 keep entries 0 and 2.
												JSONArray array = new JSONArray(sp.getString(sharedPreferncesThoughtsArray, null).toString());
												JSONArray newArray = new JSONArray();
												for (int x=0;x<array.length();x++){
													if(x!=index-1){
														JSONObject object = array.getJSONObject(x);
														JSONObject newObject = new JSONObject();
														newObject.put("thought",object.getString("thought"));
														newObject.put("time",object.getString("time"));
														newArray.put(newObject);
													}else{
														// A removed entry lacking "thought" makes getString
														// throw, which abandons the whole delete.
														array.getJSONObject(x).getString("thought");
													}
												}
												spe.putString(sharedPreferncesThoughtsArray, newArray.toString());
												spe.commit();
												edit_dialog.cancel();
												ft = getFragmentManager().beginTransaction();
												ft.setCustomAnimations(R.anim.fade_in, 0);
												ft.replace(R.id.thoughts_loading_data_container, new LoadingData());
												ft.commit();
											}catch(JSONException e){}	
										}
									});
									edit_dialog.show();
									optionDialog.cancel();
								}
							});
							optionDialog.show();
						}
					});
					// Binds the row to element index-1 of both parallel lists.
					thought.setText(thoughts.get(index-1));
					time.setText(times.get(index-1));
				}
			}
			return view;
		}
	}
}
