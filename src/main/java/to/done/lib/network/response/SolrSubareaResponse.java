package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.database.entities.areas.SolrArea;

/**
 * The documents of a subarea search; the list starts empty.
 */
public class SolrSubareaResponse {

    @SerializedName("docs")
    private List<SolrArea> docs = new ArrayList<>();

    public List<SolrArea> getDocs() {
        return docs;
    }
}
