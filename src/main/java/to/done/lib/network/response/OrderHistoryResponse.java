package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.database.entities.history.OrderHistory;
import to.done.lib.database.entities.order.OrderStatus;

/**
 * A customer's past orders with the list of order statuses they refer to; both lists start empty.
 */
public class OrderHistoryResponse {

    @SerializedName("orders")
    private List<OrderHistory> orderHistories = new ArrayList<>();

    @SerializedName("order_statuses")
    private List<OrderStatus> orderStatuses = new ArrayList<>();

    public List<OrderHistory> getOrderHistories() {
        return orderHistories;
    }

    public List<OrderStatus> getOrderStatuses() {
        return orderStatuses;
    }
}
