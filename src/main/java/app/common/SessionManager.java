/*
 * Keeps the session in the private "session" preferences file and writes through one shared
 * Editor. save writes the FormState fields, and getFormState reads them back with empty or false
 * defaults. The single instance is tied to the application context it was created with.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.api.response.LoginResponse;
import app.model.FormState;
import express.psp.bpm.customer.component.App;

/**
 * The logged-in user's session and the app's flags, kept in shared preferences.
 */
public class SessionManager {
    /**
     * Only read and replaced inside the synchronized getInstance.
     */
    private static SessionManager instance;

    public final Context context;
    public SharedPreferences preferences;
    /**
     * One Editor is reused for every write, and each writing method ends with commit.
     */
    public SharedPreferences.Editor editor;

    private SessionManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static SessionManager getInstance() {
        // App.appContext must already be set when this is called.
        return getInstance(App.appContext);
    }

    public static synchronized SessionManager getInstance(Context context) {
        // One session per application; a new application (as in each test run) gets its own.
        if (instance == null || instance.context != context.getApplicationContext()) {
            // The application context is kept rather than the one passed in, so no activity is
            // held by the singleton.
            instance = new SessionManager(context.getApplicationContext());
        }
        return instance;
    }

    public void save(FormState formState) {
        editor.putString("mobile", formState.mobile);
        editor.putBoolean("loggedIn", formState.loggedIn);
        editor.putString("accessToken", formState.accessToken);
        editor.putString("refreshToken", formState.refreshToken);
        editor.putString("firstName", formState.firstName);
        editor.putString("lastName", formState.lastName);
        // commit writes synchronously before it returns, so a read that follows, or the process
        // ending, sees the new values.
        editor.commit();
    }

    public FormState getFormState() {
        FormState formState = new FormState();
        formState.mobile = getMobile();
        formState.loggedIn = isLoggedIn();
        formState.accessToken = getToken();
        // Missing keys read as "" and false, so a fresh install yields an empty, logged-out
        // FormState.
        formState.refreshToken = preferences.getString("refreshToken", "");
        formState.firstName = preferences.getString("firstName", "");
        formState.lastName = preferences.getString("lastName", "");
        return formState;
    }

    public boolean isLoggedIn() {
        return preferences.getBoolean("loggedIn", false);
    }

    public String getToken() {
        return preferences.getString("accessToken", "");
    }

    public String getMobile() {
        return preferences.getString("mobile", "");
    }

    public LoginResponse.PersonInfo getUser() {
        // Parses the JSON stored under "person" into a PersonInfo.
        return new Gson().fromJson(preferences.getString("person", null), LoginResponse.PersonInfo.class);
    }

    /**
     * Forgets the user; the once-per-install flags stay.
     */
    public void clear() {
        // This list has to cover every key that save writes, plus "person"; a session key left out
        // of it would remain after logout.
        for (String key : new String[]{"mobile", "loggedIn", "accessToken", "refreshToken", "firstName", "lastName", "person"}) {
            editor.remove(key);
        }
        editor.commit();
    }
}
