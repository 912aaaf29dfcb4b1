package app.common;

import app.common.dialog.ActionDialog;
import app.common.util.AppInfo;
import app.helper.AppHelper;

import com.proxy.unblock.fastvpn.freevpn.securevpn.bb.BaseActivity;

/**
 * On confirm it opens AppInfo.getPackageName() from the held activity; on cancel it does nothing.
 */
public class ActivityNavigator implements ActionDialog.ActionDialogListener {


    public final BaseActivity activity;


    public ActivityNavigator(BaseActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onConfirm() {
        AppHelper.openStoreListing(activity, AppInfo.getPackageName());
    }

    @Override
    public void onCancel() {

    }
}
