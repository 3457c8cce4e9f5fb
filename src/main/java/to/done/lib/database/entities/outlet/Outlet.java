/*
 * Maps an outlet from the server's JSON and to an ORMLite row, using the same name for each key
 * and its column. Alongside the server data it carries three fields that code on the device fills
 * through setters: whether the outlet is open now, its timings, and its distance from the user.
 * These start as false, null and 0 and keep those values until a caller sets them.
 */
package to.done.lib.database.entities.outlet;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * An outlet of the company, stored in "outlet". The open flag, today's timings and the distance
 * from the user are worked out on the device and are neither stored nor sent.
 */
@DatabaseTable(tableName = "outlet")
public class Outlet {

    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName("name")
    @DatabaseField(columnName = "name")
    private String name;

    @SerializedName("description")
    @DatabaseField(columnName = "description")
    private String description;

    /**
     * Key and column are both "address", but the value is plain text and not a user Address.
     */
    @SerializedName("address")
    @DatabaseField(columnName = "address")
    private String addressString;

    /**
     * A primitive int, so a missing key leaves 0; stateId behaves the same way.
     */
    @SerializedName("city_id")
    @DatabaseField(columnName = "city_id")
    private int cityId;

    @SerializedName("city_name")
    @DatabaseField(columnName = "city_name")
    private String cityName;

    @SerializedName("state_id")
    @DatabaseField(columnName = "state_id")
    private int stateId;

    @SerializedName("state_name")
    @DatabaseField(columnName = "state_name")
    private String stateName;

    @SerializedName("delivery_type")
    @DatabaseField(columnName = "delivery_type")
    private String deliveryType;

    @SerializedName("lat")
    @DatabaseField(columnName = "lat")
    private Double lat;

    @SerializedName("lon")
    @DatabaseField(columnName = "lon")
    private Double lon;

    @SerializedName("min_order_amnt")
    @DatabaseField(columnName = "min_order_amnt")
    private Double minOrderAmnt;

    /**
     * 1 when the outlet takes orders, 0 when it is closed.
     */
    @SerializedName("outlet_open_status")
    @DatabaseField(columnName = "outlet_open_status")
    private int outletOpenStatus;

    /**
     * Set on the device and separate from outletOpenStatus, the server's flag; nothing here keeps
     * the two in step.
     */
    private transient boolean outletOpen;
    private transient List<OutletTiming> outletTimings;
    /**
     * Starts at 0 rather than null, so reading it before any distance is worked out gives 0.
     */
    private transient Float distanceReal = 0f;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getAddressString() {
        return addressString;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLon() {
        return lon;
    }

    public Double getMinOrderAmnt() {
        return minOrderAmnt;
    }

    public int getOutletOpenStatus() {
        return outletOpenStatus;
    }

    /**
     * False until setOutletOpen is called.
     */
    public boolean isOutletOpen() {
        return outletOpen;
    }

    public void setOutletOpen(boolean outletOpen) {
        this.outletOpen = outletOpen;
    }

    /**
     * Null until setOutletTimings is called.
     */
    public List<OutletTiming> getOutletTimings() {
        return outletTimings;
    }

    public void setOutletTimings(List<OutletTiming> outletTimings) {
        this.outletTimings = outletTimings;
    }

    /**
     * 0 until setDistanceReal is called; it can be null only if a caller sets null.
     */
    public Float getDistanceReal() {
        return distanceReal;
    }

    public void setDistanceReal(Float distanceReal) {
        this.distanceReal = distanceReal;
    }
}
