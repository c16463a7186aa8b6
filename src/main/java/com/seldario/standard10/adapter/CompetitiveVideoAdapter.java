/*
 * Binds a list of CompetitiveVideos to the shared item_other_apps row layout, one group per row.
 * onBindViewHolder fills one of two blocks chosen by position parity, sets the name and parses the
 * stored colour string as that block's background. It then stores the position in the row's view
 * id. A row click reads that id back and forwards the item's colour, name and nested video list
 * through OnAdapterClickedListener. The adapter keeps a reference to the caller's list rather than
 * a copy.
 */
package com.seldario.standard10.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldario.standard10.R;
import com.seldario.standard10.model.CompetitiveVideos;
import com.seldario.standard10.model.CompetitiveVideoList;

import java.util.ArrayList;

/**
 * Shows each competitive-video group as a tinted card, alternating between two blocks inside one
 * row layout, and hands the tapped group's colour, name and video list to the listener.
 */
public class CompetitiveVideoAdapter extends RecyclerView.Adapter<CompetitiveVideoAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<CompetitiveVideos> arrayList;
    private OnAdapterClickedListener listener;

    public CompetitiveVideoAdapter(Activity activity, ArrayList<CompetitiveVideos> arrayList, OnAdapterClickedListener listener) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_apps, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // Position 0 gives (0+1) % 2 = 1, so it uses block 1, while position 1 gives 0 and uses
        // block 2. Each branch sets both visibilities because a recycled holder still carries the
        // previous binding's choice.
        if((position+1) % 2 == 0) {

            holder.lin1.setVisibility(View.GONE);
            holder.lin2.setVisibility(View.VISIBLE);
            holder.txt2.setText(arrayList.get(position).getName());
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // ends this bind.
            holder.rel2.setBackgroundColor(Color.parseColor(arrayList.get(position).getColor()));

        } else {

            holder.lin2.setVisibility(View.GONE);
            holder.lin1.setVisibility(View.VISIBLE);
            holder.txt1.setText(arrayList.get(position).getName());
            holder.rel1.setBackgroundColor(Color.parseColor(arrayList.get(position).getColor()));
        }

        // The row's view id holds the bound position, which the click handler uses as the list
        // index.
        holder.linMain.setId(position);
        holder.linMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The id is the position at the last bind, so the listener gets that index and the
                // fields of the item stored there.
                int value = v.getId();
                listener.onAdapterClicked(value,
                        arrayList.get(value).getColor(),
                        arrayList.get(value).getName(),
                        arrayList.get(value).getCompetitiveVideoLists());
            }
        });

    }

    /**
     * The list is null when competitivevideo.json has no "data" key, which shows an empty grid.
     */
    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txt1, txt2;
        private RelativeLayout rel1, rel2;
        private LinearLayout lin1, lin2, linMain;

        public MyViewHolder(final View itemView) {
            super(itemView);

            txt1 = (TextView) itemView.findViewById(R.id.txt1);
            txt2 = (TextView) itemView.findViewById(R.id.txt2);
            rel1 = (RelativeLayout) itemView.findViewById(R.id.rel1);
            rel2 = (RelativeLayout) itemView.findViewById(R.id.rel2);
            lin1 = (LinearLayout) itemView.findViewById(R.id.lin1);
            lin2 = (LinearLayout) itemView.findViewById(R.id.lin2);
            linMain = (LinearLayout) itemView.findViewById(R.id.linMain);
        }
    }

    /**
     * The colour arrives as the raw string from the model, not parsed, and the video list is the
     * group's own list object.
     */
    public interface OnAdapterClickedListener {
        void onAdapterClicked(int position,
                              String color,
                              String heading,
                              ArrayList<CompetitiveVideoList> videoLists);

    }
}
