/*
 * Handles a click on a content ad by passing the item's packageName to AppHelper.openStoreListing.
 * The context comes from AppContext at click time, not from the clicked view.
 */
package app.ui.callback;

import android.content.Context;
import android.view.View;

import ads.config.ContentAdItem;
import app.helper.AppHelper;
import app.common.util.AppContext;

public final class ContentAdClickListener implements View.OnClickListener {

    public final ContentAdItem item;

    public ContentAdClickListener(ContentAdItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        String packageName = item.packageName;
        Context context = AppContext.getContext();
        AppHelper.openStoreListing(context, packageName);
    }
}
