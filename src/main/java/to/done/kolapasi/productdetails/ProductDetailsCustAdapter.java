/*
 * Feeds the expandable customization list. Customization categories are the groups and their
 * products are the children, both supplied by the base adapter. Each product's own selected flag
 * is the state shown. Group rows show the category name, followed by the selected product's name
 * or else a default product's name. Child rows show a radio button when the group needs exactly
 * one choice and a checkbox otherwise. Taps on the row container are passed to the base class's
 * onCustomizationClicked.
 */
package to.done.kolapasi.productdetails;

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
import to.done.kolapasi.customization.BaseProductCustomizationAdapter;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;

public class ProductDetailsCustAdapter extends BaseProductCustomizationAdapter {

    private static final String TAG = ProductDetailsCustAdapter.class.getSimpleName();

    private LayoutInflater inflater;

    public ProductDetailsCustAdapter(Context context, long outletProductId, List<Category> categories) {
        super(context, categories, outletProductId);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Rows are recycled: a new row gets its holder stored as the view tag, and a reused row gets
     * its holder back from that tag.
     */
    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        final GroupViewHolder groupViewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.product_detail_customization_group, viewGroup, false);
            groupViewHolder = new GroupViewHolder(view);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }

        Category c = getGroup(groupPosition);
        // A selected product wins and ends the loop. Until one is found, each default product
        // overwrites the label, so the last default shown stays; without either, the name alone.
        groupViewHolder.tvProductCustomizatonCategory.setText(c.getName());
        for (Product p : c.getProducts()) {
            if (p.isSelected()) {
                String txtToAppend = " - " + p.getName();
                groupViewHolder.tvProductCustomizatonCategory.setText(getGroup(groupPosition).getName() + txtToAppend);
                break;
            } else if(p.getDefaultSelected() != null && p.getDefaultSelected() == 1) {
                String txtToAppend = " - " + p.getName();
                groupViewHolder.tvProductCustomizatonCategory.setText(getGroup(groupPosition).getName() + txtToAppend);
            }
        }

        Toolbox.LOG(TAG, "inside group");

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {
        final Product product = getChild(groupPosition, childPosition);
        ChildViewHolder childViewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.product_detail_customization_child, viewGroup, false);
            childViewHolder = new ChildViewHolder(view);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }

        // The radio style applies only when both the minimum and maximum are 1; a group with
        // minimum 0 and maximum 1, for example, gets a checkbox.
        if (getGroup(groupPosition).getSelectionMin() == 1 && getGroup(groupPosition).getSelectionMax() == 1) {
            childViewHolder.viewCustomizationCheckBox.setVisibility(View.GONE);
            childViewHolder.viewCustomizationRadioBox.setVisibility(View.VISIBLE);
            // The controls are made non-clickable so taps reach the row container, whose listener
            // handles selection.
            childViewHolder.viewCustomizationRadioBox.setClickable(false);
        } else {
            childViewHolder.viewCustomizationRadioBox.setVisibility(View.GONE);
            childViewHolder.viewCustomizationCheckBox.setVisibility(View.VISIBLE);
            childViewHolder.viewCustomizationCheckBox.setClickable(false);
        }
        childViewHolder.tvProdCustName.setText(product.getName());
        // The price is prefixed with the rupee sign and formatted through Toolbox.
        childViewHolder.tvProdCustPrice.setText("\u20b9" + Toolbox.formatDecimal(product.getPrice()));

        // Both controls are updated whichever one is hidden, so a recycled row never keeps a stale
        // checked state.
        if (product.isSelected()) {
            childViewHolder.viewCustomizationRadioBox.setChecked(true);
            childViewHolder.viewCustomizationCheckBox.setChecked(true);
        } else {
            childViewHolder.viewCustomizationRadioBox.setChecked(false);
            childViewHolder.viewCustomizationCheckBox.setChecked(false);
        }

        // The listener is set again on every bind so that a recycled row reports its current group
        // and child positions.
        childViewHolder.productCustomizationChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCustomizationClicked(view, groupPosition, childPosition);
            }
        });

        // For a selected product, the tap handler is run directly each time its row is bound.
        if (product.isSelected()) {
            childViewHolder.productCustomizationChild.callOnClick();
        }

        return view;
    }

    /**
     * Children are not selectable through the list itself; selection goes only through the row
     * container's click listener.
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    /**
     * Holds the category label of a group row and is kept as that row's tag.
     */
    static class GroupViewHolder {
        @Bind(R.id.tv_product_customization_category)
        FontTextView tvProductCustomizatonCategory;

        public GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the views of a child row. The nullable fields match the optional lookups, and the
     * radio button is required.
     */
    static class ChildViewHolder {
        @Nullable
        @Bind(R.id.tv_product_customization_name)
        FontTextView tvProdCustName;
        @Nullable
        @Bind(R.id.tv_product_customization_price)
        FontTextView tvProdCustPrice;
        @Nullable
        @Bind(R.id.product_customization_child)
        ViewGroup productCustomizationChild;
        @Bind(R.id.img_customization_radio_box)
        RadioButton viewCustomizationRadioBox;
        @Nullable
        @Bind(R.id.img_customization_check_box)
        CheckBox viewCustomizationCheckBox;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
