/*
 * Lists pickup questions as rows, each with a title, an answer field and a required label, and
 * collects the answers in madvance keyed by row position. Binding seeds a row's entry with a null
 * answer and restores any answer already stored. A TextWatcher attached for that row then replaces
 * the entry on each edit. getAdvance and getPickupQuestions expose the results, and setError
 * decides whether the next bind shows the required labels.
 */
package com.lorsara.curetomerv3.viewcart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsara.api.data.model.cart.response.AdvancePickupDetails;
import com.lorsara.api.data.model.distance.response.PickupQuestions;
import com.lorsara.curetomerv3.R;

import java.util.LinkedHashMap;
import java.util.List;

public class DeliveryquestionAdpter extends RecyclerView.Adapter<DeliveryquestionAdpter.ViewHolderKey> {

    public List<PickupQuestions> getPickupQuestions() {
        return pickupQuestions;
    }

    Context context;

    List<PickupQuestions> pickupQuestions;
    RadioInputCallback radioInputCallback;
    boolean isError=false;
    int errorPosition=0;
    /**
     * Entries are kept in the order their positions were first bound. Each value is replaced by a
     * new AdvancePickupDetails rather than edited in place.
     */
    public LinkedHashMap<Integer, AdvancePickupDetails> madvance = new LinkedHashMap<>();


    /**
     * Leaves the question list null, and getItemCount reports 0 rows for that case.
     */
    public DeliveryquestionAdpter(Void unused, Context context) {
    }
    DeliveryquestionAdpter(List<PickupQuestions> pickupQuestions, Context context, RadioInputCallback radioInputCallback) {
        this.pickupQuestions = pickupQuestions;
        this.context = context;
        this.radioInputCallback = radioInputCallback;
    }
    public LinkedHashMap<Integer, AdvancePickupDetails> getAdvance() {
        return madvance;
    }

    @NonNull
    @Override
    public ViewHolderKey onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerviewlayout,parent,false);
        return new ViewHolderKey(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderKey holder, @SuppressLint("RecyclerView") int position) {
        holder.textone.setText(pickupQuestions.get(position).getTitle());
        // errorPosition starts at 0, so the labels start hidden. After setError(..., -1), a rebind
        // shows the label on every row, and any other index hides it on every row.
        if(errorPosition == -1){
            holder.textrequired.setVisibility(View.VISIBLE);
        }else {
            holder.textrequired.setVisibility(View.GONE);
        }
        // The previous bind's watcher is dropped first, so an edit only writes this row's answer.
        holder.editquestion.removeTextChangedListener(holder.watcher);
        // The first bind stores a null answer; a rebind keeps the answer typed earlier and shows it.
        if(!madvance.containsKey(position)){
            madvance.put(position,new AdvancePickupDetails(position,pickupQuestions.get(position).getTitle(),null));
        }
        holder.editquestion.setText(madvance.get(position).getAnswer());
        // The watcher uses the position captured at this bind, which the SuppressLint marks. It is
        // kept on the holder so that the next bind of this view can remove it.
        holder.editquestion.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text shows the label and stores a null answer. The emptiness check runs on
                // untrimmed text, so input of only spaces hides the label and, after the trim on
                // the next branch, stores an empty string.
                if(editable.toString().isEmpty()){
                        Log.d("TAG", "afterTextChanged: ");
                        holder.textrequired.setVisibility(View.VISIBLE);
                        madvance.put(position,new AdvancePickupDetails(position,pickupQuestions.get(position).getTitle(),null));
                }else{
                    holder.textrequired.setVisibility(View.GONE);
                    madvance.put(position,new AdvancePickupDetails(position,pickupQuestions.get(position).getTitle(),holder.editquestion.getText().toString().trim()));
                }
            }
        });



    }

    @Override
    public int getItemCount() {
        // The Void constructor leaves the list null, so this null check yields an empty list
        // instead of throwing.
        if (pickupQuestions==null){
            return 0;
        }else {
            return pickupQuestions.size();
        }
    }
    /**
     * Only errorPosition is read during binding. Rows show the change only after they are rebound.
     */
    public void setError(boolean error,int index) {
        isError = error;
        errorPosition = index;
    }
    public class ViewHolderKey extends RecyclerView.ViewHolder{
        TextView textone,textrequired;
        EditText editquestion;
        TextWatcher watcher;
        public ViewHolderKey(@NonNull View itemView) {
            super(itemView);
            textone=itemView.findViewById(R.id.textone);
            textrequired=itemView.findViewById(R.id.textrequired);
            editquestion=itemView.findViewById(R.id.editquestion);

        }
    }

}
