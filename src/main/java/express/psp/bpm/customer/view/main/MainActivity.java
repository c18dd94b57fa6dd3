/*
 * Runs the customer app's main screen: bottom navigation bound to the navigation graph, a drawer
 * with tracking, inquiry and logout entries, and top-bar buttons that open the drawer or dial
 * support. On creation it asks the remote service for the app config, and OrderStatusCallback
 * routes the results back through the MainPresenter.MainView methods implemented here: status
 * items, messages, loading, update prompts and logout navigation. Two one-shot preference flags
 * gate first-run work. The first seeds a local support chat and starts a message sync. The second
 * schedules a delayed tap-target tutorial. Loading dialogs live on one LoadingController, so
 * showLoading and hideLoading are meant to be called in pairs.
 */
package express.psp.bpm.customer.view.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.inquiry.InquiryActivity;

import app.common.DialogClickListener;
import app.common.DialogHelper;
import app.common.DismissClickListener;
import app.client.core.base.common.LoadingController;
import app.common.SessionManager;
import app.common.widget.ViewUtils;
import app.chat.model.ChatModel;
import app.chat.convert.MessageMapper;
import express.psp.bpm.customer.component.room.entity.UserModel;
import app.chat.repository.MessageRepository;
import app.model.FormState;
import app.net.callbacks.MessageSender;
import app.net.callbacks.MessageSyncCallback;
import app.net.callbacks.DirectResultCallback;
import app.net.callbacks.JsonMessageService;
import app.api.response.VersionResponse;
import app.ui.login.LoginPresenter;
import app.ui.main.MainActivityCallback;
import app.ui.main.MainLoginView;
import app.ui.main.MainPresenter;
import app.ui.main.OrderStatusCallback;

