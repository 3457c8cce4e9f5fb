package to.done.lib.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A push message kept in "gcm_notification" for the promotions list; the id is generated on
 * insert and the time is in epoch milliseconds.
 */
@DatabaseTable(tableName = "gcm_notification")
public class GcmNotification {

    @DatabaseField(generatedId = true)
    private Long id;

    @DatabaseField(columnName = "created_at")
    private Long createdAt;

    @DatabaseField(columnName = "title")
    private String title;

    @DatabaseField(columnName = "msg")
    private String msg;

    public Long getId() {
        return id;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
