package com.ralvevex.app3885.recycler.holder.chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The line between the conversations found and the users found; it has nothing to bind.
 */
class ChatSearchDelimeterViewHolder(root: View) : RecyclerView.ViewHolder(root)