import java.util.List;
import java.util.Random;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, MainPresenter.MainView {

    /**
     * Assigned in onCreate and used by openDrawer, onNavigationItemSelected and onBackPressed, so
     * all three rely on onCreate having run.
     */
    public DrawerLayout drawerLayout;
    public ImageView menuButton;
    public ImageView backButton;
    /**
     * Its view is set to this activity before any request is sent, so that presenter callbacks
     * arrive at the MainView methods below.
     */
    public MainPresenter presenter;
    /**
     * Created at the end of onCreate. showLoading and hideLoading dereference it, so neither can
     * run before onCreate finishes.
     */
    public LoadingController loadingController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Setup the bottom navigation view with navController
        NavigationUI.setupWithNavController(navView, navController);

        // Only the presence of the "wallet" extra is checked and its value is ignored. The
        // navigation happens after the bottom bar is bound, so the bar's selection follows the
        // jump.
        if (getIntent().hasExtra("wallet"))
            navController.navigate(R.id.action_navigation_action_to_navigation_wallet, null, null);

        drawerLayout = findViewById(R.id.drawer_layout);
        menuButton = findViewById(R.id.textViewId);
        backButton = findViewById(R.id.image_view_back);
        ViewUtils.style(menuButton, backButton);
        menuButton.setOnClickListener(this::openDrawer);
        backButton.setOnClickListener(this::callSupport);

        NavigationView nav = findViewById(R.id.drawer_nav_view);
        nav.setNavigationItemSelectedListener(this);
        // The developer layout is hidden unconditionally on every launch.
        findViewById(R.id.layout_develop).setVisibility(View.GONE);

        presenter = new MainPresenter();
        presenter.view = this;
        String token = SessionManager.getInstance().getToken();
        OrderStatusCallback orderStatusCallback = new OrderStatusCallback(presenter);
        // The cast assumes the presenter's service is a JsonMessageService; any other type throws
        // ClassCastException here.
        JsonMessageService remote = (JsonMessageService) presenter.service;
        // Sends the session token, fixed version name and code strings, the push token, the device
        // model and the package name. DirectResultCallback passes the response to
        // OrderStatusCallback, which holds the presenter.
        remote.api.getCustomerAppConfig(token, "1.4.11-beta15", "41", FirebaseInstanceId.getInstance().getToken(),
                "mobile: " + Build.MODEL, "express.psp.bpm.customer")
                .enqueue(new DirectResultCallback(remote, orderStatusCallback));

        SessionManager loginSession = SessionManager.getInstance();
        // Read-then-clear pattern: a missing key defaults to true, so a fresh install sees true
        // once. The flag is written false and committed synchronously before the seeding runs, so
        // later launches skip the block even if the seeding does not finish.
        boolean firstLogin = loginSession.preferences.getBoolean("firstLogin", true);
        if (firstLogin) {
            loginSession.editor.putBoolean("firstLogin", false);
            loginSession.editor.commit();
        }

        if (firstLogin) {
            // Seed the support chat with a greeting message
            MessageRepository repository = new MessageRepository(getApplication(), "");
            // The contact's contentId "0" matches the greeting's targetContactId at the next step,
            // which links the message to this contact. The contact is inserted only if it is not
            // already stored.
            UserModel chat = new UserModel();
            chat.name = "\u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc";
            chat.photo = "";
            chat.contentId = "0";
            new MessageRepository.InsertUserIfNewTask(repository.messageDao).execute(new UserModel[]{chat});
            ChatModel message = new ChatModel();
            message.message = "\u0633\u0644\u0627\u0645\u060c \u0686\u0637\u0648\u0631 \u0645\u06cc \u062a\u0648\u0646\u0645 \u06a9\u0645\u06a9\u062a\u0648\u0646 \u06a9\u0646\u0645\u061f";
            // Current milliseconds plus a random 0–999 lowers the chance of an id collision. For
            // example, 5000 ms plus a random 42 gives "5042".
            message.contentId = "" + (System.currentTimeMillis() + new Random().nextInt(1000));
            message.targetContactId = "0";
            message.incoming = true;
            message.seen = "1";
            // Seconds as a string. Integer division drops the milliseconds, so 5042 ms becomes
            // "5".
            message.time = "" + System.currentTimeMillis() / 1000L;
            // MessageMapper turns the model into the entity the repository stores.
            repository.insertMessage(new MessageMapper().toEntity(message));
            String userToken = SessionManager.getInstance().getToken();
            String personId = SessionManager.getInstance().getUser().id;
            MessageSender sender = new MessageSender();
            // Starts a fetch of the signed-in person's chat messages, with "1" and "100" as the
            // request arguments. MessageSyncCallback receives the sender to handle the result.
            sender.api.getChatMessagesList(userToken, personId, "1", "100", "mobile: " + Build.MODEL,
                    "express.psp.bpm.customer").enqueue(new MessageSyncCallback(sender));
        }

        SessionManager tutorialSession = SessionManager.getInstance();
        // Uses the same one-shot pattern as firstLogin, under its own "tapTarget" key, so the
        // tutorial is scheduled at most once per stored preference set.
        boolean show = tutorialSession.preferences.getBoolean("tapTarget", true);
        if (show) {
            tutorialSession.editor.putBoolean("tapTarget", false);
            tutorialSession.editor.commit();
        }
        if (show)
            new Handler().postDelayed(MainActivity.this::showTutorial, 2000L);

        loadingController = new LoadingController(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start rather than only at creation, so the drawer header shows the current
        // stored name and mobile after returning from other screens.
        View header = ((NavigationView) findViewById(R.id.drawer_nav_view)).getHeaderView(0);
        TextView name = header.findViewById(R.id.textViewName);
        TextView mobile = header.findViewById(R.id.textViewMobile);

        FormState formState = SessionManager.getInstance(this).getFormState();
        // First and last name are joined with a single space. Null parts become the text "null"
        // through string concatenation.
        name.setText(formState.firstName + " " + formState.lastName);
        mobile.setText(SessionManager.getInstance(this).getFormState().mobile);
    }

    public void openDrawer(View view) {
        // This drawer opens from the end edge, which is the left side in right-to-left layouts.
        drawerLayout.openDrawer(GravityCompat.END);
    }

    public void callSupport(View view) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+985550100")));
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes for every item, including unrecognised ids, which do nothing else.
        drawerLayout.closeDrawer(GravityCompat.END);
        if (item.getItemId() == R.id.nav_track) {
            showTrackingDialog();
        } else if (item.getItemId() == R.id.nav_inquiry) {
            startActivity(new Intent(this, InquiryActivity.class));
        } else if (item.getItemId() == R.id.nav_logout) {
            presenter.logout();
        }
        // Returning true tells NavigationView the selection was handled, so the item is shown as
        // selected.
        return true;
    }

    /**
     * Looks up an order by its tracking number and opens its status.
     */
    public void showTrackingDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_tracking);
        View loading = dialog.findViewById(R.id.loading);
        // The spinner starts hidden. MainLoginView receives it along with the dialog and the
        // search button, so submission state is shown inside this dialog.
        loading.setVisibility(View.GONE);
        EditText editTextTracking = dialog.findViewById(R.id.edit_text_trackNumber);
        TextView textViewSearch = dialog.findViewById(R.id.textViewSearch);
        // Each dialog gets its own LoginPresenter, so results from one tracking attempt are
        // delivered only to that dialog's view.
        LoginPresenter trackingPresenter = new LoginPresenter();
        trackingPresenter.view = new MainLoginView(this, dialog, loading, textViewSearch);
        textViewSearch.setOnClickListener(v -> submitTrackingNumber(trackingPresenter, editTextTracking, v));
        dialog.show();
    }

    public static void submitTrackingNumber(LoginPresenter presenter, EditText editText, View v) {
        // Removes every hyphen and space before submitting. For example, "12-34 56" becomes
        // "123456". Other characters pass through unchanged.
        String trackingNumber = editText.getText().toString().replaceAll("-", "")
                .replaceAll(" ", "");
        presenter.submitOrderNumber(trackingNumber);
    }

    public void showTutorial() {
        // Builds five highlights in this order: orders tab, actions tab, wallet tab, drawer
        // button, support button. Each one is tinted and uses the app font.
        TapTargetSequence sequence = new TapTargetSequence(this);
        TapTarget targetOrders = TapTarget.forView(findViewById(R.id.targetOrders),
                "\u0633\u0641\u0627\u0631\u0634\u0627\u062a",
                "\u062f\u0631 \u0627\u06cc\u0646 \u0635\u0641\u062d\u0647 \u0634\u0645\u0627 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u0633\u0641\u0627\u0631\u0634 \u062c\u062f\u06cc\u062f \u062b\u0628\u062a \u06a9\u0646\u06cc\u062f \u06cc\u0627 \u062a\u0645\u0627\u0645\u06cc \u0633\u0641\u0627\u0631\u0634\u0627\u062a \u062e\u0648\u062f \u0631\u0627 \u0645\u062f\u06cc\u0631\u06cc\u062a \u06a9\u0646\u06cc\u062f.");
        targetOrders.tintTarget(true);
        targetOrders.textTypeface(ResourcesCompat.getFont(this, R.font.app_font));
        TapTarget targetActions = TapTarget.forView(findViewById(R.id.targetActions),
                "\u0639\u0645\u0644\u06cc\u0627\u062a",
                "\u062f\u0631 \u0627\u06cc\u0646 \u0635\u0641\u062d\u0647 \u0648\u0636\u0639\u06cc\u062a \u0633\u0641\u0627\u0631\u0634 \u0634\u0645\u0627 \u06a9\u0647 \u0646\u06cc\u0627\u0632 \u0628\u0647 \u0627\u0642\u062f\u0627\u0645\u06cc \u0627\u0632 \u0633\u0645\u062a \u0634\u0645\u0627 \u062f\u0627\u0631\u062f \u0646\u0634\u0627\u0646 \u062f\u0627\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f.");
        targetActions.tintTarget(true);
        targetActions.textTypeface(ResourcesCompat.getFont(this, R.font.app_font));
        TapTarget targetWallet = TapTarget.forView(findViewById(R.id.targetWallet),
                "\u06a9\u06cc\u0641 \u067e\u0648\u0644",
                "\u062f\u0631 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u062f\u0627\u0631\u0627\u06cc\u06cc \u0627\u0631\u0632\u06cc \u0648 \u0633\u0627\u0628\u0642\u0647 \u062a\u0631\u0627\u06a9\u0646\u0634\u200c\u0647\u0627\u06cc \u062e\u0648\u062f \u0631\u0627  \u0645\u062f\u06cc\u0631\u06cc\u062a \u06a9\u0646\u06cc\u062f.");
        targetWallet.tintTarget(true);
        targetWallet.textTypeface(ResourcesCompat.getFont(this, R.font.app_font));
        TapTarget targetBurger = TapTarget.forView(findViewById(R.id.textViewId),
                "\u0646\u0648\u0627\u0631 \u0627\u0628\u0632\u0627\u0631\u06a9",
                "\u062f\u0631 \u0627\u06cc\u0646 \u0646\u0648\u0627\u0631 \u0634\u0645\u0627 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u0628\u0647 \u0627\u0628\u0632\u0627\u0631\u0647\u0627\u06cc \u0645\u062e\u062a\u0644\u0641 \u0628\u0631\u0646\u0627\u0645\u0647 \u062f\u0633\u062a\u0631\u0633\u06cc \u0633\u0631\u06cc\u0639 \u062f\u0627\u0634\u062a\u0647 \u0628\u0627\u0634\u06cc\u062f.");
        targetBurger.tintTarget(true);
        targetBurger.textTypeface(ResourcesCompat.getFont(this, R.font.app_font));
        TapTarget targetBack = TapTarget.forView(findViewById(R.id.image_view_back),
                "\u062a\u0645\u0627\u0633 \u0628\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc",
                "\u0628\u0627 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0627\u0632 \u0627\u06cc\u0646 \u062f\u06a9\u0645\u0647 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc\u062f \u0628\u0627 \u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc \u062a\u0645\u0627\u0633 \u062d\u0627\u0635\u0644 \u0641\u0631\u0645\u0627\u06cc\u06cc\u062f.");
        targetBack.tintTarget(true);
        targetBack.textTypeface(ResourcesCompat.getFont(this, R.font.app_font));

        sequence.targets(targetOrders, targetActions, targetWallet,
                targetBurger, targetBack);
        // Cancelling a target moves on to the next one instead of ending the whole sequence.
        sequence.continueOnCancel(true);
        // MainActivityCallback receives the sequence events with this activity as context.
        sequence.listener(new MainActivityCallback(this));
        sequence.start();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wrapping the base context makes views inflated for this activity pass through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void showStatusItems(List<VersionResponse.ConfigEntry> orderStatus) {
        SessionManager session = SessionManager.getInstance();
        // The list is stored as JSON under "orderStatus" and committed synchronously. An empty
        // list is stored as "[]".
        session.editor.putString("orderStatus", new Gson().toJson(orderStatus));
        session.editor.commit();
    }

    @Override
    public void showMessage(String message) {
        // Each call builds a new dialog, so repeated messages stack. The OK button dismisses only
        // its own dialog.
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message);
        TextView textViewMessage = dialog.findViewById(R.id.textViewMessage);
        TextView textViewOk = dialog.findViewById(R.id.textViewOk);

        textViewMessage.setText(message);

        ViewUtils.style(textViewOk);
        textViewOk.setOnClickListener(new DismissClickListener(dialog));

        dialog.show();
    }

    @Override
    public void showLoading() {
        LoadingController controller = this.loadingController;
        (controller.dialog = new Dialog(controller.context)).requestWindowFeature(Window.FEATURE_NO_TITLE);
        controller.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        controller.dialog.setContentView(R.layout.dialog_loading);
        controller.dialog.show();
    }

    @Override
    public void navigateNext() {
        MessageRepository repository = new MessageRepository(getApplication(), "");
        // Clearing the local chat tables runs as a background task. It is queued before
        // Utils.logout, so the chat data of the user who is leaving is wiped.
        new MessageRepository.ClearAllTablesTask(repository.messageDao).execute(new Void[0]);
        app.common.Utils.logout(this);
    }

    @Override
    public void showUpdateDialog(String title, String actionTitle, String url, boolean required) {
        DialogHelper helper = new DialogHelper(this);
        // A required update makes the dialog non-cancelable, so back presses and outside taps
        // cannot dismiss it. DialogClickListener also receives this flag.
        boolean cancelable = !required;
        // Opens the update URL in whatever app handles ACTION_VIEW for it. DialogClickListener
        // decides when this runs.
        View.OnClickListener listener = view ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        Dialog dialog = new Dialog(helper.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_message);
        TextView textViewMessage = dialog.findViewById(R.id.textViewMessage);
        textViewMessage.setGravity(Gravity.RIGHT);
        TextView textViewOk = dialog.findViewById(R.id.textViewOk);
        textViewOk.setText(actionTitle);
        // The title is parsed as HTML, so markup sent in it is rendered rather than shown as text.
        textViewMessage.setText(Html.fromHtml(title));
        dialog.setCancelable(cancelable);
        ViewUtils.style(textViewOk);
        textViewOk.setOnClickListener(new DialogClickListener(helper, cancelable, dialog, listener, textViewOk));
        dialog.show();
    }

    @Override
    public void hideLoading() {
        Dialog dialog = loadingController.dialog;
        // If showLoading was never called, the dialog is null and this does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. Only when the drawer is closed does it fall through to
        // the default behaviour, which finishes the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.END))
            drawerLayout.closeDrawer(GravityCompat.END);
        else
            super.onBackPressed();
    }
}
