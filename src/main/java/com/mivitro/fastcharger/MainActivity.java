/*
 * Hosts a two-page swipe screen, with a home fragment and the battery info fragment under a dot
 * indicator, and colors the status bar. It starts ChargerFasterService when the stored smart
 * feature flag is on, and always starts NotificationService for the battery notification.
 */
package com.mivitro.fastcharger;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import me.relex.circleindicator.CircleIndicator;

public class MainActivity extends AppCompatActivity {

    ViewPager vpPager;
    FragmentPagerAdapter adapterViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        changeColorStatusBar();

        vpPager = findViewById(R.id.vpPager);
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        vpPager.setAdapter(adapterViewPager);
        vpPager.setBackgroundColor(Color.TRANSPARENT);

        // Any exception from starting the service is swallowed, so the rest of setup still runs.
        if (StoreInformation.newInstance(this).getSmartFeature()) {
            try {
                startService(new Intent(getBaseContext(), ChargerFasterService.class));
            } catch (Exception e) {}
        }

        CircleIndicator defaultIndicator = findViewById(R.id.indicator);
        // The indicator reads the pager's adapter, so it is attached after setAdapter.
        defaultIndicator.setViewPager(vpPager);

        startService(new Intent(getBaseContext(), NotificationService.class));

    }

    /**
     * Builds a fresh fragment for each position the pager asks for. getCount limits positions to 0
     * and 1, so the pager never reaches the null branch.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new HomeActivity();
                case 1:
                    return new InfoBatteryActivity();
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are "Page 0" and "Page 1".
            return "Page " + position;
        }
    }

    public MainActivity() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.i("DEBUG ", "resume main");

        super.onResume();
    }

    /**
     * setStatusBarColor only takes effect when the window draws system bar backgrounds, so that
     * flag is added first.
     */
    public void changeColorStatusBar() {
        Window window = getWindow();

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }
}
