/*
 * Shows chapter names in a dialog as a multi-select list, where a tap flips the model's selected
 * flag and repaints that row at once. The selection lives in the ExamSubjectChapters objects
 * themselves, so the caller can read the chosen chapters from the same list it passed in. Each
 * bind repaints the row from that flag.
 */
package com.seldario.standard10.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldario.standard10.R;
import com.seldario.standard10.model.ExamSubjectChapters;

import java.util.ArrayList;

public class ExamSubjectChapterDialogAdapter extends RecyclerView.Adapter<ExamSubjectChapterDialogAdapter.MyViewHolder> {

    private Activity activity;
    private ArrayList<ExamSubjectChapters> arrayList;
    private OnAdapterClickedListener listener;


    // constructor
    public ExamSubjectChapterDialogAdapter(Activity activity, ArrayList<ExamSubjectChapters> arrayList, OnAdapterClickedListener listener) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.listener = listener;
    }


    // view holder class
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private LinearLayout linMain, linLine;

        // constructor
        public MyViewHolder(View view) {
            super(view);

            // initializing components
            txtName = view.findViewById(R.id.txtName);
            linMain = view.findViewById(R.id.linMain);
            linLine = view.findViewById(R.id.linLine);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exam_chapter_dialog, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final ExamSubjectChapters model = arrayList.get(position);

        // displaying chapter name and selection state on recycler view
        holder.txtName.setText(model.getChapterName());

        // hide the divider line after the last item
        if (arrayList.size() - 1 == position) {
            holder.linLine.setVisibility(View.GONE);
        } else {
            holder.linLine.setVisibility(View.VISIBLE);
        }

        // Selected rows use the translucent hint color and the rest use white. The color is
        // painted on every bind so a recycled row reflects its model, not the row it last held.
        holder.linMain.setBackgroundColor(model.isSelected() ? activity.getColor(R.color.colorHint_transparent) : activity.getColor(R.color.colorWhite));
        holder.linMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag on the model captured for this bind, then repaints the row
                // directly instead of notifying the adapter, so only this row redraws.
                model.setSelected(model.isSelected() ? false : true);
                holder.linMain.setBackgroundColor(model.isSelected() ? activity.getColor(R.color.colorHint_transparent) : activity.getColor(R.color.colorWhite));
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
