/*
 * Shows a list of ExamQuestionsFormat options as radio buttons, tracking selection through each
 * model's selected flag rather than a RadioGroup. A tap clears every flag, marks the tapped
 * option, redraws the list and reports the option's text and position to OnAdapterClickedListener.
 * After any tap, the tapped option is the only one selected.
 */
package com.seldario.standard10.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldario.standard10.R;
import com.seldario.standard10.model.ExamQuestionsFormat;

import java.util.ArrayList;

public class ExamDialogAdapter extends RecyclerView.Adapter<ExamDialogAdapter.MyViewHolder> {

    /**
     * A value of 1 selects the item_exam_dialog layout; any other value uses
     * item_question_options.
     */
    private int viewTye = 0;
    private Activity activity;
    private ArrayList<ExamQuestionsFormat> arrayList;
    private OnAdapterClickedListener listener;

    public ExamDialogAdapter(Activity activity, ArrayList<ExamQuestionsFormat> arrayList, int viewTye, OnAdapterClickedListener listener) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.listener = listener;
        this.viewTye = viewTye;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewTye == 1) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_dialog, parent, false));
        } else {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_options, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        final ExamQuestionsFormat model = arrayList.get(position);
        holder.rb_1.setText(model.getStrValue());
        // The checked state comes from the model on each bind, so a recycled button does not carry
        // over an old check.
        holder.rb_1.setChecked(model.isSelected());
        // The button's id is replaced with the position, which onClick reports as checkPosition.
        holder.rb_1.setId(position);
        holder.rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int id = v.getId();

                // Clearing all flags first means the toggle below always ends true, so tapping an
                // already-selected option leaves it selected instead of clearing it.
                for (int i = 0; i < arrayList.size(); i++) {
                    ExamQuestionsFormat model = arrayList.get(i);
                    model.setSelected(false);
                }


                model.setSelected(!model.isSelected());
                // Rebinding every row redraws the radio buttons from the updated flags, which
                // unchecks the previously selected one.
                notifyDataSetChanged();

                listener.onAdapterClicked(model.getStrValue(), id);

            }
        });


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RadioButton rb_1;
        private LinearLayout linMain;

        public MyViewHolder(final View itemView) {
            super(itemView);

            rb_1 = (RadioButton) itemView.findViewById(R.id.rb_1);
            linMain = (LinearLayout) itemView.findViewById(R.id.linMain);

        }
    }

    public interface OnAdapterClickedListener {
        void onAdapterClicked(String strValue, int checkPosition);

    }
}
