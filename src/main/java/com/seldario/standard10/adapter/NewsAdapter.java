/*
 * Shows news items as rows with a date and a rounded thumbnail loaded through Glide. Taps on two
 * areas go to the listener with the row's position and an action code: 1 for the watch area and 2
 * for the share area. Each area stores the position in its view id at bind time and reads it back
 * on click. The list is kept by reference and read on every bind.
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
import com.seldario.standard10.model.News;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    private Context mcontext;
    private List<News> arrayList;
    private OnNewsAdapterClickedListener listener;

    public NewsAdapter(Context mcontext, List<News> arrayList, OnNewsAdapterClickedListener listener) {
        this.mcontext = mcontext;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    // view holder class
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtDate;
        private ImageView imgThumb;
        private RelativeLayout relWatch, relShare;


        // constructor
        public MyViewHolder(View view) {
            super(view);

            // initializing components
            txtDate = view.findViewById(R.id.txtDate);
            imgThumb = view.findViewById(R.id.imgThumb);
            relWatch = view.findViewById(R.id.relWatch);
            relShare = view.findViewById(R.id.relShare);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // set image thumb and news details on recycler view
        holder.txtDate.setText(arrayList.get(position).getDate().trim());

        // The same wait image shows while loading and on failure. Center-crop runs before
        // rounding, so the 20-pixel corners apply to the cropped frame.
        final RequestOptions option = new RequestOptions()
                .placeholder(R.drawable.wait)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.wait)
                .transform(new CenterCrop(), new RoundedCorners(20));

        // Glide ties the request to the context's lifecycle. Because the target is the holder's
        // image view, a rebind replaces any load still pending for that view.
        Glide.with(mcontext).load(arrayList.get(position).getThumb_image()).apply(option).into(holder.imgThumb);

        holder.relWatch.setId(position);
        holder.relWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = view.getId();
                // Action code 1 marks a tap on the watch area.
                listener.onNewsAdapterClicked(position, 1);
            }
        });

        holder.relShare.setId(position);
        holder.relShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = view.getId();
                // Action code 2 marks a tap on the share area. The listener tells the two areas
                // apart only by this code.
                listener.onNewsAdapterClicked(position, 2);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Interface to handle various click on recycler view
     */
    public interface OnNewsAdapterClickedListener {
        void onNewsAdapterClicked(int pos, int act);
    }
}
