/*
 * A small badge that shows a notification count in one inflated text view. Callers can change the
 * count, the text colour and the background colour.
 */
package com.ralvevex.app3885.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvevex.app3885.R;
import com.ralvevex.app3885.util.extension.android.DrawableKt;

public class NotificationBadgeView extends FrameLayout {
    private TextView mNotificationBadge;

    public NotificationBadgeView(Context context) {
        super(context);
        init();
    }

    public NotificationBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.content_badge_text, this);
        mNotificationBadge = view.findViewById(R.id.notification_counter_tv);
    }

    public void setNotificationCount(int notificationCount) {
        // The number is shown exactly as given, so zero and negative values also appear and there
        // is no cap.
        mNotificationBadge.setText(String.valueOf(notificationCount));
    }

    public void setBadgeColor(int color) {
        // Tints the text view's current background drawable through the drawable helper rather
        // than replacing the background.
        DrawableKt.colorizeDrawable(mNotificationBadge.getBackground(), color);
    }

    public void setTextColor(int color) {
        mNotificationBadge.setTextColor(color);
    }
}
