/*
 * Holds the IDs of four array resources as constants; the value 0x7f030001 is skipped between the
 * first two.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.bb;

public final class R$array {

  public static final int apps_sort_array = 0x7f030000;
  public static final int default_gradient_colors = 0x7f030002;
  public static final int faq_answer = 0x7f030003;
  public static final int faq_question = 0x7f030004;

  private R$array() {
  }
}
