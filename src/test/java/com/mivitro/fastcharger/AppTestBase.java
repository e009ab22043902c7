/*
 * Gives every test a fresh app and helpers that act as the device. Before each test it clears
 * StoreInformation's static storeInformation field and HomeActivity.isCharging, so state from one
 * test can't reach the next. battery builds an ACTION_BATTERY_CHANGED intent. post sends it sticky
 * and runs the main looper so receivers see it. launch sends it before building MainActivity.
 * startNextService runs, in order, the services the app queued.
 */
package com.mivitro.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Resets the app's static state and plays the device: battery broadcasts and started services. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    Application app;

    @Before
    public void resetStatics() throws Exception {
        // The field is private, so reflection with setAccessible is needed; as it is static, set
        // takes null as its owner.
        Field store = StoreInformation.class.getDeclaredField("storeInformation");
        store.setAccessible(true);
        store.set(null, null);
        HomeActivity.isCharging = false;
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Scale is 100, so level is the percent. Temperature 318 is in tenths of a degree, and the app
     * shows it as 31°C.
     */
    static Intent battery(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 318)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    void post(Intent battery) {
        app.sendStickyBroadcast(battery);
        // Sticky broadcasts are delivered through the main looper, so idling it runs every
        // receiver before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity launch(Intent battery) {
        // Sent before setup, so each receiver registered while the activity is created gets this
        // state at once, as the sticky broadcast.
        app.sendStickyBroadcast(battery);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the service that the app asked for next, as the device would. */
    <T extends Service> T startNextService(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedService();
        // getNextStartedService removes the intent it returns, so calls check the queued services
        // one by one, in the order they were started.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }
}
