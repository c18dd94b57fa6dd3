/*
 * Gson binding for the login reply: top-level "status", "msg" and "loggedin" flags, plus nested
 * "user" and "person" objects read into UserInfo and PersonInfo. Each nested object stays null
 * when its key is absent or JSON null, so check it before reading its fields. Fields typed Object
 * accept any JSON shape. String fields take strings, and also numbers or booleans as text, but
 * Gson throws on an object or array under them.
 */
package app.api.response;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    /**
     * Static nested, unlike UserInfo, so it can be created without an enclosing LoginResponse.
     */
    public static class PersonInfo {
        @SerializedName("recovery_marketer_id")
        public Object recoveryMarketerId;
        @SerializedName("how_find_us")
        public String howFindUs;
        @SerializedName("text")
        public String text;
        @SerializedName("last_determination_marketer")
        public String lastDeterminationMarketer;
        @SerializedName("changetime_marketer_id")
        public Object changetimeMarketerId;
        @SerializedName("changetime_recovery_marketer_id")
        public Object changetimeRecoveryMarketerId;
        @SerializedName("changetime_pre_marketer_id")
        public Object changetimePreMarketerId;
        @SerializedName("end_cooperation")
        public Object endCooperation;
        @SerializedName("notify")
        public Object notify;
        @SerializedName("report_access")
        public Object reportAccess;
        @SerializedName("attachment")
        public Object attachment;
        @SerializedName("arianid")
        public Object arianId;
        @SerializedName("arianid_verified")
        public Object arianIdVerified;
        @SerializedName("arianid_user_verified")
        public Object arianIdUserVerified;
        @SerializedName("arianid_time_verified")
        public Object arianIdTimeVerified;
        @SerializedName("arianid_user_unverified")
        public Object arianIdUserUnverified;
        @SerializedName("arianid_time_unverified")
        public Object arianIdTimeUnverified;
        @SerializedName("id")
        public String id;
        @SerializedName("firstname")
        public String firstname;
        @SerializedName("lastname")
        public String lastname;
        @SerializedName("firstname_en")
        public String firstnameEn;
        @SerializedName("lastname_en")
        public String lastnameEn;
        @SerializedName("name_en")
        public String nameEn;
        @SerializedName("name")
        public String name;
        @SerializedName("gender")
        public String gender;
        @SerializedName("email")
        public String email;
        @SerializedName("language")
        public String language;
        /**
         * The JSON key "codemelli" drives the mapping, not the field name. Renaming the field
         * leaves binding intact, but changing the annotation breaks it.
         */
        @SerializedName("codemelli")
        public String nationalCode;
        @SerializedName("mobile1")
        public String mobile1;
        @SerializedName("mobile2")
        public Object mobile2;
        @SerializedName("phone1")
        public String phone1;
        @SerializedName("phone2")
        public String phone2;
        @SerializedName("internal_number")
        public Object internalNumber;
        @SerializedName("postalcode")
        public String postalCode;
        @SerializedName("address")
        public String address;
        @SerializedName("time_created")
        public String timeCreated;
        @SerializedName("user_id_created")
        public String userCreated;
        @SerializedName("user_id_connect")
        public String userConnect;
        @SerializedName("expert_user_id")
        public String expertUserId;
        @SerializedName("reset_expert_user_id")
        public Object resetExpertUserId;
        @SerializedName("marketer_id")
        public String marketerId;
        @SerializedName("pre_marketer_id")
        public Object preMarketerId;
        @SerializedName("expert_marketer_id")
        public Object expertMarketerId;
    }

    /**
     * Inner (non-static) class, so building one directly needs an enclosing LoginResponse
     * instance.
     */
    public class UserInfo {
        @SerializedName("token")
        public String token;
        @SerializedName("crypttoken")
        public String cryptToken;
        @SerializedName("id")
        public String id;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("active")
        public String active;
        @SerializedName("name")
        public Object name;
        @SerializedName("level")
        public String level;
        @SerializedName("place_id")
        public String placeId;
        /**
         * The count arrives as text, so parse it, for example with Integer.parseInt, before any
         * arithmetic. A non-numeric string makes that parse throw NumberFormatException.
         */
        @SerializedName("login_failed_count")
        public String loginFailedCount;
        @SerializedName("login_failed_time")
        public Object loginFailedTime;
        @SerializedName("password")
        public Object password;
        @SerializedName("time_created")
        public String timeCreated;
        @SerializedName("gender")
        public Object gender;
        @SerializedName("user_id_created")
        public String userCreated;
        @SerializedName("time_updated")
        public Object timeUpdated;
        @SerializedName("user_id_updated")
        public Object userUpdated;
        /**
         * These fields mix Object and String types. "yuan", "rial" and "urial" are String and the
         * rest are Object. So a number 12 under "dollar" comes back as the Double 12.0, while
         * under "yuan" it comes back as the text "12".
         */
        @SerializedName("dollar")
        public Object dollar;
        @SerializedName("yuan")
        public String yuan;
        @SerializedName("euro")
        public Object euro;
        @SerializedName("pound")
        public Object pound;
        @SerializedName("rial")
        public String rial;
        @SerializedName("urial")
        public String urial;
        @SerializedName("uaedirham")
        public Object uaeDirham;
    }

    @SerializedName("status")
    public Boolean status;
    @SerializedName("msg")
    public String message;
    /**
     * Boxed Boolean, so it is null when "loggedin" is missing, and unboxing it in a condition then
     * throws NullPointerException.
     */
    @SerializedName("loggedin")
    public Boolean loggedIn;
    @SerializedName("user")
    public UserInfo user;
    @SerializedName("person")
    public PersonInfo person;

}
