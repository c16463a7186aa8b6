/*
 * Lists other apps as rows that alternate between two layouts inside one item view. Each layout is
 * filled with the app's name and a background color parsed from the model's color string. A tap on
 * a row sends its position and the app's link to the listener. The position is stored in the row's
 * view id during bind, and the link is looked up in the list at tap time.
 */
package com.seldario.standard10.adapter;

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
import com.seldario.standard10.model.OtherApps;

import java.util.ArrayList;

public class OtherAppsAdapter extends RecyclerView.Adapter<OtherAppsAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<OtherApps> arrayList;
    private OnAdapterClickedListener listener;


    // constructor
    public OtherAppsAdapter(Activity activity, ArrayList<OtherApps> arrayList, OnAdapterClickedListener listener) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.listener = listener;
    }


    // view holder class
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt1, txt2;
        private RelativeLayout rel1, rel2;
        private LinearLayout lin1, lin2, linMain;

        // constructor
        public MyViewHolder(View view) {
            super(view);

            // initializing components
            txt1 = view.findViewById(R.id.txt1);
            txt2 = view.findViewById(R.id.txt2);
            rel1 = view.findViewById(R.id.rel1);
            rel2 = view.findViewById(R.id.rel2);
            lin1 = view.findViewById(R.id.lin1);
            lin2 = view.findViewById(R.id.lin2);
            linMain = view.findViewById(R.id.linMain);
        }
    }

    @NonNull
    @Override
    public OtherAppsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OtherAppsAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_apps, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final OtherAppsAdapter.MyViewHolder holder, int position) {
        // alternate between the two item layouts on odd and even rows
        if ((position + 1) % 2 == 0) {
            holder.lin1.setVisibility(View.GONE);
            holder.lin2.setVisibility(View.VISIBLE);
            holder.txt2.setText(arrayList.get(position).getName());
            // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a known color name
            // and throws IllegalArgumentException for anything else, so getColor must return one
            // of these.
            holder.rel2.setBackgroundColor(Color.parseColor(arrayList.get(position).getColor()));
        } else {
            holder.lin2.setVisibility(View.GONE);
            holder.lin1.setVisibility(View.VISIBLE);
            holder.txt1.setText(arrayList.get(position).getName());
            holder.rel1.setBackgroundColor(Color.parseColor(arrayList.get(position).getColor()));
        }

        holder.linMain.setId(position);
        holder.linMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id set at bind is read back as the list index, so the link is the list's
                // entry at that index when tapped.
                int position = view.getId();
                String link = arrayList.get(position).getLink();
                listener.onAdapterClicked(position, link);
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
    public interface OnAdapterClickedListener {
        void onAdapterClicked(int pos, String link);
    }
}
