/*
 * Share prompt built on BaseMarketingDialog with the share strings. Accepting marks sharing as
 * done in the config and starts a share-text intent carrying the URL given to the constructor.
 * Declining or cancelling doubles the config's share time threshold.
 */
package com.ralvevex.app3885.view.dialog;

import android.content.Context;

import com.ralvevex.app3885.R;
import com.ralvevex.app3885.component.stat.MarketingPopupConfig;
import com.ralvevex.app3885.util.IntentUtilsKt;

public class ShareDialogHelper extends BaseMarketingDialog {

    private static final String TAG = "ShareDialogHelper";

    /**
     * Text sent by the share intent when the positive button is tapped.
     */
    private final String mShareUrl;

    public ShareDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor, String shareUrl) {
        super(
                context,
                marketingPopupConfig,
                brandColor,
                TAG,
                R.string.SHARE_DIALOG_MESSAGE,
                R.string.SHARE_DIALOG_OK,
                R.string.SHARE_DIALOG_CANCEL);

        mShareUrl = shareUrl;
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.setIsSharedTrue();
        IntentUtilsKt.startShareTextIntent(context, mShareUrl);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        // Also reached on cancel, through the base class's cancel listener.
        marketingPopupConfig.doubleShareTimeThreshold();
    }
}
