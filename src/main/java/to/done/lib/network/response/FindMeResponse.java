/*
 * Only Gson fills it from the response; it has getters only.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.database.entities.user.Address;

/**
 * The customer found by a phone number, with the saved addresses; the list starts empty.
 */
public class FindMeResponse {

    /**
     * Boxed, so null if the response has no id.
     */
    @SerializedName("id")
    private Long id;

    @SerializedName("name")
    private String name;

    @SerializedName("primary_email")
    private String primaryEmail;

    @SerializedName("primary_phone")
    private String primaryPhone;

    /**
     * The initial empty list stays when the response has no addresses key, so callers can loop
     * without a null check in that case.
     */
    @SerializedName("addresses")
    private List<Address> addresses = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public String getPrimaryPhone() {
        return primaryPhone;
    }

    public List<Address> getAddresses() {
        return addresses;
    }
}
