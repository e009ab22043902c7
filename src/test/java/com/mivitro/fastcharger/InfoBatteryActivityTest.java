/*
 * Checks the battery info page inside MainActivity. Its fields are filled from the sticky battery
 * broadcast and change on later ones. The voltage row toggles and stores the temperature unit, and
 * the settings button is refused while HomeActivity.isCharging is true. The battery usage and rate
 * buttons open their intents. It also checks the level-to-picture bands and the temperature
 * conversions, which must agree with NotificationService.
 */
package com.mivitro.fastcharger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InfoBatteryActivityTest extends AppTestBase {

    MainActivity activity;

    String shown(int id) {
        // Looks the view up through the activity, because the page is a fragment in the pager.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void infoPageShowsTheBatteryBroadcast() {
        activity = launch(battery(57, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT));
        assertEquals("4100mV", shown(R.id.voltage1));
        assertEquals("57%", shown(R.id.charge1));
        assertEquals("Li-ion", shown(R.id.technology1));
        assertEquals(activity.getString(R.string.usb), shown(R.id.plugged1));
        // 318 tenths of a degree is shown as the whole number 31.
        assertEquals("31°C", shown(R.id.temperature1));
        assertEquals(activity.getString(R.string.over_heat), shown(R.id.health1));

        // A later broadcast updates the health field in place.
        post(battery(57, 0).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE));
        assertEquals(activity.getString(R.string.over_voltage), shown(R.id.health1));
    }

    @Test
    public void voltageRowTogglesAndStoresTheTemperatureUnit() {
        activity = launch(battery(57, 0));
        click(R.id.vol);
        // 31°C × 9 / 5 + 32 = 87.8°F. The stored unit is then 0.
        assertEquals("87.8°F", shown(R.id.temperature1));
        assertEquals(0, StoreInformation.newInstance(app).getTemp());
        click(R.id.vol);
        // After the toggle back, Celsius has one decimal place, unlike the first text, "31°C". The
        // stored unit is then 1.
        assertEquals("31.0°C", shown(R.id.temperature1));
        assertEquals(1, StoreInformation.newInstance(app).getTemp());
    }

    @Test
    public void settingsButtonIsRefusedWhileCharging() {
        // AC plugged in makes HomeActivity's receiver set isCharging, which the settings button
        // checks.
        activity = launch(battery(57, BatteryManager.BATTERY_PLUGGED_AC));
        click(R.id.setting);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.warning_charging), ShadowToast.getTextOfLatestToast());

        // An unplugged broadcast clears isCharging, so the same click now opens SettingActivity.
        post(battery(57, 0));
        click(R.id.setting);
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void batteryUsageOpensOnlyWhenSomethingHandlesIt() {
        activity = launch(battery(57, 0));
        click(R.id.battery_usage);
        // With nothing that resolves ACTION_POWER_USAGE_SUMMARY, the click starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent usage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "android";
        handler.activityInfo.name = "Usage";
        // Registering a handler makes the intent resolve, so the next click starts it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(usage, handler);
        click(R.id.battery_usage);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void rateOpensTheStorePageOfThisPackage() {
        activity = launch(battery(57, 0));
        click(R.id.rating);
        Intent rate = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link ends with the app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=com.mivitro.fastcharger", rate.getDataString());
    }

    @Test
    public void batteryPictureBandsMatchOnScreenAndInTheNotification() {
        // Pairs of level and expected picture. They set the bands 0–10, 11–20, 21–30, 31–40,
        // 41–50, 51–60, 61–70, 71–85, 86–95 and 96–100, checked at their edges.
        int[][] edges = {{0, R.drawable.b10}, {10, R.drawable.b10}, {11, R.drawable.b20}, {20, R.drawable.b20},
                {21, R.drawable.b30}, {31, R.drawable.b40}, {41, R.drawable.b50}, {51, R.drawable.b60},
                {61, R.drawable.b70}, {70, R.drawable.b70}, {71, R.drawable.b80}, {85, R.drawable.b80},
                {86, R.drawable.b90}, {95, R.drawable.b90}, {96, R.drawable.b100}, {100, R.drawable.b100}};
        for (int[] edge : edges) {
            assertEquals("level " + edge[0], edge[1], new InfoBatteryActivity().batteryLevelSet(edge[0]));
            // Both classes are built with new and no context, so batteryLevelSet must work without
            // one.
            assertEquals("level " + edge[0], edge[1], new NotificationService().batteryLevelSet(edge[0]));
        }
    }

    @Test
    public void celsiusAndFahrenheitConvert() {
        InfoBatteryActivity info = new InfoBatteryActivity();
        // 30°C × 9 / 5 + 32 = 86°F, and the inverse gives back 30.
        assertEquals(86f, info.convertCelciusToFahrenheit(30), 0.001f);
        assertEquals(30f, info.convertFahrenheitToCelcius(86), 0.001f);
        // −40 is where both scales give the same number.
        assertEquals(-40f, new NotificationService().convertCelciusToFahrenheit(-40), 0.001f);
    }
}
