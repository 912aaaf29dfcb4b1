/*
 * Handles a tap by asking the held ServerListFragment's parent fragment manager to pop its back
 * stack; popBackStack queues the pop instead of running it inside onClick.
 */
package app.ui.serverlist;

import android.view.View;

import androidx.fragment.app.FragmentManager;

public final class BackClickListener implements View.OnClickListener {
    public final ServerListFragment fragment;

    public BackClickListener(ServerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        FragmentManager manager = fragment.getParentFragmentManager();
        manager.popBackStack();
    }
}
