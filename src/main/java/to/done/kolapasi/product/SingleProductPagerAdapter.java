/*
 * Shows products as swipeable pages, one inflated single_product_pager_item per product, with
 * name, description, price, attribute badges, cart quantity, stock label and plus/minus buttons.
 * The constructor takes the shared Cart and registers a listener on it. Each cart change or button
 * tap calls notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the pager then
 * rebuilds every page through instantiateItem, which rereads the cart quantity.
 * ProductItemVisibilityMode flags, fixed at construction, decide which parts of each page appear
 * and what the plus button does.
 */
package to.done.kolapasi.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.toolbox.ImageLoader;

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
import to.done.lib.utils.ImageListener;
import to.done.lib.utils.Toolbox;

public class SingleProductPagerAdapter extends PagerAdapter {

	private Context context;
	private List<Product> products;
	private LayoutInflater inflater;
	private Cart cart;
	private Long outletId;
	private ProductItemVisibilityMode productVisibilityMode;

	private LayoutInflater layoutInflater;

	/**
	 * Static, so all instances share it. It is filled from the order_now string by the first
	 * constructor call, and later instances reuse it.
	 */
	private static String PLACE_ORDER_TEXT;

	/**
	 * Stock level at or below which a page shows an items-left label. It is read from resources
	 * for each adapter.
	 */
	private final int THRESHOLD_QUANTITY;

	/**
	 * Set in the constructor from the grid flag to either the grid item layout or the list item
	 * layout.
	 */
	private int resLayout = 0;

    /**
     * Reassigned to the shared Volley image loader each time a page loads a photo.
     */
    private ImageLoader imageLoader;

