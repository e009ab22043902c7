/*
 * Builds the battery broadcast from system properties, each with a default, and sends it sticky.
 * It then opens MainActivity and runs each queued service in turn, as the device would. Last it
 * prints the home page texts, the info page fields and the notification's picture and texts, read
 * from the applied RemoteViews.
 */
package com.mivitro.fastcharger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app under Robolectric, which plays the device. It posts the battery state
 * given by -D properties as the sticky ACTION_BATTERY_CHANGED, opens MainActivity, runs the services
 * it starts, and prints what the two pages and the ongoing notification show.
 * mvn -q test -Dtest=LaunchApp -Dlevel=57 -Dplugged=1 -Dtemperature=318 -Dvoltage=4100 -Dhealth=2 -Dtechnology=Li-ion
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Integer.getInteger returns the default when the property is missing or isn't a whole
        // number.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 57))
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, Integer.getInteger("plugged", 0))
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("temperature", 318))
                .putExtra(BatteryManager.EXTRA_VOLTAGE, Integer.getInteger("voltage", 4100))
                .putExtra(BatteryManager.EXTRA_HEALTH, Integer.getInteger("health", BatteryManager.BATTERY_HEALTH_GOOD))
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, System.getProperty("technology", "Li-ion")));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started;
        // Each call removes the intent it returns, so the loop ends once the queue is empty.
        // Services started while the loop runs are queued, so the loop runs them too.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // asSubclass throws ClassCastException if the named class isn't a Service.
            Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
                    .create().startCommand(0, 1);
            System.out.println("Service started: " + started.getComponent().getShortClassName());
        }

        // Both pages are attached to the pager, so their views can be found from the decor view.
        System.out.println("Home page: " + text(activity.getWindow().getDecorView(), R.id.home_level, R.id.home_charging));
        System.out.println("Battery info page: voltage, charge, technology, plugged, temperature, health: "
                + text(activity.getWindow().getDecorView(), R.id.voltage1, R.id.charge1, R.id.technology1,
                R.id.plugged1, R.id.temperature1, R.id.health1));

        // Takes the first active notification. With none active, the index [0] throws.
        Notification notification = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()[0].getNotification();
        // apply builds real views from the RemoteViews so their content can be read.
        View content = notification.contentView.apply(app, null);
        // Turns the drawable back into its resource id, then into its entry name, such as b60 for
        // level 57.
        int picture = shadowOf(((ImageView) content.findViewById(R.id.image_battery)).getDrawable()).getCreatedFromResId();
        System.out.println("Notification: " + app.getResources().getResourceEntryName(picture) + " | "
                + text(content, R.id.percent_battery, R.id.sum_information));
    }

    static String text(View root, int... ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            // The separator is added only after some text is present. For "57%" and "Charging"
            // this gives "57% | Charging". An empty first text leaves out the next separator.
            shown.append(shown.length() == 0 ? "" : " | ").append(((TextView) root.findViewById(id)).getText());
        }
        return shown.toString();
    }
}
