/*
 * Shows live battery details on a fragment page. A battery-changed receiver is registered on the
 * host activity when the view is built. It reads health, level, plug source, chemistry,
 * temperature and voltage from each broadcast and writes them into text views. The temperature
 * unit is loaded from StoreInformation into the mode field, where 1 means Celsius and any other
 * value Fahrenheit. Tapping the voltage row flips the unit by converting the number already on
 * screen and saves the choice. Icons open the settings screen, the system battery usage screen, or
 * a store page for this package.
 */
package com.mivitro.fastcharger;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Objects;

public class InfoBatteryActivity extends Fragment {

    ImageView settings;

    ImageView batteryusage;

    ImageView rating;

    TextView vol;
    TextView charge;
    TextView technology;
    TextView plugged;
    TextView temperature;
    TextView health;
    RelativeLayout volView;

    String healthString;
    String batteryPlug;
    int level;
    int batteryLevel;
    /**
     * Temperature unit flag from StoreInformation: 1 shows Celsius and anything else shows
     * Fahrenheit. Both the receiver and the voltage-row click read it.
     */
    int mode;

    RelativeLayout inforlayout;

    public InfoBatteryActivity() {
    }

    /**
     * Runs on every battery-changed broadcast, overwriting the shared fields and refreshing all
     * six text views, so onCreateView must have bound those views first.
     */
    public BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Ham nhan thong tin Battery

            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            // The extra is in tenths of a degree Celsius, and integer division drops the fraction,
            // so 287 becomes 28.
            int temperature = (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)) / 10;
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);

            batteryLevel = level;

            // Xu ly su kien trang thai Battery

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

            // Xu ly su kien ket noi

            if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                batteryPlug = getString(R.string.usb);
            }

            if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                batteryPlug = getString(R.string.charger);
            }

            // Any source other than AC or USB is shown as none, including unplugged (0) and other
            // plug types.
            if (plugged != BatteryManager.BATTERY_PLUGGED_AC
                    && plugged != BatteryManager.BATTERY_PLUGGED_USB) {
                batteryPlug = getString(R.string.none);
                turnOnConnectionCheck = false;
            }

            // set du lieu vao cac Text view
            InfoBatteryActivity.this.health.setText(healthString);
            charge.setText(level + "%");
            InfoBatteryActivity.this.plugged.setText(batteryPlug);

            // The whole-degree Celsius value is converted only for display, e.g. 28 becomes 82.4
            // in Fahrenheit, printed as a float with its decimal.
            if (mode == 1) {
                InfoBatteryActivity.this.temperature.setText(temperature + "\u00B0C");
            } else {
                InfoBatteryActivity.this.temperature.setText(convertCelciusToFahrenheit(temperature) + "\u00B0F");
            }
            InfoBatteryActivity.this.technology.setText(technology);
            vol.setText(voltage + "mV");

            // The static copy always holds whole Celsius degrees, whatever unit is shown, and is
            // shared by every instance of this class.
            temp = temperature;

        }

    };

    boolean turnOnConnectionCheck = false;

    static int temp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.inforbattery_fragment, container, false);

        settings = rootView.findViewById(R.id.setting);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingClick();
            }
        });

        batteryusage = rootView.findViewById(R.id.battery_usage);
        batteryusage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openOptionsBattery();

            }
        });

        rating = rootView.findViewById(R.id.rating);
        rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchMarket(getContext(), "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            }
        });

        // Read before the receiver is registered below, so even the first broadcast is shown in
        // the saved unit.
        mode = StoreInformation.newInstance(getActivity()).getTemp();

        vol = rootView.findViewById(R.id.voltage1);
        temperature = rootView.findViewById(R.id.temperature1);
        health = rootView.findViewById(R.id.health1);
        charge = rootView.findViewById(R.id.charge1);
        technology = rootView.findViewById(R.id.technology1);
        plugged = rootView.findViewById(R.id.plugged1);

        inforlayout = rootView.findViewById(R.id.infolayout);

        // The unit toggle sits on the voltage row and works from the text currently displayed, not
        // from the last broadcast.
        volView = rootView.findViewById(R.id.vol);
        volView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String shownTemperature = temperature.getText().toString();
                // Drops the two-character suffix (degree sign plus C or F) that the receiver
                // writes, so "82.4°F" leaves "82.4". Parsing only succeeds if the text already has
                // that form.
                shownTemperature = shownTemperature.substring(0, shownTemperature.length() - 2);

                if (mode == 0) {
                    // Example: 82.4 Fahrenheit gives (82.4 - 32) * 5 / 9, about 28.0, shown with a
                    // °C suffix. The new unit is then saved for later reads of getTemp.
                    temperature.setText(convertFahrenheitToCelcius(Float.valueOf(shownTemperature)) + "\u00B0C");
                    mode = 1;
                    StoreInformation.newInstance(getActivity()).setTemp(1);
                } else {
                    temperature.setText(convertCelciusToFahrenheit(Float.valueOf(shownTemperature)) + "\u00B0F");
                    mode = 0;
                    StoreInformation.newInstance(getActivity()).setTemp(0);
                }



            }
        });

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once. That is why this must follow the findViewById calls, since the
        // receiver writes to those views. The receiver is removed in onDestroy.
        getActivity().registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return rootView;

    }

    /**
     * Opens the system battery usage screen. requireNonNull throws if the fragment has no context.
     */
    public void openOptionsBattery() {
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        if (Objects.requireNonNull(getContext()).getPackageManager().resolveActivity(intent, 0) != null) { // Nếu thiết bị có mở thì mới chạy
            startActivity(intent);
        }
    }

    /**
     * Opens the URL with a view intent. If no activity handles it, the same intent is tried once
     * more, and any exception from that attempt is ignored, so the click then does nothing.
     */
    public void launchMarket(Context context, String url) {

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException anfe) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            } catch (Exception e) { // in anycase we failed! }
            }
        }
    }

    /**
     * HomeActivity.isCharging gates the settings screen: while it is true, only a warning toast is
     * shown.
     */
    public void settingClick() {
        if (!HomeActivity.isCharging) {
            startActivity(new Intent(getActivity(), SettingActivity.class));
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.warning_charging), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {

        // Pairs with the registration in onCreateView. Because removal happens only here, the
        // receiver keeps updating views while the fragment is paused.
        getActivity().unregisterReceiver(batteryInfoReceiver);
        super.onDestroy();
    }

    /**
     * Maps a percentage to a battery drawable in bands. Up to 10 gives b10, each further band of
     * ten up to 70 gives the next image, 71 to 85 gives b80, 86 to 95 gives b90, and anything
     * above gives b100. For example, 75 maps to b80 and a negative value to b10.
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

    /**
     * Celsius to Fahrenheit in float arithmetic, e.g. 28 gives 28 * 9 / 5 + 32 = 82.4.
     */
    public float convertCelciusToFahrenheit(float celsius) {
        return ((celsius * 9) / 5) + 32;
    }

    /**
     * Inverse of the conversion above, e.g. 82.4 gives about 28.0. Float rounding can leave a
     * small error after repeated toggles.
     */
    public float convertFahrenheitToCelcius(float fahrenheit) {
        return ((fahrenheit - 32) * 5) / 9;
    }
}
