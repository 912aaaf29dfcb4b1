/*
 * Common base for the ad activities; onCreate only calls the AppCompatActivity implementation and
 * adds nothing.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseAdActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
