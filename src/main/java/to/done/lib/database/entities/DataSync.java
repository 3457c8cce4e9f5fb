/*
 * Maps the OrmLite table data_sync, with one row per id holding an outlet id and a last product
 * sync value, both stored as raw longs. The class has only getters and setters.
 */
package to.done.lib.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "data_sync")
public class DataSync implements Serializable {

    /**
     * The caller supplies this boxed primary key, because id = true alone does not make OrmLite
     * generate it.
     */
    @DatabaseField(id = true)
    private Long id;

    @DatabaseField(columnName = "outlet_id")
    private long outletId;

    /**
     * The code gives no unit for this value. An unset value reads as 0.
     */
    @DatabaseField(columnName = "last_product_sync")
    private long lastProductSync;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOutletId() {
        return outletId;
    }

    public void setOutletId(long outletId) {
        this.outletId = outletId;
    }

    public long getLastProductSync() {
        return lastProductSync;
    }

    public void setLastProductSync(long lastProductSync) {
        this.lastProductSync = lastProductSync;
    }
}
