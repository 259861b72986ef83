/*
 * Fills the about screen from resources and the package manager: the app name string, then the
 * installed version name together with the version code from Utils, formatted into one string. The
 * action-bar up arrow closes the screen.
 */
package com.allatia;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.allatia.util.Utils;

/**
 * Shows the app's name and its installed version.
 */
public class About_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        TextView nameTv = findViewById(R.id.about_name);
        nameTv.setText(getString(R.string.app_name));

        TextView versionTv = findViewById(R.id.about_version);
        // Starts empty so that the version line is still set, with an empty name, if the package
        // lookup throws.
        String versionName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionTv.setText(getString(R.string.home_about_version, versionName, Utils.getVersionCode(this)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the call to super still decides the return value.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
