package to.done.lib.database.entities.order;

import com.google.gson.annotations.SerializedName;

/**
 * An extra charge the server applied to an order, such as a tax: a "percent" type takes value as
 * the rate, and the charged amount is what it added.
 */
public class AppliedExtraCharge {

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("value")
    private Double value;

    @SerializedName("extra_charged_amt")
    private Double extraChargedAmt;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Double getValue() {
        return value;
    }

    public Double getExtraChargedAmt() {
        return extraChargedAmt;
    }
}
