/*
 * Binds a list of image source strings to RecyclerView rows, each inflated from the frame item
 * layout, with Glide loading each string into its row's ImageView.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FrameAdapter extends RecyclerView.Adapter {

    Context context;
    List<String> items = new ArrayList<>();

    public FrameAdapter(Context context, List<String> items) {
        this.context = context;
        // Keeps the caller's list itself, so later changes to it show up once the adapter is
        // notified.
        this.items = items;

    }

    public static class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public FrameViewHolder(View itemView) {
            super(itemView);

            // initialize controls...................................................
            image = (ImageView)itemView.findViewById(ViewIds.itemImage);
        }
    }

    /**
     * Inflates each row with attachToRoot false because the RecyclerView adds the row view itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // set the layout.........................................................
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.frameItemLayout, parent, false);

        return new FrameViewHolder(view);
    }

    /**
     * The cast holds since onCreateViewHolder only creates FrameViewHolder; thumbnail(0.5f) first
     * shows a half-resolution version while the full image loads.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // load the images
        com.bumptech.glide.Glide.with(context).load(items.get(position)).thumbnail(0.5f).into(((FrameViewHolder)holder).image);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
