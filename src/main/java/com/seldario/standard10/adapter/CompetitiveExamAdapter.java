/*
 * Inflates item_other_apps for every exam and shows the exam's name and background colour in one
 * of two blocks picked by position. It stores the position on the row so a tap can report it. The
 * listener gets only that index, not the exam itself, and the adapter reads the list without
 * changing it.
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
import com.seldario.standard10.model.Exams;

import java.util.ArrayList;

/**
 * Shows each competitive exam as a tinted card, alternating between two blocks inside one row
 * layout, and hands the tapped exam's index to the listener.
 */
public class CompetitiveExamAdapter extends RecyclerView.Adapter<CompetitiveExamAdapter.MyViewHolder> {

    private Activity activity;
    /**
     * getItemCount calls size() on this list directly, so it must not be null.
     */
    private ArrayList<Exams> arrayList;
    private OnAdapterClickedListener listener;

    public CompetitiveExamAdapter(Activity activity, ArrayList<Exams> arrayList, OnAdapterClickedListener listener) {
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

        // Even positions (0, 2, ...) use the lin1 block and odd ones (1, 3, ...) use lin2.
        if((position+1) % 2 == 0) {

            // Both blocks' visibility is set in each branch because a recycled holder may still
            // show the other one.
            holder.lin1.setVisibility(View.GONE);
            holder.lin2.setVisibility(View.VISIBLE);
            holder.txt2.setText(arrayList.get(position).getName());
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
            // each exam's colour must be in a form such as "#RRGGBB".
            holder.rel2.setBackgroundColor(Color.parseColor(arrayList.get(position).getColor()));

        } else {

            holder.lin2.setVisibility(View.GONE);
            holder.lin1.setVisibility(View.VISIBLE);
            holder.txt1.setText(arrayList.get(position).getName());
            holder.rel1.setBackgroundColor(Color.parseColor(arrayList.get(position).getColor()));
        }

        // The position is stored as the view id; it is the index the caller's exam dialog uses.
        holder.linMain.setId(position);
        holder.linMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id read here is the one set at the last bind; for example, a tap on the
                // third card reports 2.
                listener.onAdapterClicked(v.getId());
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txt1, txt2;
        private RelativeLayout rel1, rel2;
        private LinearLayout lin1, lin2, linMain;

        /**
         * All seven views are found once per holder, so binding only sets text, colour and
         * visibility.
         */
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
     * pos is an index into the list given to the constructor.
     */
    public interface OnAdapterClickedListener {
        void onAdapterClicked(int pos);
    }
}
