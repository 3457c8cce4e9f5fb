/*
 * Gson request body pairing a phone number with a company id under snake_case keys.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

public class FindMeRequest {

    /**
     * companyId is an int here, so it serializes as a JSON number and cannot hold ids above
     * Integer.MAX_VALUE.
     */
    public FindMeRequest(String primaryPhone, int companyId) {
        this.primaryPhone = primaryPhone;
        this.companyId = companyId;
    }

    @SerializedName("primary_phone")
    private String primaryPhone;

    @SerializedName(value = "company_id")
    private int companyId;

    public String getPrimaryPhone() {
        return primaryPhone;
    }

    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }
}
