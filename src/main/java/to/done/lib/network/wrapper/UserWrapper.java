/*
 * Gson reads an account call's answer into these fields, building data directly as the database
 * User entity rather than as a separate response type.
 */
package to.done.lib.network.wrapper;

import com.google.gson.annotations.SerializedName;

import to.done.lib.database.entities.user.User;

/**
 * Wrapper class to handle the response JSON of the account calls
 */
public class UserWrapper {

    @SerializedName("data")
    private User data;

    /**
     * Null when the key is absent.
     */
    @SerializedName("responseCode")
    private Long responseCode;

    @SerializedName("responseMsg")
    private String responseMsg;

    public User getData() {
        return data;
    }

    public Long getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
