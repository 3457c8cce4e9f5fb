/*
 * Turns a list of products into list or grid rows showing attribute badges, a price, the cart
 * quantity, an optional photo and a stock label, with plus and minus controls that change the
 * shared Cart. The constructor picks the row layout from the visibility mode and registers a cart
 * listener whose callback calls notifyDataSetChanged. getView reuses rows through a ViewHolder
 * kept in the view tag, calls resetValue to clear what the previous product left visible, then
 * fills the row. Plus opens another screen for a product with customizations and otherwise adds it
 * to the cart; minus removes it unless it is customized.
 */
package to.done.kolapasi.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.CustomizationActivity;
import to.done.kolapasi.activities.ProductDetailActivity;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.cart.CartListener;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.entities.products.ProductAttribute;
import to.done.lib.network.utils.DoneVolley;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;

public class ProductAdapter extends BaseAdapter {

    /**
     * Static and loaded only by the first adapter built, so every later adapter reuses that first
     * context's order-now text.
     */
    private static String PLACE_ORDER_TEXT;

    private static final String TAG = ProductAdapter.class.getSimpleName();

    private Context context;
    private List<Product> products;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    private Cart cart;

    /*
    * Stock at or below this count shows an "item left" label
    * */
    private final int THRESHOLD_QUANTITY;

    /**
     * Decides the row layout, which parts of a row are shown, whether stock labels appear and
     * which screen plus opens.
     */
    private ProductItemVisibilityMode productVisibilityMode;

    private int resLayout = 0;

    /**
     * Passed to every cart call and put into the extras of the screen plus opens; putLong unboxes
     * it there, so it must not be null when a customized product is tapped.
     */
    private Long outletId;

