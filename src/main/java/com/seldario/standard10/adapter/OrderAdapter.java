/*
 * Fills order rows from Values records: the subscription name, a status colored by its text, the
 * subject, the offer and actual prices with their difference as the saving, and an expiry line. A
 * tap on a row goes to the listener with the position taken from the row's view id, which is set
 * during bind. The list is stored by reference and read on every bind and count.
 */
package com.seldario.standard10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldario.standard10.R;
import com.seldario.standard10.model.Values;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {

    private Context mcontext;
    private List<Values> arrayList;
    private OnOrderAdapterClickedListener listener;

    public OrderAdapter(Context mcontext, List<Values> arrayList, OnOrderAdapterClickedListener listener) {
        this.mcontext = mcontext;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    // view holder class
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtStatus, txtName, txtSubject, txtOffer, txtActual, txtSave, txtExpiry;
        private LinearLayout linMain;

        // constructor
        public MyViewHolder(View view) {
            super(view);

            // initializing components
            txtStatus = view.findViewById(R.id.txtStatus);
            txtName = view.findViewById(R.id.txtName);
            txtSubject = view.findViewById(R.id.txtSubject);
            linMain = view.findViewById(R.id.linMain);
            txtOffer = view.findViewById(R.id.txtOffer);
            txtActual = view.findViewById(R.id.txtActual);
            txtSave = view.findViewById(R.id.txtSave);
            txtExpiry = view.findViewById(R.id.txtExpiry);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // set order details on recycler view
        holder.txtName.setText(arrayList.get(position).getSubscriptionName().trim());

        // The status must be non-null, because it is concatenated here and compared below.
        holder.txtStatus.setText("Status : ".concat(arrayList.get(position).getStatus()));
        // Matching ignores case, so "SUCCESS" and "success" both get the success color and
        // "failure" gets the fail color. Any other text, such as "Pending", gets the pending
        // color.
        if (arrayList.get(position).getStatus().equalsIgnoreCase("Success")) {
            holder.txtStatus.setTextColor(mcontext.getColor(R.color.colorSuccess));
        } else if (arrayList.get(position).getStatus().equalsIgnoreCase("Failure")) {
            holder.txtStatus.setTextColor(mcontext.getColor(R.color.colorFail));
        } else {
            holder.txtStatus.setTextColor(mcontext.getColor(R.color.colorPending));
        }

        // The subject is optional. When it is null, setText is skipped and the view keeps its
        // current text.
        if (arrayList.get(position).getSubjectName() != null) {
            holder.txtSubject.setText(arrayList.get(position).getSubjectName().trim());
        }

        // Both prices are cast to int, which drops any fraction, so 499.99 shows as 499.
        int offer = (int) arrayList.get(position).getOfferPrice();
        int actual = (int) arrayList.get(position).getActualPrice();

        holder.txtOffer.setText(String.valueOf(offer));
        holder.txtActual.setText(String.valueOf(actual));
        // The saving is actual minus offer after the casts, so actual 999 and offer 499 show 500.
        // An offer above the actual price gives a negative number.
        holder.txtSave.setText(String.valueOf(actual - offer));

        // The expiry date is appended exactly as stored, with no formatting, after the trimmed
        // subscription name.
        holder.txtExpiry.setText(arrayList.get(position).getSubscriptionName().trim()
                .concat(" Will Expire on ").concat(arrayList.get(position).getExpiryDate()));

        // The position is stored as the view id so the click handler can report which row was
        // tapped.
        holder.linMain.setId(position);
        holder.linMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onOrderAdapterClicked(view.getId());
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
    public interface OnOrderAdapterClickedListener {
        void onOrderAdapterClicked(int pos);
    }
}
