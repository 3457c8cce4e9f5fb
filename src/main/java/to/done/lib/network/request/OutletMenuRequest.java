/*
 * Request body asking for one outlet's menu. Alongside the outlet id, it sends a last-updated
 * timestamp for each of ten kinds of menu data, from the outlet record to products and attributes.
 * The constructor puts every timestamp at 0L, and callers can then raise any single one through
 * its setter before Gson serializes the object. Each field is written under the key in its
 * @SerializedName, so renaming a Java field leaves the JSON unchanged, while changing an
 * annotation changes what is sent.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

public class OutletMenuRequest {

    @SerializedName("outlet_id")
    private Long outletId;

    /**
     * Timestamps are boxed Longs. Gson writes 0 as a number, but under its default settings a
     * field set to null is dropped from the JSON.
     */
    @SerializedName("outlet_last_updated_timestamp")
    private Long outletLastUpdatedTimestamp;

    @SerializedName("ot_last_updated_timestamp")
    private Long otLastUpdatedTimestamp;

    @SerializedName("categories_last_updated_timestamp")
    private Long categoriesLastUpdatedTimestamp;

    @SerializedName("ocm_last_updated_timestamp")
    private Long ocmLastUpdatedTimestamp;

    @SerializedName("products_last_updated_timestamp")
    private Long productsLastUpdatedTimestamp;

    @SerializedName("pcm_last_updated_timestamp")
    private Long pcmLastUpdatedTimestamp;

    @SerializedName("opm_last_updated_timestamp")
    private Long opmLastUpdatedTimestamp;

    @SerializedName("pa_last_updated_timestamp")
    private Long paLastUpdatedTimestamp;

    @SerializedName("pag_last_updated_timestamp")
    private Long pagLastUpdatedTimestamp;

    @SerializedName("pam_last_updated_timestamp")
    private Long pamLastUpdatedTimestamp;


    /**
     * Zeroing all ten timestamps here means a freshly built request sends every key with value 0
     * rather than leaving any out. outletId is stored as given and may be null.
     */
    public OutletMenuRequest(Long outletId) {
        this.outletId = outletId;
        this.setOutletLastUpdatedTimestamp(0L);
        this.setOtLastUpdatedTimestamp(0L);
        this.setCategoriesLastUpdatedTimestamp(0L);
        this.setOcmLastUpdatedTimestamp(0L);
        this.setProductsLastUpdatedTimestamp(0L);
        this.setPcmLastUpdatedTimestamp(0L);
        this.setOpmLastUpdatedTimestamp(0L);
        // The order of these setters does not matter, since each touches only its own field; pag
        // comes before pa here with the same result.
        this.setPagLastUpdatedTimestamp(0L);
        this.setPaLastUpdatedTimestamp(0L);
        this.setPamLastUpdatedTimestamp(0L);
    }

    public Long getOutletId() {
        return outletId;
    }

    /**
     * setOutletId lets one request object be pointed at another outlet, but the timestamps it
     * already holds are kept, not reset.
     */
    public void setOutletId(Long outletId) {
        this.outletId = outletId;
    }

    public Long getOutletLastUpdatedTimestamp() {
        return outletLastUpdatedTimestamp;
    }

    public void setOutletLastUpdatedTimestamp(Long outletLastUpdatedTimestamp) {
        this.outletLastUpdatedTimestamp = outletLastUpdatedTimestamp;
    }

    public Long getOtLastUpdatedTimestamp() {
        return otLastUpdatedTimestamp;
    }

    public void setOtLastUpdatedTimestamp(Long otLastUpdatedTimestamp) {
        this.otLastUpdatedTimestamp = otLastUpdatedTimestamp;
    }

    public Long getCategoriesLastUpdatedTimestamp() {
        return categoriesLastUpdatedTimestamp;
    }

    public void setCategoriesLastUpdatedTimestamp(Long categoriesLastUpdatedTimestamp) {
        this.categoriesLastUpdatedTimestamp = categoriesLastUpdatedTimestamp;
    }

    public Long getOcmLastUpdatedTimestamp() {
        return ocmLastUpdatedTimestamp;
    }

    public void setOcmLastUpdatedTimestamp(Long ocmLastUpdatedTimestamp) {
        this.ocmLastUpdatedTimestamp = ocmLastUpdatedTimestamp;
    }

    public Long getProductsLastUpdatedTimestamp() {
        return productsLastUpdatedTimestamp;
    }

    public void setProductsLastUpdatedTimestamp(Long productsLastUpdatedTimestamp) {
        this.productsLastUpdatedTimestamp = productsLastUpdatedTimestamp;
    }

    public Long getPcmLastUpdatedTimestamp() {
        return pcmLastUpdatedTimestamp;
    }

    public void setPcmLastUpdatedTimestamp(Long pcmLastUpdatedTimestamp) {
        this.pcmLastUpdatedTimestamp = pcmLastUpdatedTimestamp;
    }

    public Long getOpmLastUpdatedTimestamp() {
        return opmLastUpdatedTimestamp;
    }

    public void setOpmLastUpdatedTimestamp(Long opmLastUpdatedTimestamp) {
        this.opmLastUpdatedTimestamp = opmLastUpdatedTimestamp;
    }

    public Long getPaLastUpdatedTimestamp() {
        return paLastUpdatedTimestamp;
    }

    public void setPaLastUpdatedTimestamp(Long paLastUpdatedTimestamp) {
        this.paLastUpdatedTimestamp = paLastUpdatedTimestamp;
    }

    public Long getPagLastUpdatedTimestamp() {
        return pagLastUpdatedTimestamp;
    }

    public void setPagLastUpdatedTimestamp(Long pagLastUpdatedTimestamp) {
        this.pagLastUpdatedTimestamp = pagLastUpdatedTimestamp;
    }

    public Long getPamLastUpdatedTimestamp() {
        return pamLastUpdatedTimestamp;
    }

    /**
     * pamLastUpdatedTimestamp is the last of the ten. Any added timestamp field needs its own 0L
     * line in the constructor to be sent from the start.
     */
    public void setPamLastUpdatedTimestamp(Long pamLastUpdatedTimestamp) {
        this.pamLastUpdatedTimestamp = pamLastUpdatedTimestamp;
    }
}
