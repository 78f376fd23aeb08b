/*
 * Shows pickup options as rows with one radio button each, sharing a single selectedPosition
 * across rows. Checking a row records it and notifies pickupInfoListener when the row has a title.
 * It also builds a DeliveryquestionAdpter for that option's questions in the row's nested list and
 * passes the questions to cardRadioButtonCallback. Only the selected row shows its nested list,
 * and row 0 counts as selected until something else is chosen. For scheduled orders the value and
 * key text is blanked.
 */
package com.lorsara.curetomerv3.viewcart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsara.api.CardRadioButtonCallback;
import com.lorsara.api.data.model.cart.response.AdvancePickupDetails;
import com.lorsara.api.data.model.distance.response.PickupInfo;
import com.lorsara.api.data.model.distance.response.PickupQuestions;
import com.lorsara.curetomerv3.MainActivity;
import com.lorsara.curetomerv3.R;

import java.util.ArrayList;
import java.util.List;

public class PickupKeysAdapter extends RecyclerView.Adapter<PickupKeysAdapter.ViewHolderKey>implements RadioInputCallback {

    List<PickupInfo> pickupInfoList;
    CardRadioButtonCallback cardRadioButtonCallback ;
    PickupInfoListener pickupInfoListener;
    private Context context;
    List<AdvancePickupDetails> pickupDetailsList = new ArrayList<>();
    /**
     * -1 means nothing is chosen yet. Binding then treats row 0 as the choice.
     */
    int selectedPosition =-1;
    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;
    boolean isExpandable;
    MainActivity activity;
    /**
     * Stays null until a row is first checked. It then holds only the adapter built for the most
     * recently checked row.
     */
    DeliveryquestionAdpter deliveryQuestionAdapter;

    /**
     * Leaves every field null, including the list that getItemCount reads.
     */
    public PickupKeysAdapter(Void unused, Context context) {
    }

    public DeliveryquestionAdpter getDeliveryQuestionAdapter() {
        return deliveryQuestionAdapter;
    }

    /**
     * The activity must be a MainActivity, or the cast throws. Binding later calls
     * isScheduledOrder on it.
     */
    PickupKeysAdapter(List<PickupInfo> pickupInfo, int width, CardRadioButtonCallback cardRadioButtonCallback, Context  context, PickupInfoListener pickupInfoListener, Activity activity) {
        this.pickupInfoList = pickupInfo;
        this.width = width;
        this.cardRadioButtonCallback = cardRadioButtonCallback;
        this.context= context;
        this.pickupInfoListener = pickupInfoListener;
        isExpandable = false;
        this.activity = (MainActivity) activity;
    }

    int width;

