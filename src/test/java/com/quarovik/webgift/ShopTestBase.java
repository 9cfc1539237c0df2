/*
 * Base of the Robolectric tests. Before each test it points the app's REST services at the stub
 * server, which is started on a free port on first use and kept in a static field for every later
 * test of the JVM. Tests then start activities and wait on the main looper with waitFor or settle
 * while replies arrive on other threads. They inspect fragments and views through the small
 * helpers here.
 */
package com.quarovik.webgift;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quarovik.webgift.Activity.MainActivity;
import com.quarovik.webgift.stubs.StoreServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the store server of stubs/, started once per JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    protected static StoreServer server;

    @Before
    public void pointAtServer() {
        // Port 0 lets the system choose a free port. The null check keeps a single server for all
        // test classes in the JVM, since the field is static.
        if (server == null)
            server = StoreServer.start(0);
        useEndpoint(server.endpoint());
    }

    protected static void useEndpoint(String endpoint) {
        System.setProperty("webgift.endpoint", endpoint);
        ImpulsoApplication.buildRestServices();
    }

    /** An endpoint that refuses every connection. */
    protected static String deadEndpoint() {
        // Starting and at once stopping a server gives the address of a port just freed, so
        // connections to it are refused.
        StoreServer dead = StoreServer.start(0);
        dead.stop();
        return dead.endpoint();
    }

    /** Idles the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 400 rounds, each advancing the looper 20 ms and sleeping 10 ms of real time.
        // That allows at least 4 s of wall time before the test fails.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met");
    }

    /**
     * Unlike waitFor, always runs all 30 rounds, about 300 ms of real sleep, so late replies and
     * posted work are handled before the caller asserts.
     */
    protected static void settle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static MainActivity startMain(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static Object shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
