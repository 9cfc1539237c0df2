package com.quarovik.webgift.Receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.quarovik.webgift.Activity.MainActivity;
import com.quarovik.webgift.ImpulsoApplication;
import com.quarovik.webgift.Model.Notification;
import com.quarovik.webgift.Model.PushNotification;
import com.quarovik.webgift.R;
import com.quarovik.webgift.Utils.NotificationUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a system notification from a push payload received in the "com.parse.Data" extra.
 */
public class PushNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ctx, Intent intent) {
        Context context = ctx.getApplicationContext();
        JSONObject json;
        try {
            // A push without extras, data or the fields used below is dropped by the catch.
            json = new JSONObject(intent.getExtras().getString("com.parse.Data"));
            NotificationManager mNotifyManager = (NotificationManager)

                context.getSystemService(Context.NOTIFICATION_SERVICE);

            Gson gson = new GsonBuilder()
                    .create();
            PushNotification push = gson.fromJson(json.toString(), PushNotification.class);

            String customNotificationMessage = NotificationUtils.getNotificationMessage(push.getPushData().getPushType(), context);

            List<String> pushArgs = push.getPushData().getArgs();

            Intent pushIntent = new Intent(context, MainActivity.class);
            // Successful sales open the main screen on index 2, all other kinds on index 4.
            if(push.getPushData().getPushType().equals(Notification.SALE_SUCCESSFUL))
                pushIntent.putExtra(ImpulsoApplication.PUSH_DEFAULT_INDEX, 2);
            else
                pushIntent.putExtra(ImpulsoApplication.PUSH_DEFAULT_INDEX, 4);
            // The request code comes from the push type, so each type keeps its own PendingIntent
            // and its own index, and a newer push of that type replaces the extras.
            PendingIntent resultPendingIntent =PendingIntent.getActivity(context, push.getPushData().getPushType().hashCode(), pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setLights(0xffff00ff, 3000, 3000);
            // The first arg is the title and the second is appended to the message.
            mBuilder.setContentTitle(pushArgs.get(0))
                    .setContentText(customNotificationMessage + " " + pushArgs.get(1))
                    .setSmallIcon(R.drawable.quarovik_icon);
            mBuilder.setContentIntent(resultPendingIntent);
            // Pattern alternates delay and vibrate durations in milliseconds, starting with no
            // delay.
            mBuilder.setVibrate(new long[]{0, 100, 200, 300, 100});
            mBuilder.setAutoCancel(true);
            // The id comes from the push type, so a new push of the same type replaces the one
            // still shown.
            mNotifyManager.notify(push.getPushData().getPushType().hashCode(), mBuilder.build());

        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
