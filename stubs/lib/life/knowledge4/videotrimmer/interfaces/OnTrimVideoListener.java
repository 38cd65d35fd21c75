/*
 * Stand-in for OnTrimVideoListener of the k4l-video-trimmer library (life.knowledge4.videotrimmer),
 * which the package registries here do not serve. How K4LVideoTrimmer reports to its host.
 */
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    void onTrimStarted();

    /** The finished clip. */
    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
