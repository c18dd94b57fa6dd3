/*
 * Holds form fields and login tokens. The text fields start empty rather than null, except
 * duplicateMessage, which has preset text.
 */
package app.model;

public class FormState {

    public boolean valid;

    public String firstName = "";

    public String lastName = "";

    public String email = "";

    public String duplicateMessage = "نام ثبت نشده است";

    public String phone = "";

    public String mobile = "";

    public boolean loggedIn;

    public String accessToken = "";

    public String refreshToken = "";
}
