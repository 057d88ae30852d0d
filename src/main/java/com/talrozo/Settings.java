/*
 * Lets the user pick two text sizes with seek bars and saves them through COUtils under the keys
 * "size" and "sizeT". Each bar starts at its stored value, or at 26 and 16 when nothing is stored.
 * Every change is written at once as decimal text.
 */
package com.talrozo;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.utils.COUtils;

public class Settings extends AppCompatActivity {
    SeekBar seekBar,seekBarT;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Settings");

        seekBar=findViewById(R.id.seekBar);
        seekBarT=findViewById(R.id.seekBarT);
        String value=COUtils.getDefaults("size",Settings.this);
        // Null means no value has been saved yet. A stored value must be a decimal integer string,
        // as the listener writes, or parseInt throws.
        if(value==null){
            seekBar.setProgress(26);
        }
        else{
            seekBar.setProgress(Integer.parseInt(value));
        }

        // The listener is attached after the initial setProgress, so showing the stored or default
        // value does not write it back.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Saved on every progress change during a drag, not just at release; progress 30
                // is stored as "30".
                COUtils.setDefaults("size",i +"",Settings.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Same pattern as the first bar, under the key "sizeT" with a default of 16.
        value=COUtils.getDefaults("sizeT",Settings.this);
        if(value==null){
            seekBarT.setProgress(16);
        }
        else{
            seekBarT.setProgress(Integer.parseInt(value));
        }

        seekBarT.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                COUtils.setDefaults("sizeT",i +"",Settings.this);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow finishes the screen; the sizes are already saved by the listeners.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
           
        }
        return super.onOptionsItemSelected(item);
    }
}
