/*
 * Setters only record the title, message and the two button specs in nullable fields, and each
 * returns the builder for chaining. show() reads them all at once, so every setter must come
 * before it. A field left null is simply left out of the dialog.
 */
package com.ralvevex.app3885.util.builder

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.ralvevex.app3885.activity.base.BaseContract

/**
 * Builds a yes/no dialog whose buttons take the brand colour. Each button runs its action with
 * the dialog, which the action dismisses when it is done.
 */
class ConfirmationDialogBuilder(private val context: Context, private val baseContract: BaseContract) {

    @StringRes
    private var titleId: Int? = null
    @StringRes
    private var descriptionId: Int? = null
    /**
     * Each button is its label resource paired with the action that receives the clicked dialog;
     * null means no such button.
     */
    private var positiveButton: Pair<Int, (DialogInterface) -> Unit>? = null
    private var negativeButton: Pair<Int, (DialogInterface) -> Unit>? = null

    fun setTitle(@StringRes titleId: Int) = apply { this.titleId = titleId }

    fun setDescription(@StringRes descriptionId: Int) = apply { this.descriptionId = descriptionId }

    fun setPositiveButton(@StringRes textId: Int, onClick: (DialogInterface) -> Unit) = apply {
        positiveButton = textId to onClick
    }

    fun setNegativeButton(@StringRes textId: Int, onClick: (DialogInterface) -> Unit) = apply {
        negativeButton = textId to onClick
    }

    fun show(): AlertDialog {
        val builder = AlertDialog.Builder(context)
        titleId?.let { builder.setTitle(it) }
        descriptionId?.let { builder.setMessage(it) }
        // The framework's which-argument is dropped; the action only gets the dialog.
        positiveButton?.let { (textId, onClick) -> builder.setPositiveButton(textId) { dialog, _ -> onClick(dialog) } }
        negativeButton?.let { (textId, onClick) -> builder.setNegativeButton(textId) { dialog, _ -> onClick(dialog) } }
        val dialog = builder.show()
        // The colours go on after show() because AlertDialog creates its buttons only then; the
        // safe calls skip a button that is absent.
        val brandColor = baseContract.brandColor
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(brandColor)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(brandColor)
        return dialog
    }
}
