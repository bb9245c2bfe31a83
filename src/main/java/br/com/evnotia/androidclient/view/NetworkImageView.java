/*
 * Extends Volley's NetworkImageView so that an optional progress view follows the image state. The
 * progress view is shown while the image is null and hidden once a bitmap or drawable arrives.
 * Image resources always hide it. When no progress view is set, every image setter behaves exactly
 * like the parent.
 */
package br.com.evnotia.androidclient.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class NetworkImageView extends com.android.volley.toolbox.NetworkImageView {
    /**
     * Optional; while null, the overrides only pass the image through to the parent.
     */
    private View mProgressBar;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Call this before loading starts, so the first null image can already show the progress view.
     */
    public void setProgressBar(View progressBar) {
        mProgressBar = progressBar;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (mProgressBar != null) {
            // A null bitmap means nothing has been shown yet, so the progress view is kept visible
            // while loading.
            if (bm == null) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the progress view's layout space, so the
                // surrounding layout does not shift.
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        }
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (mProgressBar != null) {
            // This uses the same null rule as setImageBitmap, because images may arrive through
            // either setter.
            if (drawable == null) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        if (mProgressBar != null) {
            // If the developer is using a resource, we don't want to show the progress bar,
            // as it won't be fetching over the network.
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        super.setImageResource(resId);
    }
}
