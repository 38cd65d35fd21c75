package com.ralvevex.app3885.view

import com.ralvevex.app3885.R
import com.ralvevex.app3885.base.dialogfragment.BaseDialogFragment

/**
 * Dialog fragment whose window slides in when shown and out when dismissed.
 */
abstract class AnimatedDialogFragment : BaseDialogFragment() {

    override fun onStart() {
        // Set before the base onStart shows the window, so the animation applies to its appearance.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
        super.onStart()
    }
}
