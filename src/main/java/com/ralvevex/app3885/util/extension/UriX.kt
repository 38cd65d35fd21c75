package com.ralvevex.app3885.util.extension

import android.net.Uri
import java.io.File

/**
 * A file:// Uri for this file system path, e.g. "/sdcard/a.png" gives "file:///sdcard/a.png".
 */
fun String.toUri(): Uri = Uri.fromFile(File(this))
