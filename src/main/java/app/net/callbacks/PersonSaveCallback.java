/*
 * Turns a login response into a FormState for the view and saves the person object as JSON in the
 * shared SessionManager preferences. Unlike the other callbacks here, a non-success code,
 * including 401, only reports the generic error text and never logs out.
 */
package app.net.callbacks;

import com.google.gson.Gson;

import app.api.ResultCallback;
import app.api.response.LoginResponse;
import app.api.response.LoginResponse.PersonInfo;
import app.model.FormState;
import app.common.SessionManager;

public class PersonSaveCallback implements retrofit2.Callback<LoginResponse> {
    public final String mobile;
    public final ResultCallback view;

    public PersonSaveCallback(JsonMessageService service, String str, ResultCallback resultCallback) {
        this.mobile = str;
        this.view = resultCallback;
    }

    @Override
    public void onFailure(retrofit2.Call<LoginResponse> call, Throwable t) {
        this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        t.printStackTrace();
    }

    @Override
    public void onResponse(retrofit2.Call<LoginResponse> call, retrofit2.Response<LoginResponse> response) {
        if (response.isSuccessful()) {
            String str = "";
            if (response.body().status) {
                FormState formState = new FormState();
                // Drops the first three characters of the stored mobile and prefixes "0"; for
                // example, a mobile "xyz5551234" gives the form "05551234".
                formState.mobile = "0" + this.mobile.substring(3);
                formState.loggedIn = true;
                formState.accessToken = response.body().user.token;
                PersonInfo personInfo = response.body().person;
                if (personInfo != null) {
                    str = personInfo.firstname;
                }
                formState.firstName = str;
                personInfo = response.body().person;
                // When person is null, both names end up as the empty string, since str is still
                // "" at that point.
                formState.lastName = personInfo != null ? personInfo.lastname : str;
                formState.refreshToken = response.body().user.cryptToken;
                SessionManager session = SessionManager.getInstance();
                session.editor.putString("person", new Gson().toJson(response.body().person));
                // The person is saved before onResult runs, so code reacting to the result can
                // read it back.
                session.editor.commit();
                this.view.onResult(formState);
                return;
            }
            this.view.onError(response.body().message);
        } else {
            this.view.onError("خطایی رخ داد مجدد تلاش کنید");
        }
    }
}