    @NonNull
    @Override
    public ViewHolderKey onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_cart_keysecond,parent,false);
        return new ViewHolderKey(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderKey holder,@SuppressLint("RecyclerView") int  position) {
        String text = pickupInfoList.get(position).getValue()+"\n"+pickupInfoList.get(position).getKey();
        holder.txtKey.setText(text);
        holder.textView3.setText(pickupInfoList.get(position).getTitle());
        // INVISIBLE keeps the space of the hidden instruction views. textdata is cleared because a
        // reused view may still show another row's instruction.
        if (pickupInfoList.get(position).getInstruction() != null){
            holder.textdata.setText(pickupInfoList.get(position).getInstruction());
            holder.instruction.setVisibility(View.VISIBLE);
            holder.textView13.setVisibility(View.VISIBLE);
        }else{
            holder.textdata.setText("");
            holder.instruction.setVisibility(View.INVISIBLE);
            holder.textView13.setVisibility(View.INVISIBLE);
        }
        // Overwrites the value and key text set above, so scheduled orders show only the title and
        // the instruction.
        if(activity.isScheduledOrder()) {
            holder.txtKey.setText("");
        }
        // The previous listener is dropped and the state set before the new listener is attached,
        // so restoring state on a reused view does not fire the previous row's listener.
        holder.radioButton2.setOnCheckedChangeListener(null);
        holder.radioButton2.setChecked(position == selectedPosition);
        holder.radioButton2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                selectedPosition=position;
                if(pickupInfoList.get(position).getTitle() !=null){
                    pickupInfoListener.setPickupInfo(pickupInfoList.get(position));
                }
                // Uses selectedPosition, just set to this row, so the cast needs
                // getPickupQuestions to return an ArrayList.
                ArrayList<PickupQuestions> questions = (ArrayList<PickupQuestions>) pickupInfoList.get(selectedPosition).getPickupQuestions();
                deliveryQuestionAdapter = new DeliveryquestionAdpter(questions,context,this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.rv_qu.setLayoutManager(layoutManager);
                holder.rv_qu.setAdapter(deliveryQuestionAdapter);
                cardRadioButtonCallback.radioButtonClick(selectedPosition,questions);
            }else{
                cardRadioButtonCallback.radioButtonClick(selectedPosition,new ArrayList<PickupQuestions>());
            }
        });
        // Worked case for a first bind of row 0 with selectedPosition -1: the earlier
        // setChecked(position == selectedPosition) left the button unchecked. Checking it here,
        // with the listener attached, fires the listener, which sets selectedPosition to 0, builds
        // the question adapter and reports row 0 to the callback. When selectedPosition already
        // equals position, the button is already checked and the listener does not fire.
        if(selectedPosition == -1 && position == 0){
            holder.radioButton2.setChecked(true);
            holder.rv_qu.setVisibility(View.VISIBLE);
        }else if (selectedPosition == position){
            holder.radioButton2.setChecked(true);
            holder.rv_qu.setVisibility(View.VISIBLE);
        }else{
            holder.rv_qu.setVisibility(View.GONE);
            holder.radioButton2.setChecked(false);
            // For rows that are not selected, this replaces the constructor's click listener on
            // this view. A click records the row's current adapter position and rebinds every row,
            // so the old selection's nested list is hidden.
            holder.radioButton2.setOnClickListener(view -> {
                // getAdapterPosition gives the row's current place, which can differ from the
                // position captured at bind time after items move.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public int getItemCount() {
        // pickupInfoList must be non-null, which the Void constructor does not provide.
        return pickupInfoList.size();
    }
    @Override
    public void edtTextClick(int position, String answer) {

    }
    /**
     * Holds the row views, including rv_qu, the nested question list that binding shows or hides.
     */
    public class ViewHolderKey extends RecyclerView.ViewHolder implements RadioInputCallback {

        TextView txtKey;
        TextView   textView3;
        View textView13;
        TextView textone;
        RecyclerView recycler;
        RecyclerView rv_qu;
        RadioButton radioButton2;
        TextView texttwo,instruction,textdata;
        RelativeLayout lay;
        public ViewHolderKey(@NonNull View itemView) {
            super(itemView);
            txtKey = itemView.findViewById(R.id.txtKey);
            instruction = itemView.findViewById(R.id.instruction);
            textdata = itemView.findViewById(R.id.textdata);
            radioButton2 = itemView.findViewById(R.id.radioButton2);
            textView3 = itemView.findViewById(R.id.textView3);
            textone = itemView.findViewById(R.id.textone);
            recycler = itemView.findViewById(R.id.recyclerv);
            rv_qu = itemView.findViewById(R.id.rv_qu);
            textView13 = itemView.findViewById(R.id.textView13);
            // Throws if clicked before any row was selected, while deliveryQuestionAdapter is still
            // null.
            radioButton2.setOnClickListener(view -> {
                selectedPosition = getAdapterPosition();
                deliveryQuestionAdapter.notifyDataSetChanged();
                notifyDataSetChanged();
            });
        }
        @Override
        public void edtTextClick(int position, String answer) {
        }
    }
    /**
     * Receives the PickupInfo of a newly checked row, but only when that row has a non-null title.
     */
    interface PickupInfoListener{
        void setPickupInfo(PickupInfo pickupInfo);
    }

}
