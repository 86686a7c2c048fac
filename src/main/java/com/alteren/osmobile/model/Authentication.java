/*
 * Holds a user's login credentials and session state. The object is stored locally (id is an
 * auto-increment primary key), serialized to JSON with only the JsonProperty fields, and passed
 * between components as a Parcelable. Session checks come from lastLogin, where -1 means no login
 * recorded. Request headers carry a token that is an MD5-based GUID string of company@user plus a
 * fixed suffix, and numeric server codes map to AuthenticationStatus. When authDefault is false,
 * the secondary user, company and password are compared instead of the primary ones. equals and
 * hashCode look only at company, login and password.
 */
package com.alteren.osmobile.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.daltaren.database.EntitiePersistable;
import com.daltaren.database.annotation.PrimaryKey;
import com.alteren.osmobile.ExitApp;
import com.alteren.osmobile.R;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class Authentication implements EntitiePersistable, Parcelable {

    private static final long serialVersionUID = -661600458919113291L;
    /**
     * Header names used by createHeaders; PB_HASH is appended to the user string before hashing.
     */
    private static final String X_PRIMEBUILDER_USER = "X-PrimeBuilder-User";
    private static final String X_PRIMEBUILDER_TOKEN = "X-PrimeBuilder-Token";
    private static final String PB_HASH = "+PRIMEBUILDER";
    /**
     * Value returned by getPlatform.
     */
    private static final short ANDROID_PLATFORM = 1;

    /**
     * Kept out of JSON; assigned by the persistence layer when the row is inserted.
     */
    @JsonIgnore
    @PrimaryKey(autoIncrement = true)
    private Long id = null;

    @JsonProperty("UserName")
    private String userLogin = null;

    @JsonProperty("Password")
    private String userPassword = null;

    @JsonProperty("CompanyId")
    private Integer company = 0;

    @JsonProperty("SubscriberId")
    private long subscriberId = 0;

    @JsonProperty("Imei")
    private String imei = "m";

    @JsonIgnore
    private String url = null;

    @JsonIgnore
    private String version = null;

    /**
     * -1 means no login recorded; hasAuthenticatedUser and isAuthenticated both test for it.
     */
    @JsonIgnore
    private long lastLogin = -1;

    @JsonIgnore
    private long lastLogout = -1;

    @JsonIgnore
    private String userSecondary = "";

    @JsonIgnore
    private Integer companySecondary = 0;

    @JsonIgnore
    private String passwordSecondary = "";

    /**
     * True selects the primary credentials in isUserAndCompanyEquals and isPasswordEquals; false
     * selects the secondary ones.
     */
    @JsonIgnore
    private boolean authDefault = Boolean.TRUE;

    public Authentication() {

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other corrupts every field after the change. Nullable Long and Integer values go through
     * readValue, and the boolean travels as a byte.
     */
    protected Authentication(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        userLogin = in.readString();
        userPassword = in.readString();
        company = (Integer) in.readValue(Integer.class.getClassLoader());
        subscriberId = in.readLong();
        imei = in.readString();
        url = in.readString();
        version = in.readString();
        lastLogin = in.readLong();
        lastLogout = in.readLong();
        userSecondary = in.readString();
        companySecondary = (Integer) in.readValue(Integer.class.getClassLoader());
        passwordSecondary = in.readString();
        authDefault = in.readByte() != 0;
    }

    /**
     * Leaves id null and the secondary fields at their defaults, with authDefault true.
     */
    public Authentication(String userLogin, String userPassword, Integer company,
                          long subscriberId, String url, String imei, String version,
                          long lastLogin, long lastLogout) {
        super();
        this.userLogin = userLogin;
        this.userPassword = userPassword;
        this.company = company;
        this.subscriberId = subscriberId;
        this.url = url;
        this.imei = imei;
        this.version = version;
        this.lastLogin = lastLogin;
        this.lastLogout = lastLogout;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public long getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(long subscriberId) {
        this.subscriberId = subscriberId;
    }

    public Integer getCompany() {
        return company;
    }

    public void setCompany(Integer company) {
        this.company = company;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public long getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(long lastLogin) {
        this.lastLogin = lastLogin;
    }

    public long getLastLogout() {
        return lastLogout;
    }

    public void setLastLogout(long lastLogout) {
        this.lastLogout = lastLogout;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Replaces a null url with an empty string and stores it, so this getter never returns null.
     */
    public String getUrl() {
        if (url == null) {
            url = "";
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Only checks that the login is non-empty; the password and lastLogin are not looked at.
     */
    @JsonIgnore
    public boolean isValid() {
        return userLogin != null && !userLogin.equals("");
    }

    public String getUserSecondary() {
        return userSecondary;
    }

    public void setUserSecondary(String userSecondary) {
        this.userSecondary = userSecondary;
    }

    public int getCompanySecondary() {
        return companySecondary;
    }

    public void setCompanySecondary(int companySecondary) {
        this.companySecondary = companySecondary;
    }

    public String getPasswordSecondary() {
        return passwordSecondary;
    }

    public void setPasswordSecondary(String passwordSecondary) {
        this.passwordSecondary = passwordSecondary;
    }

    public boolean isAuthDefault() {
        return authDefault;
    }

    public void setAuthDefault(boolean authDefault) {
        this.authDefault = authDefault;
    }

    /**
     * True only when hasAuthenticatedUser holds, which already includes the lastLogin test that
     * isAuthenticated repeats.
     */
    public boolean shouldShowNotification () {
        if (hasAuthenticatedUser() && isAuthenticated()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * False if the login or password is null or empty, or if no login is recorded (lastLogin ==
     * -1).
     */
    @JsonIgnore
    public boolean hasAuthenticatedUser () {
        if (userLogin == null || userLogin.isEmpty() ||
                userPassword == null || userPassword.isEmpty() ||
                lastLogin == -1) {
            return false;
        } else {
            return true;
        }
    }

    @JsonIgnore
    public boolean isAuthenticated () {
        if(getLastLogin() == -1){
            return false;
        } else {
            return true;
        }
    }

    /**
     * Always compares the primary fields, whatever authDefault says. This object's login and
     * password must be non-null, or equals throws.
     */
    public boolean isAuthorized(Authentication auth){
        return this.userLogin.equals(auth.getUserLogin()) &&
                Objects.equals(this.company, auth.getCompany()) &&
                this.userPassword.equals(auth.getUserPassword());
    }

    /**
     * Example: with company 12 and login "ana", the user header is "12@ana" and the token is
     * convertToUUID("12@ana+PRIMEBUILDER"). A null company becomes the text "null" in the string.
     */
    public Map<String,String> createHeaders(){
        String user = this.company + "@" + this.userLogin;

        Map<String,String> headers = new HashMap<>();

        headers.put(X_PRIMEBUILDER_USER, user);
        headers.put(X_PRIMEBUILDER_TOKEN, convertToUUID(user + PB_HASH));

        return headers;
    }

    /**
     * Each static check maps the code through createAuthenticationStatus. A code outside 0-2 and 4
     * becomes ERROR, so isSuccess(7), isUnauthorized(7) and isOutOfRange(7) are all false.
     */
    public static boolean isUnauthorized(int statusRequest){
        AuthenticationStatus status = AuthenticationStatus.createAuthenticationStatus(statusRequest);

        return status.isUnauthorized();
    }

    public static boolean isOutOfRange(int statusRequest) {
        AuthenticationStatus status = AuthenticationStatus.createAuthenticationStatus(statusRequest);

        return status.isOutOfRange();
    }

    public static boolean isSuccess(int statusRequest) {
        AuthenticationStatus status = AuthenticationStatus.createAuthenticationStatus(statusRequest);

        return status.isSuccess();
    }

    /**
     * Only code 2 (OUT_OF_RANGE) forces a logout with a message; every other code is ignored here.
     */
    public static void treatAuthentication(int statusRequest) {
        if (isOutOfRange(statusRequest)) {
            ExitApp.forceLogout(R.string.message_out_of_range);
        }
    }

    /**
     * With authDefault, the primary login and company are compared with the other object's
     * getters; otherwise the secondary fields are compared with those same primary getters. The
     * fields compared on this side must be non-null.
     */
    @JsonIgnore
    public boolean isUserAndCompanyEquals(Authentication another) {
        if(this.isAuthDefault()) {
            return this.userLogin.equals(another.getUserLogin()) && this.company.equals(another.getCompany());
        }

        return this.userSecondary.equals(another.getUserLogin()) && this.companySecondary.equals(another.getCompany());
    }

    /**
     * Picks the primary or secondary password by authDefault and compares it with the other
     * object's primary password.
     */
    @JsonIgnore
    public boolean isPasswordEquals(Authentication another) {
        if(this.isAuthDefault()) {
            return this.userPassword.equals(another.getUserPassword());
        }

        return this.passwordSecondary.equals(another.getUserPassword());
    }

    /**
     * Two objects of the same concrete class are equal when company, login and password match,
     * null-safely. id, url, version and the timestamps are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Authentication other = (Authentication) obj;
        if (company == null) {
            if (other.company != null)
                return false;
        } else if (!company.equals(other.company))
            return false;
        if (userLogin == null) {
            if (other.userLogin != null)
                return false;
        } else if (!userLogin.equals(other.userLogin))
            return false;
        if (userPassword == null) {
            if (other.userPassword != null)
                return false;
        } else if (!userPassword.equals(other.userPassword))
            return false;
        return true;
    }

    /**
     * Uses the same three fields as equals, so equal objects always have equal hash codes.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((company == null) ? 0 : company.hashCode());
        result = prime * result
                + ((userLogin == null) ? 0 : userLogin.hashCode());
        result = prime * result
                + ((userPassword == null) ? 0 : userPassword.hashCode());
        return result;
    }


    /**
     * The write order must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(userLogin);
        dest.writeString(userPassword);
        dest.writeValue(company);
        dest.writeLong(subscriberId);
        dest.writeString(imei);
        dest.writeString(url);
        dest.writeString(version);
        dest.writeLong(lastLogin);
        dest.writeLong(lastLogout);
        dest.writeString(userSecondary);
        dest.writeValue(companySecondary);
        dest.writeString(passwordSecondary);
        dest.writeByte((byte) (authDefault ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Authentication> CREATOR = new Creator<Authentication>() {
        @Override
        public com.alteren.osmobile.model.Authentication createFromParcel(Parcel in) {
            return new com.alteren.osmobile.model.Authentication(in);
        }

        @Override
        public com.alteren.osmobile.model.Authentication[] newArray(int size) {
            return new com.alteren.osmobile.model.Authentication[size];
        }
    };

    @Override
    public String toString() {
        return "Usuário: " + userLogin + "\nSenha: " + userPassword + "\n" +
                "Empresa: " + company + "\nVersão App: " + version;
    }

    /**
     * Hashes the UTF-8 bytes with MD5 into 16 bytes and formats them as a GUID string. UTF-8 and
     * MD5 are always present on the Java platform, so the null returns are not reached in
     * practice.
     */
    public static String convertToUUID(String uuidWithoutFormatting)
    {
        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] messageDigestHash = messageDigest.digest(uuidWithoutFormatting.getBytes("UTF-8"));
            return getGuidFromByteArray(messageDigestHash);
        }
        catch (UnsupportedEncodingException ex)
        {
            return null;
        }
        catch (NoSuchAlgorithmException ex)
        {
            return null;
        }
    }

    private static String getGuidFromByteArray(byte[] bytes)
    {
        // A 16-byte digest exactly fills two big-endian longs: bytes 0-7 become high and bytes
        // 8-15 become low.
        ByteBuffer bb = ByteBuffer.wrap(bytes);
        long high = bb.getLong();
        long low = bb.getLong();
        UUID uuid = new UUID(high, low);

        return getStringFromUUID(uuid);
    }

    /**
     * Writes the UUID back to its 16 bytes and formats them in mixed-endian GUID layout. The first
     * three groups are byte-reversed and the last eight bytes stay in order, so bytes 00,01,...,0f
     * give "03020100-0504-0706-0809-0a0b0c0d0e0f". %02x prints a negative byte as its unsigned
     * value, so -1 becomes "ff".
     */
    private static String getStringFromUUID(UUID uuid) {
        Object[] arrayOfObject = new Object[16];
        ByteBuffer localByteBuffer = ByteBuffer.wrap(new byte[16]);
        localByteBuffer.putLong(uuid.getMostSignificantBits());
        localByteBuffer.putLong(uuid.getLeastSignificantBits());
        arrayOfObject[0] = localByteBuffer.array()[3];
        arrayOfObject[1] = localByteBuffer.array()[2];
        arrayOfObject[2] = localByteBuffer.array()[1];
        arrayOfObject[3] = localByteBuffer.array()[0];
        arrayOfObject[4] = localByteBuffer.array()[5];
        arrayOfObject[5] = localByteBuffer.array()[4];
        arrayOfObject[6] = localByteBuffer.array()[7];
        arrayOfObject[7] = localByteBuffer.array()[6];
        arrayOfObject[8] = localByteBuffer.array()[8];
        arrayOfObject[9] = localByteBuffer.array()[9];
        arrayOfObject[10] = localByteBuffer.array()[10];
        arrayOfObject[11] = localByteBuffer.array()[11];
        arrayOfObject[12] = localByteBuffer.array()[12];
        arrayOfObject[13] = localByteBuffer.array()[13];
        arrayOfObject[14] = localByteBuffer.array()[14];
        arrayOfObject[15] = localByteBuffer.array()[15];
        return String.format("%02x%02x%02x%02x-%02x%02x-%02x%02x-%02x%02x-%02x%02x%02x%02x%02x%02x", arrayOfObject);
    }

    /**
     * Compares the stored version with a fixed string. When they differ, it overwrites version and
     * returns true, so a second call returns false; the caller must persist the change. A null
     * version throws inside the try and gives false, and version stays null.
     */
    public boolean isVersionChanged() {
        String newVersion = "4.8.6";

        try {
            if (this.version.equals(newVersion)) {
                return false;
            } else {
                this.version = newVersion;
                return true;
            }
        } catch (Exception ignore) {

        }

        return false;
    }

    @JsonIgnore
    public short getPlatform() {
        return ANDROID_PLATFORM;
    }

    /**
     * Status codes 0-4 as sent in request results.
     */
    public enum AuthenticationStatus {
        SUCCESS(0),
        UNAUTHORIZED(1),
        OUT_OF_RANGE(2),
        ERROR(3),
        CHANGE_USER(4);

        private int statusRequest = 0;

        AuthenticationStatus(int statusRequest) {
            this.statusRequest = statusRequest;
        }

        public int getStatusRequest() {
            return this.statusRequest;
        }

        public boolean isSuccess () {
            return this.statusRequest == SUCCESS.getStatusRequest();
        }

        public boolean isUnauthorized () {
            return this.statusRequest == UNAUTHORIZED.getStatusRequest();
        }

        public boolean isOutOfRange () {
            return this.statusRequest == OUT_OF_RANGE.getStatusRequest();
        }

        /**
         * The default branch sits before case 4 but still catches only unlisted values: 3 and any
         * unknown code give ERROR, and 4 gives CHANGE_USER.
         */
        public static AuthenticationStatus createAuthenticationStatus(int statusRequest) {
            switch (statusRequest) {
                case 0:
                    return SUCCESS;
                case 1:
                    return UNAUTHORIZED;
                case 2:
                    return OUT_OF_RANGE;
                default:
                    return ERROR;
                case 4:
                    return CHANGE_USER;
            }
        }
    }
}
