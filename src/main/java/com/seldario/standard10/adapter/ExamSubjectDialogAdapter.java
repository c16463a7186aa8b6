/*
 * Lists subjects as radio buttons in a dialog. On a tap it passes the row's position, subject name
 * and subject key to the listener. The position travels through the button's view id, set at bind
 * time, and is used at click time to look up the subject in the list, which is stored by
 * reference.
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
import com.seldario.standard10.model.ExamSubjects;

import java.util.ArrayList;

public class ExamSubjectDialogAdapter extends RecyclerView.Adapter<ExamSubjectDialogAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<ExamSubjects> arrayList;
    private OnAdapterClickedListener listener;


    // constructor
    public ExamSubjectDialogAdapter(Activity activity, ArrayList<ExamSubjects> arrayList, OnAdapterClickedListener listener) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.listener = listener;
    }


    // view holder class
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linMain;
        private RadioButton rb_1;

        // constructor
        public MyViewHolder(View view) {
            super(view);

            // initializing components
            rb_1 = view.findViewById(R.id.rb_1);
            linMain = view.findViewById(R.id.linMain);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_dialog, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // displaying subject names on recycler view
        holder.rb_1.setText(arrayList.get(position).getSubjectName());

        // The id is reused as the list index in onClick, so it must equal the bound position, and
        // the list must still hold that index when the tap arrives.
        holder.rb_1.setId(position);
        holder.rb_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name and key are read from the list at tap time rather than captured at
                // bind, so they match the list's entry at that index when tapped.
                int id = view.getId();
                listener.onAdapterClicked(id, arrayList.get(id).getSubjectName(), arrayList.get(id).getSubjectKey());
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
        void onAdapterClicked(int pos, String subject, String subjectKey);
    }
}
