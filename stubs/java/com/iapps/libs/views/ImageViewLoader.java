// Stand-in for the iApps library's ImageViewLoader (not served by any registry).
package com.iapps.libs.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.iapps.libs.helpers.BaseHelper;
import com.iapps.libs.helpers.HTTPAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A FrameLayout holding an ImageView, a dimming overlay and a spinner. Loads an image from a URL
 * (off the main thread, through BaseHelper.serverUrl) or from a resource, with a fail image.
 */
public class ImageViewLoader extends FrameLayout {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "iapps-image");
        t.setDaemon(true);
        return t;
    });
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32L << 20)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private final ImageView image;
    private final View overlay;
    private final ProgressBar progress;
    private int imgFail;
    private String url;
    private boolean squareToWidth, wrapHeight, wrapWidth;

    public ImageViewLoader(Context context) {
        this(context, null);
    }

    public ImageViewLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlay = new View(context);
        overlay.setBackgroundColor(0x40000000);
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getImage() {
        return image;
    }

    public void setImgFail(int imgFail) {
        this.imgFail = imgFail;
    }

    public void hideOverlay() {
        overlay.setVisibility(GONE);
    }

    /** Height follows the width, making a square. */
    public void setSquareToWidth(boolean squareToWidth) {
        this.squareToWidth = squareToWidth;
        requestLayout();
    }

    /** Height follows the image's aspect ratio at the given width. */
    public void wrapToHeight() {
        wrapHeight = true;
        requestLayout();
    }

    /** Width follows the image's aspect ratio at the given height; with none (a list row), height follows width. */
    public void wrapToWidth() {
        wrapWidth = true;
        requestLayout();
    }

    public void setPopupOnClick(boolean popup) {
        setOnClickListener(popup ? v -> popupImage() : null);
    }

    public void showFail() {
        url = null;
        progress.setVisibility(GONE);
        if (imgFail != 0) image.setImageResource(imgFail);
        else image.setImageDrawable(null);
    }

    public void loadImage(int resId) {
        url = null;
        progress.setVisibility(GONE);
        image.setImageResource(resId);
    }

    public void loadImage(String url) {
        loadImage(url, false);
    }

    /** Loads the image at url; with circle, it is shown cropped to a circle. */
    public void loadImage(final String url, final boolean circle) {
        if (BaseHelper.isEmpty(url)) {
            showFail();
            return;
        }
        this.url = url;
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            show(cached, circle);
            return;
        }
        image.setImageDrawable(null);
        progress.setVisibility(VISIBLE);
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            final Bitmap b = download(url);
            main.post(() -> {
                if (!url.equals(this.url)) return; // another image was asked for meanwhile
                if (b == null) {
                    showFail();
                } else {
                    CACHE.put(url, b);
                    show(b, circle);
                }
            });
        });
    }

    private void show(Bitmap b, boolean circle) {
        progress.setVisibility(GONE);
        if (circle) {
            RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(getResources(), b);
            d.setCircular(true);
            image.setImageDrawable(d);
        } else {
            image.setImageBitmap(b);
        }
    }

    private static Bitmap download(String url) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(BaseHelper.serverUrl(url)).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            if (c.getResponseCode() / 100 != 2) return null;
            return BaseHelper.decodeBitmap(HTTPAsyncTask.readAll(c.getInputStream()), 1024);
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (c != null) c.disconnect();
        }
    }

    /** Shows the current image full screen; a tap closes it. */
    public void popupImage() {
        Drawable d = image.getDrawable();
        if (d == null) return;
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView full = new ImageView(getContext());
        full.setBackgroundColor(Color.BLACK);
        full.setScaleType(ImageView.ScaleType.FIT_CENTER);
        full.setImageDrawable(d.getConstantState() != null ? d.getConstantState().newDrawable() : d);
        full.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(full);
        dialog.show();
    }

    /** The shown image as a Base64 JPEG for upload, "" when there is none. */
    public String getUploadFormat() {
        Drawable d = image.getDrawable();
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap()
                : d instanceof RoundedBitmapDrawable ? ((RoundedBitmapDrawable) d).getBitmap() : null;
        if (b == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        Drawable d = image.getDrawable();
        boolean sized = d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0;
        if (squareToWidth) {
            heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec), MeasureSpec.EXACTLY);
        } else if ((wrapHeight || wrapWidth && MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED)
                && sized && MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED) {
            int h = MeasureSpec.getSize(widthSpec) * d.getIntrinsicHeight() / d.getIntrinsicWidth();
            heightSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        } else if (wrapWidth && sized && MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) {
            int w = MeasureSpec.getSize(heightSpec) * d.getIntrinsicWidth() / d.getIntrinsicHeight();
            widthSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
