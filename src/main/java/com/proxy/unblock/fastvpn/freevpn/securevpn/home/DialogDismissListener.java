/*
 * Dialog callback for MainActivity's rate dialog: confirming dismisses the dialog if it exists,
 * and cancelling does nothing.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.home;

import com.proxy.unblock.fastvpn.freevpn.securevpn.main.MainActivity;

import app.common.dialog.ActionDialog;

public class DialogDismissListener implements ActionDialog.ActionDialogListener {
   public final MainActivity activity;

   public DialogDismissListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onConfirm() {
      ActionDialog dialog = this.activity.rateDialog;
      // The null check lets confirm run even when MainActivity holds no rate dialog.
      if (dialog != null) {
         dialog.dismiss();
      }

   }

   @Override
   public void onCancel() {
   }
}
