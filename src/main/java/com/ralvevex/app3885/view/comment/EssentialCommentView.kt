/*
 * Keeps all of BaseCommentView's behaviour and only supplies the comment_layout_blueberry layout
 * for it to inflate.
 */
package com.ralvevex.app3885.view.comment

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app3885.R

class EssentialCommentView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0)
    : BaseCommentView(R.layout.comment_layout_blueberry, context, attrs, defStyleAttr)
