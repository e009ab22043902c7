package com.mivitro.fastcharger;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;

/**
 * The smart feature: opens the app when a charger is connected, turns airplane mode on while
 * charging when that setting is on, and alerts once per connection when the battery is full.
 */
public class ChargerFasterService extends Service {

    /** Whether a charger was connected at the previous broadcast. */
    boolean plugged;

    /** Whether the full-battery alert was given, or not due, for this connection. */
    boolean alerted;

    public ChargerFasterService() {}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(chargerReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(chargerReceiver);
    }

    public BroadcastReceiver chargerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Any nonzero plug type (AC, USB, wireless) counts as connected; a missing extra reads
            // as unplugged.
            boolean nowPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
            // Full once level reaches scale, e.g. 100 of 100; 99 is not. With these defaults, a
            // broadcast lacking both extras reads as not full.
            boolean full = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    >= intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            StoreInformation store = StoreInformation.newInstance(getBaseContext());

            // The sticky broadcast at registration only tells the state the service starts in.
            if (isInitialStickyBroadcast()) {
                // A battery already full at start counts as alerted, so no alert fires for a
                // charge that finished before the service ran. plugged is still set below, so a
                // charger already connected is not a new connection.
                alerted = full;
            } else {
                // Only the step from unplugged to plugged reopens the app; later broadcasts while
                // charging, such as level changes, do not.
                if (nowPlugged && !plugged) {
                    alerted = false;
                    Intent main = new Intent(getBaseContext(), MainActivity.class);
                    // Needed to start an activity from a service context.
                    main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(main);
                    if (store.getAirplane()) setAirplaneMode(1);
                }
                // Airplane mode is switched back only on the step from plugged to unplugged, and
                // only while the setting is on.
                if (!nowPlugged && plugged && store.getAirplane()) setAirplaneMode(0);
                if (nowPlugged && full && !alerted) {
                    alerted = true;
                    alertFull(store);
                }
            }
            // Kept last so the checks above compare against the previous broadcast.
            plugged = nowPlugged;
        }
    };

    public void setAirplaneMode(int on) {
        try {
            Settings.Global.putInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
        } catch (SecurityException e) {
            // Most devices let only system apps write this setting; it then stays as it is.
        }
    }

    public void alertFull(StoreInformation store) {
        if (store.getAlert().equals("on")) {
            // Stored volume is 0 to 100; MediaPlayer takes 0 to 1, so 40 becomes 0.4.
            float volume = store.getVolume() / 100f;
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(getBaseContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                player.setVolume(volume, volume);
                // Released when the sound ends, or in the catch if any step fails, so each alert
                // frees its player.
                player.setOnCompletionListener(MediaPlayer::release);
                player.prepare();
                player.start();
            } catch (Exception e) {
                player.release();
            }
        }
        if (store.getVibrate()) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed; the intent may then be null,
        // and it is not read here.
        return START_STICKY;
    }
}
