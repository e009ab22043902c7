/*
 * Drives ChargerFasterService with battery broadcasts. A new connection opens MainActivity, and
 * with the airplane setting on it turns airplane mode on, then off again at unplug. A full battery
 * gives the sound, at the stored volume, and the vibration once per connection, and neither when
 * both are switched off.
 */
package com.mivitro.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class ChargerFasterServiceTest extends AppTestBase {

    /**
     * The launch queues the service and startNextService runs it. The launch's sticky broadcast
     * then reaches the service as its initial state.
     */
    void startFromMainActivity(Intent battery) {
        launch(battery);
        startNextService(ChargerFasterService.class);
    }

    int airplane() {
        return Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
    }

    @Test
    public void connectingAChargerOpensTheAppAndSwitchesAirplaneMode() {
        startFromMainActivity(battery(50, 1));
        // Starting plugged in opens nothing, because the initial sticky broadcast only records the
        // state.
        assertNull(shadowOf(app).getNextStartedActivity());

        post(battery(50, 0));
        // Only the change from unplugged to plugged opens the app.
        post(battery(50, 1));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(0, airplane());

        // The service reads the store at each broadcast, so this change applies from the next
        // connection.
        StoreInformation.newInstance(app).setAirplane(true);
        post(battery(50, 0));
        post(battery(50, 1));
        assertEquals(1, airplane());
        post(battery(50, 0));
        assertEquals(0, airplane());
    }

    @Test
    public void fullBatteryAlertsOncePerConnectionAsSet() {
        // Registers the notification sound as 1000 ms long with no prepare delay, so the shadow
        // player can prepare and start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        StoreInformation.newInstance(app).setVolume(40);
        // Level 90 at start, so the initial broadcast leaves alerted false.
        startFromMainActivity(battery(90, 1));

        post(battery(100, 1));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // The stored volume 40 becomes 40 / 100f = 0.4.
        assertEquals(0.4f, players.get(0).getLeftVolume(), 0.001f);
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // A second full broadcast on the same connection creates no player, because alerted is
        // already true.
        post(battery(100, 1));
        assertEquals(1, players.size());

        StoreInformation.newInstance(app).setAlert("off");
        StoreInformation.newInstance(app).setVibrate(false);
        post(battery(100, 0));
        // The two seconds let the 500 ms vibration end, so the later check sees only new
        // vibration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The replug resets alerted, and level 100 makes the same broadcast call alertFull. With
        // both settings off, it makes no sound and no vibration.
        post(battery(100, 1));
        assertEquals(1, players.size());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
