// Stand-in for com.github.dhaval2404:imagepicker (not served here): it hands back an Intent that
// lets the system pick an image, from the gallery or the camera. Cropping and resizing are the real
// library's own screens, which this stand-in does not have: crop() and maxResultSize() change nothing.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.github.dhaval2404.imagepicker.constant.ImageProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ImagePicker {

    /**
     * The activity is ignored, while the library's builder keeps it in order to start its own
     * picker screen.
     */
    public static Builder with(Activity activity) {
        return new Builder();
    }

    public static class Builder {

        public Builder crop() {
            return this;
        }

        public Builder maxResultSize(int width, int height, boolean keepRatio) {
            return this;
        }

        /**
         * The provider is dropped, while the library uses it to choose between gallery, camera, or
         * asking.
         */
        public Builder provider(ImageProvider provider) {
            return this;
        }

        /** BOTH, the only provider: a chooser over the gallery that also offers the camera. */
        public void createIntent(Function1<? super Intent, Unit> onResult) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            Intent chooser = Intent.createChooser(pick, "Select an image");
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            onResult.invoke(chooser);
        }
    }
}
