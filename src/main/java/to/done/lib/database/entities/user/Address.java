/*
 * Stores a user's address both as a row in the OrmLite table address and as JSON. @Expose marks
 * the fields included by a Gson instance built to honour that annotation. buildAddress joins the
 * non-null parts into one comma-separated line, and toString prints most fields for logging. The
 * checked flag exists only in memory and is flipped by toggleChecked.
 */
package to.done.lib.database.entities.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import to.done.lib.utils.WordUtils;

@DatabaseTable(tableName = "address")
public class Address implements Serializable {

    /**
     * Primary key from the JSON "id". OrmLite does not generate it.
     */
    @SerializedName("id")
    @DatabaseField(id = true)
    @Expose
    private Long id;

    @SerializedName("flat_no")
    @DatabaseField(columnName = "flat_no")
    @Expose
    private String flatNo;

    @SerializedName("society")
    @DatabaseField(columnName = "society")
    @Expose
    private String society;

    @SerializedName("street")
    @DatabaseField(columnName = "street")
    @Expose
    private String street;

    @SerializedName("landmark")
    @DatabaseField(columnName = "landmark")
    @Expose
    private String landmark;

    @SerializedName("subarea_id")
    @DatabaseField(columnName = "subarea_id")
    @Expose
    private Long subareaId;

    @SerializedName("area_id")
    @DatabaseField(columnName = "area_id")
    @Expose
    private Long areaId;

    /**
     * cityId and stateId are primitive ints, so a missing value reads as 0 rather than null.
     */
    @SerializedName("city_id")
    @DatabaseField(columnName = "city_id")
    @Expose
    private int cityId;

    @SerializedName("state_id")
    @DatabaseField(columnName = "state_id")
    @Expose
    private int stateId;

    @DatabaseField(columnName = "user_id")
    private Long userId;

    /**
     * With no columnName, OrmLite names the column tag. canBeNull = true lets the row hold no tag.
     */
    @SerializedName("tag")
    @Expose
    @DatabaseField(canBeNull = true)
    private String tag;

    /**
     * areaName and subAreaName have no column mapping, so objects loaded from the database have
     * them null and buildAddress leaves them out.
     */
    @SerializedName("area_name")
    @Expose
    private String areaName;

    @SerializedName("subarea_name")
    @Expose
    private String subAreaName;

    @SerializedName("is_new_address")
    @DatabaseField(columnName = "is_new_address")
    private boolean newAddress;

    /**
     * Neither persisted nor exposed. It starts false on every new object, including ones loaded
     * from the database.
     */
    private boolean checked = false;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFlatNo() {
        return flatNo;
    }

    public void setFlatNo(String flatNo) {
        this.flatNo = flatNo;
    }

    public String getSociety() {
        return society;
    }

    public void setSociety(String society) {
        this.society = society;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public Long getSubareaId() {
        return subareaId;
    }

    public void setSubareaId(Long subareaId) {
        this.subareaId = subareaId;
    }

    public Long getAreaId() {
        return areaId;
    }

    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getStateId() {
        return stateId;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getSubAreaName() {
        return subAreaName;
    }

    public void setSubAreaName(String subAreaName) {
        this.subAreaName = subAreaName;
    }

    public boolean isNewAddress() {
        return newAddress;
    }

    public void setNewAddress(boolean newAddress) {
        this.newAddress = newAddress;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void toggleChecked() {
        checked = !checked;
    }

    /**
     * Starts from flatNo, or empty text if it is null, then adds society, street and landmark.
     * When showAreaSubarea is true it also adds the subarea and then the area. Each added part
     * passes through WordUtils.capitalizeFully. Only society's ", " depends on flatNo being
     * present, while street and later parts always get ", " before them. For example, flatNo "12"
     * with only society set gives "12, " plus the society, and society alone gives just the
     * society with no separator.
     */
    public String buildAddress(boolean showAreaSubarea){
        StringBuilder addressStr = new StringBuilder(getFlatNo() == null ? "" : getFlatNo());
        if (getSociety() != null) {
            if (getFlatNo() != null) addressStr.append(", ");
            addressStr.append(WordUtils.capitalizeFully(getSociety()));
        }
        if (getStreet() != null) {
            addressStr.append(", ");
            addressStr.append(WordUtils.capitalizeFully(getStreet()));
        }
        if (getLandmark() != null) {
            addressStr.append(", ");
            addressStr.append(WordUtils.capitalizeFully(getLandmark()));
        }
        if (showAreaSubarea){
            if (getSubAreaName() != null) {
                addressStr.append(", ");
                addressStr.append(WordUtils.capitalizeFully(getSubAreaName()));
            }
            if (getAreaName() != null) {
                addressStr.append(", ");
                addressStr.append(WordUtils.capitalizeFully(getAreaName()));
            }
        }
        return addressStr.toString();
    }

    /**
     * Prints every field except newAddress and checked. Null values appear as "null".
     */
    @Override
    public String toString() {
        return "Address{" +
                "id=" + id +
                ", flatNo='" + flatNo + '\'' +
                ", society='" + society + '\'' +
                ", street='" + street + '\'' +
                ", landmark='" + landmark + '\'' +
                ", subareaId=" + subareaId +
                ", areaId=" + areaId +
                ", cityId=" + cityId +
                ", stateId=" + stateId +
                ", userId=" + userId +
                ", tag='" + tag + '\'' +
                ", areaName='" + areaName + '\'' +
                ", subAreaName='" + subAreaName + '\'' +
                '}';
    }
}
