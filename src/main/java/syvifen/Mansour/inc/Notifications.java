/*
 * A started service that, on each start, checks whether the configured number of minutes has
 * passed since the last notification. If enough time has passed and thoughts are stored, it picks
 * a random thought and shows it either as a status-bar notification or as a system-alert dialog,
 * followed by a sound or a vibration. All state lives in the default shared preferences: the
 * "thoughts" array of objects with "thought" and "time", an "oldThoughts" array of recently picked
 * indexes, the last-notified time in milliseconds, and the period, notify and way settings.
 * onStartCommand does the timing and then calls lookUpInThoughts. The thought and time fields
 * carry the pick into the display step and are reset to null afterwards.
 */
package syvifen.Mansour.inc;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notifications extends Service{

	/**
	 * Reassigned on every onStartCommand, so lookUpInThoughts must only run after that assignment.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor spe;

	// First Use Shared Preferences
	public final static String sharedPreferncesFirstUse			   = "used";

	// Thoughts-related Shared Preferences
	public final static String sharedPreferncesThoughtsArray	   = "thoughts";
	/**
	 * Holds objects of the form {"index": n} that record which thoughts were shown recently.
	 */
	public final static String sharedPreferencesOldThoughts		   = "oldThoughts";

	// Preferences-related Shared Preferences
	public final static String sharedPreferncesPeriodBetweenNotification = "period";
	/**
	 * "Sound" selects the ringtone, and any other value selects vibration.
	 */
	public final static String sharedPreferncesWayOfNotify = "notify";
	/**
	 * "Notification" selects the status bar, and any other value selects the overlay dialog.
	 */
	public final static String sharedPreferncesWayOfShowingNotification = "way";
    /**
     * Stored in milliseconds and converted to minutes when compared.
     */
    public final static String sharedPreferncesNotificationLastTime = "notificationLastTime";

	NotificationCompat.Builder ncb;
	NotificationManager manager;

	/**
	 * Set by the pick, read by the display step, and cleared at the end of lookUpInThoughts.
	 */
	String thought  = null;
	String time     = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		sp  = PreferenceManager.getDefaultSharedPreferences(this);
		spe = sp.edit();
		
		if(sp.contains(sharedPreferncesThoughtsArray)){
			JSONArray array;
			
			try {
				// If the stored text does not parse, the service returns without notifying or
				// restamping the time.
				array = new JSONArray(sp.getString(sharedPreferncesThoughtsArray, new JSONArray().toString()));
			} catch (JSONException e1) { return START_STICKY; }

			if(array.length() > 0){
                // Integer division turns both times into whole minutes. For example, a last time
                // of 3,600,000 ms is 60 minutes and a current time of 25,200,000 ms is 420
                // minutes; the difference of 360 meets the default period, so a thought is shown.
                // A missing key reads as 0, so the first check with thoughts present always
                // passes.
                long lastTime = sp.getLong(sharedPreferncesNotificationLastTime, 0);
                lastTime /= 1000;
                lastTime /= 60;

                long currentTime = Calendar.getInstance().getTimeInMillis();
                currentTime /= 1000;
                currentTime /= 60;

				// The period is stored as a string of minutes, with a default of 360, which is six
				// hours.
				int notification_period  = Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString(sharedPreferncesPeriodBetweenNotification, "360"));

                if((currentTime - lastTime) >= notification_period){
                    // The time is stamped and committed before the pick, so the next start waits a
                    // full period whatever the pick does.
                    spe.putLong(sharedPreferncesNotificationLastTime, Calendar.getInstance().getTimeInMillis());
                    spe.commit();

                    lookUpInThoughts();
                }
			}
			
		}else{
            // With no thoughts key at all, the clock is kept at the present, so the first thought
            // added later waits a full period.
            spe.putLong(sharedPreferncesNotificationLastTime, Calendar.getInstance().getTimeInMillis());
            spe.commit();
        }
		
		// START_STICKY asks the system to restart the service after it is killed.
		return START_STICKY;
	}
	
	private Void lookUpInThoughts(){
		JSONArray thoughts;
		JSONArray oldThoughts;
		
		try {
			thoughts    = new JSONArray(sp.getString(sharedPreferncesThoughtsArray   , new JSONArray().toString()));
			oldThoughts = new JSONArray(sp.getString(sharedPreferencesOldThoughts, new JSONArray().toString()));
			
			// For example, 7 thoughts give 3. Once that many picks are recorded, the history is
			// trimmed below.
			int dublicationHelper = thoughts.length() / 2; // If the array length bigger then this number will replace every thought in the position to find dublication
			boolean oldThought = false; // Indicate if the thought selected is old or not
			
			int index;
			
			// With fewer than two recorded picks, or at least as many as there are thoughts (the
			// list has shrunk and every index may be taken), the index is recorded here and
			// recorded once more in the block below.
			if(oldThoughts.length() >= 2 && oldThoughts.length() < thoughts.length()){
				// nextInt gives an index from 0 to length minus 1. onStartCommand calls this only
				// when the array has at least one entry, which nextInt requires.
				index = new Random().nextInt(thoughts.length());
				
				for(int x = 0; x < oldThoughts.length() ; x++){
					JSONObject obj = oldThoughts.getJSONObject(x);

					if(index == obj.getInt("index")){
						// A repeat triggers a complete new pick and display in the nested call.
						// The nested call nulls thought and time on exit, so this frame, with
						// oldThought set, shows nothing.
						lookUpInThoughts();
						oldThought = true;
						break;
					}
				}
			
			}else{
				index = new Random().nextInt(thoughts.length());
				
				JSONObject obj = new JSONObject();
				obj.put("index", index);
				
				oldThoughts.put(obj);
				
				spe.putString(sharedPreferencesOldThoughts, oldThoughts.toString());
			}
			
			if(!oldThought){
				// Each thought object must carry string fields "thought" and "time", or getString
				// throws and the catch below shows a toast.
				thought	= thoughts.getJSONObject(index).getString("thought");
				time    = thoughts.getJSONObject(index).getString("time");
				
				// Trimming keeps the entries from position 1 up to helper minus 1 and then appends
				// the new index. With helper 3 and history [a,b,c,d], the result is [b,c,new].
				if(oldThoughts.length() >= dublicationHelper){
					
					JSONArray newSave = new JSONArray(); 
					for(int x = 0; x < dublicationHelper; x++){
						if(x != 0){
							JSONObject tmp    = oldThoughts.getJSONObject(x);
							JSONObject newTmp = new JSONObject();
							
							// The index is copied as a string. getInt on that object still reads
							// it, because JSONObject coerces numeric strings.
							newTmp.put("index", tmp.getString("index"));
							
							newSave.put(newTmp);
						}
					}
					
					JSONObject tmp = new JSONObject();
					tmp.put("index", index);
					
					newSave.put(tmp);

					spe.putString(sharedPreferencesOldThoughts, newSave.toString());
				}else{
					JSONObject obj = new JSONObject();
					obj.put("index", index);
					
					oldThoughts.put(obj);
					
					spe.putString(sharedPreferencesOldThoughts, oldThoughts.toString());
				}
			}	
			
			// A single commit saves whichever history update was made above.
			spe.commit();
			
			if(thought != null){
				
				//Drop the year if it is the current one, and the date as well if it is today
				String check_year = time.substring(0, time.indexOf("/"));
		
				// time is expected as year/month/day, then a space, then the rest. The year is the
				// text before the first slash.
				Calendar c = Calendar.getInstance();
					
				if(c.get(Calendar.YEAR) == Integer.valueOf(check_year)){
					// After the year is removed, time begins with month/day.
					time = time.substring(time.indexOf("/") + 1, time.length());
					
					String check_month = time.substring(0, time.indexOf("/"));
	
					// The day is the text between the remaining slash and the first space.
					String check_day   = time.substring(time.indexOf("/") + 1, time.indexOf(" ")).trim();
					
					// Calendar.MONTH is zero-based and the stored month is one-based, hence the 1.
					if((c.get(Calendar.MONTH) + 1) == Integer.valueOf(check_month)
					   && c.get(Calendar.DAY_OF_MONTH) == Integer.valueOf(check_day))
						time = time.substring(time.indexOf(" ") + 1, time.length());
				}
				
				// matches with a pattern of plain letters succeeds only on an exact whole-string
				// match.
				if(sp.getString(sharedPreferncesWayOfShowingNotification, "Notification").matches("Notification")){
					manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	
					ncb = new NotificationCompat.Builder(this);	
					ncb.setContentTitle(getResources().getString(R.string.app_name));
					ncb.setContentText(thought);
					ncb.setStyle(new NotificationCompat.BigTextStyle().bigText(thought));
					ncb.setSmallIcon(R.drawable.notification_icon);
					ncb.setAutoCancel(true);
					// Tapping the notification opens Main in a new task, since the service has no
					// task of its own.
					ncb.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, Main.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0));
					ncb.setTicker(thought);
					ncb.setSubText(time);
		
					// A fixed id of 0 means each new notification replaces the previous one.
					manager.notify(0, ncb.build());
					
				}else{
					
					final Dialog d = new Dialog(this);
					
					d.setCanceledOnTouchOutside(false);
					// A service has no activity window, so the dialog needs the system-alert
					// window type to appear over other apps.
					d.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					// requestWindowFeature must be called before setContentView, or Android
					// throws.
					d.requestWindowFeature(Window.FEATURE_NO_TITLE);
					
					d.setContentView(R.layout.unregonized_show_thought_dialog);
					
					TextView thought_text = (TextView) d.findViewById(R.id.show_thought_dialog_thought);
					TextView thought_date = (TextView) d.findViewById(R.id.show_thought_dialog_date);
					
					Button dismiss = (Button) d.findViewById(R.id.show_thought_dialog_dismiss_button);
					
					thought_text.setText(thought);
					thought_date.setText(time);
					
					dismiss.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							d.cancel();
						}
					});
					
					d.show();
				}
				
				if(sp.getString(sharedPreferncesWayOfNotify, "Sound").matches("Sound")){
					try {
		                // Any failure getting or playing the ringtone is caught and printed, so it
		                // does not stop the service.
		                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
		                r.play();
		            } catch (Exception e) { e.printStackTrace(); }
				}else{
					Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					// Vibrates for 500 milliseconds.
					v.vibrate(500);
				}
			}


		} catch (JSONException e1) { Toast.makeText(this, "JSON Exception", Toast.LENGTH_LONG).show(); }

		// Clearing the fields here is what lets a caller that recursed into this method tell that
		// it has nothing left to show.
		thought = null;
		time    = null;
		
		return null;
	}
}
