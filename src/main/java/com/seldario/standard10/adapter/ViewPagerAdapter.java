/*
 * Supplies banner pages to a ViewPager from FlashBanner items; each page shows a Glide-loaded
 * thumbnail and, for video banners, a video overlay. Tapping a page opens YouTubeActivity with the
 * banner's video link or ImageActivity with its image URL. instantiateItem adds each page to the
 * container itself and returns the page view as its key. isViewFromObject compares that key by
 * identity, and destroyItem removes it.
 */
package com.seldario.standard10.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.seldario.standard10.ImageActivity;
import com.seldario.standard10.R;
import com.seldario.standard10.YouTubeActivity;
import com.seldario.standard10.model.FlashBanner;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<FlashBanner> itemsArrayList;
    private LayoutInflater layoutInflater;
    private Context context;

    public ViewPagerAdapter(Context context, ArrayList<FlashBanner> itemsArrayList) {
        this.itemsArrayList = itemsArrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return itemsArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the layout params on item_viewpager's root are not applied; the view
        // is attached to the container a few lines below.
        View view = layoutInflater.inflate(R.layout.item_viewpager, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        RelativeLayout videoLayout = (RelativeLayout) view.findViewById(R.id.relVideo);

        // The page must be in the container before it is returned, because destroyItem later
        // removes this same object.
        container.addView(view, 0);

        Glide.with(context)
                .load(itemsArrayList.get(position).getThumb_url())
                .fitCenter()
                .into(imageView);

        // An is_video of 0 hides the overlay, and any other value shows it.
        if(itemsArrayList.get(position).getIs_video() == 0){
            videoLayout.setVisibility(View.GONE);
        }else{
            videoLayout.setVisibility(View.VISIBLE);
        }

        // The page position is stored as the image's id so the click handler can find its banner
        // with getId().
        imageView.setId(position);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int listID = v.getId();
                // Only an is_video of exactly 1 opens the video; every other value, 0 included,
                // opens the image viewer.
                if(itemsArrayList.get(listID).getIs_video() == 1) {
                    Intent youtubeIntent = new Intent(context, YouTubeActivity.class);
                    youtubeIntent.putExtra("YOUTUBE_CODE", itemsArrayList.get(listID).getVideo_link());
                    context.startActivity(youtubeIntent);
                }else{
                    Intent imageIntent = new Intent(context, ImageActivity.class);
                    imageIntent.putExtra("IMAGE_URL", itemsArrayList.get(listID).getImage_url());
                    context.startActivity(imageIntent);
                }
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }
}
