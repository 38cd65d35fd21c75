/*
 * Stand-in for CropImageView of the android-image-cropper library
 * (com.theartofdev.edmodo.cropper), which the package registries here do not serve. Written from
 * this app's callers: it loads an image from a URI in the background, shows it with a crop frame
 * that the user moves (drag inside) and resizes (drag a corner), and crops the bitmap to that
 * frame in the background, handing the result to the OnCropImageCompleteListener.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

public class CropImageView extends View {

    /** Called on the main thread once getCroppedImageAsync has cropped the image. */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The cropped bitmap (null when no image could be loaded) and the URI it came from. */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri originalUri;

        CropResult(Bitmap bitmap, Uri originalUri) {
            this.bitmap = bitmap;
            this.originalUri = originalUri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getOriginalUri() {
            return originalUri;
        }
    }

    private static final int MAX_SIDE = 2048;
    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private final float touchRadius;
    private final float minFrame;

    private OnCropImageCompleteListener listener;
    private Bitmap bitmap;
    private Uri imageUri;
    private boolean loading;
    private boolean cropPending;
    private int dragMode = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minFrame = 40 * density;
        shadePaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /** Loads the image off the main thread; the frame then covers the whole image. */
    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        loading = true;
        final Context context = getContext().getApplicationContext();
        new Thread(() -> {
            final Bitmap decoded = decode(context, uri);
            mainHandler.post(() -> {
                if (uri != imageUri) {
                    return;
                }
                loading = false;
                bitmap = decoded;
                resetFrame();
                invalidate();
                if (cropPending) {
                    cropPending = false;
                    getCroppedImageAsync();
                }
            });
        }, "CropImageView-load").start();
    }

    /**
     * Decodes without reading the image's EXIF orientation, so a photo stored turned on its side
     * is shown and cropped as stored, while the library turns it upright first; a failed load also
     * just leaves the bitmap null here, with no error reported to any listener.
     */
    private static Bitmap decode(Context context, Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** Crops the shown image to the frame off the main thread and reports it to the listener. */
    public void getCroppedImageAsync() {
        // A missing listener here only makes the result go nowhere, unlike the library, whose
        // getCroppedImageAsync throws IllegalArgumentException when no OnCropImageCompleteListener
        // is set.
        if (loading) {
            cropPending = true;
            return;
        }
        final Bitmap source = bitmap;
        final Uri uri = imageUri;
        if (source == null || imageRect.isEmpty()) {
            deliver(new CropResult(null, uri));
            return;
        }
        float scale = source.getWidth() / imageRect.width();
        final int x = clamp(Math.round((frame.left - imageRect.left) * scale), 0, source.getWidth() - 1);
        final int y = clamp(Math.round((frame.top - imageRect.top) * scale), 0, source.getHeight() - 1);
        final int w = clamp(Math.round(frame.width() * scale), 1, source.getWidth() - x);
        final int h = clamp(Math.round(frame.height() * scale), 1, source.getHeight() - y);
        new Thread(() -> {
            final Bitmap cropped = Bitmap.createBitmap(source, x, y, w, h);
            mainHandler.post(() -> deliver(new CropResult(cropped, uri)));
        }, "CropImageView-crop").start();
    }

    private void deliver(CropResult result) {
        if (listener != null) {
            listener.onCropImageComplete(this, result);
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Fits the image into the view (centred) and sets the frame to the whole image. */
    private void resetFrame() {
        imageRect.setEmpty();
        frame.setEmpty();
        int availableW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || availableW <= 0 || availableH <= 0) {
            return;
        }
        float scale = Math.min((float) availableW / bitmap.getWidth(), (float) availableH / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        float left = getPaddingLeft() + (availableW - w) / 2;
        float top = getPaddingTop() + (availableH - h) / 2;
        imageRect.set(left, top, left + w, top + h);
        // The frame starts on the whole image here, whereas the library by default insets its
        // first crop window by a tenth of the image on each side.
        frame.set(imageRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, shadePaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
        float corner = touchRadius / 2;
        canvas.drawCircle(frame.left, frame.top, corner / 2, framePaint);
        canvas.drawCircle(frame.right, frame.top, corner / 2, framePaint);
        canvas.drawCircle(frame.left, frame.bottom, corner / 2, framePaint);
        canvas.drawCircle(frame.right, frame.bottom, corner / 2, framePaint);
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= touchRadius && Math.abs(y - py) <= touchRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || frame.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the four corners and the inside of the frame can be grabbed in this stub,
                // while the library also lets the user drag each edge of the crop window on its
                // own.
                if (near(x, y, frame.left, frame.top)) dragMode = LEFT_TOP;
                else if (near(x, y, frame.right, frame.top)) dragMode = RIGHT_TOP;
                else if (near(x, y, frame.left, frame.bottom)) dragMode = LEFT_BOTTOM;
                else if (near(x, y, frame.right, frame.bottom)) dragMode = RIGHT_BOTTOM;
                else if (frame.contains(x, y)) dragMode = MOVE;
                else dragMode = NONE;
                lastX = x;
                lastY = y;
                if (dragMode != NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                moveFrame(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                return true;
            default:
                return true;
        }
    }

    private void moveFrame(float dx, float dy) {
        switch (dragMode) {
            case MOVE:
                dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
                dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
                frame.offset(dx, dy);
                break;
            case LEFT_TOP:
                frame.left = Math.max(imageRect.left, Math.min(frame.right - minFrame, frame.left + dx));
                frame.top = Math.max(imageRect.top, Math.min(frame.bottom - minFrame, frame.top + dy));
                break;
            case RIGHT_TOP:
                frame.right = Math.min(imageRect.right, Math.max(frame.left + minFrame, frame.right + dx));
                frame.top = Math.max(imageRect.top, Math.min(frame.bottom - minFrame, frame.top + dy));
                break;
            case LEFT_BOTTOM:
                frame.left = Math.max(imageRect.left, Math.min(frame.right - minFrame, frame.left + dx));
                frame.bottom = Math.min(imageRect.bottom, Math.max(frame.top + minFrame, frame.bottom + dy));
                break;
            case RIGHT_BOTTOM:
                frame.right = Math.min(imageRect.right, Math.max(frame.left + minFrame, frame.right + dx));
                frame.bottom = Math.min(imageRect.bottom, Math.max(frame.top + minFrame, frame.bottom + dy));
                break;
            default:
                break;
        }
    }
}
