/*
 * Shows the options of an answered exam question, one row per ExamOptionAnswer, and marks each
 * row's colored badge by comparing the row's 1-based number with the model's correct and given
 * answers. RecyclerView calls onCreateViewHolder to inflate a row and then onBindViewHolder to
 * fill it. The list is stored by reference, so its size and contents are read live on each count
 * and bind.
 */
package com.seldario.standard10.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldario.standard10.R;
import com.seldario.standard10.model.ExamOptionAnswer;

import java.util.ArrayList;

public class ExamOptionsAnswerAdapter extends RecyclerView.Adapter<ExamOptionsAnswerAdapter.MyViewHolder> {

    private Activity activity;
    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly, so it must not be
     * null.
     */
    private ArrayList<ExamOptionAnswer> arrayList;
    private ExamOptionsAnswerAdapter.OnAdapterClickedListener listener;


    // constructor
    public ExamOptionsAnswerAdapter(Activity activity, ArrayList<ExamOptionAnswer> arrayList, ExamOptionsAnswerAdapter.OnAdapterClickedListener listener) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.listener = listener;
    }


    // view holder class
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtAnswerColor, txtOption;

        // constructor
        public MyViewHolder(View view) {
            super(view);

            // initializing components
            txtAnswerColor = view.findViewById(R.id.txtAnswerColor);
            txtOption = view.findViewById(R.id.txtOption);
        }
    }

    @NonNull
    @Override
    public ExamOptionsAnswerAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_options, parent, false);
        return new ExamOptionsAnswerAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ExamOptionsAnswerAdapter.MyViewHolder holder, int position) {
        final ExamOptionAnswer model = arrayList.get(position);

        // displaying the option text on recycler view
        holder.txtOption.setText(model.getStrValue());

        // Reset first because holders are recycled: without it, a row that showed a badge before
        // would keep it when rebound to an option that is neither correct nor given.
        holder.txtAnswerColor.setVisibility(View.GONE);
        // Options are numbered from 1 while positions start at 0, so position 2 is compared as
        // answer 3.
        int ansId = position + 1;

        // coloring correct and false options
        if (ansId == model.getCorrectAnswer()) {
            holder.txtAnswerColor.setVisibility(View.VISIBLE);
            holder.txtAnswerColor.setBackgroundResource(R.drawable.rounded_true_answer);
        } else if (ansId == model.getGivenAnswer()) {
            holder.txtAnswerColor.setVisibility(View.VISIBLE);
            holder.txtAnswerColor.setBackgroundResource(R.drawable.rounded_false_answer);
        }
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
