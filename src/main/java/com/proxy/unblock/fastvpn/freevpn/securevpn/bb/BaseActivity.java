package com.proxy.unblock.fastvpn.freevpn.securevpn.bb;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.common.dialog.LoadingDialog;
import app.helper.AppHelper;

/**
 * Base of the app's screens. Subclasses set the flags before calling super.onCreate:
 * hasSavedState false drops the saved state, applyBaseSetup false skips the layout given to the
 * constructor and the status bar, applyStatusBar false skips only the status bar, and
 * fitSystemWindows false lets content run under the status bar.
 */
public class BaseActivity extends AppCompatActivity {

    public final int layoutRes;

    public boolean hasSavedState = true;
    public boolean applyBaseSetup = true;
    public boolean applyStatusBar = true;
    public boolean fitSystemWindows = true;
    public boolean isHomeScreen;

    /**
     * True between onStart and onStop.
     */
    public boolean isActive;

    public Dialog updateDialog;
    public LoadingDialog loadingDialog;

    public final BackPressHandler backPressHandler = new BackPressHandler();

    public BaseActivity() {
        this(0);
    }

    public BaseActivity(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(hasSavedState ? savedInstanceState : null);
        if (applyBaseSetup) {
            if (layoutRes != 0) {
                setContentView(layoutRes);
            }
            if (applyStatusBar) {
                setupStatusBar();
            }
        }
    }

    /**
     * A transparent status bar; with fitSystemWindows the content keeps clear of it.
     */
    public void setupStatusBar() {
        AppHelper.setStatusBarAlpha(this, 0);
        ViewGroup content = findViewById(android.R.id.content);
        content.setFitsSystemWindows(fitSystemWindows);
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActive = false;
    }

    /**
     * Back on the home screen keeps the app, and a running VPN, alive in the background.
     */
    public class BackPressHandler {
        public void handleBackPress() {
            if (isHomeScreen) {
                moveTaskToBack(true);
            } else {
                finish();
            }
        }
    }
}
