package to.done.lib.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Puts a picture loaded by the image loader into its view and shows the view, fading it in when
 * asked (the large header and banner pictures). A failed load leaves the view as it was.
 */
public class ImageListener implements ImageLoader.ImageListener {

    private static final String TAG = ImageListener.class.getSimpleName();

    private ImageView imageView;
    private Context context;
    private boolean fadeIn;

    public ImageListener(ImageView imageView, Context context, boolean fadeIn) {
        this.imageView = imageView;
        this.context = context;
        this.fadeIn = fadeIn;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // The first, immediate call has no bitmap when the picture is not cached yet.
        if (response.getBitmap() != null) {
            imageView.setImageBitmap(response.getBitmap());
            // Only a hidden view is shown: a KenBurnsView resumes its paused animation on VISIBLE.
            if (imageView.getVisibility() != View.VISIBLE)
                imageView.setVisibility(View.VISIBLE);
            if (fadeIn) {
                imageView.startAnimation(
                        AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toolbox.LOG(TAG, "image not loaded " + error);
    }
}
