/*
 * Shows a list dialog of the given strings; tapping a row passes that row's string to the
 * listener.
 */
package com.ralvevex.app3885.util

import android.content.Context
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog

fun showAlertDialog(context: Context, stringList: List<String>, listener: (value: String) -> Unit) {
    val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, stringList)
    AlertDialog.Builder(context)
        .setAdapter(adapter) { _, which ->
            listener(adapter.getItem(which))
        }
        .show()
}
