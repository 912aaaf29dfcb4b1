/*
 * Click handler that simply finishes the debug info activity passed to its constructor, closing
 * the debug screen.
 */
package app.vpn.debug;

import android.view.View;

import com.proxy.unblock.fastvpn.freevpn.securevpn.cc.debug.DebugInfoActivity;

public final class DebugFinishListener implements View.OnClickListener {
    public final DebugInfoActivity activity;
    public DebugFinishListener(DebugInfoActivity activity) {
        this.activity = activity;
    }
    @Override public final void onClick(View view){
        activity.finish();
    }
}
