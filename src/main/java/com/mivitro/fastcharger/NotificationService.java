/*
 * Keeps an ongoing notification showing battery level, temperature and health. onCreate loads the
 * stored temperature unit and registers a receiver for battery-changed broadcasts, and each
 * broadcast rebuilds the notification through setupNotification. The notification uses a custom
 * RemoteViews layout whose icon comes from batteryLevelSet, and tapping it opens MainActivity.
 * onStartCommand returns START_STICKY, so the system may recreate the service after killing it.
 */
package com.mivitro.fastcharger;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.widget.RemoteViews;

public class NotificationService extends Service {

    public NotificationService() {}

    /**
     * The service is started, not bound, so no binder is returned.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Chooses the icon from the batteryLevel field, which the receiver sets just before calling
     * this.
     */
    public void setupNotification(String percent, String information) {

        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_layout);
        remoteViews.setImageViewResource(R.id.image_battery, batteryLevelSet(batteryLevel));
        remoteViews.setTextViewText(R.id.percent_battery, percent);
        remoteViews.setTextViewText(R.id.sum_information, information);

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent and updates it on each
        // rebuild.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 1, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = builder
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker(getString(R.string.app_name))
                .setContent(remoteViews)
                .build();
        // These flags mark the notification as ongoing and keep it from being removed by a
        // clear-all action.
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        NotificationManager notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        // Posting with the same id 1 each time replaces the previous notification instead of
        // adding another.
        notificationManager.notify(1, notification);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The unit is read only once, here, so a unit change made elsewhere shows only after the
        // service is created again.
        mode = StoreInformation.newInstance(getBaseContext()).getTemp();
        // Because ACTION_BATTERY_CHANGED is sticky, the first notification is posted right after
        // registration.
        registerReceiver(notificationInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    int batteryLevel;

    int mode;

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(notificationInfoReceiver);
    }

    public BroadcastReceiver notificationInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Ham nhan thong tin Battery

            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // Tenths of a degree Celsius reduced to whole degrees, e.g. 315 becomes 31.
            int temperature = (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)) / 10;

            // Xu ly su kien trang thai Battery

            String healthString = "";
            String information = "";

            if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                healthString = getString(R.string.good);
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                healthString = getString(R.string.over_heat);
            }
            if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                healthString = getString(R.string.battery_dead);
            }
            if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                healthString = getString(R.string.battery_cool);
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                healthString = getString(R.string.over_voltage);
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                healthString = getString(R.string.failure);
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
                healthString = getString(R.string.unknown);
            }

            if (mode == 1) {
                information = temperature + "\u00B0C";
            } else {
                // In Fahrenheit the float result keeps a decimal, e.g. 31 gives 87.8, so the line
                // reads "87.8°F - " followed by the health text.
                information = convertCelciusToFahrenheit(temperature) + "\u00B0F";
            }

            information += " - " + healthString;

            setupNotification(batteryLevel + "%", information);

        }

    };

    /**
     * Same bands as the fragment's version. Up to 10 gives b10, then steps of ten up to 70, 71 to
     * 85 gives b80, 86 to 95 gives b90, and anything above gives b100.
     */
    public int batteryLevelSet(int batteryLevel) {

        int percentPicture = R.drawable.b100;

        if (batteryLevel <= 10) {

            percentPicture = R.drawable.b10;

        } else if (batteryLevel <= 20) {

            percentPicture = R.drawable.b20;

        } else if (batteryLevel <= 30) {

            percentPicture = R.drawable.b30;

        } else if (batteryLevel <= 40) {

            percentPicture = R.drawable.b40;

        } else if (batteryLevel <= 50) {

            percentPicture = R.drawable.b50;

        } else if (batteryLevel <= 60) {

            percentPicture = R.drawable.b60;

        } else if (batteryLevel <= 70) {

            percentPicture = R.drawable.b70;

        } else if (batteryLevel <= 85) {

            percentPicture = R.drawable.b80;

        } else if (batteryLevel <= 95) {

            percentPicture = R.drawable.b90;

        } else {

            percentPicture = R.drawable.b100;

        }

        return  percentPicture;

    }

    public float convertCelciusToFahrenheit(float celsius) {
        return ((celsius * 9) / 5) + 32;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is not inspected; all the work is set up in onCreate.
        return START_STICKY;
    }
}
