/*
 * Backs an expandable list where each group is a Category and each child is one of its Products,
 * and turns a tap on a child into a selection change within the category's minimum and maximum. A
 * category whose min and max are both 1 acts as a radio group. Any other category acts as
 * checkboxes, capped by max when max is positive and floored by min when min is positive. After
 * each tap, the selected outlet product ids drive a database reload; earlier choices and defaults
 * are re-applied, and the summed price is broadcast locally under the action
 * intent_update_cust_price.
 */
package to.done.kolapasi.customization;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
import to.done.lib.utils.Toolbox;

public abstract class BaseProductCustomizationAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference and cleared and refilled in place after every tap, so the list passed to
     * the constructor changes too; group and child positions index into it.
     */
    protected List<Category> categoriesWithProducts;
    protected DBManager dbManager;
    protected Context context;

    /**
     * Always the first id passed to the reload query, ahead of the selected outlet product ids.
     */
    protected long outletProductId;

    /**
     * Running price total: reset to zero at the start of each tap, then summed during the reload.
     */
    protected double amount;

    public BaseProductCustomizationAdapter(Context context, List<Category> categoriesWithProducts, long outletProductId) {
        this.categoriesWithProducts = categoriesWithProducts;
        // The application context must be a DoneApp, or this cast throws.
        this.dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();
        this.outletProductId = outletProductId;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return this.categoriesWithProducts.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.categoriesWithProducts.get(groupPosition).getProducts().size();
    }

    @Override
    public Category getGroup(int groupPosition) {
        return this.categoriesWithProducts.get(groupPosition);
    }

    @Override
    public Product getChild(int groupPosition, int childPosition) {
        return this.categoriesWithProducts.get(groupPosition).getProducts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return this.categoriesWithProducts.get(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return this.categoriesWithProducts.get(groupPosition).getProducts().get(childPosition).getId();
    }

    /**
     * The view is the tapped row; the radio or checkbox widget inside it is updated directly
     * before the whole list is reloaded and the total is sent.
     */
    public void onCustomizationClicked(View view, int groupPosition, int childPosition) {
        amount = 0;
        int currSelectionCount;
        Category category = getGroup(groupPosition);
        Product product = getChild(groupPosition, childPosition);
        View currentSelected;
        // Example: min 1 and max 1 gives a radio group, while min 0 and max 1 gives a checkbox
        // group capped at one.
        boolean radio = category.getSelectionMin() == 1 && category.getSelectionMax() == 1;

        if (radio) {
            currentSelected = ButterKnife.findById(view, R.id.img_customization_radio_box);
        } else {
            //checkbox
            currentSelected = ButterKnife.findById(view, R.id.img_customization_check_box);
        }

        // An already selected radio child is left unchanged, so tapping it again never empties the
        // group.
        if (product.isSelected()) {
            if (!radio) {
                //checkbox
                if (category.getSelectionMin() > 0) {
                    currSelectionCount = getCurrentSelectionCount(category);

                    // Deselection is allowed only when the count, counting this item, is above the
                    // minimum; with min 2 and 2 selected, a click leaves both selected.
                    if (currSelectionCount > category.getSelectionMin()) {
                        product.setSelected(false);
                        ((CheckBox) currentSelected).setChecked(false);
                    }
                } else {
                    product.setSelected(false);
                    ((CheckBox) currentSelected).setChecked(false);
                }
            }
        } else {
            //product unselected
            if (radio) {
                //if radio button for single selection
                for (Product p : category.getProducts()) {
                    // Clears every sibling first, so at most one product stays selected in a radio
                    // group.
                    if (p.isSelected()) {
                        p.setSelected(false);
                    }
                }

                product.setSelected(true);
                ((RadioButton) currentSelected).setChecked(true);
            } else {
                //else check if current selection count is less than max count
                currSelectionCount = getCurrentSelectionCount(category);

                // A max of zero or below means no cap. With max 3, a tap is ignored when 3 are
                // already selected and adds a third when 2 are.
                if (category.getSelectionMax() <= 0
                        || (category.getSelectionMax() > 0 && currSelectionCount < category.getSelectionMax())) {
                    product.setSelected(true);
                    ((CheckBox) currentSelected).setChecked(true);
                }
            }
        }

        // Collects selections across all categories, not just the tapped one; the outlet product
        // ids feed the reload query and the product ids restore the checked state.
        List<Long> selectedOPMIdList = new ArrayList<>();
        List<Long> selectedProdIdList = new ArrayList<>();

        for (Category c : this.categoriesWithProducts) {
            for (Product p : c.getProducts()) {
                if (p.isSelected()) {
                    selectedOPMIdList.add(p.getOutletProductId());
                    selectedProdIdList.add(p.getId());
                }
            }
        }

        notifyDataSetChanged();

        // The reload sums the amount over what it keeps selected, defaults included; it is then
        // sent once, also when nothing is selected.
        getChildExtraFeaturesAndCategories(selectedOPMIdList, selectedProdIdList);

        Toolbox.LOG("BaseProduct", "" + amount);
        // Receivers registered with LocalBroadcastManager for this action get the total as a
        // double extra.
        Intent intent = new Intent("intent_update_cust_price");
        intent.putExtra("update_cust_price", amount);
        LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
    }

    /**
     * Reloads categories for the base product plus every selected outlet product. Each reloaded
     * product whose id was selected before is marked selected and its price is added to amount. A
     * category with none of those instead gets its default products selected and priced.
     */
    private void getChildExtraFeaturesAndCategories(List<Long> selectedOPMIdList, List<Long> selectedProdIdList) {
        //update existing data set
        List<Long> tempList = new ArrayList<>();
        tempList.add(this.outletProductId);
        tempList.addAll(selectedOPMIdList);

        List<Category> updatedList = this.dbManager.getCustomizationCategoryWithProducts(tempList);
        boolean prevSelected;

        //Restore the previous selection in the reloaded categories
        for (Category c : updatedList) {
            prevSelected = false;

            for (Product p : c.getProducts()) {
                if (selectedProdIdList.contains(p.getId())) {
                    p.setSelected(true);
                    prevSelected = true;
                    amount += p.getPrice();
                } else {
                    p.setSelected(false);
                }
            }

            //select defaults in case nothing of the category was selected before
            if (!prevSelected) {
                for (Product p : c.getProducts()) {
                    // The null check must come first, because comparing the boxed value with 1
                    // unboxes it.
                    if (p.getDefaultSelected() != null && p.getDefaultSelected() == 1) {
                        p.setSelected(true);
                        amount += p.getPrice();
                    }
                }
            }
        }

        // Clearing and invalidating before refilling resets any attached views; when the reload
        // returns an empty list, only the invalidation is sent.
        this.categoriesWithProducts.clear();

        notifyDataSetInvalidated();

        this.categoriesWithProducts.addAll(updatedList);

        if (updatedList != null && updatedList.size() > 0) {
            notifyDataSetChanged();
        }
    }

    /**
     * Counts the selected products in one category, for the min and max checks made before a
     * toggle.
     */
    private int getCurrentSelectionCount(Category category) {
        int currSelectionCount;

        currSelectionCount = 0;

        for (Product p : category.getProducts()) {
            if (p.isSelected()) {
                currSelectionCount++;
            }
        }

        return currSelectionCount;
    }
}
