/*
 * Lets the user choose between allowing all apps and a hand-picked set of apps, and saves that
 * choice to Preferences when the screen is left with back. onCreate inflates the layout, checks
 * that each required view exists, builds a ListLayoutBinding and wires a ProxyAdapter to the list
 * and to the all-apps toggle. It then restores the saved all-apps flag into the adapter, shows the
 * progress bar and fills the adapter from an RxJava Observable. saveSelection reads the adapter's
 * final state, so it relies on onCreate having set adapter first.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.proxy;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.proxy.unblock.fastvpn.freevpn.securevpn.R;
import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.BaseActivity;

import app.common.Preferences;
import app.databinding.ListLayoutBinding;
import app.proxylist.AllAppsClickListener;
import app.proxylist.AllAppsListener;
import app.proxylist.AppListObserver;
import app.proxylist.AppListSource;
import app.proxylist.BackClickListener;
import app.proxylist.ProxyAdapter;
import app.proxylist.item.ProxyAppItem;
import app.proxylist.select.LoadStartCallback;

import com.orhanobut.logger.Logger;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ProxyActivity  extends BaseActivity {

    /**
     * Created in onCreate and read by saveSelection, so saveSelection fails with a null adapter if
     * it runs before onCreate finishes.
     */
    public ProxyAdapter adapter;
    public ListLayoutBinding binding;

    /**
     * super is not called; leaving the screen happens only through the finish() at the end of
     * saveSelection, after the choice is stored.
     */
    @Override
    public void onBackPressed() {
        saveSelection();
    }

    /**
     * Stores the all-apps flag, then either drops the allow-list or rebuilds it from the selected
     * items, then closes the activity.
     */
    public final void saveSelection() {
        Preferences.putBoolean("key_if_allowed_all_apps_1", adapter.allAppsSelected);
        // With all apps allowed, any stored per-app list is removed rather than left stale beside
        // the flag.
        if (adapter.allAppsSelected) {
            Preferences.getStore().remove("key_allow_app_list_1");
        } else {
            // Selected package names are joined with a comma after each one, so selected "a" and
            // "c" with unselected "b" give "a,c,", and no selection gives an empty string.
            StringBuilder builder = new StringBuilder();
            for (ProxyAppItem item : adapter.items) {
                if (item.selected) {
                    builder.append(item.packageName);
                    builder.append(",");
                }
            }
            String allowAppList = builder.toString();
            Logger.d("allowAppList = " + allowAppList);
            Preferences.putString("key_allow_app_list_1", allowAppList);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        applyBaseSetup = false;
        super.onCreate(bundle);
        View root = getLayoutInflater().inflate(R.layout.proxy_layout, null, false);
        // missingId is moved to each view's ID just before that view is looked up, so if a lookup
        // returns null, the exception below names the first missing view.
        int missingId = R.id.proxy_back;
        AppCompatImageView iconView = root.findViewById(R.id.proxy_back);
        if (iconView != null) {
            missingId = R.id.proxy_all_apps_check;
            AppCompatImageView arrowView = root.findViewById(R.id.proxy_all_apps_check);
            if (arrowView != null) {
                missingId = R.id.proxy_progress;
                ProgressBar progressBar = root.findViewById(R.id.proxy_progress);
                if (progressBar != null) {
                    missingId = R.id.proxy_app_list;
                    RecyclerView recyclerView = root.findViewById(R.id.proxy_app_list);
                    if (recyclerView != null) {
                        missingId = R.id.proxy_content;
                        RelativeLayout contentLayout = root.findViewById(R.id.proxy_content);
                        if (contentLayout != null) {
                            missingId = R.id.title_layout;
                            RelativeLayout titleLayout = root.findViewById(R.id.title_layout);
                            if (titleLayout != null) {
                                // The inflated root is cast to RelativeLayout, so the layout's
                                // root element must be one.
                                binding = new ListLayoutBinding((RelativeLayout) root, iconView, arrowView, progressBar, recyclerView, contentLayout, titleLayout);
                                setContentView(root);
                                binding.iconView.setOnClickListener(new BackClickListener(this));
                                binding.recyclerView.setHasFixedSize(true);
                                binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                                binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
                                adapter = new ProxyAdapter(this);
                                binding.recyclerView.setAdapter(adapter);
                                adapter.allAppsListener = new AllAppsListener(this);
                                // Shows the spinner and hides the list while loading; the null
                                // check guards against binding not being set.
                                adapter.loadStartCallback = new LoadStartCallback() {
                                    @Override
                                    public void onLoadStart() {
                                        if (binding != null) {
                                            binding.progressBar.setVisibility(View.VISIBLE);
                                            binding.contentLayout.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                };
                                binding.arrowView.setOnClickListener(new AllAppsClickListener(this));
                                // With no stored value, all apps count as allowed, and the
                                // toggle's selected state is made to match.
                                adapter.allAppsSelected = Preferences.getBooleanWithDefault("key_if_allowed_all_apps_1", true);
                                binding.arrowView.setSelected(adapter.allAppsSelected);
                                // The callback is fired at once so the spinner is visible before
                                // the background load starts.
                                LoadStartCallback callback = adapter.loadStartCallback;
                                if (callback != null) {
                                    callback.onLoadStart();
                                }
                                // load the app list in the background and deliver it on the main thread
                                AppListSource appsSource = new AppListSource(adapter);
                                AppListObserver observer = new AppListObserver(adapter);
                                // AppListSource produces the items on an IO thread, and
                                // AppListObserver receives them on the main thread, where touching
                                // the adapter and views is allowed.
                                Observable.create(appsSource)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(observer);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null, and reports that view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}
