/*
 * Checks SettingActivity. Each switch writes its setting to StoreInformation and shows a toast.
 * The smart feature switch stops ChargerFasterService and starts it again, and a new screen shows
 * the stored values. The volume dialog opens at the stored volume and stores the chosen one.
 */
package com.mivitro.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTestBase {

    /**
     * Each call builds a new activity through its whole setup.
     */
    SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void switchesStoreTheirSettings() {
        SettingActivity activity = open();
        StoreInformation store = StoreInformation.newInstance(app);
        // Opening the settings queues ChargerFasterService, which must be taken off the queue so
        // the later check sees the next start.
        startNextService(ChargerFasterService.class);

        ((SwitchCompat) activity.findViewById(R.id.switch_auto_charger1)).toggle();
        // Airplane starts off, so one toggle turns it on.
        assertTrue(store.getAirplane());
        assertEquals(activity.getString(R.string.mode_airplane_turn_on), ShadowToast.getTextOfLatestToast());

        ((SwitchCompat) activity.findViewById(R.id.switch_ringtone)).toggle();
        // The alert starts on, so one toggle stores "off".
        assertEquals("off", store.getAlert());
        assertEquals(activity.getString(R.string.mode_alert_off), ShadowToast.getTextOfLatestToast());

        ((SwitchCompat) activity.findViewById(R.id.switch_vibrate)).toggle();
        assertFalse(store.getVibrate());
        assertEquals(activity.getString(R.string.mode_vibrate_turn_off), ShadowToast.getTextOfLatestToast());

        SwitchCompat smart = activity.findViewById(R.id.switch_auto_charger);
        smart.toggle();
        assertFalse(store.getSmartFeature());
        // Switching the smart feature off stops the service, which shows up as a stopped service.
        assertEquals(ChargerFasterService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(activity.getString(R.string.mode_auto_open_turn_off), ShadowToast.getTextOfLatestToast());
        smart.toggle();
        assertTrue(store.getSmartFeature());
        // Switching it back on starts the service again.
        startNextService(ChargerFasterService.class);

        // A new screen shows what was stored.
        SettingActivity again = open();
        // The new screen reads its switch states back from the store.
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_auto_charger1)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.switch_ringtone)).isChecked());

        shadowOf(again).clickMenuItem(android.R.id.home);
        // The home button finishes the activity.
        assertTrue(again.isFinishing());
    }

    @Test
    public void volumeDialogStoresTheChosenVolume() {
        // Stored before opening, so the dialog starts at 40.
        StoreInformation.newInstance(app).setVolume(40);
        SettingActivity activity = open();
        activity.findViewById(R.id.change_volume).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("40", ((TextView) dialog.findViewById(R.id.number_volume)).getText().toString());

        ((SeekBar) dialog.findViewById(R.id.seekbar_volume)).setProgress(75);
        // Pressing OK stores the seekbar's value, closes the dialog and shows the value on the
        // settings screen.
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(75, StoreInformation.newInstance(app).getVolume());
        assertEquals("75", ((TextView) activity.findViewById(R.id.txt_volume)).getText().toString());
    }
}
