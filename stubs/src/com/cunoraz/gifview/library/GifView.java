package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

/**
 * Stand-in for the GifView library, which is not served: an ImageView that shows a GIF resource
 * through the platform's decoder and, once played, animates it.
 */
public class GifView extends ImageView {
    private boolean playing;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifResource(int resourceId) {
        setImageResource(resourceId);
        // From API 28 the platform's decoder gives a drawable that animates the GIF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                setImageDrawable(ImageDecoder.decodeDrawable(ImageDecoder.createSource(getResources(), resourceId)));
            } catch (IOException e) {
                // The first frame, set above, stays.
            }
        }
        if (playing) {
            play();
        }
    }

    public void play() {
        playing = true;
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }
}
