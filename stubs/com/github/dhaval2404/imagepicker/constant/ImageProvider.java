// Stand-in for com.github.dhaval2404:imagepicker (not served here).
package com.github.dhaval2404.imagepicker.constant;

/**
 * Only BOTH exists here; the library's enum also has GALLERY and CAMERA.
 */
public enum ImageProvider {
    /** The gallery or the camera, as the person chooses. */
    BOTH
}
