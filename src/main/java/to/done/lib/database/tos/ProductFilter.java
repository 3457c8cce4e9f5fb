/*
 * Carries filter and sort choices for a product list: attribute ids, a price range, and name and
 * price sort flags. All four ints start at -1 until a setter replaces them, and the id list starts
 * null.
 */
package to.done.lib.database.tos;

import java.util.List;

public class ProductFilter {

    private List<Long> productAttributeIds;
    private int minPrice = -1, maxPrice = -1;
    private int sortName = -1;
    private int sortPrice = -1;


    public List<Long> getProductAttributeIds() {
        return productAttributeIds;
    }

    public void setProductAttributeIds(List<Long> productAttributeIds) {
        this.productAttributeIds = productAttributeIds;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    @Override
    public String toString() {
        // The text covers the id list and price range only; sortName and sortPrice do not appear
        // in it.
        return "ProductFilter{" +
                "productAttributeList=" + productAttributeIds +
                ", minPrice=" + minPrice +
                ", maxPrice=" + maxPrice +
                '}';
    }

    public int getSortName() {
        return sortName;
    }

    public void setSortName(int sortName) {
        this.sortName = sortName;
    }

    public int getSortPrice() {
        return sortPrice;
    }

    public void setSortPrice(int sortPrice) {
        this.sortPrice = sortPrice;
    }
}
