/*
 * Draws a results grid of exam questions, one numbered cell per Questions item, and picks each
 * cell's image from the question's view state and answer. The highlighted cell is the one whose
 * position equals getResultCurrentPosition as read from the first list item, so that shared value
 * lives on element 0. Tapping a cell sends its position to OnAdapterClickedListener.
 */
package com.seldario.standard10.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.seldario.standard10.R;
import com.seldario.standard10.model.Questions;

import java.util.ArrayList;
import java.util.Locale;

public class ExamAnswerAdapter extends RecyclerView.Adapter<ExamAnswerAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<Questions> arrayList;
    private OnAdapterClickedListener listener;

    public ExamAnswerAdapter(Activity activity, ArrayList<Questions> arrayList, OnAdapterClickedListener listener) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer, parent, false));
    }

    /**
     * RequiresApi M is needed because Context.getColor(int) exists only from API 23.
     */
    @SuppressLint("SetTextI18n")
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        final Questions model = arrayList.get(position);
        // Numbers are 1-based and zero-padded to two digits: position 4 shows "05" and position 11
        // shows "12".
        holder.txtQ.setText(String.format(Locale.getDefault(), "%02d", position + 1) );
        // White is the default number colour, and case 0 below overrides it with black. Since
        // every bind sets the colour again, a recycled cell does not keep black.
        holder.txtQ.setTextColor(activity.getColor(R.color.colorWhite));

        // Logs each question's correct answer, given answer and view state on every bind, at error
        // level.
        Log.e("ExamAnsA-correct", "" + model.getCorrectAnswer());
        Log.e("ExamAnsA-given", "" + model.getGivenAnswer());
        Log.e("ExamAnsA-view", "" + model.getViewQuestion());

        // Each view state from 0 to 4 has its own pair of images, and the selected variant is used
        // when this cell is the current one. Any other value loads no image, so the cell keeps
        // whatever it last showed.
        switch (model.getViewQuestion()) {
            case 0: {
                holder.txtQ.setTextColor(activity.getColor(R.color.colorBlack));

                // The current result position is read only from the first element, and every cell
                // compares against it.
                if(arrayList.get(0).getResultCurrentPosition() == position) {
                    Glide.with(activity).load(R.drawable.exam_a0_select).into(holder.imgQ);
                } else {
                    Glide.with(activity).load(R.drawable.exam_q0).into(holder.imgQ);
                }
            }
            break;

            case 1: {

                if(arrayList.get(0).getResultCurrentPosition() == position) {
                    Glide.with(activity).load(R.drawable.exam_a1_select).into(holder.imgQ);
                } else {
                    Glide.with(activity).load(R.drawable.exam_q1).into(holder.imgQ);
                }
            }
            break;

            case 2: {

                if(arrayList.get(0).getResultCurrentPosition() == position) {
                    // States 2 and 4 also split on correctness. A given answer equal to the
                    // correct one picks the _1 image and anything else picks the _2 image; for
                    // example, given 3 and correct 1 shows exam_a2_2.
                    if (model.getGivenAnswer() == model.getCorrectAnswer()) {
                        Glide.with(activity).load(R.drawable.exam_a2_1_select).into(holder.imgQ);
                    } else {
                        Glide.with(activity).load(R.drawable.exam_a2_2_select).into(holder.imgQ);
                    }
                } else {
                    if (model.getGivenAnswer() == model.getCorrectAnswer()) {
                        Glide.with(activity).load(R.drawable.exam_a2_1).into(holder.imgQ);
                    } else {
                        Glide.with(activity).load(R.drawable.exam_a2_2).into(holder.imgQ);
                    }
                }

            }
            break;

            case 3: {

                if(arrayList.get(0).getResultCurrentPosition() == position) {
                    Glide.with(activity).load(R.drawable.exam_a3_select).into(holder.imgQ);
                } else {
                    Glide.with(activity).load(R.drawable.exam_q3).into(holder.imgQ);
                }
            }
            break;

            case 4: {

                if(arrayList.get(0).getResultCurrentPosition() == position) {
                    if (model.getGivenAnswer() == model.getCorrectAnswer()) {
                        Glide.with(activity).load(R.drawable.exam_a4_1_select).into(holder.imgQ);
                    } else {
                        Glide.with(activity).load(R.drawable.exam_a4_2_select).into(holder.imgQ);
                    }
                } else {
                    if (model.getGivenAnswer() == model.getCorrectAnswer()) {
                        Glide.with(activity).load(R.drawable.exam_a4_1).into(holder.imgQ);
                    } else {
                        Glide.with(activity).load(R.drawable.exam_a4_2).into(holder.imgQ);
                    }
                }

            }
            break;
        }

        // The view id carries the position, so the click reports the position from the latest
        // bind.
        holder.relMain.setId(position);
        holder.relMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdapterClicked(v.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgQ;
        private TextView txtQ;
        private RelativeLayout relMain;

        public MyViewHolder(final View itemView) {
            super(itemView);

            imgQ = (ImageView) itemView.findViewById(R.id.imgQ);
            txtQ = (TextView) itemView.findViewById(R.id.txtQ);
            relMain = (RelativeLayout) itemView.findViewById(R.id.relMain);

        }
    }

    /**
     * Receives the tapped cell's adapter position.
     */
    public interface OnAdapterClickedListener {
        void onAdapterClicked(int position);

    }
}
