package com.proxy.unblock.fastvpn.freevpn.securevpn.cc.logger;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import c.l.a.e0;
import c.l.a.z;

import com.google.android.material.tabs.TabLayout;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.BaseActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.cc.R;
import app.server.ServerManager;
import app.log.viewer.LogClickListener;

public class LoggerActivity extends BaseActivity {

    public String[] titles = new String[]{""};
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
        s().x(toolbar);

        c.b.a.a actionBar = t();
        if (actionBar != null) {
            actionBar.m(true);
            actionBar.n(true);
        }
        toolbar.setNavigationOnClickListener(new LogClickListener(this));

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new LogPagerAdapter(o()));
        tabLayout.setupWithViewPager(viewPager);

        if (TextUtils.equals("", ServerManager.getInstance().getConnectMode())) {
            viewPager.setCurrentItem(1);
        }

    }

    public class LogPagerAdapter extends e0 {

        public LogPagerAdapter(z fm) {
            super(fm);
        }

        @Override
        public int e() {
            return titles.length;
        }

        @Override
        public CharSequence g(int position) {
            return titles[position];
        }
    }

}
