/*
 * Holds one product customization for JSON through Gson, which reads and writes the four annotated
 * fields under snake_case keys. customizationString and parentOutletProductId are transient, so
 * Gson skips them in both directions and they live only in memory. The four-argument constructor
 * sets every field except name and customizationString, which stay null until their setters run.
 */
package to.done.lib.database.tos;

import com.google.gson.annotations.SerializedName;

public class Customization {

    @SerializedName("outlet_product_id")
    private Long outletProductId;

    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("price")
    private Double price;

    /**
     * Because these two fields are transient, their values are lost after a Gson round trip and
     * must be set again on any deserialized copy.
     */
    private transient String customizationString;
    private transient Long parentOutletProductId;


    public Customization() {}

    public Customization(Long outletProductId, Long id, Long parentOutletProductId, Double price) {
        this.setOutletProductId(outletProductId);
        this.setId(id);
        this.setParentOutletProductId(parentOutletProductId);
        this.setPrice(price);
    }

    public Long getOutletProductId() {
        return outletProductId;
    }

    public void setOutletProductId(Long outletProductId) {
        this.outletProductId = outletProductId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentOutletProductId() {
        return parentOutletProductId;
    }

    public void setParentOutletProductId(Long parentOutletProductId) {
        this.parentOutletProductId = parentOutletProductId;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getCustomizationString() {
        return customizationString;
    }

    public void setCustomizationString(String customizationString) {
        this.customizationString = customizationString;
    }
}
