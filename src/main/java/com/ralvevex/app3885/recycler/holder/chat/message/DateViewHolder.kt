/*
 * Shows a chat date separator: bind turns the item's date into a Joda LocalDateTime and writes its
 * formatted date into the one cached text view.
 */
package com.ralvevex.app3885.recycler.holder.chat.message

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app3885.R
import com.ralvevex.app3885.model.chat.DateItem
import com.ralvevex.app3885.util.getDefaultDateWithDefaultLocale
import org.joda.time.LocalDateTime

class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val chatDate = itemView.findViewById<TextView>(R.id.chat_date)

    fun bind(dateItem: DateItem) {
        // fromDateFields reads the Date's fields in the JVM default time zone.
        val localDateTime = LocalDateTime.fromDateFields(dateItem.date)
        chatDate.text = localDateTime.getDefaultDateWithDefaultLocale()
    }
}
