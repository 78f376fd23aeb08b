/*
 * Shows delivery info entries as square cells, each labelled with the entry's value above its key.
 * The cell size comes only from the width passed to the constructor, so every cell has the same
 * side length whatever size the parent has. Each row's text is derived in onBindViewHolder from
 * the list held by reference.
 */
package com.lorsara.curetomerv3.viewcart;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsara.api.CardRadioButtonCallback;
import com.lorsara.api.data.model.distance.response.DeliveryInfo;
import com.lorsara.api.data.model.distance.response.PickupQuestions;
import com.lorsara.curetomerv3.R;

import java.util.ArrayList;
import java.util.List;

public class DeliveryKeysAdapter extends RecyclerView.Adapter<DeliveryKeysAdapter.ViewHolderKey> {

    List<DeliveryInfo> deliveryInfo;
    CardRadioButtonCallback cardRadioButtonCallback ;
    DeliveryInfoListener deliveryInfoListener;
    private Context context;
    List<PickupQuestions> itemsList = new ArrayList<>();
    int selectedPosition =-1;

    SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs" ;


    /**
     * width is a pixel width that onCreateViewHolder divides into cells. The list is kept by
     * reference, so later changes to it show after the adapter is notified.
     */
    DeliveryKeysAdapter(List<DeliveryInfo> deliveryInfo, int width) {
        this.deliveryInfo = deliveryInfo;
        this.width = width;
    }

    int width;

    @NonNull
    @Override
    public ViewHolderKey onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives RecyclerView the view to attach
        // itself. Its layout params are then replaced by the fixed square size below.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_view_cart_key,parent,false);
        // square cell: a fifth of the width, less 5%
        int cellWidth = width/5;
        // Integer math; for width 1000: 1000/5 = 200, then 200 - (5*200)/100 = 190 pixels per
        // side.
        cellWidth = cellWidth-((5*cellWidth)/100);

        view.setLayoutParams(new ViewGroup.LayoutParams(cellWidth,cellWidth));
        return new ViewHolderKey(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderKey holder, int position) {
        // Puts the value on the first line and the key on the second. Because of string
        // concatenation, a null value or key prints as the text null.
        String text = deliveryInfo.get(position).getValue()+"\n"+deliveryInfo.get(position).getKey();
        holder.txtKey.setText(text);

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return deliveryInfo.size();
    }


    public class ViewHolderKey extends RecyclerView.ViewHolder {

        TextView txtKey;

        TextView   textView3;
        TextView textone;
        RecyclerView recycler;
        RadioButton radioButton2;
        TextView texttwo,instruction,textdata;
        RelativeLayout lay;
        public ViewHolderKey(@NonNull View itemView) {
            super(itemView);
            txtKey = itemView.findViewById(R.id.txtKey);

        }
    }
    interface DeliveryInfoListener{
        void setDeliveryInfo(DeliveryInfo deliveryInfo);
    }
}
