package app.net.callbacks;

import com.google.gson.Gson;

import d.b.a.a.a;

import app.net.ResultCallback;
import app.api.response.LoginResponse;
import app.api.response.LoginResponse.PersonInfo;
import app.model.FormState;
import app.storage.SessionManager;

/**
 * Login callback; builds the FormState for the view and stores the person as JSON in the session.
 */
public class PersonSaveCallback implements m.d_2<LoginResponse> {
    public final String mobile;
    public final ResultCallback view;

    public PersonSaveCallback(JsonMessageService service, String str, ResultCallback resultCallback) {
        this.mobile = str;
        this.view = resultCallback;
    }

    @Override
    public void a(m.b_2<LoginResponse> b, Throwable th) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        th.printStackTrace();
    }

    @Override
    public void b(m.b_2<LoginResponse> b, m.n<LoginResponse> n) {
        if (n.b()) {
            String str = "";
            if (n.b.success) {
                FormState formState = new FormState();
                // Drops the first three characters of the mobile and prefixes "0", so "98912..."
                // becomes "0912...". The mobile must be at least 3 characters long.
                formState.mobile = a.f("0").append(this.mobile.substring(3)).toString();
                formState.loggedIn = true;
                // auth must be present on success, or this throws.
                formState.accessToken = n.b.auth.accessToken;
                PersonInfo personInfo = n.b.person;
                if (personInfo != null) {
                    str = personInfo.firstName;
                }
                formState.firstName = str;
                personInfo = n.b.person;
                // With no person, first and last name are both "".
                formState.lastName = personInfo != null ? personInfo.lastName : str;
                formState.refreshToken = n.b.auth.refreshToken;
                SessionManager session = SessionManager.getInstance();
                // A null person is stored as Gson's JSON form of null. commit writes synchronously
                // before the view is notified.
                session.editor.putString("person", new Gson().toJson(n.b.person));
                session.editor.commit();
                this.view.onResult(formState);
                return;
            }
            this.view.onError(n.b.message);
        } else {
            this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        }
    }
}
