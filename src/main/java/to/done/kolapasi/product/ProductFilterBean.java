/*
 * Holds the product filter and sort choices in one process-wide instance, created by the first
 * getInstance call. Every id, attribute and price field uses -1 for unset, both at construction
 * and after clearFilter. Screens that read the shared instance can therefore tell a chosen value
 * from none.
 */
package to.done.kolapasi.product;

public class ProductFilterBean {
    /**
     * Public, so it can be read or replaced directly without going through getInstance.
     */
    public static ProductFilterBean productFilterBean;

    public int attributeFilterId=-1;
    public int priceFilterId=-1;
    public int ascDescFilterId=-1;

    public int attributeId=-1;
    public int minPrice=-1;
    public int maxPrice=-1;
    public int ascDescId=-1;

    /**
     * Creates the instance lazily, with no synchronization; later calls return the stored one.
     */
    public static  ProductFilterBean getInstance(){
        if(productFilterBean ==null){
            productFilterBean =new ProductFilterBean();
        }
        return productFilterBean;
    }

    public int getAttributeFilterId() {
        return attributeFilterId;
    }

    public void setAttributeFilterId(int attributeFilterId) {
        this.attributeFilterId = attributeFilterId;
    }

    public int getPriceFilterId() {
        return priceFilterId;
    }

    public void setPriceFilterId(int priceFilterId) {
        this.priceFilterId = priceFilterId;
    }

    public int getAscDescFilterId() {
        return ascDescFilterId;
    }

    public void setAscDescFilterId(int ascDescFilterId) {
        this.ascDescFilterId = ascDescFilterId;
    }

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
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

    public int getAscDescId() {
        return ascDescId;
    }

    public void setAscDescId(int ascDescId) {
        this.ascDescId = ascDescId;
    }

    /**
     * Resets all seven values to -1 on the shared instance itself, so every holder of it sees the
     * cleared state.
     */
    public void clearFilter(){
        attributeFilterId=-1;
        priceFilterId=-1;
        ascDescFilterId=-1;

        attributeId=-1;
        maxPrice=-1;
        minPrice=-1;
        ascDescId=-1;
    }
}
