/*
 * Stand-in for K4LVideoTrimmer of the k4l-video-trimmer library (life.knowledge4.videotrimmer),
 * which the package registries here do not serve. Trimming needs a device's media codecs, so this
 * plain stand-in does not cut the video: it shows it (tap to play or pause) with Cancel and OK
 * buttons, and OK reports the given video's URI unchanged as the result.
 */
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class K4LVideoTrimmer extends FrameLayout {

    private final VideoView videoView;
    private OnTrimVideoListener listener;
    private Uri videoUri;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnClickListener(v -> {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.cancelAction();
            }
        });
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> save());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(save, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Longest clip in seconds; unused, as nothing is cut here. */
    public void setMaxDuration(int seconds) {
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        this.listener = listener;
    }

    /** Folder for trimmed clips; unused, as nothing is written here. */
    public void setDestinationPath(String path) {
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        videoView.setVideoURI(uri);
    }

    private void save() {
        if (listener == null) {
            return;
        }
        if (videoUri == null) {
            listener.onError("No video to trim");
            return;
        }
        videoView.stopPlayback();
        listener.onTrimStarted();
        listener.getResult(videoUri);
    }

    /** Stops playback and lets go of the video. */
    public void destroy() {
        videoView.stopPlayback();
    }
}
