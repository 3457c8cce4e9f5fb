/*
 * Fills each row of the cart list from the product list given to the constructor, while the
 * quantity shown is read afresh from the Cart singleton on every bind. The price shown is the
 * product's price plus its customizations' price, taken from the database lookup when it has text
 * and otherwise summed from the product's own customizations. The row controls hand the same
 * outletId and Product object back to Cart, so a row acts only on a cart line that Cart matches to
 * that product.
 */
package to.done.kolapasi.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.Customization;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;

/**
 * The cart's lines for one outlet, one per product and set of customizations, with its quantity.
 * + adds one more unit, - takes one away and Remove takes the whole line. Each change goes through
 * the shared cart, whose listener in CartFragment rebuilds this adapter, so the adapter registers
 * no listener of its own.
 */
public class CartAdapter extends BaseAdapter {

    private final Context context;
    private final long outletId;
    /**
     * Held by reference and only read here; getCount and getItem index straight into it.
     */
    private final List<Product> products;
    private final LayoutInflater inflater;
    private final DBManager dbManager;
    private final Cart cart;

    public CartAdapter(Context context, long outletId, List<Product> products) {
        this.context = context;
        this.outletId = outletId;
        this.products = products;
        this.inflater = LayoutInflater.from(context);
        // The application context must be a DoneApp, or the constructor fails with a
        // ClassCastException.
        this.dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();
        this.cart = Cart.getInstance();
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
        // The position doubles as the id, so ids follow the list order and are not stable once the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Product product = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means any layout_ attributes on the row's root are
            // ignored.
            convertView = inflater.inflate(R.layout.cart_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row carries its ViewHolder in the tag, so no view lookups are repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The names come from the database; a customization it no longer holds shows no text
        // and its price from the product.
        Customization customization = dbManager.getCustomizationString(product.getCustomizations());
        // An example: a product priced 120 whose customizations cost 10 and 15, with no text from
        // the database, shows ₹145 after Toolbox.formatDecimal.
        double customizationPrice = 0;
        // An empty description string is treated like a missing lookup, so the row hides the text
        // and sums the prices itself.
        if (customization == null || customization.getCustomizationString().isEmpty()) {
            viewHolder.tvProductDesc.setVisibility(View.GONE);
            for (Customization c : product.getCustomizations()) {
                customizationPrice += c.getPrice();
            }
        } else {
            viewHolder.tvProductDesc.setText(customization.getCustomizationString());
            viewHolder.tvProductDesc.setVisibility(View.VISIBLE);
            customizationPrice = customization.getPrice();
        }

        viewHolder.tvProductName.setText(product.getName());
        viewHolder.tvProductPrice.setText("₹" + Toolbox.formatDecimal(product.getPrice() + customizationPrice));
        // The "" + makes a String; passing the int to setText would be read as a resource id.
        viewHolder.tvProductQuantity.setText("" + cart.getProductQtyWithCustomization(outletId, product));

        // The listeners are set again on every bind, so a recycled row acts on the product it now
        // shows, through the final capture above.
        viewHolder.tvPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart.addToCart(Constants.COMPANY_ID_INT, outletId, product);
            }
        });
        viewHolder.tvMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cart.removeFromCart(outletId, product);
            }
        });
        viewHolder.tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes every unit of this line at once, while tvMinus takes away one unit per
                // tap.
                cart.removeAllMatching(outletId, product);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_cart_product_name)
        FontTextView tvProductName;
        @Bind(R.id.tv_cart_product_desc)
        FontTextView tvProductDesc;
        @Bind(R.id.tv_cart_product_price)
        FontTextView tvProductPrice;
        @Bind(R.id.tv_cart_product_qty)
        FontTextView tvProductQuantity;
        @Bind(R.id.tv_cart_plus)
        FontTextView tvPlus;
        @Bind(R.id.tv_cart_minus)
        FontTextView tvMinus;
        @Bind(R.id.tv_cart_remove)
        FontTextView tvRemove;

        public ViewHolder(View view) {
            // Fills the annotated fields from the row view; every id above must exist in
            // cart_item.
            ButterKnife.bind(this, view);
        }
    }
}
