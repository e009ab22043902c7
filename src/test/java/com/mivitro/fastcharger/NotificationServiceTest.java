/*
 * Starts NotificationService from a launch and reads its ongoing notification under id 1. The
 * applied RemoteViews show the level picture, the percent, the temperature with health, and a tap
 * that opens MainActivity. A later battery broadcast replaces the notification under the same id.
 */
package com.mivitro.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

public class NotificationServiceTest extends AppTestBase {

    @Test
    public void ongoingNotificationShowsTheBattery() {
        // With the smart feature off, NotificationService is the first queued service, as
        // startNextService needs.
        StoreInformation.newInstance(app).setSmartFeature(false);
        launch(battery(57, 0));
        startNextService(NotificationService.class);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        // The mask keeps only the two flags, so other flags can't fail the check.
        assertEquals(Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR,
                notification.flags & (Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR));
        View content = notification.contentView.apply(app, null);
        // Level 57 falls in the 51–60 band, which is b60.
        assertEquals(R.drawable.b60, shadowOf(((ImageView) content.findViewById(R.id.image_battery)).getDrawable()).getCreatedFromResId());
        assertEquals("57%", ((TextView) content.findViewById(R.id.percent_battery)).getText().toString());
        // 318 tenths is shown as 31°C, followed by the health text.
        assertEquals("31°C - " + app.getString(R.string.good), ((TextView) content.findViewById(R.id.sum_information)).getText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        post(battery(57, 0).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE));
        // The notification is read again after the broadcast, because apply gave views of the
        // earlier one.
        content = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1).contentView.apply(app, null);
        assertEquals("31°C - " + app.getString(R.string.failure), ((TextView) content.findViewById(R.id.sum_information)).getText().toString());
    }
}
