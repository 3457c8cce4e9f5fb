/*
 * Gson target that holds only the reply's "response" object, parsed as a SolrCityResponse; other
 * keys are ignored.
 */
package to.done.lib.network.wrapper;

import com.google.gson.annotations.SerializedName;

import to.done.lib.network.response.SolrCityResponse;

public class CityWrapper {

    @SerializedName("response")
    private SolrCityResponse response;

    public SolrCityResponse getResponse() {
        return response;
    }

    public void setResponse(SolrCityResponse response) {
        this.response = response;
    }
}
