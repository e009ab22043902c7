package com.mivitro.fastcharger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Home page of the pager: shows the battery level and whether the device is charging, from sticky
 * ACTION_BATTERY_CHANGED broadcasts.
 */
public class HomeActivity extends Fragment {

    /**
     * True while a charger is connected. InfoBatteryActivity reads it to block the settings screen.
     */
    public static boolean isCharging;

    TextView level;
    TextView charging;

    public HomeActivity() {
    }

    /**
     * Updates the static flag and both views on every battery broadcast, including the sticky one
     * delivered at registration.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Static so it can be read without this fragment; any nonzero plug type counts as
            // charging.
            isCharging = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
            level.setText(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) + "%");
            charging.setText(isCharging ? R.string.charging : R.string.not_charging);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.home_fragment, container, false);

        level = rootView.findViewById(R.id.home_level);
        charging = rootView.findViewById(R.id.home_charging);

        // Registered after the views are found, as the sticky broadcast arrives right away.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistered from the same activity it was registered with in onCreateView.
        getActivity().unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }
}
