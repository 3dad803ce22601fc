/*
 * Turns single taps on RecyclerView children into onItemClick callbacks with the tapped view and
 * its adapter position, using a GestureDetector to tell a tap from other touches.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, OnItemClickListener listener) {

        this.listener = listener;
        // Returning true only from onSingleTapUp makes onTouchEvent report true just for the up
        // event that completes a tap.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                return true;
            }
        });

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

        View view = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

        // Short-circuiting means the detector only sees events over a child while a listener is
        // set.
        if(view != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            // The position can be RecyclerView.NO_POSITION (-1) for a child with no adapter
            // position.
            listener.onItemClick(view, recyclerView.getChildAdapterPosition(view));
            return true;
        }

        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean enable) {

    }
}
