/*
 * Displays one product in a dialog with no title. onCreateView reads the name, description and
 * image URL from the fragment arguments and fills the bound views. It then starts an image load
 * through the shared Volley image loader, and the close label dismisses the dialog.
 */
package to.done.kolapasi.product;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;

import to.done.kolapasi.R;
import to.done.lib.network.utils.DoneVolley;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.ImageListener;

public class ProductDetailFragment extends DialogFragment {
    @Bind(R.id.tv_product_name)
    FontTextView tvProductName;
    @Bind(R.id.tv_product_desc)
    FontTextView tvProductDesc;
    @Bind(R.id.img_product)
    ImageView imgProduct;
    @Bind(R.id.tv_close)
    FontTextView tvClose;

    private ImageLoader imageLoader;
    /**
     * Android recreates fragments through this public no-argument constructor, so product data has
     * to arrive as arguments.
     */
    public ProductDetailFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must come before the layout is inflated, because window features have to be requested
        // before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.product_detail_dailog, container);
        ButterKnife.bind(this, v);
        Bundle bdl = getArguments();
        // Without arguments, the views keep what the layout gives them.
        if (bdl != null) {
            String desc = bdl.getString("product_description");
            // A null or empty description is replaced by a fixed message.
            if(desc == null || desc.isEmpty()){
                desc = "No Description Available";
            }
            String imgUrl = bdl.getString("image_url");
            tvProductName.setText(bdl.getString("product_name"));
            tvProductDesc.setText(desc);
            imageLoader = DoneVolley.getImageLoader();
            // No image is requested without a URL, so imgProduct keeps what the layout gives it.
            if(imgUrl !=null){
                imageLoader.get(imgUrl, new ImageListener(imgProduct, getActivity(), false));
            }

        }
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        return v;
    }


}
