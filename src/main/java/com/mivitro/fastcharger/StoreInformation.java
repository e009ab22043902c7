/*
 * Stores six user settings through Android SharedPreferences behind one shared instance. Each
 * setter opens its own private preferences file, writes one key and saves it with apply(). The
 * matching getter reads that same file and key, falling back to a fixed default when nothing is
 * stored. newInstance must run before any getter or setter, since they all read the static context
 * it sets.
 */
package com.mivitro.fastcharger;

import android.content.Context;
import android.content.SharedPreferences;

public class StoreInformation
{
    private static StoreInformation storeInformation;
    /**
     * Set by the first newInstance call and used by every later read and write.
     */
    private static Context context;

    public static StoreInformation newInstance(Context context)
    {
        // Later calls return the existing instance and ignore their context argument, so settings
        // keep using the first caller's context.
        if (storeInformation != null)
        {
            return storeInformation;
        } else
        {
            storeInformation = new StoreInformation();
            StoreInformation.context = context;
            return storeInformation;
        }
    }

    public void setAlert(String s)
    {
        // apply() writes to disk asynchronously, but an immediate getAlert() still sees the
        // new value in memory.
        SharedPreferences.Editor editor = context.getSharedPreferences("ALERT", Context.MODE_PRIVATE).edit();
        editor.putString("ISO", s);
        editor.apply();
    }

    public String getAlert()
    {
        // Returns "on" until setAlert has stored a value.
        return context.getSharedPreferences("ALERT", Context.MODE_PRIVATE).getString("ISO", "on");
    }

    public void setTemp(int i)
    {
        // Each setting lives in a separate preferences file, so clearing one file resets only that
        // setting to its getter's default.
        SharedPreferences.Editor editor = context.getSharedPreferences("TEMPP", Context.MODE_PRIVATE).edit();
        editor.putInt("TEMP", i);
        editor.apply();
    }

    public int getTemp()
    {
        // With nothing stored, getTemp returns 1 and getVolume below returns 100.
        return context.getSharedPreferences("TEMPP", Context.MODE_PRIVATE).getInt("TEMP", 1);
    }

    public void setVolume(int i)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("VOLUME", Context.MODE_PRIVATE).edit();
        editor.putInt("VOL", i);
        editor.apply();
    }

    public int getVolume()
    {
        return context.getSharedPreferences("VOLUME", Context.MODE_PRIVATE).getInt("VOL", 100);
    }

    public void setVibrate(boolean flag)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("VIBRATE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("VIB", flag);
        editor.apply();
    }

    public boolean getVibrate()
    {
        // Vibrate and the smart feature default to true, while airplane defaults to false.
        return context.getSharedPreferences("VIBRATE", Context.MODE_PRIVATE).getBoolean("VIB", true);
    }

    public void setSmartFeature(boolean flag)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("SMART", Context.MODE_PRIVATE).edit();
        editor.putBoolean("SMA", flag);
        editor.apply();
    }

    public boolean getSmartFeature()
    {
        return context.getSharedPreferences("SMART", Context.MODE_PRIVATE).getBoolean("SMA", true);
    }

    public void setAirplane(boolean flag)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("AIRPLANE", Context.MODE_PRIVATE).edit();
        editor.putBoolean("AIR", flag);
        editor.apply();
    }

    public boolean getAirplane()
    {
        return context.getSharedPreferences("AIRPLANE", Context.MODE_PRIVATE).getBoolean("AIR", false);
    }
}
