package to.done.lib.database.entities.order;

import com.google.gson.annotations.SerializedName;

/**
 * An offer the server applied to an order, such as a coupon, with the amount it took off.
 */
public class AppliedOffer {

    @SerializedName("discount_amount")
    private Double discountAmount;

    public Double getDiscountAmount() {
        return discountAmount;
    }
}
