/*
 * Maps the OrmLite table outlet_timing, with one row per opening-hours entry for an outlet. Each
 * row holds a day of week, an open time, a duration, a close time, an outlet message and a
 * show-menu value. All time values are stored as strings exactly as received, and nothing here
 * parses them or checks that they agree.
 */
package to.done.lib.database.entities.outlet;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "outlet_timing")
public class OutletTiming {
	
	/**
	 * Boxed primary key from the JSON "id". OrmLite does not generate it.
	 */
	@SerializedName("id")
	@DatabaseField(id = true)
	private Long id;
	
	@SerializedName("created_at")
	@DatabaseField(columnName = "created_at")
    private String createdAt;
	
	@SerializedName("modified_at")
	@DatabaseField(columnName = "modified_at")
    private String modifiedAt;
	
	@SerializedName("open_time")
	@DatabaseField(columnName = "open_time")
    private String openTime;
	
	@SerializedName("duration")
	@DatabaseField(columnName = "duration")
    private String duration;
	
	@SerializedName("day_of_week")
	@DatabaseField(columnName = "day_of_week")
    private String dayOfWeek;
	
	@SerializedName("outlet_id")
	@DatabaseField(columnName = "outlet_id")
	private Long outletId;
	
	@SerializedName("row_status")
	@DatabaseField(columnName = "row_status")
    private String rowStatus;

	/**
	 * Has no SerializedName, so Gson uses the field name closeTime rather than a snake_case key.
	 * The column is still close_time.
	 */
	@DatabaseField(columnName = "close_time")
	private String closeTime;

    /**
     * The JSON key outlet_message and the column outlet_msg differ, so renaming one does not
     * rename the other.
     */
    @SerializedName("outlet_message")
    @DatabaseField(columnName = "outlet_msg")
    private String outletMessage;

	/**
	 * A primitive int, so it reads as 0 when absent from the JSON or the row.
	 */
	@SerializedName("show_menu")
	@DatabaseField(columnName = "show_menu")
	private int showMenu;

	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getCreatedAt() {
		return createdAt;
	}
	
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	
	public String getModifiedAt() {
		return modifiedAt;
	}
	
	public void setModifiedAt(String modifiedAt) {
		this.modifiedAt = modifiedAt;
	}
	
	public String getOpenTime() {
		return openTime;
	}
	
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	
	public String getDuration() {
		return duration;
	}
	
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	public String getDayOfWeek() {
		return dayOfWeek;
	}
	
	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	
	public Long getOutletId() {
		return outletId;
	}
	
	public void setOutletId(Long outletId) {
		this.outletId = outletId;
	}
	
	public String getRowStatus() {
		return rowStatus;
	}
	
	public void setRowStatus(String rowStatus) {
		this.rowStatus = rowStatus;
	}

	public String getCloseTime() {
		return closeTime;
	}
	public void setCloseTime(String closeTime) {
		this.closeTime = closeTime;
	}

	public String getOutletMessage() {
		return outletMessage;
	}
	public void setOutletMessage(String outletMessage) {
		this.outletMessage = outletMessage;
	}

	public int getShowMenu() {
		return showMenu;
	}
	public void setShowMenu(int showMenu) {
		this.showMenu = showMenu;
	}

}
