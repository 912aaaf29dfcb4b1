/*
 * Holds the integer IDs of three boolean resources under the 0x7f05 prefix, in a class that cannot
 * be instantiated.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.bb;

public final class R$bool {

  public static final int abc_action_bar_embed_tabs = 0x7f050000;
  public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;
  public static final int mtrl_btn_textappearance_all_caps = 0x7f050004;

  private R$bool() {
  }
}
