/*
 * Gson request body naming a company, a subarea and a service type, each set by the constructor
 * and written under its snake_case key.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

public class NearestOutletRequest {

    @SerializedName("company_id")
    private int companyId;

    /**
     * subareaId is an int and serializes as a JSON number. A null serviceType is left out of the
     * JSON under Gson's default settings.
     */
    @SerializedName("subarea_id")
    private int subareaId;

    @SerializedName("service_type")
    private String serviceType;


    public NearestOutletRequest(int companyId, int subareaId, String serviceType) {
        this.companyId = companyId;
        this.subareaId = subareaId;
        this.serviceType = serviceType;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getSubareaId() {
        return subareaId;
    }

    public void setSubareaId(int subareaId) {
        this.subareaId = subareaId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
