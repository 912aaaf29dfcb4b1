/*
 * Debug screen that dumps install, locale, network, IP-lookup and ads-config cache state into one
 * text view and binds switches and edit fields that write debug overrides into Preferences.
 * onCreate installs the toolbar, registers with EventBus and calls refreshInfo, which builds the
 * dump and binds the controls. The force-update button clears the cached config time and starts an
 * AdConfigLoader; the ForceLoadAdConfigFinished event then hides the progress bar and calls
 * refreshInfo again. Each control shows its stored value when refreshInfo runs and saves on
 * change, the fixed-IP field only for a full IPv4 address.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.cc.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.proxy.unblock.fastvpn.freevpn.securevpn.audience.event.ForceLoadAdConfigFinished;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.BaseActivity;
import com.proxy.unblock.fastvpn.freevpn.securevpn.R;

import app.common.Preferences;
import app.helper.AppHelper;
import app.region.DeviceIds;
import app.vpn.debug.ClearSuccessModeListener;
import app.vpn.debug.DebugFinishListener;
import app.vpn.debug.DebugToastListener;
import app.vpn.debug.FixIpCheckListener;
import app.vpn.debug.ForceLoadAdParamListener;
import app.vpn.debug.LoadTestAdsListener;
import app.vpn.debug.LongPressAdsListener;
import app.vpn.debug.ProxyAllowListener;
import app.vpn.debug.ShowLogWindowListener;
import app.vpn.debug.TestPListener;
import app.vpn.debug.UnblockBanListener;

import app.common.util.AppInfo;
import app.common.util.AppContext;
import app.common.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;
import java.util.regex.Pattern;
import ads.loader.AdConfigLoader;
import ads.loader.AdSession;

public class DebugInfoActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Made visible by onClick when a forced ads-config reload starts and hidden again by onEvent
   * when it finishes; INVISIBLE keeps its layout space, so the screen does not jump.
   */
  public ProgressBar progressBar;

  /**
   * Fixed-IP override input, reassigned on every refreshInfo run and kept as a field so it stays
   * reachable after that method returns.
   */
  public EditText fixIpEdit;

  public DebugInfoActivity() {
    // The layout handed to BaseActivity must contain the toolbar, progress bar, log text view and
    // every switch and edit field looked up below, or findViewById returns null and the calls made
    // on it fail.
    super(R.layout.activity_debug_info);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Toolbar toolbar = findViewById(R.id.toolbar);
    // The toolbar has to be installed as the support action bar first, otherwise
    // getSupportActionBar below returns null and the up arrow is never enabled.
    getDelegate().setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();

    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
    }

    toolbar.setNavigationOnClickListener(new DebugFinishListener(this));

    findViewById(R.id.btnForceUpdateAdsConfig).setOnClickListener(this);
    progressBar = findViewById(R.id.progressBar);
    // Registration pairs with unregister in onDestroy and happens before the force-update button
    // can be tapped, so the finished event of a reload is not missed.
    EventBus.getDefault().register(this);
    refreshInfo();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Without this the default bus would keep holding and delivering events to a destroyed
    // activity.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ForceLoadAdConfigFinished event) {
    progressBar.setVisibility(View.INVISIBLE);
    refreshInfo();
    AppHelper.showToastText(this, "Already Updated AdsConfig");
  }

  /**
   * Rebuilds the whole text from scratch and binds every control; it runs from onCreate and again
   * after each forced reload, so every setup step inside it can run more than once over the
   * activity's life.
   */
  @SuppressLint("SimpleDateFormat") public final void refreshInfo() {
    StringBuilder builder = new StringBuilder();

    // Read from stored preferences rather than the package manager, so these lines show only what
    // was recorded under these keys; the day count defaults to 0 when unset.
    long firstInstallTime = Preferences.getLong("key_load_ads_install_time_5");
    builder.append("firstInstallTime = ")
        .append(TimeUtils.format(firstInstallTime))
        .append("\n")
        .append("installedDays = ")
        .append(Preferences.getLongWithDefault("key_load_ads_install_days_5", 0))
        .append("\n");

    builder.append("\nLocale language = ").append(Locale.getDefault().getLanguage());
    builder.append("\nLocale user UUID = ").append(DeviceIds.getUuid());
    builder.append("\nLocale country = ").append(Locale.getDefault().getCountry());
    builder.append("\nLocale userCurrentCountryCode = ").append(Preferences.getCountryCode());
    builder.append("\nLocale userCountryTest = ").append(Preferences.getTestCountry());
    builder.append("\nLocale simCountryIso = ").append(Preferences.getTelephonyCountry());
    builder.append("\nLocale ipCountryIso = ").append(Preferences.getCachedCountry());
    builder.append("\nisDebug = ");

    String localPackageName = AppContext.getContext().getPackageName();
    boolean isDebug = false;
    // isDebug comes from the FLAG_DEBUGGABLE bit of the installed package, not a build constant; a
    // blank package name or a failed lookup leaves it false.
    if (!AppInfo.isBlank(localPackageName)) {
      try {
        ApplicationInfo appInfo = AppContext.getContext()
            .getPackageManager()
            .getApplicationInfo(localPackageName, 0);
        if (appInfo != null && ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)) {
          isDebug = true;
        }
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }
    builder.append(isDebug).append("\nTaCarrier = ").append(AppHelper.getSimOperatorName());
    builder.append("\nTaNetworkType = ").append(AppHelper.getNetworkType());

    ConnectivityManager connectivityManager =
        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

    // getActiveNetwork needs API 23 (M), so older devices skip the hasTransportVPN line, and it is
    // also skipped when no network is active.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Network activeNetwork = connectivityManager.getActiveNetwork();
      if (activeNetwork != null) {
        NetworkCapabilities networkCapabilities =
            connectivityManager.getNetworkCapabilities(activeNetwork);
        boolean hasTransportVpn = networkCapabilities != null
            && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        builder.append("\n").append("\n").append("hasTransportVPN = ").append(hasTransportVpn);
        builder.append("\n");
      }
    }

    // One line per known network, in the order getAllNetworks returns them; for example wifi plus
    // an active VPN prints one "network = false" and one "network = true" line.
    Network[] networks = connectivityManager.getAllNetworks();
    for (Network network : networks) {
      NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
      // A network that has just gone away has no capabilities.
      boolean hasTransportVpn = networkCapabilities != null
          && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
      builder.append("\n").append("network = ").append(hasTransportVpn);
    }

    // Uses the older NetworkInfo API, which returns null when no network is active; the type,
    // subtype and extraInfo block is then left out.
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo != null) {
      builder.append("\n")
          .append("\n")
          .append("networkType = ")
          .append(networkInfo.getType())
          .append(" networkTypeName = ")
          .append(networkInfo.getTypeName())
          .append("\n")
          .append("subNetworkType = ")
          .append(networkInfo.getSubtype())
          .append(" subNetworkTypeName = ")
          .append(networkInfo.getSubtypeName());

      String extraInfo = networkInfo.getExtraInfo();
      builder.append("\n").append("extraInfo = ").append(extraInfo);
    }

    // Stored IP lookup responses are pretty-printed with AppHelper.formatJson; each block is left
    // out when its key holds nothing.
    String lastIpInfo = Preferences.getString("pref_last_ip_info_key_3");
    if (!TextUtils.isEmpty(lastIpInfo)) {
      builder.append("\n\n").append("IpInfo = ").append(AppHelper.formatJson(lastIpInfo));
    }

    String lastIpApi = Preferences.getString("pref_last_ip_api_key_3");
    if (!TextUtils.isEmpty(lastIpApi)) {
      builder.append("\n\n").append("IpApi = ").append(AppHelper.formatJson(lastIpApi));
    }

    builder.append("\n\n")
        .append("not_spend = ")
        .append(Preferences.getBoolean("key_not_spend"))
        .append(" loadFromFirebase = ")
        .append(Preferences.getBoolean("key_not_spend_load_success"))
        .append("\nisLoadFromNetwork = ")
        .append(Preferences.getBoolean("key_load_ads_from_network_5"))
        .append("\n")
        .append("adParamKey = ")
        .append(Preferences.getStringWithDefault("key_ad_param_name_5", ""));

    // -1 marks no cached config: it is the default when the key is missing and the value onClick
    // stores before a forced reload.
    long cacheAdParamTime = Preferences.getLongWithDefault("key_ads_config_cache_time", -1L);

    // The same timestamp is reported as elapsed hours, minutes and seconds, using 3600000, 60000
    // and 1000 milliseconds per unit; each stays -1 while nothing is cached instead of being
    // computed from a zero time.
    long cachedHours = cacheAdParamTime == -1L ? -1L
        : TimeUtils.elapsed(cacheAdParamTime, 3600000);
    long cachedMins = cacheAdParamTime == -1L ? -1L
        : TimeUtils.elapsed(cacheAdParamTime, 60000);
    long cachedSecs = cacheAdParamTime == -1L ? -1L
        : TimeUtils.elapsed(cacheAdParamTime, 1000);
    builder.append("\ncachedHours = ")
        .append(cachedHours)
        .append("\ncachedMins = ")
        .append(cachedMins)
        .append("\ncachedSecs = ")
        .append(cachedSecs);

    //load from source
    String loadFromSource = Preferences.getString("key_ad_load_from_source_5");
    builder.append("\n\n")
        .append("loadFromSource = ")
        .append(loadFromSource)
        .append("\nloadSuccessTime  = ")
        // Like the cache fields above, an unset time shows -1 rather than a 1970 date.
        .append(cacheAdParamTime == -1L ? "-1" : TimeUtils.format(cacheAdParamTime));

    ((TextView) findViewById(R.id.tvLogs)).setText(builder.toString());

    SwitchCompat unblockSwitch = findViewById(R.id.unblockSwitch);
    // Each switch is set to its stored value before its listener is attached, so the first bind
    // does not trigger a write back through that listener.
    unblockSwitch.setChecked(Preferences.getBoolean("key_unblock_ban"));
    unblockSwitch.setOnCheckedChangeListener(UnblockBanListener.INSTANCE);

    SwitchCompat enableTestPSwitch = findViewById(R.id.enableTestP);
    enableTestPSwitch.setChecked(Preferences.getBoolean("key_enable_test_p"));
    enableTestPSwitch.setOnCheckedChangeListener(TestPListener.INSTANCE);

    SwitchCompat proxyAllowSwitch = findViewById(R.id.proxyAllowSwitch);
    proxyAllowSwitch.setChecked(Preferences.getBoolean("key_proxy_allow"));
    proxyAllowSwitch.setOnCheckedChangeListener(ProxyAllowListener.INSTANCE);

    SwitchCompat enableLogWin = findViewById(R.id.enableLogWinSwitch);
    enableLogWin.setChecked(Preferences.getBoolean("key_enable_show_log_window"));
    enableLogWin.setOnCheckedChangeListener(ShowLogWindowListener.INSTANCE);

    SwitchCompat enableAdsDebugSwitch = findViewById(R.id.enableAdsDebugSwitch);
    enableAdsDebugSwitch.setChecked(
        Preferences.getBoolean("key_show_debug_toast_5"));
    enableAdsDebugSwitch.setOnCheckedChangeListener(DebugToastListener.INSTANCE);

    SwitchCompat enableLoadTestAdsSwitch = findViewById(R.id.enableLoadTestAds);
    enableLoadTestAdsSwitch.setChecked(
        Preferences.getBoolean("key_load_test_ads"));
    enableLoadTestAdsSwitch.setOnCheckedChangeListener(LoadTestAdsListener.INSTANCE);

    SwitchCompat enableForceLoadChange3LanguageSwitch =
        findViewById(R.id.enableForceLoadAdparam3WhenLanguageChange);
    enableForceLoadChange3LanguageSwitch.setChecked(
        Preferences.getBoolean("key_force_load_adparam3_when_language_change"));
    enableForceLoadChange3LanguageSwitch.setOnCheckedChangeListener(ForceLoadAdParamListener.INSTANCE);

    SwitchCompat enableLongPressShowAdsSwitch = findViewById(R.id.enableShowAdsCacheStatusSwitch);
    enableLongPressShowAdsSwitch.setChecked(
        Preferences.getBoolean("key_long_press_show_ads_status"));
    enableLongPressShowAdsSwitch.setOnCheckedChangeListener(LongPressAdsListener.INSTANCE);

    findViewById(R.id.btnClearLastConnectMode).setOnClickListener(new ClearSuccessModeListener(this));

    //user country
    EditText etUserCountry = (EditText) findViewById(R.id.etUserCountry);
    // The field is prefilled from Preferences.getTestCountry but edits go to
    // key_user_country_test, so both must address the same stored value for the field to show what
    // was typed.
    String userCountry = Preferences.getTestCountry();
    if (!TextUtils.isEmpty(userCountry)) {
      etUserCountry.setText(userCountry);
    }
    // Saves the trimmed text after every edit, so a half-typed value is stored as it stands and
    // clearing the field stores an empty string.
    etUserCountry.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        Preferences.putString("key_user_country_test", s.toString().trim());
      }
    });
    //user as
    EditText etUserAS = (EditText) findViewById(R.id.etUserAS);
    // This and the next two fields read and write one and the same key, so what was typed
    // reappears on the next refreshInfo.
    String userAS = Preferences.getString("key_user_as_test");
    if (!TextUtils.isEmpty(userAS)) {
      etUserAS.setText(userAS);
    }
    etUserAS.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        Preferences.putString("key_user_as_test", s.toString().trim());
      }
    });
    //user carrier
    EditText etUserOperator = (EditText) findViewById(R.id.etUserOperator);
    String userOperator = Preferences.getString("key_user_operator_test");
    if (!TextUtils.isEmpty(userOperator)) {
      etUserOperator.setText(userOperator);
    }
    etUserOperator.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        Preferences.putString("key_user_operator_test", s.toString().trim());
      }
    });
    //user networkType
    EditText etUserNetworkType = (EditText) findViewById(R.id.etUserNetworkType);
    String userNetworkType = Preferences.getString("key_user_network_type_test");
    if (!TextUtils.isEmpty(userNetworkType)) {
      etUserNetworkType.setText(userNetworkType);
    }
    etUserNetworkType.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        Preferences.putString("key_user_network_type_test", s.toString().trim());
      }
    });

    //msg interval
    EditText etShowMsgInterval = (EditText) findViewById(R.id.etShowMsgInterval);
    // The stored interval is always written into the field, even when unset, unlike the text
    // fields above that stay empty when nothing is stored.
    etShowMsgInterval.setText(String.valueOf(Preferences.getInt("key_show_msg_interval_debug")));
    etShowMsgInterval.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      // Digits are saved as the interval; empty text stores -1, and text that does not parse as an
      // int, such as "12a" or "99999999999", throws NumberFormatException, which is caught so the
      // last good value stays stored.
      @Override public void afterTextChanged(Editable s) {
        try {
          String intervalText = s.toString().trim();
          if (!TextUtils.isEmpty(intervalText)) {
            Preferences.putInt("key_show_msg_interval_debug", Integer.parseInt(intervalText));
          } else {
            Preferences.putInt("key_show_msg_interval_debug", -1);
          }
        } catch (Exception e) {
          //ignore
        }
      }
    });

    //fix ip
    fixIpEdit = (EditText) findViewById(R.id.etFixIP);
    String fixIP = Preferences.getString("key_fix_ip");
    if (!TextUtils.isEmpty(fixIP)) {
      fixIpEdit.setText(fixIP);
    }
    fixIpEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        String ip = s.toString().trim();
        boolean isValidLocalIP = ip != null
            && ip.length() > MIN_FIX_IP_LENGTH
            && Pattern.matches(
                "((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)", ip);

        if (isValidLocalIP) {
          Preferences.putString("key_fix_ip", ip);
        }
      }
    });

    SwitchCompat enableFixIp = (SwitchCompat) findViewById(R.id.enableFixIP);
    // The enable switch is separate from the address: the address is saved even while the switch
    // is off.
    enableFixIp.setChecked(Preferences.getBoolean("key_enable_fix_ip"));
    enableFixIp.setOnCheckedChangeListener(new FixIpCheckListener(this));
  }

  /**
   * With a value of 0 the length test only rejects empty text; the regular expression does the
   * real validation.
   */
  public static final int MIN_FIX_IP_LENGTH = 0;

  /**
   * Shows the progress bar and reloads the ads config from the network, skipping the cache;
   * onEvent hides the bar again when the loader posts ForceLoadAdConfigFinished.
   */
  @Override public void onClick(View v) {
    final int id = v.getId();
    // Only the force-update button is wired to this listener, in onCreate.
    if (id == R.id.btnForceUpdateAdsConfig) {
      progressBar.setVisibility(View.VISIBLE);
      // Reuses the shared AdSession when one exists, else builds a new one; it gets the
      // application context rather than this activity, since the load can outlive this screen.
      AdSession session = AdSession.instance != null ? AdSession.instance : new AdSession();
      session.context = getApplicationContext();
      // Writing -1 clears the cache time first; until a new time is stored, refreshInfo shows -1
      // for the cache ages and the load time.
      Preferences.putLong("key_ads_config_cache_time", -1L);
      new AdConfigLoader(session).start();
    }
  }
}
