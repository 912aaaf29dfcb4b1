/*
 * Shows a log screen with a toolbar whose navigation clicks go to a LoggerCloseListener. A tab
 * strip is bound to a pager whose page count and tab titles come from the titles array, and each
 * page is a new log viewer fragment.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.cc.logger;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.BaseActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import app.server.ServerManager;
import app.log.viewer.LoggerCloseListener;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import app.log.viewer.LogViewerFragment;

public class LoggerActivity extends BaseActivity {

    /**
     * Each entry makes one tab, because both getCount and getPageTitle read this array.
     */
    public String[] titles = new String[]{"IKEv2"};
    public static final int DEFAULT_TAB;

    static {
        DEFAULT_TAB = 0;
    }

    public LoggerActivity() {
        super(R.layout.activity_logger);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Installing the toolbar first is what lets getSupportActionBar below return a bar that
        // can be configured, and the null check guards against a case where none comes back.
        getDelegate().setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new LoggerCloseListener(this));

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new LogPagerAdapter(getSupportFragmentManager()));
        // The tabs are built from the adapter's page titles, so the adapter must be set before
        // this call.
        tabLayout.setupWithViewPager(viewPager);

        if (TextUtils.equals("", ServerManager.getInstance().getConnectMode())) {
            viewPager.setCurrentItem(0);
        }

    }

    public class LogPagerAdapter extends FragmentPagerAdapter {

        public LogPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The one page follows the engine's log.
         */
        @Override
        public Fragment getItem(int position) {
            // The position is ignored, and FragmentPagerAdapter only calls this when it holds no
            // fragment for that page yet.
            return new LogViewerFragment();
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions run from 0 to titles.length minus one, the range that getCount sets.
            return titles[position];
        }
    }

}