    public ProductAdapter(Context context, Long outletId, List<Product> products, ProductItemVisibilityMode productVisibilityMode) {
        this.context = context;
        this.products = products;
        this.outletId = outletId;
        this.productVisibilityMode = productVisibilityMode;
        inflater = LayoutInflater.from(context);
        cart = Cart.getInstance();
        // Registration hands this adapter's listener to the cart singleton, so the cart can call
        // back into this adapter to redraw its rows.
        cart.addCartListener(productsAdapterCartListner);

        if (PLACE_ORDER_TEXT == null) {
            PLACE_ORDER_TEXT = context.getResources().getString(R.string.order_now);
        }
        THRESHOLD_QUANTITY = context.getResources().getInteger(R.integer.threshold_quantity);

        // Grid mode uses product_grid_item and every other mode uses product_item; both must hold
        // all the ids the holder binds.
        if (productVisibilityMode.isGridView()) {
            resLayout = R.layout.product_grid_item;
        } else {
            resLayout = R.layout.product_item;
        }
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Product getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return products.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Product product = products.get(position);
        List<ProductAttribute> productAttributes = product.getProductAttributes();

        ViewHolder holder;

        // A new row is inflated and bound once; a recycled row already carries its holder in the
        // tag, so no lookups are repeated.
        if (convertView == null) {
            convertView = inflater.inflate(resLayout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Must come before filling, because a recycled row still shows the badges, quantity and
        // dividers of the product it held before.
        resetValue(holder);

        // Image badges take these four slots left to right in the order the attributes come, so at
        // most four icons fit. An attribute that matches no icon does not use up a slot.
        ImageView[] attributeImage = {holder.imgVeg, holder.imgNonVeg, holder.imgSpicy, holder.imgOther};
        if (null != productAttributes) {
            int imgAttributeIndex = 0;
            for (int j = 0, size = productAttributes.size(); j < size; j++) {
                ProductAttribute productAttribute = productAttributes.get(j);
                if (productAttribute.getDisplayType() != null) {
                    switch (productAttribute.getDisplayType()) {
                        // Both text cases write the same label, so when several text attributes
                        // occur the last one wins; only case 4 also makes the label visible.
                        case DBManager.USE_IN_FILTER_AND_PRODUCT_CELL_AS_TEXT:
                            holder.tvProductAttributeOne.setText(productAttribute.getName().toUpperCase());
                            break;
                        case DBManager.USE_IN_FILTER_AND_PRODUCT_CELL_AS_IMAGE:
                            // Only the listed ids get an icon; each match fills the current slot
                            // and advances the index to the next one.
                            if (productAttribute.getId() == 1L || productAttribute.getId() == 122L || productAttribute.getId() == 124L) {
                                attributeImage[imgAttributeIndex].setImageResource(R.drawable.img_nonveg);
                                attributeImage[imgAttributeIndex++].setVisibility(View.VISIBLE);
                            } else if (productAttribute.getId() == 115L) {
                                attributeImage[imgAttributeIndex].setImageResource(R.drawable.img_veg);
                                attributeImage[imgAttributeIndex++].setVisibility(View.VISIBLE);
                            }
                            break;
                        case 4:
                            holder.tvProductAttributeOne.setText(productAttribute.getName().toUpperCase());
                            holder.tvProductAttributeOne.setVisibility(View.VISIBLE);
                            break;
                        // Only id 116 gets the spicy icon; any other attribute of this type is
                        // skipped.
                        case 5:
                            if (productAttribute.getId() == 116L) {
                                attributeImage[imgAttributeIndex].setImageResource(R.drawable.img_spicy);
                                attributeImage[imgAttributeIndex++].setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                }
            }
        }

        holder.productName.setText(product.getName());
        holder.productDescription.setText(product.getDescription());
        // The shown price is the sum of the base and default prices after the rupee sign. For
        // example, base 100 and default 20 are formatted from 120.
        holder.productPrice.setText("\u20B9" + Toolbox.formatDecimal(product.getPrice() + product.getDefaultPrice()));
        // The click listeners read the product from the tag, so resetting it on each call keeps a
        // recycled row's buttons acting on the product now shown.
        holder.imgPlus.setTag(getItem(position));
        holder.imgMinus.setTag(getItem(position));
        /**
         * taking quantity from the cart
         * and if quantity is >= 0 setting it
         */
        int qty = cart.getProductQtyIgnoreCustomization(outletId, product.getOutletProductId());
        // A negative quantity skips this block, leaving the quantity hidden by resetValue and the
        // minus button in whatever enabled state the row had before.
        if (qty >= 0) {
            holder.productQty.setText("" + qty);
            holder.productQty.setVisibility(View.VISIBLE);
            if (0 == qty && productVisibilityMode.isGridView()) {
                holder.productQty.setVisibility(View.INVISIBLE);
            }

            if (qty > 0) {
                holder.imgMinus.setEnabled(true);
            } else {
                holder.imgMinus.setEnabled(false);
            }
        }

        // In order-only mode plus becomes a full-width order-now button and the quantity
        // visibility set above stands. Otherwise a list row shows any count of zero or more, a
        // grid row shows only a positive count, and a negative count is hidden. For example,
        // quantity 0 shows "0" in a list row but leaves an empty space in a grid row.
        if (productVisibilityMode.isOrderOnlyVisibile()) {
            holder.productPrice.setGravity(Gravity.LEFT);
            holder.imgPlus.setText(PLACE_ORDER_TEXT);
            holder.imgPlus.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f));
        } else if (qty >= 0 && (!productVisibilityMode.isGridView())) {
            holder.productQty.setVisibility(View.VISIBLE);
        } else if (qty > 0 && productVisibilityMode.isGridView()) {
            holder.productQty.setVisibility(View.VISIBLE);
        } else {
            holder.productQty.setVisibility(View.INVISIBLE);
        }

        if (!productVisibilityMode.isProductWithImage() && !productVisibilityMode.isGridView()) {
            holder.viewOne.setVisibility(View.VISIBLE);
            holder.viewTwo.setVisibility(View.VISIBLE);
        } else if (product.getPhotoUrl() != null) {
            // With a photo the description is cut to three lines with an ellipsis, and the
            // placeholder shows while the image loads and again if loading fails.
            holder.productDescription.setMaxLines(3);
            holder.productDescription.setEllipsize(TextUtils.TruncateAt.END);
            imageLoader = DoneVolley.getImageLoader();
            holder.imgProduct.setDefaultImageResId(R.drawable.img_place_holder);
            holder.imgProduct.setErrorImageResId(R.drawable.img_place_holder);
            holder.imgProduct.setImageUrl(product.getPhotoUrl(), imageLoader);
        } else {
            // The photo view is taken out of the layout; resetValue shows it again for the next
            // product only when the mode includes images.
            holder.imgProduct.setVisibility(View.GONE);
            holder.viewOne.setVisibility(View.VISIBLE);
            holder.viewTwo.setVisibility(View.VISIBLE);
        }

        // If the threshold were 5: stock 0 shows "Sold out" and disables both buttons, stock 3
        // shows "3 item left", and stock 8 hides the label. In the last two cases both buttons are
        // enabled, overriding the minus state set from the cart quantity.
        if (productVisibilityMode.isProductQuantityAndSoldout()) {
            int currentStock = product.getCurrentStock();
            if (currentStock == 0) {
                holder.tvProductStock.setBackground(new ColorDrawable(context.getResources().getColor(R.color.porduct_out_of_stock)));
                holder.tvProductStock.setText("Sold out");
                holder.tvProductStock.setVisibility(View.VISIBLE);
                holder.imgPlus.setEnabled(false);
                holder.imgMinus.setEnabled(false);
            } else if (currentStock <= THRESHOLD_QUANTITY) {
                holder.tvProductStock.setBackground(new ColorDrawable(context.getResources().getColor(R.color.black_trans)));
                holder.tvProductStock.setText(String.format("%d item left", currentStock));
                holder.tvProductStock.setVisibility(View.VISIBLE);
                holder.imgPlus.setEnabled(true);
                holder.imgMinus.setEnabled(true);
            } else {
                holder.tvProductStock.setVisibility(View.GONE);
                holder.imgPlus.setEnabled(true);
                holder.imgMinus.setEnabled(true);
            }
        }

        // A final copy the click listeners can capture; because a view keeps the same holder, the
        // animation hits the quantity label of the row that was clicked.
        final ViewHolder finalHolder = holder;
        holder.imgPlus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Product product = (Product) v.getTag();

                // A product with customizations is never added straight to the cart. Its id,
                // outlet ids, name and base price go to another screen instead, with the price
                // sent as a string of getPrice alone.
                if (product.getCustCount() > 0) {
                    Bundle extras = new Bundle();
                    extras.putLong("product_id", product.getId());
                    extras.putLong("outlet_product_id", product.getOutletProductId());
                    extras.putLong("outlet_id", outletId);
                    extras.putString("product_name", product.getName());
                    extras.putString("product_price", "" + product.getPrice());

                    Intent intent;
                    if (productVisibilityMode.isShowProductDetails()) {
                        intent = new Intent(context, ProductDetailActivity.class);
                    } else {
                        intent = new Intent(context, CustomizationActivity.class);
                    }

                    // Starting the screen casts the constructor's context to Activity, so that
                    // context must be an Activity or the click throws.
                    intent.putExtras(extras);
                    ((Activity) context).startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.right_to_left_enter, R.anim.no_exit);
                } else {
                    cart.addToCart(Constants.COMPANY_ID_INT, outletId, product);
                    Toolbox.animateQuantityIncrease(finalHolder.productQty);
                }
            }
        });

        holder.imgMinus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Product product = (Product) v.getTag();
                // A customized product cannot be decreased from this row; the user is told to
                // remove it from the cart instead.
                if (product.getCustCount() > 0) {
                    Toolbox.showMessageBar(context, null, "You have added customization for this product. Please remove it from cart.",
                            4, 3);
                } else {
                    // The count is redrawn right after removal by notifying the adapter, before
                    // the decrease animation starts.
                    cart.removeFromCart(outletId, product);
                    notifyDataSetChanged();
                    Toolbox.animateQuantityDecrease(finalHolder.productQty);
                }
            }
        });

        return convertView;
    }

    /**
     * Fields are package-private because the binder class in this package assigns them directly.
     */
    public static class ViewHolder {

        @Bind(R.id.img_pa_veg)
        ImageView imgVeg;
        @Bind(R.id.img_pa_nonveg)
        ImageView imgNonVeg;
        @Bind(R.id.img_pa_spicy)
        ImageView imgSpicy;
        @Bind(R.id.img_pa_other)
        ImageView imgOther;
        @Bind(R.id.tv_pa_one)
        FontTextView tvProductAttributeOne;
        @Bind(R.id.tv_pa_two)
        FontTextView tvProductAttributeTwo;
        @Bind(R.id.tv_product_name)
        FontTextView productName;
        @Bind(R.id.tv_product_price)
        FontTextView productPrice;
        @Bind(R.id.tv_product_qty)
        FontTextView productQty;
        @Bind(R.id.tv_product_desc)
        FontTextView productDescription;
        /**
         * Though named as images, plus and minus are text views, which lets order-only mode put
         * the order-now text on plus.
         */
        @Bind(R.id.img_plus)
        FontTextView imgPlus;
        @Bind(R.id.img_minus)
        FontTextView imgMinus;
        @Bind(R.id.img_product)
        NetworkImageView imgProduct;
        @Bind(R.id.gradient_view)
        View gradientView;
        @Bind(R.id.view_one)
        View viewOne;
        @Bind(R.id.view_two)
        View viewTwo;
        @Bind(R.id.tv_product_stock)
        FontTextView tvProductStock;


        /**
         * Fills every annotated field from the row; a row missing any of the ids makes this throw.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    // resets a recycled row before it is filled again
    private void resetValue(ViewHolder holder) {
        holder.imgVeg.setVisibility(View.GONE);
        holder.imgNonVeg.setVisibility(View.GONE);
        holder.imgSpicy.setVisibility(View.GONE);
        holder.imgOther.setVisibility(View.GONE);
        holder.tvProductAttributeOne.setVisibility(View.GONE);
        holder.tvProductAttributeTwo.setVisibility(View.GONE);
        holder.productQty.setVisibility(View.GONE);
        // The dividers that a row without a photo showed are hidden in every mode.
        holder.viewOne.setVisibility(View.GONE);
        holder.viewTwo.setVisibility(View.GONE);
        // Only image modes bring back a photo view that an earlier product without a photo hid.
        // The gradient is hidden in those modes and left alone in the others.
        if (productVisibilityMode.isProductWithImage()) {
            holder.imgProduct.setVisibility(View.VISIBLE);
            holder.gradientView.setVisibility(View.GONE);
        }
    }

    /**
     * As an instance field initializer this runs before the constructor body, so the listener
     * already exists when the constructor registers it. Each cart change then redraws every
     * visible row.
     */
    CartListener productsAdapterCartListner = new CartListener() {
        @Override
        public void onCartChange() {
            ProductAdapter.this.notifyDataSetChanged();
        }
    };

    /**
     * Handles both buttons in one listener by switching on the clicked view's id. The screen it
     * opens gets no price extra and uses fade transitions.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Product product = (Product) v.getTag();

            switch (v.getId()) {
                case R.id.img_plus:
                    if (product.getCustCount() > 0) {
                        Bundle extras = new Bundle();
                        extras.putLong("product_id", product.getId());
                        extras.putLong("outlet_product_id", product.getOutletProductId());
                        extras.putLong("outlet_id", outletId);
                        extras.putString("product_name", product.getName());

                        Intent intent;
                        if (productVisibilityMode.isShowProductDetails()) {
                            intent = new Intent(context, ProductDetailActivity.class);
                        } else {
                            intent = new Intent(context, CustomizationActivity.class);
                        }

                        intent.putExtras(extras);
                        ((Activity) context).startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    } else {
                        cart.addToCart(Constants.COMPANY_ID_INT, outletId, product);
                        // The quantity label is found through the button's parent, so this needs
                        // plus, minus and the quantity label to share one parent view.
                        TextView txtQty = (TextView) ((View)v.getParent()).findViewById(R.id.tv_product_qty);
                        Toolbox.animateQuantityIncrease(txtQty);
                    }
                    break;
                case R.id.img_minus:
                    if (product.getCustCount() > 0) {
                        Toolbox.showMessageBar(context, null, "You have added customization for this product. Please remove it from cart.",
                                4, 3);
                    } else {
                        cart.removeFromCart(outletId, product);
                        TextView txtQty = (TextView) ((View)v.getParent()).findViewById(R.id.tv_product_qty);
                        Toolbox.animateQuantityDecrease(txtQty);
                    }
                    break;
            }
        }
    };

}
