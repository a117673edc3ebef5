/*
 * Receives a broadcast carrying a programme name in the "pgm" extra and posts a "Reminder"
 * notification showing that name. Tapping the notification opens Mainsplash and clears the
 * notification. The sound is a raw resource addressed through an android.resource URI built from
 * this app's package name.
 */
package com.mivebex.no1news.schedule;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mivebex.no1news.Mainsplash;
import com.mivebex.no1news.R;

public class ReminderService extends BroadcastReceiver {

    private static final int NOTIF_ID = 1;

 @Override
 public void onReceive(Context context, Intent intent) {
	 // A broadcast without the "pgm" extra gives null here, which becomes the notification text.
	 String programme = intent.getStringExtra("pgm");
     generateNotification(context, programme);
 }
 
 @SuppressLint("NewApi")
 private void generateNotification(Context context, String message) {
     long when = System.currentTimeMillis();

     NotificationManager nm = (NotificationManager) context
             .getSystemService(Context.NOTIFICATION_SERVICE);

     Intent intent = new Intent(context, Mainsplash.class);

     // Request code 0 and no flags; the launch intent carries no extras, so the tapped
     // notification does not say which programme it was for.
     PendingIntent pending = PendingIntent.getActivity(context, 0,
             intent, 0);

     Notification notification = new Notification.Builder(context)
     .setContentTitle("Reminder")
     .setContentText(message)
     .setSmallIcon(R.drawable.ic_launcher)
     .setContentIntent(pending)
     .setWhen(when)
     .setAutoCancel(true)
     .setSound(Uri.parse("android.resource://"
                 + context.getPackageName() + "/2131099648"))
     .build();
     
     notification.flags |= Notification.FLAG_AUTO_CANCEL;

     // Every reminder is posted with id 0, so a new one replaces any reminder notification still
     // showing.
     nm.notify(0, notification);

 }
}
