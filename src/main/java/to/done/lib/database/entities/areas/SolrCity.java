package to.done.lib.database.entities.areas;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A city of the company as the city search returns it, stored in "city"; the city spinner shows
 * its name through toString.
 */
@DatabaseTable(tableName = "city")
public class SolrCity {

    @SerializedName("city_id")
    @DatabaseField(id = true, columnName = "city_id")
    private Long cityId;

    @SerializedName("city_name")
    @DatabaseField(columnName = "city_name")
    private String cityName;

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public String toString() {
        return cityName;
    }
}
