/*
 * Holds the integer IDs of animation resources, one public static final constant per name, so
 * other code can pass a name such as abc_fade_in wherever an animation ID is expected. The class
 * is final and its only constructor is private, so it works purely as a namespace of constants.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.bb;

public final class R$anim {

  /**
   * Every value here starts with 0x7f01 and the values rise in the same order as the
   * alphabetically sorted names. Each field is a compile-time constant set from a literal, so the
   * Java compiler copies the number into any class that reads it, and a changed value only takes
   * effect once those classes are recompiled.
   */
  public static final int abc_fade_in = 0x7f010000;
  public static final int abc_fade_out = 0x7f010001;
  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
  public static final int abc_popup_enter = 0x7f010003;
  public static final int abc_popup_exit = 0x7f010004;
  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
  public static final int abc_slide_in_bottom = 0x7f010006;
  public static final int abc_slide_in_top = 0x7f010007;
  public static final int abc_slide_out_bottom = 0x7f010008;
  public static final int abc_slide_out_top = 0x7f010009;
  public static final int abc_tooltip_enter = 0x7f01000a;
  public static final int abc_tooltip_exit = 0x7f01000b;
  /**
   * The jump from 0x7f01000b to 0x7f010014 shows that the values are not contiguous, so code must
   * look an ID up by its name and never by adding an offset to another constant.
   */
  public static final int anim_fade_in = 0x7f010014;
  public static final int anim_fade_out = 0x7f010015;
  public static final int anim_from_down_in = 0x7f010016;
  public static final int anim_from_down_out = 0x7f010017;
  public static final int anim_from_left_out = 0x7f010018;
  public static final int anim_from_right_in = 0x7f010019;
  public static final int anim_from_up_out = 0x7f01001a;
  public static final int btn_checkbox_to_checked_box_inner_merged_animation =
      0x7f01001b;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation =
      0x7f01001c;
  public static final int btn_checkbox_to_checked_icon_null_animation =
      0x7f01001d;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation =
      0x7f01001e;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation =
      0x7f01001f;
  public static final int btn_checkbox_to_unchecked_icon_null_animation =
      0x7f010020;
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010021;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010022;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation =
      0x7f010023;
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010024;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010025;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation =
      0x7f010026;
  public static final int design_bottom_sheet_slide_in = 0x7f010027;
  public static final int design_bottom_sheet_slide_out = 0x7f010028;
  public static final int design_snackbar_in = 0x7f010029;
  public static final int design_snackbar_out = 0x7f01002a;
  public static final int fab_slide_in_from_left = 0x7f01002b;
  /**
   * Another gap appears here: fab_slide_in_from_left is 0x7f01002b and this one is 0x7f01002d, two
   * steps apart.
   */
  public static final int fab_slide_in_from_right = 0x7f01002d;
  public static final int fab_slide_in_from_right_slow = 0x7f01002f;
  public static final int fab_slide_out_to_left = 0x7f010030;
  public static final int fab_slide_out_to_right = 0x7f010032;
  public static final int fragment_fast_out_extra_slow_in = 0x7f010034;
  public static final int mtrl_bottom_sheet_slide_in = 0x7f010035;
  public static final int mtrl_bottom_sheet_slide_out = 0x7f010036;
  public static final int mtrl_card_lowers_interpolator = 0x7f010037;
  public static final int translate_into = 0x7f01003a;
  public static final int translate_out = 0x7f01003b;

  /**
   * Being private and empty, this constructor stops other classes from creating instances, which
   * leaves the static fields as the only way to use the class.
   */
  private R$anim() {
  }
}