	public SingleProductPagerAdapter(Context context, Long outletId,
			List<Product> products, ProductItemVisibilityMode productVisibilityMode) {
		this.context = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.products = products;
        this.context = context;
		this.products = products;
		this.outletId = outletId;
		this.productVisibilityMode = productVisibilityMode;

		inflater = LayoutInflater.from(context);

		// The listener field is initialised before this constructor body runs, so a non-null
		// listener is registered here.
		this.cart = Cart.getInstance();
		cart.addCartListener(productsAdapterCartListner);
		// Only the first instance reads the string, so later instances keep the text resolved from
		// the first context.
		if (PLACE_ORDER_TEXT == null) {
			PLACE_ORDER_TEXT = context.getResources()
					.getString(R.string.order_now);
		}
		THRESHOLD_QUANTITY = context.getResources()
				.getInteger(R.integer.threshold_quantity);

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
	public boolean isViewFromObject(View view, Object object) {
		// Each page key is the root view returned by instantiateItem, so an identity comparison
		// matches a page to its key.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		final Product product = products.get(position);
		// The page is inflated without attaching it. It is added to the container only at the end,
		// after all its views are filled and wired.
		View root = layoutInflater.inflate(R.layout.single_product_pager_item,
				container, false);

        final List<ProductAttribute> productAttributes = product.getProductAttributes();

        final ViewHolder viewHolder = new ViewHolder(root);

        // Hides the badges, the labels and the quantity first, so only what the later steps switch
        // on becomes visible.
        resetValue(viewHolder);

        // Image-type matches fill these slots in order by advancing imgAttributeIndex. For
        // example, an image-type attribute with id 115 followed by a type-5 attribute with id 116
        // puts the veg drawable in the imgVeg slot and the spicy drawable in the imgNonVeg slot.
        final ImageView[] attributeImage = {viewHolder.imgVeg, viewHolder.imgNonVeg, viewHolder.imgSpicy, viewHolder.imgOther};

        if (productAttributes != null) {
            int imgAttributeIndex = 0;
            ProductAttribute productAttribute;
            for (int j = 0, size = productAttributes.size(); j < size; j++) {
                productAttribute = productAttributes.get(j);
                // Attributes without a display type are skipped.
                if (productAttribute.getDisplayType() != null) {
                    switch (productAttribute.getDisplayType()) {
                        case DBManager.USE_IN_FILTER_AND_PRODUCT_CELL_AS_TEXT: {
                            // Sets only the text, so the label keeps the GONE state that
                            // resetValue gave it.
                            viewHolder.tvProductAttributeOne.setText(productAttribute.getName().toUpperCase());
                        }
                        break;
                        case DBManager.USE_IN_FILTER_AND_PRODUCT_CELL_AS_IMAGE: {
                            // Only the listed ids produce an image. Other ids of this type leave
                            // the slot index unchanged.
                            if (productAttribute.getId() == 1 || productAttribute.getId() == 122 || productAttribute.getId() == 124) {
                                attributeImage[imgAttributeIndex].setImageResource(R.drawable.img_nonveg);
                                attributeImage[imgAttributeIndex].setVisibility(View.VISIBLE);
                                imgAttributeIndex++;
                            } else if (productAttribute.getId() == 115) {
                                attributeImage[imgAttributeIndex].setImageResource(R.drawable.img_veg);
                                attributeImage[imgAttributeIndex].setVisibility(View.VISIBLE);
                                imgAttributeIndex++;
                            }
                        }
                        break;
                        case 5: {
                            if (productAttribute.getId() == 116) {
                                attributeImage[imgAttributeIndex].setImageResource(R.drawable.img_spicy);
                                attributeImage[imgAttributeIndex].setVisibility(View.VISIBLE);
                                imgAttributeIndex++;
                            }
                        }
                        break;
                        // Type 4 both fills and shows the first label. A later text attribute
                        // overwrites the text of an earlier one.
                        case 4:
                            viewHolder.tvProductAttributeOne.setText(productAttribute.getName().toUpperCase());
                            viewHolder.tvProductAttributeOne.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        viewHolder.productName.setText(product.getName());
        viewHolder.productDescription.setText(product.getDescription());
        // The shown price is price plus default price. For example, 100 and 20 display as the
        // rupee sign followed by Toolbox's formatting of 120.
        viewHolder.productPrice.setText("\u20b9" + Toolbox.formatDecimal((product.getPrice() + product.getDefaultPrice())));
        // Both buttons carry the product as a tag so the click handlers can read it from the
        // clicked view.
        viewHolder.imgPlus.setTag(product);
        viewHolder.imgMinus.setTag(product);

		// Cart quantity for this outlet product, ignoring customisation. Only a non-negative value
		// is shown here, and grid mode hides a zero.
		int qty = cart.getProductQtyIgnoreCustomization(outletId,
				product.getOutletProductId());
		if (qty >= 0) {
			viewHolder.productQty.setText("" + qty);
            viewHolder.productQty.setVisibility(View.VISIBLE);
			if ((qty == 0) && productVisibilityMode.isGridView()) {
				viewHolder.productQty.setVisibility(View.INVISIBLE);
			}
		}

		// Order-only mode turns plus into a full-width order button with weight 0.3 and does not
		// make minus visible.
		if (productVisibilityMode.isOrderOnlyVisibile()) {
			viewHolder.productPrice.setGravity(Gravity.LEFT);
			viewHolder.imgPlus.setText(PLACE_ORDER_TEXT);
			viewHolder.imgPlus
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));
		} else {
			// Outside order-only mode the quantity rule is applied again: list mode shows any
			// non-negative count, grid mode shows only a positive one, and otherwise the label
			// becomes INVISIBLE.
			viewHolder.imgMinus.setVisibility(View.VISIBLE);

			if (((qty >= 0) && !productVisibilityMode.isGridView())) {
				viewHolder.productQty.setVisibility(View.VISIBLE);
			} else if ((qty > 0) && productVisibilityMode.isGridView()) {
				viewHolder.productQty.setVisibility(View.VISIBLE);
			} else {
				viewHolder.productQty.setVisibility(View.INVISIBLE);
			}
		}

		// The photo loads only when image or grid mode is on and a URL exists. Otherwise
		// imgProduct keeps the state set by the layout or by resetValue.
		if ((productVisibilityMode.isProductWithImage() || productVisibilityMode
				.isGridView()) && product.getPhotoUrl() != null) {
			viewHolder.productDescription.setEllipsize(TextUtils.TruncateAt.END);
			imageLoader = DoneVolley.getImageLoader();
			imageLoader.get(product.getPhotoUrl(), new ImageListener(viewHolder.imgProduct, context, false));
		}

		// A stock of 0 shows Sold out and disables both buttons. Any other value up to
		// THRESHOLD_QUANTITY shows the count left (for example, 3 gives "3 item left"). Higher
		// stock hides the label. Both buttons are re-enabled in the last two branches.
		if (productVisibilityMode.isProductQuantityAndSoldout()) {
			int currentStock = product.getCurrentStock();
			if (currentStock == 0) {
				// Product is sold out
				viewHolder.tvProductStock
						.setBackground(new ColorDrawable(context.getResources()
								.getColor(R.color.porduct_out_of_stock)));
				viewHolder.tvProductStock.setText("Sold out");
				viewHolder.tvProductStock.setVisibility(View.VISIBLE);
				viewHolder.imgPlus.setEnabled(false);
				viewHolder.imgMinus.setEnabled(false);
			} else if (currentStock <= THRESHOLD_QUANTITY) {
				// Product stock is at or below the threshold
				viewHolder.tvProductStock.setBackground(new ColorDrawable(context
						.getResources().getColor(R.color.black_trans)));
				viewHolder.tvProductStock.setText(String.format("%d item left",
						currentStock));
				viewHolder.tvProductStock.setVisibility(View.VISIBLE);
				viewHolder.imgPlus.setEnabled(true);
				viewHolder.imgMinus.setEnabled(true);
			} else {
				// Product is enough and hide the quantity left
				viewHolder.tvProductStock.setVisibility(View.GONE);
				viewHolder.imgPlus.setEnabled(true);
				viewHolder.imgMinus.setEnabled(true);
			}
		}

		viewHolder.imgPlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Product product = (Product) v.getTag();
				// A product with customisations is not added directly. Its ids, outlet, name and
				// price go to an activity chosen by the show-details flag.
				if (product.getCustCount() > 0) {
					Bundle bundle = new Bundle();
					bundle.putLong("product_id", product.getId());
					bundle.putLong("outlet_product_id",
							product.getOutletProductId());
					bundle.putLong("outlet_id", outletId);
					bundle.putString("product_name", product.getName());
					bundle.putString("product_price", product.getPrice() + "");
					Intent intent;

					if (productVisibilityMode.isShowProductDetails()) {
						intent = new Intent(context,
								ProductDetailActivity.class);
					} else {
						intent = new Intent(context,
								CustomizationActivity.class);
					}

					// context must be an Activity, because it is cast to one to start the screen.
					intent.putExtras(bundle);
					((Activity) context).startActivity(intent);
				} else {
					// Adds one plain item for this company and outlet. The notifyDataSetChanged
					// that follows rebuilds the pages, so the new count is read back from the
					// cart.
					cart.addToCart(Constants.COMPANY_ID_INT, outletId, product);
					Toolbox.animateQuantityIncrease(viewHolder.productQty);
				}

				notifyDataSetChanged();

			}
		});

		viewHolder.imgMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Product product = (Product) v.getTag();

				// Customised products cannot be decremented here. A message bar tells the user to
				// remove them from the cart instead.
				if (product.getCustCount() > 0) {
					Toolbox.showMessageBar(context, null,
							"You have added customization for this product. Please remove it from cart.",
							4,
							3);
				} else {
					cart.removeFromCart(outletId, product);
					Toolbox.animateQuantityDecrease(viewHolder.productQty);
				}
				notifyDataSetChanged();
			}
		});


		container.addView(root);
		return root;
	}

	/**
	 * Besides hiding the badges, labels and quantity, image mode also shows the product image and
	 * gradient and hides viewOne and viewTwo. In other modes those four views keep their layout
	 * state.
	 */
	private void resetValue(ViewHolder holder) {
        holder.imgVeg.setVisibility(View.GONE);
        holder.imgNonVeg.setVisibility(View.GONE);
        holder.imgSpicy.setVisibility(View.GONE);
        holder.imgOther.setVisibility(View.GONE);
        holder.tvProductAttributeOne.setVisibility(View.GONE);
        holder.tvProductAttributeTwo.setVisibility(View.GONE);
        holder.productQty.setVisibility(View.GONE);
        if (productVisibilityMode.isProductWithImage()) {
            holder.imgProduct.setVisibility(View.VISIBLE);
            holder.gradientView.setVisibility(View.VISIBLE);
            holder.viewOne.setVisibility(View.GONE);
            holder.viewTwo.setVisibility(View.GONE);
        }
    }

	// CartListener
	CartListener productsAdapterCartListner = new CartListener() {
		@Override
		public void onCartChange() {
			// Any cart change refreshes all pages, because getItemPosition reports every page as
			// gone.
			notifyDataSetChanged();
		}
	};


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view that instantiateItem added to the container.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every item as gone makes the pager destroy and re-create all pages on each
		// notifyDataSetChanged, which is how quantity and stock changes reach the screen.
		return POSITION_NONE;
	}


    /**
     * One holder is made per inflated page. Its constructor binds all fields through ButterKnife,
     * and the click listeners of that page capture it to animate its quantity label.
     */
    static class ViewHolder {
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
        @Bind(R.id.img_plus)
        FontTextView imgPlus;
        @Bind(R.id.img_minus)
        FontTextView imgMinus;
        @Bind(R.id.img_product)
        ImageView imgProduct;
        @Bind(R.id.gradient_view)
        View gradientView;
        @Bind(R.id.view_one)
        View viewOne;
        @Bind(R.id.view_two)
        View viewTwo;
        @Bind(R.id.tv_product_stock)
        FontTextView tvProductStock;

        public ViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
	}
}
