/*
 * Request body for a company's outlets, with two shapes chosen by the constructor. The first sets
 * the company id and zeroes seven last-updated timestamps, leaving subarea and service type null.
 * The second sets company, subarea and service type and leaves every timestamp null. Gson's
 * default settings omit null fields, so the two shapes produce JSON with different keys.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

public class OutletRequest {

    @SerializedName("company_id")
    private Long companyId;

    /**
     * Every timestamp is a boxed Long, so it can be null. A null value means the key is dropped
     * from the JSON, while 0L is sent as 0.
     */
    @SerializedName("outlet_last_updated_timestamp")
    private Long outletLastUpdatedTimestamp;

    @SerializedName("ot_last_updated_timestamp")
    private Long otLastUpdatedTimestamp;

    @SerializedName("oa_last_updated_timestamp")
    private Long oaLastUpdatedTimestamp;

    @SerializedName("oam_last_updated_timestamp")
    private Long oamLastUpdatedTimestamp;

    @SerializedName("oag_last_updated_timestamp")
    private Long oagLastUpdatedTimestamp;

    @SerializedName("offer_last_updated_timestamp")
    private Long offerLastUpdatedTimestamp;

    @SerializedName("oom_last_updated_timestamp")
    private Long oomLastUpdatedTimestamp;

    /**
     * subareaId is a String here, so it serializes as a quoted JSON string, unlike the int subarea
     * in NearestOutletRequest.
     */
    @SerializedName("subarea_id")
    private String subareaId;

    @SerializedName("service_type")
    private String serviceType;

    /**
     * All seven timestamps start at 0L, so each key is sent with value 0; subareaId and
     * serviceType stay null.
     */
    public OutletRequest(Long companyId) {
        this.setCompanyId(companyId);
        this.setOutletLastUpdatedTimestamp(0L);
        this.setOtLastUpdatedTimestamp(0L);
        this.setOaLastUpdatedTimestamp(0L);
        this.setOamLastUpdatedTimestamp(0L);
        this.setOagLastUpdatedTimestamp(0L);
        this.setOfferLastUpdatedTimestamp(0L);
        this.setOomLastUpdatedTimestamp(0L);
    }

    /**
     * No timestamp is set on this path, so none of the seven timestamp keys appears in the JSON
     * unless a setter supplies one. A null companyId is stored as given.
     */
    public OutletRequest(Long companyId, String subareaId, String serviceType) {
        this.setCompanyId(companyId);
        this.setSubareaId(subareaId);
        this.setServiceType(serviceType);
    }

    public Long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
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

    public Long getOaLastUpdatedTimestamp() {
        return oaLastUpdatedTimestamp;
    }

    public void setOaLastUpdatedTimestamp(Long oaLastUpdatedTimestamp) {
        this.oaLastUpdatedTimestamp = oaLastUpdatedTimestamp;
    }

    public Long getOamLastUpdatedTimestamp() {
        return oamLastUpdatedTimestamp;
    }

    public void setOamLastUpdatedTimestamp(Long oamLastUpdatedTimestamp) {
        this.oamLastUpdatedTimestamp = oamLastUpdatedTimestamp;
    }

    public Long getOagLastUpdatedTimestamp() {
        return oagLastUpdatedTimestamp;
    }

    public void setOagLastUpdatedTimestamp(Long oagLastUpdatedTimestamp) {
        this.oagLastUpdatedTimestamp = oagLastUpdatedTimestamp;
    }

    public Long getOfferLastUpdatedTimestamp() {
        return offerLastUpdatedTimestamp;
    }

    public void setOfferLastUpdatedTimestamp(Long offerLastUpdatedTimestamp) {
        this.offerLastUpdatedTimestamp = offerLastUpdatedTimestamp;
    }

    public Long getOomLastUpdatedTimestamp() {
        return oomLastUpdatedTimestamp;
    }

    public void setOomLastUpdatedTimestamp(Long oomLastUpdatedTimestamp) {
        this.oomLastUpdatedTimestamp = oomLastUpdatedTimestamp;
    }

    /**
     * subareaId and serviceType are filled only by the three-argument constructor or by these
     * setters; the one-argument path leaves them null.
     */
    public String getSubareaId() {
        return subareaId;
    }

    public void setSubareaId(String subareaId) {
        this.subareaId = subareaId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
