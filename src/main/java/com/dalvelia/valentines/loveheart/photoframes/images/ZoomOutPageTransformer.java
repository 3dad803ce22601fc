/*
 * Shrinks and fades each page in a straight line with its distance from the centre of the pager,
 * bottoming out at 0.85 scale and 0.5 alpha one page width away.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages shrink and fade as they leave the middle of the pager. position is 0 for the page in the
 * middle, -1 and 1 for the pages one whole width to either side.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Clamping holds pages farther out at the minimum; at position -0.5 the page is scaled to
        // 0.925 with alpha 0.75.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
