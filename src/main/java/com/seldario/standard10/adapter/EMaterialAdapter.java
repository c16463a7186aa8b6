/*
 * Shows a topic's PDFFile items as thumbnail tiles and forwards taps to
 * OnPDFAdapterClickedListener with the file name, display name, URL and whether a download is
 * needed. A file counts as present when its file name is found inside encryptPath. This check runs
 * at bind time, to toggle imgDownload, and again on each tap. A long press on a present file asks
 * for confirmation, then deletes it and rebinds the list. The context passed in must be a
 * TopicActivity, because a tap on an entry with a blank URL casts it to read strCurrentT.
 */
package com.seldario.standard10.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.seldario.standard10.R;
import com.seldario.standard10.TopicActivity;
import com.seldario.standard10.model.PDFFile;
import com.seldario.standard10.utils.Common;

import java.io.File;
import java.util.List;

public class EMaterialAdapter extends RecyclerView.Adapter<EMaterialAdapter.MyViewHolder> {

    private Context mcontext;
    private List<PDFFile> arrayList;
    private int category = 0;
    private OnPDFAdapterClickedListener listener;
    /**
     * Folder for local copies; paths are built as encryptPath + File.separator + file name.
     */
    private String encryptPath;

    public EMaterialAdapter(Context mcontext, List<PDFFile> arrayList, int category, String encryptPath,  OnPDFAdapterClickedListener listener) {
        this.mcontext = mcontext;
        this.arrayList = arrayList;
        this.category = category;
        this.listener = listener;
        this.encryptPath = encryptPath;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ematerial, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        String destPath = encryptPath + File.separator + arrayList.get(position).getFile_name();
        File f = new File(destPath);
        // Both visibilities are set because holders are recycled; the icon shows only for files
        // not yet in encryptPath.
        if (f.exists()) {
            holder.imgDownload.setVisibility(View.GONE);
        } else {
            holder.imgDownload.setVisibility(View.VISIBLE);
        }



        // Thumbnails are centre-cropped, then their corners are rounded by 20 pixels; the wait
        // drawable covers both loading and failure.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions
                .placeholder(R.drawable.wait)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(R.drawable.wait)
                .transform(new CenterCrop(), new RoundedCorners(20));

        Glide.with(mcontext)
                .load(arrayList.get(position).getThumb_image())
                .apply(requestOptions)
                .into(holder.imgThumb);

        // The position is carried in the view id and read back by both listeners.
        holder.relMain.setId(position);
        holder.relMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final int value = v.getId();


                // A blank or whitespace-only URL means the file is not available yet.
                // getDownload_url must not return null because it is trimmed.
                if(arrayList.get(value).getDownload_url().trim().isEmpty()) {

                    // The coming-soon toast shows only while the activity's strCurrentT is false;
                    // when it is true, the tap does nothing.
                    if(!((TopicActivity) mcontext).strCurrentT){
                        Toast.makeText(mcontext, mcontext.getString(R.string.coming_soon), Toast.LENGTH_LONG).show();
                    }


                } else {

                    String destPath = encryptPath + File.separator + arrayList.get(value).getFile_name();
                    File f = new File(destPath);

                    // getName is passed as the heading argument, and isDownload is true only when
                    // no local file exists yet.
                    if (f.exists()) {
                        listener.onPDFAdapterClicked(arrayList.get(value).getFile_name(), arrayList.get(value).getName(), arrayList.get(value).getDownload_url(), false);
                    } else {
                        listener.onPDFAdapterClicked(arrayList.get(value).getFile_name(), arrayList.get(value).getName(), arrayList.get(value).getDownload_url(), true);
                    }

                }


            }
        });

        holder.relMain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                final int value = v.getId();


                // Long presses on unavailable entries do nothing and return false below.
                if(arrayList.get(value).getDownload_url().trim().isEmpty()) {



                } else {


                    String destPath = encryptPath + File.separator + arrayList.get(value).getFile_name();
                    final File f = new File(destPath);

                    if (f.exists()) {

                        Common.showMessageOKCancel(mcontext, mcontext.getString(R.string.delete), mcontext.getString(R.string.delete_file), mcontext.getString(R.string.ok), mcontext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Deleting the file and then rebinding all rows makes this tile
                                // show its download icon again.
                                f.delete();

                                notifyDataSetChanged();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        // The delete dialog consumes the long press, so the file is not opened too.
                        return true;

                    }

                }


                // The event is not consumed when there is no local file to delete.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout relMain;
        private ImageView imgThumb, imgDownload;

        public MyViewHolder(final View itemView) {
            super(itemView);

            relMain = (RelativeLayout) itemView.findViewById(R.id.relMain);
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);

        }
    }

    /**
     * Receives tap results. heading comes from the entry's name, and isDownload tells the caller
     * whether fileUrl must be fetched first.
     */
    public interface OnPDFAdapterClickedListener {
        void onPDFAdapterClicked(String fileName,
                                 String heading,
                                 String fileUrl,
                                 boolean isDownload);

    }

}
