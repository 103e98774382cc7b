/*
 * Supplies a ViewPager with 25 image pages, one per drawable in mResources. Each page is inflated
 * from pager_item, given its image by position, and added to the container. The inflated view
 * itself serves as the page key for the pager.
 */
package com.evbevio.men.suit.photo.editor;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SuitAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater mLayoutInflater;

    /**
     * Page order follows this array; position 0 shows sh_1, and valid positions run from 0 to 24.
     */
    int[] mResources = {
            R.drawable.sh_1,
            R.drawable.sh_2,
            R.drawable.sh_3,
            R.drawable.sh_4,
            R.drawable.sh_5,
            R.drawable.sh_6,
            R.drawable.sh_7,
            R.drawable.sh_8,
            R.drawable.sh_9,
            R.drawable.sh_10,
            R.drawable.sh_11,
            R.drawable.sh_12,
            R.drawable.sh_13,
            R.drawable.sh_14,
            R.drawable.sh_15,
            R.drawable.sh_16,
            R.drawable.sh_17,
            R.drawable.sh_18,
            R.drawable.sh_19,
            R.drawable.sh_20,
            R.drawable.sh_21,
            R.drawable.sh_22,
            R.drawable.sh_23,
            R.drawable.sh_24,
            R.drawable.sh_25
    };

    public SuitAdapter(Context context) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching (false), then added explicitly, so the container's layout
        // params apply but the view is added only once.
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        imageView.setImageResource(mResources[position]);


        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root view of pager_item to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
