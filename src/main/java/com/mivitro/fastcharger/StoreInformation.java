package com.mivitro.fastcharger;

import android.content.Context;

/**
 * Singleton over SharedPreferences; each setting lives in its own preferences file under one key,
 * so the file and key names must stay fixed or saved values are lost.
 */
public class StoreInformation
{
    private static StoreInformation storeInformation;
    private static Context activity;

    public static StoreInformation newInstance(Context context)
    {
        if (storeInformation != null)
        {
            return storeInformation;
        } else
        {
            // Only the first caller's context is kept; later calls ignore theirs, so every read
            // and write goes through that first context.
            storeInformation = new StoreInformation();
            activity = context;
            return storeInformation;
        }
    }

    public void setAlert(String s)
    {
        // Mode 0 is MODE_PRIVATE; apply() writes to disk asynchronously, but an immediate
        // getAlert() still sees the new value in memory.
        android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("ALERT", 0).edit();
        editor.putString("ISO", s);
        editor.apply();
    }

    public String getAlert()
    {
        // Returns "on" until setAlert has been called once.
        return activity.getSharedPreferences("ALERT", 0).getString("ISO", "on");
    }

    public void setTemp(int i)
    {
        android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("TEMPP", 0).edit();
        editor.putInt("TEMP", i);
        editor.apply();
    }

    public int getTemp()
    {
        // Returns 1 until setTemp has stored a value.
        return activity.getSharedPreferences("TEMPP", 0).getInt("TEMP", 1);
    }

    public void setVolume(int i)
    {
        android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("VOLUME", 0).edit();
        editor.putInt("VOL", i);
        editor.apply();
    }

    public int getVolume()
    {
        // Returns 100 until setVolume has stored a value.
        return activity.getSharedPreferences("VOLUME", 0).getInt("VOL", 100);
    }

    public void setVibrate(boolean flag)
    {
        android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("VIBRATE", 0).edit();
        editor.putBoolean("VIB", flag);
        editor.apply();
    }

    public boolean getVibrate()
    {
        return activity.getSharedPreferences("VIBRATE", 0).getBoolean("VIB", true);
    }

    public void setSmartFeature(boolean flag)
    {
        android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("SMART", 0).edit();
        editor.putBoolean("SMA", flag);
        editor.apply();
    }

    public boolean getSmartFeature()
    {
        return activity.getSharedPreferences("SMART", 0).getBoolean("SMA", true);
    }

    public void setAirplane(boolean flag)
    {
        android.content.SharedPreferences.Editor editor = activity.getSharedPreferences("AIRPLANE", 0).edit();
        editor.putBoolean("AIR", flag);
        editor.apply();
    }

    public boolean getAirplane()
    {
        // Defaults to false, unlike the vibrate and smart flags, which default to true.
        return activity.getSharedPreferences("AIRPLANE", 0).getBoolean("AIR", false);
    }
}
