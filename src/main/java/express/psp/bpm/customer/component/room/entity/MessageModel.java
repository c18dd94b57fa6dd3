package express.psp.bpm.customer.component.room.entity;

/**
 * A row of the messages table, with public fields, so callers may bypass the setters; defaults
 * apply only to a freshly constructed instance.
 */
public class MessageModel {
    public String firstName;
    public String lastName;
    public String prefix;
    public String middleName;
    public String title;
    /**
     * Latitude and longitude are float and default to 0 when never set, which cannot be told apart
     * from a real zero coordinate.
     */
    public float latitude;
    public String city;
    public String zipCode;
    public String region;
    public String country;
    public float longitude;
    public String phone;
    /**
     * Starts unmuted unless set otherwise.
     */
    public boolean muted = false;
    /**
     * Status is kept as text, starting at "0", not as a number.
     */
    public String status = "0";
    public String avatar;
    public String nickname;
    public String email;
    public String address;
    /**
     * Starts at 0; nothing here bounds it or keeps it non-negative.
     */
    public int retryCount;
    /**
     * Defaults to 60000; the unit is not fixed here, though the value reads naturally as
     * milliseconds, one minute.
     */
    public int timeout = 60000;
    public String sessionId;
    public int level;
    public String token;
    public boolean active;
    public boolean verified;
    /**
     * Starts unlocked; active, verified and deleted start false by Java's boolean default.
     */
    public boolean locked = false;
    public boolean deleted;

    public boolean isLocked() {return locked;}

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLastName() {
        return lastName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getTitle() {
        return title;
    }

    public float getLatitude() {
        return latitude;
    }

    public String getCity() {
        return city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    public float getLongitude() {
        return longitude;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getToken() {
        return token;
    }

    public int getLevel() {
        return level;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
