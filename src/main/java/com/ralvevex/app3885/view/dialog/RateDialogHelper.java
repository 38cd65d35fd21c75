/*
 * Rate prompt built on BaseMarketingDialog with the rate strings. Accepting marks the app as rated
 * in the config and calls openRateApp, while declining or cancelling clears the config's till-rate
 * counter.
 */
package com.ralvevex.app3885.view.dialog;

import android.content.Context;

import com.ralvevex.app3885.R;
import com.ralvevex.app3885.component.stat.MarketingPopupConfig;
import com.ralvevex.app3885.util.IntentUtilsKt;

/**
 * A helper class to manage rate dialog settings and show it when needed.
 */
public class RateDialogHelper extends BaseMarketingDialog {

    private static final String TAG = "RateDialogHelper";

    public RateDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor) {
        super(
                context,
                marketingPopupConfig,
                brandColor,
                TAG,
                R.string.RATE_DIALOG_MESSAGE,
                R.string.RATE_DIALOG_OK,
                R.string.RATE_DIALOG_CANCEL);
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.setIsRatedTrue();
        IntentUtilsKt.openRateApp(context);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        // Also runs when the dialog is cancelled, through the base class's cancel listener.
        marketingPopupConfig.clearTillRateCounter();
    }
}
