/*
 * Gson request body with a phone and a company id, set by the constructor and replaceable through
 * setters. With no getters, nothing in the class returns these values.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

public class GenerateOtpRequest {

    public GenerateOtpRequest(String primaryPhone, long companyId) {
        this.primaryPhone = primaryPhone;
        this.companyId = companyId;
    }

    @SerializedName("primary_phone")
    private String primaryPhone;

    @SerializedName("company_id")
    private long companyId;

    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }
}
