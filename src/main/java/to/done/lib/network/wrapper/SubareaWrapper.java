/*
 * Gson target that keeps only the "response" object of a JSON reply, parsed as a
 * SolrSubareaResponse; other keys are dropped.
 */
package to.done.lib.network.wrapper;

import com.google.gson.annotations.SerializedName;

import to.done.lib.network.response.SolrSubareaResponse;

public class SubareaWrapper {

    @SerializedName("response")
    private SolrSubareaResponse response;

    public SolrSubareaResponse getResponse() {
        return response;
    }

    public void setResponse(SolrSubareaResponse response) {
        this.response = response;
    }
}
