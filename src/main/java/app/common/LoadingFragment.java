/*
 * Fragment base that tracks, in resumed, whether it is between onResume and onPause, and dismisses
 * its LoadingDialog when it stops.
 */
package app.common;

import androidx.fragment.app.Fragment;

import app.common.dialog.LoadingDialog;

public class LoadingFragment extends Fragment {

    public LoadingDialog progressDialog;

    public boolean resumed;

    public void dismissProgress() {
        // A dialog that exists but is not showing is kept rather than cleared.
        boolean isShowing = (null != progressDialog && progressDialog.isShowing());
        if (isShowing) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissProgress();
    }


}
