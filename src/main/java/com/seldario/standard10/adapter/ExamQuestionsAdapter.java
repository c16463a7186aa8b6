/*
 * Lists exam questions as numbered tiles, picks each tile's image from the question's view state,
 * and forwards taps to the listener with the tile's position. onBindViewHolder formats the label,
 * chooses the text color and drawable, and stores the position in the clickable layout's view id
 * so the click handler can read it back. The list is stored by reference and read on every bind
 * and count.
 */
package com.seldario.standard10.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seldario.standard10.R;
import com.seldario.standard10.model.Questions;

import java.util.ArrayList;
import java.util.Locale;

public class ExamQuestionsAdapter extends RecyclerView.Adapter<ExamQuestionsAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<Questions> arrayList;
    private ExamQuestionsAdapter.OnAdapterClickedListener listener;


    // constructor
    public ExamQuestionsAdapter(Activity activity, ArrayList<Questions> arrayList, ExamQuestionsAdapter.OnAdapterClickedListener listener) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.listener = listener;
    }


    // view holder class
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgQ;
        private TextView txtQ;
        private RelativeLayout relMain;

        // constructor
        public MyViewHolder(View view) {
            super(view);

            // initializing components
            imgQ = view.findViewById(R.id.imgQ);
            txtQ = view.findViewById(R.id.txtQ);
            relMain = view.findViewById(R.id.relMain);
        }
    }

    @NonNull
    @Override
    public ExamQuestionsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        return new ExamQuestionsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ExamQuestionsAdapter.MyViewHolder holder, int position) {
        final Questions model = arrayList.get(position);

        // displaying question number and its view state on recycler view
        holder.txtQ.setText(String.format(Locale.getDefault(), "%02d", position + 1));
        // White is set first so a recycled holder that showed state 0 in black loses that color.
        // Only state 0 switches the text back to black.
        holder.txtQ.setTextColor(activity.getColor(R.color.colorWhite));
        // Each of the states 0 to 4 maps to its own drawable. For any other value Glide loads
        // nothing, and the image view keeps what it showed before.
        switch (model.getViewQuestion()) {
            case 0:
                holder.txtQ.setTextColor(activity.getColor(R.color.colorBlack));
                Glide.with(activity).load(R.drawable.exam_q0).into(holder.imgQ);
                break;
            case 1:
                Glide.with(activity).load(R.drawable.exam_q1).into(holder.imgQ);
                break;
            case 2:
                Glide.with(activity).load(R.drawable.exam_q2).into(holder.imgQ);
                break;
            case 3:
                Glide.with(activity).load(R.drawable.exam_q3).into(holder.imgQ);
                break;
            case 4:
                Glide.with(activity).load(R.drawable.exam_q4).into(holder.imgQ);
                break;
        }

        // The view id carries the position into the click handler, so the listener receives the
        // position as of the last bind.
        holder.relMain.setId(position);
        // A new click listener replaces the previous one on every bind, so a recycled holder
        // reports its current row.
        holder.relMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAdapterClicked(view.getId());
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
        void onAdapterClicked(int pos);
    }
}
