/*
 * Lists the documents of one e-library section as thumbnail tiles, each with an optional date and
 * a download marker, and hands taps to OnPDFAdapterClickedListener. A document counts as
 * downloaded when a file with its file name exists in the encryptPath folder. Binding checks this
 * to show or hide imgDownload, and taps check it again to tell the listener whether a download is
 * still needed. A long press on a downloaded document offers to delete the local copy after a
 * confirm dialog. Entries with a blank download URL are treated as not yet available.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.seldario.standard10.R;
import com.seldario.standard10.model.ELibraryList;
import com.seldario.standard10.utils.Common;

import java.io.File;
import java.util.ArrayList;

public class ELibraryListAdapter extends RecyclerView.Adapter<ELibraryListAdapter.MyViewHolder> {

    private Context mcontext;
    private ArrayList<ELibraryList> arrayList;
    private OnPDFAdapterClickedListener listener;
    /**
     * Folder holding local copies; each document's path is this folder plus File.separator plus
     * its file name.
     */
    private String encryptPath;

    public ELibraryListAdapter(Context mcontext, ArrayList<ELibraryList> arrayList, String encryptPath,  OnPDFAdapterClickedListener listener) {
        this.mcontext = mcontext;
        this.arrayList = arrayList;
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

        // The text is set even when the date is hidden, and getDate must not return null because
        // it is trimmed.
        holder.txtDate.setText(arrayList.get(position).getDate().trim());

        // Only a flag of exactly 1 shows the date; 0 or any other value hides it. Both branches
        // are needed since holders are reused.
        if(arrayList.get(position).getIs_date_display() == 1) {
            holder.txtDate.setVisibility(View.VISIBLE);
        } else {
            holder.txtDate.setVisibility(View.GONE);
        }


        String destPath = encryptPath + File.separator + arrayList.get(position).getFile_name();
        File f = new File(destPath);
        // A missing local file shows the download icon. After a file is fetched or deleted, the
        // icon only changes when the row is bound again.
        if (f.exists()) {
            holder.imgDownload.setVisibility(View.GONE);
        } else {
            holder.imgDownload.setVisibility(View.VISIBLE);
        }



        // Thumbnails are centre-cropped and then given 20-pixel rounded corners. The wait drawable
        // shows while loading and also on failure, and Glide's automatic disk cache keeps fetched
        // images.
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

        // The position is stored in the view id so both listeners below can find their entry from
        // the clicked view.
        holder.relMain.setId(position);
        holder.relMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final int value = v.getId();


                // A download URL that is empty or only whitespace marks the entry as unavailable,
                // so nothing reaches the listener.
                if(arrayList.get(value).getDownload_url().trim().isEmpty()) {

                    // mcontext is the ELibraryActivity, which has no demo flag, so the toast always shows.
                    Toast.makeText(mcontext, mcontext.getString(R.string.coming_soon), Toast.LENGTH_LONG).show();


                } else {

                        String destPath = encryptPath + File.separator + arrayList.get(value).getFile_name();
                        File f = new File(destPath);

                        // isDownload is false when the file already exists, so the listener can
                        // open the local copy, and true otherwise. isEncrypted is passed through
                        // unchanged from the entry.
                        if (f.exists()) {
                            listener.onPDFAdapterClicked(arrayList.get(value).getFile_name(), arrayList.get(value).getDownload_url(), false, arrayList.get(value).getIs_encrypted());
                        } else {
                            listener.onPDFAdapterClicked(arrayList.get(value).getFile_name(), arrayList.get(value).getDownload_url(), true, arrayList.get(value).getIs_encrypted());
                        }

                }


            }
        });

        holder.relMain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                final int value = v.getId();


                // Blank URLs ignore the long press and fall through to return false.
                if(arrayList.get(value).getDownload_url().trim().isEmpty()) {



                } else {


                    String destPath = encryptPath + File.separator + arrayList.get(value).getFile_name();
                    final File f = new File(destPath);

                    if (f.exists()) {

                        Common.showMessageOKCancel(mcontext, mcontext.getString(R.string.delete), mcontext.getString(R.string.delete_file), mcontext.getString(R.string.ok), mcontext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                    // After deleting, notifyDataSetChanged rebinds every row, so
                                    // this row's existence check fails and its download icon
                                    // reappears.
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


                // Returning false leaves the long press unconsumed when there is nothing to
                // delete.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtDate;
        private RelativeLayout relMain;
        private ImageView imgThumb, imgDownload;

        public MyViewHolder(final View itemView) {
            super(itemView);

            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            relMain = (RelativeLayout) itemView.findViewById(R.id.relMain);
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumb);
            imgDownload = (ImageView) itemView.findViewById(R.id.imgDownload);

        }
    }

    /**
     * Callback for taps on available documents; isEncrypted carries the entry's flag as an int.
     */
    public interface OnPDFAdapterClickedListener {
        void onPDFAdapterClicked(String fileName,
                                 String fileUrl,
                                 boolean isDownload,
                                 int isEncrypted);

    }

}
