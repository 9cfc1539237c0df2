/*
 * Sends push broadcasts carrying a com.parse.Data JSON extra and checks the notifications the app
 * posts in return. push() builds the alert from a type and a title and idles the main looper so
 * the receiver runs. It then finds the posted notification by its title. opens() reads the intent
 * saved in the notification's content PendingIntent and checks that it targets MainActivity. The
 * tests cover the screen index chosen for each type and pushes that must be dropped.
 */
package com.quarovik.webgift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.quarovik.webgift.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A push becomes a notification that opens the main screen on the right index.
 */
public class PushNotificationReceiverTest extends ShopTestBase {

    private static Notification push(String type, String title) {
        Context context = RuntimeEnvironment.getApplication();
        // The first loc-arg is expected as the title. The second, "x", is expected after the
        // type's text and a space.
        String data = "{\"alert\":{\"loc-key\":\"" + type + "\",\"loc-args\":[\"" + title + "\",\"x\"]}}";
        context.sendBroadcast(new Intent("com.quarovik.webgift.PUSH").setPackage(context.getPackageName())
                .putExtra("com.parse.Data", data));
        // sendBroadcast only queues delivery, so idle() runs the receiver before the notifications
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> all = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        for (Notification n : all)
            if (title.equals(n.extras.getCharSequence(Notification.EXTRA_TITLE).toString()))
                return n;
        throw new AssertionError("no notification titled " + title + " among " + all.size());
    }

    private static Intent opens(Notification n) {
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void saleOpensIndex2AndOtherTypesIndex4() {
        Context context = RuntimeEnvironment.getApplication();
        Notification sale = push("SALE_SUCCESSFUL", "Cojín bordado");
        assertEquals(context.getString(R.string.notification_sale_successful) + " x",
                sale.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, opens(sale).getIntExtra(ImpulsoApplication.PUSH_DEFAULT_INDEX, -1));

        Notification other = push("NEW_MESSAGE", "Mensaje");
        assertEquals(context.getString(R.string.notification) + " x",
                other.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(4, opens(other).getIntExtra(ImpulsoApplication.PUSH_DEFAULT_INDEX, -1));
        // The sale is read again after the second push, to show that push left the sale's intent
        // alone. Two notifications remain, so each push posts its own.
        assertEquals(2, opens(sale).getIntExtra(ImpulsoApplication.PUSH_DEFAULT_INDEX, -1));
        assertEquals(2, shadowOf(context.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void dropsPushesItCannotRead() {
        Context context = RuntimeEnvironment.getApplication();
        // Dropped in turn: no extra at all, unparsable JSON, an object without alert, and a
        // loc-args array with one item where two are used.
        for (String data : new String[]{null, "{", "{}", "{\"alert\":{\"loc-key\":\"NEW_MESSAGE\",\"loc-args\":[\"solo\"]}}"}) {
            Intent intent = new Intent("com.quarovik.webgift.PUSH").setPackage(context.getPackageName());
            context.sendBroadcast(data == null ? intent : intent.putExtra("com.parse.Data", data));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, shadowOf(context.getSystemService(NotificationManager.class)).size());
    }
}
