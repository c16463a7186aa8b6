/*
 * Shows a list of Plan objects as rows with a name, an optional subject, the offer and actual
 * price, the saving and an expiry line, and reports taps back by row index. onCreateViewHolder
 * inflates item_plan, and MyViewHolder looks up the row's views once. onBindViewHolder then fills
 * them from the list entry at the bound position. The list and listener are held by reference, so
 * a caller's change to the list shows only after the caller notifies the adapter.
 */
package com.seldario.standard10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seldario.standard10.R;
import com.seldario.standard10.model.Plan;

import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.MyViewHolder> {

    /**
     * Implemented by the owning screen; it receives the index of the tapped row within the list
     * passed to the constructor.
     */
    public interface OnPlanAdapterClickedListener {
        void onPlanAdapterClicked(int position);
    }

    private Context mcontext;
    private List<Plan> arrayList;
    private OnPlanAdapterClickedListener listener;

    public PlanAdapter(Context mcontext, List<Plan> arrayList, OnPlanAdapterClickedListener listener) {
        this.mcontext = mcontext;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_plan, parent, false);

        return new MyViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The subscription name must be non-null; trimming drops spaces that surround it in the
        // data.
        holder.txtName.setText(arrayList.get(position).getSubscriptionName().trim());

        // The subject is optional, and when it is null this row's subject TextView is not written.
        if(arrayList.get(position).getSubjectName() != null) {
            holder.txtSubject.setText(arrayList.get(position).getSubjectName().trim());
        }
        // Both prices are cast to int, which drops any fraction, and the saving uses the cast
        // values: offer 299.5 and actual 499.9 show 299, 499 and a saving of 200.
        int offerPrice = (int) arrayList.get(position).getOfferPrice();
        int actualPrice = (int) arrayList.get(position).getActualPrice();
        holder.txtOffer.setText(String.valueOf(offerPrice));
        holder.txtActual.setText(String.valueOf(actualPrice));
        holder.txtSave.setText(String.valueOf(actualPrice - offerPrice));
        // The trimmed name, a fixed word, the expiry date and another fixed word are joined;
        // getExpiryDate must be non-null, because String.concat throws on null.
        holder.txtExpiry.setText(arrayList.get(position).getSubscriptionName().trim().concat(" ઓફર ")
                .concat(arrayList.get(position).getExpiryDate()).concat(" સુધી "));

        // The row index is stored as the view id so the click handler can read it back with
        // getId().
        holder.linMain.setId(position);
        holder.linMain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onPlanAdapterClicked(v.getId());
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Caches the row's view lookups so that binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtSubject, txtOffer, txtActual, txtSave, txtExpiry;
        private LinearLayout linMain;

        public MyViewHolder(View v) {
            super(v);

            txtName = v.findViewById(R.id.txtName);
            txtSubject = v.findViewById(R.id.txtSubject);
            linMain = v.findViewById(R.id.linMain);
            txtOffer = v.findViewById(R.id.txtOffer);
            txtActual = v.findViewById(R.id.txtActual);
            txtSave = v.findViewById(R.id.txtSave);
            txtExpiry = v.findViewById(R.id.txtExpiry);
        }
    }
}
