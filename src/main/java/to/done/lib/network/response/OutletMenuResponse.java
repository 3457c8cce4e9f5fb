/*
 * Holds the menu data for one outlet as a Gson-mapped payload: an outlet id, eight entity lists
 * (outlets, categories, products and five mapping or attribute tables) and eight Long last-updated
 * timestamps. Each list and timestamp maps to its own snake_case key through @SerializedName and
 * has a plain getter and setter. Nothing here links a timestamp to a list or checks them against
 * each other. No field has an initializer, so any key absent from the JSON stays null.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.outlet.OutletProductMapping;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.entities.products.ProductAttribute;
import to.done.lib.database.entities.products.ProductAttributeGroup;
import to.done.lib.database.entities.products.ProductAttributeMapping;
import to.done.lib.database.entities.products.ProductCategoryMapping;

public class OutletMenuResponse {
    /**
     * This is a boxed Long, so it is null when outlet_id is missing, and unboxing it then throws
     * NullPointerException.
     */
    @SerializedName("outlet_id")
    private Long outletId;
    /**
     * The timestamps are boxed Longs, so compare them with equals or after unboxing. Using == on
     * two Long objects compares references once values fall outside the cached range of -128 to
     * 127.
     */
    @SerializedName("outlet_last_updated_timestamp")
    private Long outletLastUpdatedTimestamp;
    /**
     * The snake_case spelling carries into getCategories_last_updated_timestamp and its setter.
     * The JSON key stays fixed by the annotation whatever the field is called.
     */
    @SerializedName("categories_last_updated_timestamp")
    private Long categories_last_updated_timestamp;
    @SerializedName("products_last_updated_timestamp")
    private Long productsLastUpdatedTimestamp;
    /**
     * The prefixes opm, pcm, pa, pag and pam appear only as JSON key names; this class gives them
     * no further meaning.
     */
    @SerializedName("opm_last_updated_timestamp")
    private Long opmLastUpdatedTimestamp;
    @SerializedName("pcm_last_updated_timestamp")
    private Long pcmLastUpdatedTimestamp;
    @SerializedName("pa_last_updated_timestamp")
    private Long paLastUpdatedTimestamp;
    @SerializedName("pag_last_updated_timestamp")
    private Long pagLastUpdatedTimestamp;
    @SerializedName("pam_last_updated_timestamp")
    private Long pamLastUpdatedTimestamp;

    /**
     * The key outlet is singular but maps to a list, so the reply must send a JSON array here. An
     * object makes Gson throw a JsonSyntaxException.
     */
    @SerializedName("outlet")
    private List<Outlet> outlets;
    @SerializedName("categories")
    private List<Category> categories;
    @SerializedName("products")
    private List<Product> products;
    @SerializedName("outlet_product_mapping")
    private List<OutletProductMapping> outletProductMappings;
    /**
     * The field name starts with a capital letter, but the accessors are still
     * getProductCategoryMappings and setProductCategoryMappings.
     */
    @SerializedName("product_category_mapping")
    private List<ProductCategoryMapping> ProductCategoryMappings;
    @SerializedName("product_attributes")
    private List<ProductAttribute> productAttributes;
    @SerializedName("product_attribute_group")
    private List<ProductAttributeGroup> productAttributeGroups;
    @SerializedName("product_attribute_mapping")
    private List<ProductAttributeMapping> productAttributeMappings;

    /**
     * Returns the list itself, not a copy, so changes made through it show up in this response.
     */
    public List<Outlet> getOutlets() {
        return outlets;
    }

    /**
     * Stores the given reference as is, so a null argument clears the list.
     */
    public void setOutlets(List<Outlet> outlets) {
        this.outlets = outlets;
    }

    public Long getOutletLastUpdatedTimestamp() {
        return outletLastUpdatedTimestamp;
    }

    public void setOutletLastUpdatedTimestamp(Long outletLastUpdatedTimestamp) {
        this.outletLastUpdatedTimestamp = outletLastUpdatedTimestamp;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public Long getCategories_last_updated_timestamp() {
        return categories_last_updated_timestamp;
    }

    public void setCategories_last_updated_timestamp(Long categories_last_updated_timestamp) {
        this.categories_last_updated_timestamp = categories_last_updated_timestamp;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public Long getProductsLastUpdatedTimestamp() {
        return productsLastUpdatedTimestamp;
    }

    public void setProductsLastUpdatedTimestamp(Long productsLastUpdatedTimestamp) {
        this.productsLastUpdatedTimestamp = productsLastUpdatedTimestamp;
    }

    public List<OutletProductMapping> getOutletProductMappings() {
        return outletProductMappings;
    }

    public void setOutletProductMappings(List<OutletProductMapping> outletProductMappings) {
        this.outletProductMappings = outletProductMappings;
    }

    public Long getOpmLastUpdatedTimestamp() {
        return opmLastUpdatedTimestamp;
    }

    public void setOpmLastUpdatedTimestamp(Long opmLastUpdatedTimestamp) {
        this.opmLastUpdatedTimestamp = opmLastUpdatedTimestamp;
    }

    public List<ProductCategoryMapping> getProductCategoryMappings() {
        return ProductCategoryMappings;
    }

    public void setProductCategoryMappings(List<ProductCategoryMapping> productCategoryMappings) {
        // No this. is needed here. The parameter productCategoryMappings differs in case from the
        // field ProductCategoryMappings, so the bare name on the left resolves to the field.
        ProductCategoryMappings = productCategoryMappings;
    }

    public Long getPcmLastUpdatedTimestamp() {
        return pcmLastUpdatedTimestamp;
    }

    public void setPcmLastUpdatedTimestamp(Long pcmLastUpdatedTimestamp) {
        this.pcmLastUpdatedTimestamp = pcmLastUpdatedTimestamp;
    }

    public List<ProductAttribute> getProductAttributes() {
        return productAttributes;
    }

    public void setProductAttributes(List<ProductAttribute> productAttributes) {
        this.productAttributes = productAttributes;
    }

    public Long getPaLastUpdatedTimestamp() {
        return paLastUpdatedTimestamp;
    }

    public void setPaLastUpdatedTimestamp(Long paLastUpdatedTimestamp) {
        this.paLastUpdatedTimestamp = paLastUpdatedTimestamp;
    }

    public List<ProductAttributeGroup> getProductAttributeGroups() {
        return productAttributeGroups;
    }

    public void setProductAttributeGroups(List<ProductAttributeGroup> productAttributeGroups) {
        this.productAttributeGroups = productAttributeGroups;
    }

    public Long getPagLastUpdatedTimestamp() {
        return pagLastUpdatedTimestamp;
    }

    public void setPagLastUpdatedTimestamp(Long pagLastUpdatedTimestamp) {
        this.pagLastUpdatedTimestamp = pagLastUpdatedTimestamp;
    }

    public List<ProductAttributeMapping> getProductAttributeMappings() {
        return productAttributeMappings;
    }

    public void setProductAttributeMappings(List<ProductAttributeMapping> productAttributeMappings) {
        this.productAttributeMappings = productAttributeMappings;
    }

    public Long getPamLastUpdatedTimestamp() {
        return pamLastUpdatedTimestamp;
    }

    public void setPamLastUpdatedTimestamp(Long pamLastUpdatedTimestamp) {
        this.pamLastUpdatedTimestamp = pamLastUpdatedTimestamp;
    }

    public Long getOutletId() {
        return outletId;
    }

    public void setOutletId(Long outletId) {
        this.outletId = outletId;
    }
}
