/*
 * Lets the user pick one product type, one price band and one price sort order for an outlet, then
 * stores the choices in the shared ProductFilterBean and closes the activity with a result. On
 * attach the working ids are reset to -1, meaning no choice. onCreateView reads the outlet id and
 * builds type radios from the outlet's product attributes and price radios from its maximum price.
 * It then re-checks the saved choices and only after that installs listeners, which keep the
 * working fields in step with the checked radios until Clear or Apply.
 */
package to.done.kolapasi.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.ProductAttribute;
import to.done.lib.database.tos.ProductFilter;
import to.done.lib.utils.Toolbox;

public class ProductFilterFragment extends Fragment{

    private static final String TAG = ProductFilterFragment.class.getSimpleName();
    @Bind(R.id.rg_type_filter)
    RadioGroup rgTypeFilter;
    @Bind(R.id.rg_price_filter)
    RadioGroup rgPriceFilter;

    @Bind(R.id.rg_price_sort_filter)
    RadioGroup rgSortPriceFilter;


    private DBManager dbManager;
    private ProductFilterBean productFilterBean;
    /**
     * Each is -1 when nothing is chosen. The *FilterId fields hold the checked radio's view id,
     * used to re-check it later; attributeId, minPrice, maxPrice and ascDescId hold the values the
     * product query uses.
     */
    public int attributeId, minPrice, maxPrice, ascDescId, ascDescFilterId, attributeFilterId, priceFilterId;
    private RadioButton radioButton;
    /**
     * Maps each price radio's id to the range it stands for; the price listener looks up the
     * checked id here.
     */
    private HashMap<Integer, ProductFilter> priceFilters;
    private Bundle bdl;
    private long outletId;
    private List<ProductAttribute> productAttributes;

