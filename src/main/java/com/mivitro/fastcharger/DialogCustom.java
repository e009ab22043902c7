/*
 * Shows a title-less dialog for picking a volume from 0 to 100 on a seek bar, starting from the
 * value StoreInformation holds. The number label follows the bar as it moves. Pressing OK saves
 * the label's number back through StoreInformation, closes the dialog and passes the same text to
 * the owning SettingActivity through callBackDialog.
 */
package com.mivitro.fastcharger;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

public class DialogCustom extends Dialog {
    public SettingActivity context;
    public TextView volumeText;
    private SeekBar volumeProgress;
    private Button okButton;
    private int volume;

    public DialogCustom(SettingActivity settingActivity) {
        super(settingActivity);
        this.context = settingActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        this.volume = StoreInformation.newInstance(context).getVolume();
        volumeText = findViewById(R.id.number_volume);
        volumeProgress = findViewById(R.id.seekbar_volume);
        okButton = findViewById(R.id.ok);
        volumeText.setText(String.valueOf(volume));
        volumeProgress.setMax(100);
        // setMax comes first, so the stored volume is clamped into 0..100 when it is applied.
        volumeProgress.setProgress(volume);
        volumeProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                volumeText.setText(String.valueOf(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The saved value is parsed from the label, not read from the seek bar, so
                // onProgressChanged must keep the label in step with the bar.
                StoreInformation.newInstance(context).setVolume(Integer.valueOf(volumeText.getText().toString()));
                dismiss();
                // The activity gets the text after dismiss, for example "40" when the bar was left
                // at 40.
                context.callBackDialog(volumeText.getText().toString());
            }
        });


    }

}
