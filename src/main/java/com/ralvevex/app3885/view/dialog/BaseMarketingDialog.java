/*
 * Shows a marketing prompt as an AlertDialog holding a MarketingDialogView and routes the outcome
 * to the subclass's two hooks. show builds the view with the message, creates and shows the
 * dialog, then wires both buttons. A cancel by back-press or outside touch counts as a negative
 * answer. The context and config given to the constructor are passed unchanged to each hook.
 */
package com.ralvevex.app3885.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app3885.R;
import com.ralvevex.app3885.component.stat.MarketingPopupConfig;

import timber.log.Timber;

public abstract class BaseMarketingDialog {

    private final Context mContext;
    private final MarketingPopupConfig mMarketingPopupConfig;
    private final int mBrandColor;
    private final String mLogTag;
    @StringRes
    private final int mDialogMessageId;
    @StringRes
    private final int mPositiveButtonTextId;
    @StringRes
    private final int mNegativeButtonTextId;

    public BaseMarketingDialog(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor,
            String logTag, @StringRes int dialogMessageId, @StringRes int positiveButtonTextId,
            @StringRes int negativeButtonTextId) {
        mContext = context;
        mMarketingPopupConfig = marketingPopupConfig;
        mBrandColor = brandColor;
        mLogTag = logTag;
        mDialogMessageId = dialogMessageId;
        mPositiveButtonTextId = positiveButtonTextId;
        mNegativeButtonTextId = negativeButtonTextId;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        MarketingDialogView marketingDialogView = new MarketingDialogView(mContext, mBrandColor);
        marketingDialogView.setMessage(mDialogMessageId);
        builder.setView(marketingDialogView);
        // Cancelling reaches the negative hook too, so closing the prompt without a button is
        // treated like declining.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Timber.d(mLogTag, "onCancel");

                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
            }
        });

        final AlertDialog dialog = builder.create();
        // The animation style is set on the window after create and before show.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

        // The buttons are wired after show and capture the dialog so their handlers can dismiss
        // it. Dismiss does not fire the cancel listener, so a negative click runs
        // onNegativeButtonClicked exactly once.
        marketingDialogView.setPositiveButton(mPositiveButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d(mLogTag, "onClick, positive");

                onPositiveButtonClicked(mContext, mMarketingPopupConfig);

                dialog.dismiss();
            }
        });

        marketingDialogView.setNegativeButton(mNegativeButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d(mLogTag, "onClick, negative");

                onNegativeButtonClicked(mContext, mMarketingPopupConfig);

                dialog.dismiss();
            }
        });
    }

    /**
     * Runs when the positive button is tapped, before the dialog is dismissed.
     */
    protected abstract void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);

    /**
     * Runs on the negative button and on cancel.
     */
    protected abstract void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);
}
