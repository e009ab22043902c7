/*
 * Settings screen for the app's stored options. checkStatus loads the airplane, alert, vibrate and
 * smart feature flags plus the volume from StoreInformation into switches and a label. It then
 * attaches listeners that write each change back and show a toast. The smart feature switch also
 * starts or stops ChargerFasterService, both on load and on toggle. Tapping the volume row opens
 * DialogCustom, and callBackDialog sets the volume label. A toolbar replaces the action bar, with
 * a custom title view and an up arrow that finishes the activity.
 */
package com.mivitro.fastcharger;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

public class SettingActivity extends AppCompatActivity {

    ImageView backimg;
    TextView txt_title;
    TextView txt_volume;
    RelativeLayout speed_app_cover;
    RelativeLayout relativeLayout;
    RelativeLayout more_ap;

    Toolbar toolbar;

    SwitchCompat ringtone;
    SwitchCompat vibrate;
    SwitchCompat smart_feature;
    SwitchCompat plane;

    String package_App;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        toolbar = findViewById(R.id.toolbar);

        txt_title = findViewById(R.id.main_toolbar_title);
        txt_title.setText(R.string.title_setting);

        // Must run before getSupportActionBar, which returns the toolbar-backed bar only after
        // this call.
        setSupportActionBar(toolbar);

        // The default title is hidden because the custom title view set above already shows it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        relativeLayout = findViewById(R.id.change_volume);
        relativeLayout.setOnClickListener(click_volume);

        ringtone = findViewById(R.id.switch_ringtone);

        vibrate = findViewById(R.id.switch_vibrate);

        smart_feature = findViewById(R.id.switch_auto_charger);

        plane = findViewById(R.id.switch_auto_charger1);

        txt_volume = findViewById(R.id.txt_volume);

        checkStatus();
        changeColorStatusBar();
    }

    public void changeColorStatusBar() {
        Window window = getWindow();

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
    }

    /**
     * Returns true only when an active network exists and reports connected. No active network
     * gives false.
     */
    public boolean isAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null){
            return info.isConnected();
        }

        return false;
    }

    /**
     * The switches are set from stored values before the listeners are attached below, so loading
     * does not fire the listeners, save again or show toasts.
     */
    public void checkStatus() {

        if (StoreInformation.newInstance(SettingActivity.this).getAirplane()) {
            plane.setChecked(true);
        } else {
            plane.setChecked(false);
        }

        // The alert setting is kept as a string. Only exactly "on" checks the switch, and any
        // other stored value counts as off.
        if (StoreInformation.newInstance(SettingActivity.this).getAlert().equals("on")) {
            ringtone.setChecked(true);
        } else {
            ringtone.setChecked(false);
        }

        // Brings the service in line with the stored flag each time the screen opens: it is
        // started when the flag is on and stopped when off.
        if (StoreInformation.newInstance(SettingActivity.this).getSmartFeature()) {
            startService(new Intent(getBaseContext(), ChargerFasterService.class));
            smart_feature.setChecked(true);
        } else {
            stopService(new Intent(getBaseContext(), ChargerFasterService.class));
            smart_feature.setChecked(false);
        }

        if (StoreInformation.newInstance(SettingActivity.this).getVibrate()) {
            vibrate.setChecked(true);
        } else {
            vibrate.setChecked(false);
        }

        // The stored volume number is shown as its decimal text.
        txt_volume.setText(String.valueOf(StoreInformation.newInstance(SettingActivity.this).getVolume()));

        plane.setOnCheckedChangeListener(click_airplane);
        ringtone.setOnCheckedChangeListener(click_ringtone);
        vibrate.setOnCheckedChangeListener(click_vibrate);
        smart_feature.setOnCheckedChangeListener(click_smart_feature);

    }

    /**
     * Each toggle listener saves the new state first, then reports it in a toast. Calling
     * setChecked with the state the switch already has does not fire the listener again.
     */
    private CompoundButton.OnCheckedChangeListener click_airplane = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (buttonView.isChecked()){
                StoreInformation.newInstance(SettingActivity.this).setAirplane(true);
                plane.setChecked(true);
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.mode_airplane_turn_on), Toast.LENGTH_LONG).show();

            }else {
                StoreInformation.newInstance(SettingActivity.this).setAirplane(false);
                plane.setChecked(false);
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.mode_airplane_turn_off), Toast.LENGTH_LONG).show();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener click_ringtone = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Saved as "on" or "off" to match the string check in checkStatus.
            if (buttonView.isChecked()){
                StoreInformation.newInstance(SettingActivity.this).setAlert("on");
                ringtone.setChecked(true);
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.mode_alert_on), Toast.LENGTH_LONG).show();

            }else {
                StoreInformation.newInstance(SettingActivity.this).setAlert("off");
                ringtone.setChecked(false);
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.mode_alert_off), Toast.LENGTH_LONG).show();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener click_vibrate = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (buttonView.isChecked()){
                StoreInformation.newInstance(SettingActivity.this).setVibrate(true);
                vibrate.setChecked(true);
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.mode_vibrate_turn_on), Toast.LENGTH_LONG).show();

            }else {
                StoreInformation.newInstance(SettingActivity.this).setVibrate(false);
                vibrate.setChecked(false);
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.mode_vibrate_turn_off), Toast.LENGTH_LONG).show();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener click_smart_feature = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // When turned on, the service is started before the flag is saved. When turned off, it
            // is stopped before the flag is cleared.
            if (buttonView.isChecked()){
                startService(new Intent(getBaseContext(), ChargerFasterService.class));
                StoreInformation.newInstance(SettingActivity.this).setSmartFeature(true);
                smart_feature.setChecked(true);
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.mode_auto_open_turn_on), Toast.LENGTH_LONG).show();

            }else {
                stopService(new Intent(getBaseContext(), ChargerFasterService.class));
                StoreInformation.newInstance(SettingActivity.this).setSmartFeature(false);
                smart_feature.setChecked(false);
                Toast.makeText(SettingActivity.this, getResources().getString(R.string.mode_auto_open_turn_off), Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * Opens the volume dialog, passing it this activity.
     */
    private View.OnClickListener click_volume = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            DialogCustom dialogCustom = new DialogCustom(SettingActivity.this);
            dialogCustom.show();
        }
    };

    /**
     * Only updates the label; nothing is stored here.
     */
    public void callBackDialog(String volume) {
         txt_volume.setText(volume);
    }

    /**
     * On ActivityNotFoundException the same view intent is started again, and any exception from
     * that second attempt is ignored.
     */
    public void launchMarket(String url) {

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException anfe) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
            } catch (Exception e) { // in anycase we failed! }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.right_button, menu);
        return true;
    }

    /**
     * The up arrow finishes the activity, but control still reaches the switch and falls to the
     * default branch. The menu's setting item is consumed without any action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // respond to menu item selection
        int choose = item.getItemId();
        if (choose == android.R.id.home) finish();
        switch (item.getItemId()) {
            case R.id.setting:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }
}
