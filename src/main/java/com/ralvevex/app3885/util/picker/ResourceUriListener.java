/*
 * Callback that hands back a resource location as an Android Uri.
 */
package com.ralvevex.app3885.util.picker;

import android.net.Uri;

public interface ResourceUriListener {
    void onUriReceived(Uri resourceURI);
}
