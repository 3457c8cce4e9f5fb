/*
 * Carries the result of one payment transaction for an order as a Gson-mapped request body: mode,
 * status, message, time, transaction id and a new-user flag. Gson takes each JSON key from
 * @SerializedName and reads the fields by reflection, so the getters and setters do not shape the
 * wire format.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

public class SaveTransactionRequest {

    @SerializedName("txn_payment_mode")
    private String txnPaymentMode;

    /**
     * Because this is a primitive long, an unset order id goes out as 0 rather than being left
     * out. Unset String fields stay null, and Gson omits them by default.
     */
    @SerializedName("order_id")
    private long orderId;

    @SerializedName("txn_status")
    private String txnStatus;

    @SerializedName("txn_message")
    private String txnMessage;

    @SerializedName("txn_time")
    private String txnTime;

    @SerializedName("new_user")
    private int newUser;

    @SerializedName("txn_id")
    private String txnId;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getTxnStatus() {
        return txnStatus;
    }

    public void setTxnStatus(String txnStatus) {
        this.txnStatus = txnStatus;
    }

    public String getTxnMessage() {
        return txnMessage;
    }

    public void setTxnMessage(String txnMessage) {
        this.txnMessage = txnMessage;
    }

    public String getTxnTime() {
        return txnTime;
    }

    public void setTxnTime(String txnTime) {
        this.txnTime = txnTime;
    }

    /**
     * Returns the int flag as stored, which is 0 when it was never set. Nothing here converts it
     * to a boolean.
     */
    public int isNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    /**
     * Reads the same txnId field that getTxnId reads further down.
     */
    public String isTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getTxnPaymentMode() {
        return txnPaymentMode;
    }

    public void setTxnPaymentMode(String txnPaymentMode) {
        this.txnPaymentMode = txnPaymentMode;
    }
}
