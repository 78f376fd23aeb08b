/*
 * Displays one banner image, loading the value passed in the img_path argument with Picasso and
 * showing a placeholder drawable until it arrives.
 */
package com.lorsara.curetomerv3.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.lorsara.curetomerv3.R;
import com.squareup.picasso.Picasso;

public class FragmentImage extends Fragment {

    ImageView imgBanner;
    public ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        findViewByIdS(view);

        // The creator must supply arguments, since getArguments() is used without a null check. A
        // missing key yields the literal "N/A", which is passed to Picasso unchanged.
        String img_path = getArguments().getString("img_path", "N/A");

        Picasso.get()
                .load( img_path)
                .placeholder(R.drawable.imge_placeholder)
                .into(imgBanner);




        return view;
    }

    private void findViewByIdS(View convertView) {
        imgBanner = convertView.findViewById(R.id.imgBanner);

    }


}
