package com.seldario.standard10.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldario.standard10.ChapterActivity;
import com.seldario.standard10.R;
import com.seldario.standard10.TopicActivity;
import com.seldario.standard10.model.Chapter;

import java.util.ArrayList;

/**
 * Lists the chapters of one subject. A tap opens TopicActivity with that chapter's videos and
 * PDFs, so this adapter is the only way into TopicActivity.
 */
public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.MyViewHolder> {

    private Context mcontext;
    private ArrayList<Chapter> chapterList;
    private int category;

    public ChapterAdapter(Context mcontext, ArrayList<Chapter> chapterList, int category) {
        this.mcontext = mcontext;
        this.chapterList = chapterList;
        this.category = category;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.txtChapter.setText(chapterList.get(position).getChapter());
        holder.txtName.setText(chapterList.get(position).getName());

        // The position is stored as the view id so the click handler can read it back.
        holder.linMain.setId(position);
        holder.linMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Chapter chapter = chapterList.get(v.getId());
                // These are the six extras TopicActivity reads. "chapterlist" carries the chapter
                // name there, not the list ChapterActivity received under the same key.
                Intent intent = new Intent(mcontext, TopicActivity.class);
                intent.putExtra("currentt", ((ChapterActivity) mcontext).strCurrentT);
                intent.putExtra("chapterlist", chapter.getName());
                intent.putExtra("chapter", chapter.getChapter());
                intent.putExtra("category", category);
                intent.putParcelableArrayListExtra("topiclist", chapter.getExerciseList());
                intent.putParcelableArrayListExtra("pdflist", chapter.getPdfList());
                mcontext.startActivity(intent);
            }
        });
    }

    /**
     * ChapterActivity passes null when its intent had no chapter list, which shows an empty list.
     */
    @Override
    public int getItemCount() {
        return chapterList == null ? 0 : chapterList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtChapter, txtName;
        private LinearLayout linMain;

        public MyViewHolder(View v) {
            super(v);

            txtChapter = (TextView) v.findViewById(R.id.txtChapter);
            txtName = (TextView) v.findViewById(R.id.txtName);
            linMain = (LinearLayout) v.findViewById(R.id.linMain);
        }
    }
}
