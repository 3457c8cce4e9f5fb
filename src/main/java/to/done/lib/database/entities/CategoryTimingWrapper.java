/*
 * Wraps a JSON payload whose "data" object Gson reads into a HashMap of CategoryTiming values
 * keyed by Long.
 */
package to.done.lib.database.entities;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CategoryTimingWrapper {

    /**
     * Gson parses each JSON object key into a Long key. If the payload has no "data" member, this
     * field stays null.
     */
    @SerializedName("data")
    private HashMap<Long, CategoryTiming> categoryTimings;

    public HashMap<Long, CategoryTiming> getCategoryTimings() {
        return categoryTimings;
    }

    public void setCategoryTimings(HashMap<Long, CategoryTiming> categoryTimings) {
        this.categoryTimings = categoryTimings;
    }
}
