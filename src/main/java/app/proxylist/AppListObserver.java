/*
 * Observer half of the app-list load: onNext passes each emitted list to ProxyAdapter.setItems.
 */
package app.proxylist;

import app.proxylist.item.ProxyAppItem;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Hands the loaded app list to the adapter on the main thread.
 */
public class AppListObserver implements Observer<List<ProxyAppItem>> {
    public final ProxyAdapter adapter;

    public AppListObserver(ProxyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(List<ProxyAppItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Passing the adapter's own list makes setItems keep the current items, yet it still
        // redraws and reports the load as done, so the progress bar hides.
        adapter.setItems(adapter.items);
    }

    @Override
    public void onComplete() {
    }
}
