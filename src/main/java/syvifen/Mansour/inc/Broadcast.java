/*
 * Receives any broadcast delivered to it and starts the Notifications service, which then decides
 * whether a thought is due.
 */
package syvifen.Mansour.inc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Broadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent goTo = new Intent(context, Notifications.class);
        context.startService(goTo);
    }

}
