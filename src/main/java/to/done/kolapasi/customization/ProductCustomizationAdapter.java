/*
 * Renders the customization list. Group rows show the category name; child rows show a product's
 * name and price, plus either a radio button or a checkbox depending on the category's limits.
 * Rows are recycled through view holders stored as view tags. Each child row's tap goes to
 * onCustomizationClicked in the base adapter, which changes the selection and reloads the data.
 * Children are reported as not selectable, so selection is driven only by the listener set on each
 * row container.
 */
package to.done.kolapasi.customization;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import to.done.kolapasi.R;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;

public class ProductCustomizationAdapter extends BaseProductCustomizationAdapter {
    private static final String TAG = ProductCustomizationAdapter.class.getSimpleName();

    private LayoutInflater inflater;

    public ProductCustomizationAdapter(Context context, long outletProductId, List<Category> categoriesWithProducts) {
        super(context, categoriesWithProducts, outletProductId);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return super.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return super.getChildrenCount(groupPosition);
    }

    @Override
    public Category getGroup(int groupPosition) {
        return super.getGroup(groupPosition);
    }

    @Override
    public Product getChild(int groupPosition, int childPosition) {
        return super.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return super.getGroupId(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return super.getChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // False tells the list not to rely on ids across changes, since every tap replaces the
        // backing list.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition,
                             final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;

        // Inflates only when no recycled row is offered; the holder kept as the tag lets later
        // calls skip the view lookups.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.product_customization_group, parent, false);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        viewHolder.tvProductCustomizatonCategory.setText(getGroup(groupPosition).getName());

        Toolbox.LOG(TAG, "inside group");

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             final boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        final Product product = getChild(groupPosition, childPosition);

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.product_customization_child, parent, false);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        // Must match the radio test in the base click handler, which casts the found widget to
        // RadioButton or CheckBox by this same rule.
        if (getGroup(groupPosition).getSelectionMin() == 1 &&
                getGroup(groupPosition).getSelectionMax() == 1) {
            viewHolder.viewCustomizationCheckBox.setVisibility(View.GONE);
            viewHolder.viewCustomizationRadioBox.setVisibility(View.VISIBLE);
            // The button is made non-clickable, so it does not handle the tap itself and the row's
            // listener updates the selection model.
            viewHolder.viewCustomizationRadioBox.setClickable(false);
        } else {
            viewHolder.viewCustomizationRadioBox.setVisibility(View.GONE);
            viewHolder.viewCustomizationCheckBox.setVisibility(View.VISIBLE);
            viewHolder.viewCustomizationCheckBox.setClickable(false);
        }

        viewHolder.tvProdCustName.setText(product.getName());

        viewHolder.tvProdCustPrice.setText("\u20B9" + Toolbox.formatDecimal(product.getPrice()));

        // Both widgets get the state, the hidden one included, so a recycled row shows the right
        // mark whichever kind it later becomes.
        if (product.isSelected()) {
            viewHolder.viewCustomizationRadioBox.setChecked(true);
            viewHolder.viewCustomizationCheckBox.setChecked(true);
        } else {
            viewHolder.viewCustomizationRadioBox.setChecked(false);
            viewHolder.viewCustomizationCheckBox.setChecked(false);
        }

        // A new listener replaces the recycled one on each bind, so the captured positions match
        // this row; the handler looks the product up by them.
        viewHolder.productCustomizationChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCustomizationClicked(v, groupPosition, childPosition);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false stops the list from treating children as selectable items; taps are
        // handled by the row listener instead.
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    //region View Holders
    static class GroupViewHolder {
        @Bind(R.id.tv_product_customization_category)
        FontTextView tvProductCustomizatonCategory;

        /**
         * Binding happens in the constructor, so the holder's fields are set as soon as it is
         * created.
         */
        public GroupViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Fields marked Nullable may be absent from the inflated layout and stay null; only the radio
     * button must exist.
     */
    static class ChildViewHolder {
        @Nullable
        @Bind(R.id.product_customization_child)
        ViewGroup productCustomizationChild;
        @Nullable
        @Bind(R.id.tv_product_customization_name)
        FontTextView tvProdCustName;
        @Nullable
        @Bind(R.id.tv_product_customization_price)
        FontTextView tvProdCustPrice;
        @Bind(R.id.img_customization_radio_box)
        RadioButton viewCustomizationRadioBox;
        @Nullable
        @Bind(R.id.img_customization_check_box)
        CheckBox viewCustomizationCheckBox;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    //endregion View Holders
}
