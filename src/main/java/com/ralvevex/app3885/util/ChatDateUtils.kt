package com.ralvevex.app3885.util

import java.util.Date
import org.joda.time.DateTime

/**
 * The start of the day (in the device's time zone) of an epoch-millisecond instant, so that
 * messages of the same day share one date key.
 */
fun getDate(timeMs: Long): Date = DateTime(timeMs).withTimeAtStartOfDay().toDate()
