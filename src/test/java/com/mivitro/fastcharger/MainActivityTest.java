/*
 * Checks MainActivity. It builds two pager pages and queues ChargerFasterService before
 * NotificationService, or only NotificationService when the smart feature is off. The home page
 * follows each battery broadcast.
 */
package com.mivitro.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void launchShowsTwoPagesAndStartsTheServices() {
        MainActivity activity = launch(battery(57, 0));
        ViewPager pager = activity.findViewById(R.id.vpPager);
        assertEquals(2, pager.getAdapter().getCount());
        startNextService(ChargerFasterService.class);
        // startNextService checks the class of each queued intent, so this order is the order the
        // activity started them.
        startNextService(NotificationService.class);

        StoreInformation.newInstance(app).setSmartFeature(false);
        launch(battery(57, 0));
        startNextService(NotificationService.class);
        // Nothing is queued after NotificationService when the smart feature is off.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void homePageShowsLevelAndChargingState() {
        MainActivity activity = launch(battery(57, 1));
        TextView level = activity.findViewById(R.id.home_level);
        TextView charging = activity.findViewById(R.id.home_charging);
        assertEquals("57%", level.getText().toString());
        assertEquals(activity.getString(R.string.charging), charging.getText().toString());
        // HomeActivity's receiver sets the static isCharging, which the other pages read.
        assertTrue(HomeActivity.isCharging);

        // A later broadcast updates both texts and clears isCharging.
        post(battery(58, 0));
        assertEquals("58%", level.getText().toString());
        assertEquals(activity.getString(R.string.not_charging), charging.getText().toString());
        assertFalse(HomeActivity.isCharging);
    }
}
