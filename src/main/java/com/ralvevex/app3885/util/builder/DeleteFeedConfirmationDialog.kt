/*
 * Wraps ConfirmationDialogBuilder with the fixed delete-post title, message and button labels;
 * Cancel only closes the dialog.
 */
package com.ralvevex.app3885.util.builder

import android.content.Context
import com.ralvevex.app3885.R
import com.ralvevex.app3885.activity.base.BaseContract

/**
 * Asks whether to delete a post; onDeleteConfirmed runs only when the user confirms.
 */
fun Context.showDeleteFeedConfirmationDialog(baseContract: BaseContract, onDeleteConfirmed: () -> Unit) {
    ConfirmationDialogBuilder(this, baseContract)
            .setTitle(R.string.DELETE_POST_CONFIRMATION_TITLE)
            .setDescription(R.string.DELETE_POST_CONFIRMATION_MESSAGE)
            .setNegativeButton(R.string.CANCEL) { dialog -> dialog.dismiss() }
            .setPositiveButton(R.string.DELETE) { dialog ->
                dialog.dismiss()
                // The dialog is dismissed first, so the callback runs with the confirmation
                // already closed.
                onDeleteConfirmed()
            }
            .show()
}
