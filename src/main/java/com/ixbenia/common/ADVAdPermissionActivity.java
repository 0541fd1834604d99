package com.ixbenia.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melvonix.almasjed.R;

import java.util.ArrayList;

/**
 * Asks for fine location, reports the answer as a "locationPermissionGranted" or
 * "locationPermissionDenied" local broadcast, then finishes.
 */
public class ADVAdPermissionActivity extends AppCompatActivity {


    public void requestLocationPermission() {

        ArrayList<String> permissions = new ArrayList<>();

        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissions.size() > 0) {
            // 21 is the request code matched in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    permissions.toArray(new String[permissions.size()]),
                    21);
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_permissions);
        requestLocationPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 21:
                // An empty result array, as when the request is interrupted, counts as denied.
                // Only the first result is checked because one permission is asked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(new Intent("locationPermissionGranted"));

                } else {

                    LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(new Intent("locationPermissionDenied"));

                }
                // Finishes after either answer; other request codes leave the activity open.
                finish();
                return;
        }

    }
}
