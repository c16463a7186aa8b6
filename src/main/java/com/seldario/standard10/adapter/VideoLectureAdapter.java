/*
 * Lists video topics with a name and a thumbnail, shows a download icon only when a topic's file
 * is missing from the encryptPath folder, and turns taps and long presses into play, download,
 * subscribe or delete actions. onBindViewHolder checks the file on disk for each row, loads the
 * thumbnail with Picasso and attaches the handlers. A tap re-checks the file and tells the
 * listener whether a download is needed. A topic with an empty download URL opens
 * SubscriptionActivity or shows a coming-soon message, depending on TopicActivity's strCurrentT.
 * Long-pressing a downloaded topic offers to delete its file and then rebinds every row.
 */
package com.seldario.standard10.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.seldario.standard10.R;
import com.seldario.standard10.SubscriptionActivity;
import com.seldario.standard10.TopicActivity;
import com.seldario.standard10.model.Topic;
import com.seldario.standard10.utils.Common;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class VideoLectureAdapter extends RecyclerView.Adapter<VideoLectureAdapter.MyViewHolder> {

    /**
     * Receives the topic's file name, display name and download URL; isDownload is true when the
     * local file is missing and false when it already exists on disk.
     */
    public interface OnVideoLectureAdapterClickedListener {
        void onVideoLectureAdapterClicked(String filename, String topicname,
                                          String url, boolean isDownload);
    }

    private Context mcontext;
    private List<Topic> topicList;
    private int category;
    /**
     * Folder that holds the downloaded topic files; a topic's local file is this path joined with
     * its file_name.
     */
    private String encryptPath;
    private OnVideoLectureAdapterClickedListener listener;

    public VideoLectureAdapter(Context mcontext, List<Topic> topicList, int category, String encryptPath,
                               OnVideoLectureAdapterClickedListener listener) {
        this.mcontext = mcontext;
        this.topicList = topicList;
        this.category = category;
        this.listener = listener;
        this.encryptPath = encryptPath;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_topic, parent, false);

        return new MyViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.txtName.setText(topicList.get(position).getName().trim());
        // For example, encryptPath "/data/v" and file_name "t1.mp4" give "/data/v/t1.mp4", since
        // File.separator is "/" on Android.
        String fullPath = encryptPath + File.separator + topicList.get(position).getFile_name();

        File fileDownload = new File(fullPath);
        // The icon is hidden once the file exists; the check runs on every bind, so the icon
        // updates after notifyDataSetChanged.
        if(fileDownload.exists()){
            holder.imgDownload.setVisibility(View.GONE);
        }else{
            holder.imgDownload.setVisibility(View.VISIBLE);
        }

        Log.e("videoimage", position + ", " + topicList.get(position).getThumb_image());
        // fit() scales the image to the ImageView's measured size and waits for layout if the size
        // is not yet known.
        Picasso.get().load(topicList.get(position).getThumb_image()).fit().into(holder.imgThumb);

        // The row index is stored as the view id so both handlers can find their topic through
        // getId().
        holder.linMain.setId(position);
        holder.linMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int listID = v.getId();
                // An empty or whitespace-only download URL marks a topic with no video to fetch;
                // getDownload_url must be non-null.
                if(topicList.get(listID).getDownload_url().trim().isEmpty()){
                    // mcontext must be a TopicActivity for this cast to succeed; its strCurrentT
                    // flag chooses between the subscription screen and the coming-soon message.
                    if(((TopicActivity)mcontext).strCurrentT) {
                        Intent i = new Intent(mcontext, SubscriptionActivity.class);
                        // NEW_TASK together with CLEAR_TASK ends the current task, so
                        // SubscriptionActivity becomes its root and Back does not return to this
                        // list.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mcontext.startActivity(i);
                    }else{
                        Toast.makeText(mcontext, mcontext.getString(R.string.coming_soon), Toast.LENGTH_LONG).show();
                    }
                }else {
                    String fullPath = encryptPath + File.separator + topicList.get(listID).getFile_name();
                    // The file is checked again at tap time rather than trusting the icon from
                    // bind time, since the file may have been fetched or deleted since then.
                    if (new File(fullPath).exists()) {
                        listener.onVideoLectureAdapterClicked(topicList.get(listID).getFile_name(), topicList.get(listID).getName(),
                                topicList.get(listID).getDownload_url(), false);
                    } else {
                        listener.onVideoLectureAdapterClicked(topicList.get(listID).getFile_name(), topicList.get(listID).getName(),
                                topicList.get(listID).getDownload_url(), true);
                    }
                }
            }
        });

        holder.linMain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int listID = v.getId();
                // Topics without a download URL have no file to delete, and returning false leaves
                // the long press unconsumed.
                if(topicList.get(listID).getDownload_url().trim().isEmpty()){
                    return  false;
                }
                String fullPath = encryptPath + File.separator + topicList.get(listID).getFile_name();
                final File fileDownload = new File(fullPath);
                if(fileDownload.exists()) {
                    Common.showMessageOKCancel(mcontext,
                            mcontext.getString(R.string.delete),
                            mcontext.getString(R.string.delete_file),
                            mcontext.getString(R.string.ok),
                            mcontext.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // notifyDataSetChanged rebinds every row, so the deleted
                                    // topic's download icon shows again.
                                    fileDownload.delete();
                                    notifyDataSetChanged();
                                }
                            }, new DialogInterface.OnClickListener() {
                                // The cancel handler is empty, so the file is kept.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }
                    );
                    // The delete dialog consumes the long press, so playback does not start too.
                    return true;
                }
                // When no local file exists there is nothing to delete, so the long press is not
                // consumed.
                return false;
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return topicList.size();
    }

    /**
     * Holds the row's name, thumbnail, download icon and the clickable container that carries the
     * row index as its id.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private ImageView imgThumb, imgDownload;
        private LinearLayout linMain;

        public MyViewHolder(View v) {
            super(v);

            txtName = v.findViewById(R.id.txtName);
            linMain = v.findViewById(R.id.linMain);
            imgThumb = v.findViewById(R.id.imgThumb);
            imgDownload = v.findViewById(R.id.imgDownload);
        }
    }
}