    private boolean clearFilterClic = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();
        productFilterBean = ProductFilterBean.getInstance();
        // Because the fields start at -1 on every attach, a choice survives to the next opening
        // only through the bean, via setPreviousCheck.
        resetValues();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_filter, container, false);
        ButterKnife.bind(this, view);
        bdl = getArguments();
        // The arguments must carry an "outlet_id" long; both the attribute query and the min/max
        // price query are keyed by it.
        outletId = bdl.getLong("outlet_id");

        populateFilters();
        return view;
    }

    private void populateFilters() {

        productAttributes = dbManager.getProductAttribute(outletId);
        for(ProductAttribute productAttribute : productAttributes){
            // Label is the attribute name followed by its product count in brackets, e.g. "Name
            // (12)".
            String name = productAttribute.getName()+" ("+productAttribute.getProductCount()+")";
            rgTypeFilter.addView(Toolbox.createRadioButton(getActivity(), R.layout.radio_button, name, productAttribute.getProductAttributeGroupId(), productAttribute.getId().intValue()));
        }
        generatePriceRadios();
        // Restoring has to come before the listeners are installed, so setChecked here does not
        // reach them; this is why setPreviousCheck copies the saved values into the fields itself.
        setPreviousCheck();

        initializeClickListenersOnFilters();
    }

    private void generatePriceRadios() {
        priceFilters = new HashMap<>();
        String []minMaxPrice = dbManager.getMinMaxPrice(outletId);
        // Digit count of the rounded maximum price, with even counts other than 2 lowered by one:
        // 4 becomes 3, while 2 stays 2. The count is both the number of price bands and the power
        // of ten used below.
        int maxPriceLenght = String.valueOf(Math.round(Double.parseDouble(minMaxPrice[1]))).length();
        if(maxPriceLenght != 2 && maxPriceLenght % 2 == 0){
            maxPriceLenght = maxPriceLenght - 1;
        }

        int totalZeroDivMul = 1;
        for( int i=0; i< maxPriceLenght;i++) {
            totalZeroDivMul = totalZeroDivMul * 10;
        }

        // Worked example with a maximum of 450: 3 digits, a multiplier of 1000, and an average of
        // 450 / 3 / 1000 = 0.15.
        double average = Double.parseDouble(minMaxPrice[1])/maxPriceLenght/totalZeroDivMul;

        // Formatted with a point whatever the device locale, so that parseDouble reads it back.
        DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.CEILING);
        // Continuing the example, 0.15 rounded up to one decimal is 0.2, giving a band width of
        // 200. With a maximum of 1200 the 4 digits drop to 3, and 1200 / 3 / 1000 = 0.4 gives a
        // width of 400.
        int averagePrice = (int) (Double.parseDouble(df.format(average)) * totalZeroDivMul);

        int minPrice = 1, maxPrice = averagePrice;
        for( int i=0; i< maxPriceLenght;i++) {


            // The id is the sum of the band's bounds; with width 200 the three bands get ids 201,
            // 601 and 1001.
            int id = minPrice + maxPrice;
            ProductFilter priceFilterBean = new ProductFilter();
            String name;
            // Only the last band's label is open-ended ("₹401 + " for width 200), yet its stored
            // maximum is still its upper bound, 600 in that example.
            if(i == maxPriceLenght - 1){
                name = "\u20B9" + minPrice + " + " ;
            }
            else{
                name =  "\u20B9" + minPrice + " - " + "\u20B9" + maxPrice;
            }
            rgPriceFilter.addView(Toolbox.createRadioButton(getActivity(), R.layout.radio_button, name, id));

            priceFilterBean.setMinPrice(minPrice);
            priceFilterBean.setMaxPrice(maxPrice);
            priceFilters.put(id, priceFilterBean);
            // Bands follow each other without overlap, e.g. 1–200, 201–400, 401–600.
            minPrice = maxPrice + 1;
            maxPrice = maxPrice + averagePrice;

        }

    }

    /**
     * Re-checks the choices saved by an earlier Apply. A type or price choice whose id no longer
     * exists among the radios, for example after the outlet's data has changed, is not restored.
     */
    private void setPreviousCheck() {
        if(productFilterBean.getAttributeFilterId() != -1 && rgTypeFilter.findViewById(productFilterBean.getAttributeFilterId()) != null) {
            radioButton = (RadioButton) rgTypeFilter.findViewById(productFilterBean.getAttributeFilterId());
            radioButton.setChecked(true);
            attributeFilterId = productFilterBean.getAttributeFilterId();
            attributeId = productFilterBean.getAttributeId();
        }

        if(productFilterBean.getPriceFilterId() != -1 && rgPriceFilter.findViewById(productFilterBean.getPriceFilterId()) != null) {
            radioButton = (RadioButton) rgPriceFilter.findViewById(productFilterBean.getPriceFilterId());
            radioButton.setChecked(true);
            priceFilterId = productFilterBean.getPriceFilterId();
            minPrice = productFilterBean.getMinPrice();
            maxPrice = productFilterBean.getMaxPrice();
        }

        if(productFilterBean.getAscDescFilterId() != -1) {
            radioButton = (RadioButton) rgSortPriceFilter.findViewById(productFilterBean.getAscDescFilterId());
            radioButton.setChecked(true);
            ascDescFilterId = productFilterBean.getAscDescFilterId();
            ascDescId = productFilterBean.getAscDescId();
        }
    }

    private void initializeClickListenersOnFilters() {
        rgTypeFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The non-veg ids 122 and 124 filter by 1; any other id filters by itself.
                if(i == 115){
                    attributeId = 115;
                }
                else if(i == 1 || i == 122 || i == 124){
                    attributeId = 1;
                }
                else {
                    attributeId = i;
                }

                // The listener also fires with -1 when clearCheck empties the group; that case
                // falls to the else branch and sets both ids to -1.
                attributeFilterId = i;


            }
        });

        rgPriceFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // On clearCheck the id is -1 and the lookup returns null, leaving the price fields
                // untouched; resetValues clears them afterwards.
                ProductFilter priceFilter =  priceFilters.get(i);
                if(priceFilter != null) {
                    minPrice = priceFilter.getMinPrice();
                    maxPrice = priceFilter.getMaxPrice();
                    priceFilterId = i;
                }

            }
        });

        rgSortPriceFilter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // 6 and 7 reach ProductFilter.setSortPrice through the bean in
                // ProductFragment.updateFilter. An id matching neither case, such as -1 from
                // clearCheck, leaves ascDescId as it was.
                switch (i){
                    case R.id.radio_sort_price_asc:
                        ascDescId = 6;
                        break;
                    case R.id.radio_sort_price_desc:
                        ascDescId = 7;
                        break;
                }

                ascDescFilterId = i;

            }
        });

    }


    @OnClick(R.id.tv_clear_filter)
    public void clearFilter(){
        // uncheckRadios must run before resetValues, because it clears only the groups whose
        // working id is not yet -1.
        uncheckRadios();
        resetValues();

        // Unlike the other choices, the bean is changed here without waiting for Apply.
        productFilterBean.clearFilter();
    }

    /**
     * -1 is the no-choice value that setPreviousCheck, uncheckRadios and
     * ProductFragment.updateFilter test for.
     */
    public void resetValues() {
        attributeFilterId = -1;
        attributeId = -1;
        priceFilterId = -1;
        minPrice = -1;
        maxPrice = -1;
        ascDescFilterId = -1;
        ascDescId = -1;
    }


    private void uncheckRadios() {
        if(attributeFilterId != -1){
            rgTypeFilter.clearCheck();
        }
        if(priceFilterId != -1){
            rgPriceFilter.clearCheck();
        }

        if(ascDescFilterId != -1){
            rgSortPriceFilter.clearCheck();
        }

    }

    @OnClick(R.id.tv_apply_filter)
    public void applyFilter() {

        // Both the radio ids and the query values go to the bean: the ids let setPreviousCheck
        // re-check the radios next time, and the values feed ProductFragment.updateFilter.
        productFilterBean.setAttributeFilterId(attributeFilterId);
        productFilterBean.setPriceFilterId(priceFilterId);
        productFilterBean.setAscDescFilterId(ascDescFilterId);

        productFilterBean.setAttributeId(attributeId);
        productFilterBean.setMinPrice(minPrice);
        productFilterBean.setMaxPrice(maxPrice);
        productFilterBean.setAscDescId(ascDescId);

        Intent intent = new Intent();
        // The action string is the same one ProductFragment registers a receiver under;
        // ProductFragment also re-reads the bean on every onResume.
        intent.setAction("filter_products_type_price");
        getActivity().setResult(2,intent);
        getActivity().finish();
        // The transition is set right after finish, which is when Android applies it to the
        // closing activity.
        getActivity().overridePendingTransition(R.anim.no_exit, R.anim.top_to_bottom_exit);

    }
}
