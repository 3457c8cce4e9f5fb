/*
 * Gson request body carrying phone, company id and one-time code under snake_case keys. With no
 * accessors, only the constructor sets its fields.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

public class CheckOtpRequest {

    public CheckOtpRequest(String primaryPhone, long companyId, String otp) {
        this.primaryPhone = primaryPhone;
        this.companyId = companyId;
        this.otp = otp;
    }

    @SerializedName("primary_phone")
    private String primaryPhone;

    @SerializedName("company_id")
    private long companyId;

    @SerializedName("otp")
    private String otp;
}
