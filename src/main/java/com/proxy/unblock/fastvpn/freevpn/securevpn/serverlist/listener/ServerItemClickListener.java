/*
 * A single callback that receives the clicked view and its int position.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.serverlist.listener;

import android.view.View;

/**
 * 列表项点击事件
 *
 */

public interface ServerItemClickListener {

	void onItemClick(View v, int pos);

}
