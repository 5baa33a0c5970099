// Stand-in for the iApps library's LoadingCompound (not served by any registry).
package com.iapps.libs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iapps.libs.helpers.BaseHelper;

/** Overlay that shows a spinner while loading, or an error text with an optional retry button. */
public class LoadingCompound extends FrameLayout {
    private final ProgressBar progress;
    private final LinearLayout errorBox;
    private final TextView tvError;
    private final Button btnRetry;

    public LoadingCompound(Context context) {
        this(context, null);
    }

    public LoadingCompound(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Swallows touches so the views underneath are not used while this shows.
        setClickable(true);
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorBox = new LinearLayout(context);
        errorBox.setOrientation(LinearLayout.VERTICAL);
        errorBox.setGravity(Gravity.CENTER_HORIZONTAL);
        tvError = new TextView(context);
        tvError.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        tvError.setPadding(pad, pad, pad, pad);
        btnRetry = new Button(context);
        btnRetry.setText("Retry");
        errorBox.addView(tvError);
        errorBox.addView(btnRetry, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(errorBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showLoading();
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
        errorBox.setVisibility(GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showError(String title, String message) {
        showError(title, message, null);
    }

    /** Shows the error; with a retry action, a Retry button runs it. */
    public void showError(String title, String message, final Runnable retry) {
        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        errorBox.setVisibility(VISIBLE);
        tvError.setText(BaseHelper.isEmpty(title) ? message : title + "\n" + message);
        btnRetry.setVisibility(retry == null ? GONE : VISIBLE);
        btnRetry.setOnClickListener(retry == null ? null : v -> retry.run());
    }
}
