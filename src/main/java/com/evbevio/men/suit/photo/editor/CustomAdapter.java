/*
 * Fills a RecyclerView with one image per drawable resource id. On a tap it writes the chosen
 * index into SetSuitActivity's static state: it sets the current suit index, shows that suit in
 * the large image, sets the visibility of the previous/next arrows and hides the bottom sheet.
 * Those static views must already have been set by SetSuitActivity before any item is tapped.
 */
package com.evbevio.men.suit.photo.editor;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * One entry per grid cell; its length is the item count, and the last index decides when the
     * next arrow is hidden.
     */
    private int[] mResources;

    public CustomAdapter(Context context, int[] resources) {
        mContext = context;
        mResources = resources;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView suitImage;

        MyViewHolder(View view) {
            super(view);
            suitImage = (ImageView) view.findViewById(R.id.suit_item_image);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.suit_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.suitImage.setImageResource(mResources[position]);
        holder.suitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position at click time rather than the bound one, because the holder
                // may have been rebound since binding. This inner variable shadows the method
                // parameter.
                int position = holder.getAdapterPosition();
                SetSuitActivity.settedImage = position;
                SetSuitActivity.suitsImage.setImageResource(mResources[position]);
                // The arrows hide at the ends. With 25 suits, tapping index 0 hides previous,
                // index 24 hides next, and index 3 shows both.
                SetSuitActivity.previousBtn.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                SetSuitActivity.nextBtn.setVisibility(position == mResources.length - 1 ? View.GONE : View.VISIBLE);
                // Hiding the sheet closes the grid once a suit has been picked.
                SetSuitActivity.sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mResources.length;
    }
}
