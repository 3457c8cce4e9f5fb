package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.database.entities.areas.SolrCity;

/**
 * The documents of a city search; the list starts empty.
 */
public class SolrCityResponse {

    @SerializedName("docs")
    private List<SolrCity> docs = new ArrayList<>();

    public List<SolrCity> getDocs() {
        return docs;
    }
}
