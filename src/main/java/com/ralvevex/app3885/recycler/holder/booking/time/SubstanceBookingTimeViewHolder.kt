/*
 * Time row that uses BaseBookingTimeViewHolder unchanged: first time plus selection overlay.
 */
package com.ralvevex.app3885.recycler.holder.booking.time

import android.view.View

import com.ralvevex.app3885.model.settings.appstyle.TimeFormat

class SubstanceBookingTimeViewHolder(root: View, timeFormat: TimeFormat) : BaseBookingTimeViewHolder(root, timeFormat)
