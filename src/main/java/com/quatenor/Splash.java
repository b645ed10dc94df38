/*
 * Shows a splash layout for two seconds, then opens LoginActivity and finishes itself so Back does
 * not return here. The wait runs on a background thread to keep the main thread free.
 * startActivity and finish are also called from that thread, and any exception there is swallowed.
 */
package com.quatenor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Splash extends AppCompatActivity {
    SharedPreferences shp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        shp = getSharedPreferences("TEXT", MODE_PRIVATE);

        Thread background = new Thread() {
            public void run() {

                try {
                    // Thread will sleep for 2 seconds
                    sleep(2 * 1000);

                    Intent i = new Intent(getBaseContext(), LoginActivity.class);
                    startActivity(i);

                    finish();

                } catch (Exception e) {

                }
            }
        };
        background.start();

    }
}
