/*
 * Carries the shared bitmap's URI as a plain String, not as a parsed Uri object.
 */
package com.ralvevex.app3885.model.eventbus

data class ShareQRCodeEvent(val sharedBitmapUri: String)
