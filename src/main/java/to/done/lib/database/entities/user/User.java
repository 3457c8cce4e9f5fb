/*
 * One class serves as table row, request body and response body: ORMLite stores only the four
 * annotated fields, while Gson reads and writes all ten. Setting the address, the new-user flag,
 * the company or the passwords therefore changes what is sent but never what is saved.
 */
package to.done.lib.database.entities.user;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A customer, stored in "user" with the contact details and sent whole as the body of the account
 * calls. The address, the new-user flag, the company and the passwords travel in JSON only;
 * RequestService drops the private ones by field name when it saves an order.
 */
@DatabaseTable(tableName = "user")
public class User {

    /**
     * Primary key; ORMLite finds the row by it.
     */
    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName("name")
    @DatabaseField(columnName = "name")
    private String name;

    @SerializedName("primary_email")
    @DatabaseField(columnName = "primary_email")
    private String primaryEmail;

    @SerializedName("primary_phone")
    @DatabaseField(columnName = "primary_phone")
    private String primaryPhone;

    @SerializedName("address")
    private Address address;

    /**
     * Kept as the string the server sends, not a boolean; getIsNewUser returns it unchanged.
     */
    @SerializedName("is_new_user")
    private String isNewUser;

    /**
     * A primitive, so Gson always writes it, as 0 if setCompanyId was never called.
     */
    @SerializedName("company_id")
    private int companyId;

    @SerializedName("username")
    private String username;

    /**
     * No column, so a password set here lives only on this object and in the JSON it is turned
     * into.
     */
    @SerializedName("password")
    private String password;

    /**
     * Like password, it has no column and exists only in memory and JSON.
     */
    @SerializedName("old_password")
    private String oldPassword;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }

    public String getPrimaryPhone() {
        return primaryPhone;
    }

    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }
}
