/*
 * Binds each CompetitiveVideoList entry to an item_competitive_video row, showing name and date as
 * text and the thumbnail image through Glide. Each bind stores the row's position in its view id.
 * A row click turns that id back into the entry and passes the entry's link to
 * OnAdapterClickedListener. The adapter plays nothing itself; what a tap opens depends entirely on
 * the listener.
 */
package com.seldario.standard10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.seldario.standard10.R;
import com.seldario.standard10.model.CompetitiveVideoList;

import java.util.ArrayList;

/**
 * Lists the videos of one competitive-video group with a thumbnail, name and date. A tap hands the
 * video's link (a YouTube code or URL) to the listener.
 */
public class CompetitiveVideoListAdapter extends RecyclerView.Adapter<CompetitiveVideoListAdapter.MyViewHolder> {

    private Context mcontext;
    private ArrayList<CompetitiveVideoList> arrayList;
    private OnAdapterClickedListener listener;

    public CompetitiveVideoListAdapter(Context mcontext, ArrayList<CompetitiveVideoList> arrayList, OnAdapterClickedListener listener) {
        this.mcontext = mcontext;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_competitive_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.txtName.setText(arrayList.get(position).getName());
        holder.txtDate.setText(arrayList.get(position).getDate());

        // A new options object is built on each bind. The same drawable shows while loading and
        // after a failed load. The image is centre-cropped first and then has its corners rounded
        // with a radius of 20 pixels, in the order the transforms are given.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.wait)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.wait)
                .transform(new CenterCrop(), new RoundedCorners(20));

        // On a recycled holder, into() replaces the earlier request for that image view, so a
        // thumbnail for a row that scrolled away does not land in this one.
        Glide.with(mcontext).load(arrayList.get(position).getThumb_image()).apply(requestOptions).into(holder.imgThumb);

        // The position is stored as the view id so the click handler can read it back.
        holder.relMain.setId(position);
        holder.relMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = v.getId();
                // The id holds the position from the last bind, so the listener receives that
                // index and the stored link of that entry, unchanged.
                listener.onAdapterClicked(value, arrayList.get(value).getVideo_link());
            }
        });
    }

    /**
     * The list is null when the group had no video list, which shows an empty grid.
     */
    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtName, txtDate;
        private ImageView imgThumb;
        private RelativeLayout relMain;

        public MyViewHolder(final View itemView) {
            super(itemView);

            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
            relMain = (RelativeLayout) itemView.findViewById(R.id.relMain);
        }
    }

    /**
     * position is the row's index in the list given to the constructor.
     */
    public interface OnAdapterClickedListener {
        void onAdapterClicked(int position, String videoLink);
    }
}
