/*
 * Lists the products of an order, one row each, with quantity, name, customization text, optional
 * image, unit price and line total. Quantities come from the Cart singleton for the given outlet.
 * Customization text and price come from the database, or from the product's own customization
 * list when the database has none. Rows reuse their views through a ViewHolder stored in the row's
 * tag.
 */
package to.done.kolapasi.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.Customization;
import to.done.lib.network.utils.DoneVolley;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;

public class OrderDetailAdapter extends BaseAdapter {

    private static final String TAG = OrderDetailAdapter.class.getSimpleName();

    private final DBManager dbManager;
    private final Cart cart;
    private final Context context;

    private List<Product> products;

    /**
     * Outlet whose cart quantities are shown; it is passed to the cart for each row.
     */
    private final long outletId;
    private final LayoutInflater inflater;

    /**
     * Static, so it is shared by all adapters; each constructor re-reads it from the
     * show_product_item_with_image resource.
     */
    private static boolean showImage;

    private ImageLoader imageLoader;

    public OrderDetailAdapter(Context context, long outletId, List<Product> products) {
        DoneApp app = (DoneApp) context.getApplicationContext();

        this.dbManager = app.getDbManager();
        this.context = context;
        this.outletId = outletId;
        // The list is kept by reference, so rows show whatever it holds when they are drawn.
        this.products = products;
        this.inflater = LayoutInflater.from(context);
        cart = Cart.getInstance();
        showImage = context.getResources().getBoolean(R.bool.show_product_item_with_image);

    }

    @Override
    public int getCount() {
        return this.products.size();
    }

    @Override
    public Product getItem(int position) {
        return this.products.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Product product = getItem(position);

        ViewHolder viewHolder;

        // A row is inflated and its holder stored as the tag only when there is no view to
        // recycle; a recycled view already carries its holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_detail_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Quantity of this product with its customizations in the outlet's cart; it scales the
        // line total below.
        final int productQuantity = cart.getProductQtyWithCustomization(outletId, getItem(position));

        viewHolder.tvProductQuantity.setText("" + productQuantity);

        viewHolder.tvProductName.setText(product.getName());
        // Looks up customization text and price for the product's customizations; a null result
        // switches to the loop below.
        Customization customization = dbManager.getCustomizationString(product.getCustomizations());

        StringBuilder values = new StringBuilder();
        double customizationTotal = 0.00;

        // build the customization text and price from the product's own customizations
        if (customization == null) {
            // Example: customizations Cheese at 20 and Olives at 15 build Cheese,Olives, and the
            // cut at the last comma leaves Cheese,Olives at price 35. An empty list leaves no
            // comma, so the text is empty and the price 0.
            customization = new Customization();
            for (Customization c : product.getCustomizations()) {
                values.append("");
                values.append(c.getName());
                values.append(",");
                customizationTotal += c.getPrice();
            }
            int lastComma = values.lastIndexOf(",");
            customization.setCustomizationString(lastComma >= 0 ? values.substring(0, lastComma) : "");
            customization.setPrice(customizationTotal);
        }

        // An empty text hides the description; visibility is set in both branches because a
        // recycled row may carry the other state.
        if (customization == null || customization.getCustomizationString().isEmpty()) {
            viewHolder.tvProductDesc.setVisibility(View.GONE);
        } else {
            viewHolder.tvProductDesc.setText(customization.getCustomizationString());
            viewHolder.tvProductDesc.setVisibility(View.VISIBLE);
        }


        // The image shows only when the resource enables it and the product has a photo URL, with
        // the placeholder covering loading and errors; both branches set visibility because views
        // are recycled.
        if (showImage && product.getPhotoUrl() != null) {
            imageLoader = DoneVolley.getImageLoader();
            viewHolder.imgCartProductImage.setDefaultImageResId(R.drawable.img_place_holder);
            viewHolder.imgCartProductImage.setErrorImageResId(R.drawable.img_place_holder);
            viewHolder.imgCartProductImage.setImageUrl(product.getPhotoUrl(), imageLoader);
            viewHolder.imgCartProductImage.setVisibility(View.VISIBLE);

        } else {
            viewHolder.imgCartProductImage.setVisibility(View.GONE);
        }

        Toolbox.LOG(TAG, "-------------" + customization.getCustomizationString());
        Toolbox.LOG(TAG, "-------------" + customization.getPrice());
        // Line total is quantity times unit price plus customization price: quantity 2, price 100
        // and customization 35 give formatDecimal(270.0), and the unit line shows
        // formatDecimal(135.0).
        viewHolder.tvProductTotalPrice.setText("₹" + Toolbox.formatDecimal(productQuantity * (getItem(position).getPrice() + customization.getPrice())));
        viewHolder.tvProductPrice.setText("×  ₹" + Toolbox.formatDecimal(product.getPrice() + customization.getPrice()));

        return convertView;
    }


    /**
     * Holds a row's six views, filled by ButterKnife from the annotated ids so getView avoids
     * repeated lookups.
     */
    static class ViewHolder {
        @Bind(R.id.tv_cart_product_name)
        FontTextView tvProductName;
        @Bind(R.id.tv_cart_product_desc)
        FontTextView tvProductDesc;
        @Bind(R.id.tv_cart_product_price)
        FontTextView tvProductPrice;
        @Bind(R.id.tv_cart_product_total_price)
        FontTextView tvProductTotalPrice;
        @Bind(R.id.tv_cart_product_qty)
        FontTextView tvProductQuantity;
        @Bind(R.id.img_cart_product_image)
        NetworkImageView imgCartProductImage;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
