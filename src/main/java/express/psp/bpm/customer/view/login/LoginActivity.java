/*
 * Runs a two-step phone login. A number card takes the mobile number and passes it to the
 * presenter. A code card then takes a five-digit code and sends it to the login API through the
 * presenter's service. The current step is read only from the number card's visibility, and back
 * handling, the loading swaps and the countdown all branch on it. As the presenter's view, the
 * activity receives showCodeForm, which swaps the cards and starts a one-second countdown on
 * timerHandler, and showProfile, which saves the session and opens the main screen. An SMS
 * receiver, registered between onResume and onPause, fills the code field. A floating button
 * expands a tracking card that opens an order-lookup dialog with its own presenter.
 */
package express.psp.bpm.customer.view.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.wang.avi.AVLoadingIndicatorView;

import app.common.Utils;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.main.MainActivity;
import express.psp.bpm.customer.view.order_status.OrderStatusActivity;

import app.net.callbacks.JsonMessageService;
import app.net.callbacks.PersonSaveCallback;
import app.model.FormState;
import app.model.ItemDetail;
import app.ui.login.LoginAnimationListener;
import app.ui.login.LoginPresenter;
import app.ui.login.LoginResultCallback;
import app.ui.login.LoginViewHelper;
import app.common.SessionManager;
import app.common.core.main.util.SmsBroadcastReceiver;
import app.common.widget.ViewUtils;

public class LoginActivity extends AppCompatActivity implements LoginPresenter.LoginView {
    public CardView cardViewNumber;
    public CardView cardViewCode;
    public TextView textViewAccept;
    public TextView textViewLogin;
    public EditText editTextMobile;
    public PinEntryEditText editText;
    public AVLoadingIndicatorView loadingNumber;
    public AVLoadingIndicatorView loadingCode;
    public View back;
    public View layoutTimer;
    public TextView textViewTimerText;
    public TextView textViewTimerTime;
    public LoginPresenter presenter;
    public CountryCodePicker countryCodePicker;
    public IntentFilter intentFilter;
    public SmsBroadcastReceiver smsBroadcastReceiver;
    /**
     * True while the tracking card is expanded. The option button flips it, and clicks on the
     * tracking card or button do nothing while it is false.
     */
    public boolean expanded = false;
    /**
     * Guards showProfile's exit-animation callback so the main screen is started only once, even
     * if that callback runs more than once.
     */
    public boolean openMain = true;
    /**
     * Created on the first showCodeForm and reused after that. It is null until then, which is why
     * onDestroy checks it.
     */
    public Handler timerHandler;
    /**
     * Seconds left before a resend is allowed. showCodeForm sets it to 60 before the first tick,
     * so the initial value is overwritten.
     */
    public int seconds = 10;
    /**
     * One countdown tick. Each run reposts itself through scheduleTimer until it reaches zero.
     * Once the number card is visible again, a run does nothing and does not repost, so going back
     * stops the loop.
     */
    public Runnable timer = () -> {
        if(!isNumberStepShown()) {
            // Keeps the timer row hidden at first. Starting from 60, the seventh tick, which sees
            // 54, makes it visible and shows 00:53.
            if(seconds < 55 && layoutTimer.getVisibility() != View.VISIBLE)
                layoutTimer.setVisibility(View.VISIBLE);
            if(seconds > 0) {
                seconds--;
                // Minutes are always shown as 00 and seconds with two digits, so 5 shows as
                // "00:05".
                textViewTimerTime.setText(String.format("00:%02d", seconds));
                scheduleTimer();
            } else {
                textViewTimerTime.setVisibility(View.GONE);
                textViewTimerText.setText("ارسال مجدد کد");
                textViewTimerText.setOnClickListener(v -> {
                    // Resends with the picker's "+" prefix followed by the raw typed number.
                    presenter.submitMobileNumber(countryCodePicker.getFullNumberWithPlus() + editTextMobile.getText().toString());
                    // Clears any partly typed code, since the previous code is replaced by the new
                    // one.
                    editText.setText("");
                });
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back only leaves the screen on the number step. On the code step it is ignored, and the
        // user must use the back view to return.
        if(isNumberStepShown()) super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        cardViewNumber = findViewById(R.id.cardView);
        cardViewCode = findViewById(R.id.cardViewCode);
        cardViewNumber.setVisibility(View.VISIBLE);
        cardViewCode.setVisibility(View.GONE);
        textViewLogin = findViewById(R.id.textViewLogin);
        textViewAccept = findViewById(R.id.textViewAccept);
        editTextMobile = findViewById(R.id.edit_text_mobile);
        editText = findViewById(R.id.edit_text_code);
        loadingNumber = findViewById(R.id.loadingNumber);
        loadingCode = findViewById(R.id.loadingCode);
        back = findViewById(R.id.layout_back);
        layoutTimer = findViewById(R.id.layoutTimer);
        textViewTimerText = findViewById(R.id.textViewTimerText);
        textViewTimerTime = findViewById(R.id.textViewTimerTime);
        countryCodePicker = findViewById(R.id.ccp);
        // Hides the keyboard, then submits the full international number built from the picker
        // prefix and the typed digits.
        textViewLogin.setOnClickListener(view -> {
            Utils.hideKeyboard(this);
            Log.e("TAG", "initViewAction: " + countryCodePicker.getNumber());
            Log.e("TAG", "initViewAction: " + countryCodePicker.getFullNumber());
            Log.e("TAG", "initViewAction: " + countryCodePicker.getFullNumberWithPlus());
            // The prefix is only added to a typed number, so an empty one is refused before sending.
            presenter.submitMobileNumber(editTextMobile.getText().toString().trim().isEmpty() ? "" : countryCodePicker.getFullNumberWithPlus() + editTextMobile.getText().toString());
        });
        // Both the accept button and a completed PIN entry go through submitCode, so both paths
        // get the same validation.
        textViewAccept.setOnClickListener(view -> submitCode());
        editText.setOnPinEnteredListener(str -> submitCode());
        // Animates the code card out and the number card in. Setting the number card visible right
        // away makes isNumberStepShown true, so the next timer tick stops the countdown.
        back.setOnClickListener(view -> {
            Utils.hideKeyboard(this);
            Utils.createExitAnimation(cardViewCode).addListener(new LoginAnimationListener(this));
            Utils.createEnterAnimation(cardViewNumber);
            cardViewNumber.setVisibility(View.VISIBLE);
            editText.setText("");
        });
        ViewUtils.style(findViewById(R.id.textViewPrivacy));
        findViewById(R.id.textViewPrivacy).
                setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example/fa/content/224/%D8%AD%D8%B1%DB%8C%D9%85-%D8%AE%D8%B5%D9%88%D8%B5%DB%8C"))));
        // Sets the picker's default country by its name code.
        countryCodePicker.setDefaultCountryUsingNameCodeAndApply("IR");
        ViewUtils.style(textViewAccept, textViewLogin,  back);
        Utils.createEnterAnimation(cardViewNumber);
        editTextMobile.setTypeface(androidx.core.content.res.ResourcesCompat.getFont(this, R.font.seguihis));
        loadingNumber.setVisibility(View.GONE);
        loadingCode.setVisibility(View.GONE);
        // This action string is the broadcast the SMS Retriever API sends when a matching message
        // arrives.
        intentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        smsBroadcastReceiver = new SmsBroadcastReceiver();
        // Scans the message line by line and word by word, then puts the first token that parses
        // as a number into the code field and stops. For example, "code 12345\nbye" fills "12345".
        // Because isNumeric accepts decimals, "2.5" would also match if it came first.
        smsBroadcastReceiver.listener = message -> {
            String[] messageSplit = message.split("\n");
            for (int i = 0; i < messageSplit.length; i++) {
                String[] messageSplitBySpace = messageSplit[i].trim().split(" ");
                for (int j = 0; j < messageSplitBySpace.length; j++) {
                    if (isNumeric(messageSplitBySpace[j].trim())) {
                        editText.setText(messageSplitBySpace[j].trim());
                        return;
                    }
                }
            }
        };
        // Start listening for the verification SMS
        SmsRetriever.getClient(this).startSmsRetriever();

        // The presenter is bound to this view before any click handler can call it.
        presenter = new LoginPresenter();
        presenter.view = this;
        FloatingActionButton optionButton = findViewById(R.id.floating_button);
        FloatingActionButton button = findViewById(R.id.floating_button_tracking);
        CardView cardView = findViewById(R.id.cardViewTracking);
        ViewUtils.style(cardView);
        cardView.setOnClickListener(v -> {
            if(expanded) showTrackingDialog();
        });
        button.setOnClickListener(v -> {
            if(expanded) showTrackingDialog();
        });

        // The tracking button and card start at 30% scale and fully transparent, which matches the
        // collapsed values the toggle animates back to.
        button.setScaleX(0.30f);
        button.setScaleY(0.30f);
        // A zero-duration animator sets the button's alpha to 0 immediately, starting from the
        // card's current alpha.
        ObjectAnimator hideAnim1 = ObjectAnimator.ofFloat(button, "alpha", new float[] { cardView.getAlpha(), 0.0f });
        hideAnim1.setDuration(0);hideAnim1.start();
        cardView.setScaleX(0.30f);
        cardView.setScaleY(0.30f);
        cardView.setAlpha(0.0f);
        // Each animator starts from the view's current value, so a click during a running
        // animation reverses from wherever it is. When expanding, the option button turns to 225
        // degrees, the button and card grow to full size and opacity with the card 100 ms later,
        // and the option button pulses 1 to 0.8 to 1.
        optionButton.setOnClickListener(v -> {
            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(optionButton, "rotation", new float[] { optionButton.getRotation(), expanded ? 0.0f : 225.0f});rotationAnim.setDuration(300L);
            rotationAnim.start();
            ObjectAnimator scaleXAnim1 = ObjectAnimator.ofFloat(button, "scaleX", new float[] { button.getScaleX(), expanded ? 0.30f : 1.0f});
            ObjectAnimator scaleYAnim1 = ObjectAnimator.ofFloat(button, "scaleY", new float[] { button.getScaleY(), expanded ? 0.30f : 1.0f});
            ObjectAnimator alphaAnim1  = ObjectAnimator.ofFloat(button, "alpha", new float[] { button.getAlpha(), expanded ? 0.0f : 1.0f});
            AnimatorSet fabAnim1    = new AnimatorSet();fabAnim1.playTogether(new Animator[] { scaleXAnim1, scaleYAnim1, alphaAnim1 });
            fabAnim1.setInterpolator(new OvershootInterpolator());
            fabAnim1.setDuration(300).start();
            ObjectAnimator scaleXAnim2 = ObjectAnimator.ofFloat(cardView, "scaleX", new float[] { cardView.getScaleX(), expanded ? 0.30f : 1.0f});
            ObjectAnimator scaleYAnim2 = ObjectAnimator.ofFloat(cardView, "scaleY", new float[] { cardView.getScaleY(), expanded ? 0.30f : 1.0f});
            ObjectAnimator alphaAnim2  = ObjectAnimator.ofFloat(cardView, "alpha", new float[] { cardView.getAlpha(), expanded ? 0.0f : 1.0f});
            AnimatorSet cardAnim = new AnimatorSet();cardAnim.playTogether(new Animator[] { scaleXAnim2, scaleYAnim2, alphaAnim2 });
            cardAnim.setInterpolator(new OvershootInterpolator());cardAnim.setStartDelay(100);cardAnim.setDuration(300L);
            cardAnim.start();
            ObjectAnimator scaleXAnim3 = ObjectAnimator.ofFloat(optionButton, "scaleX", new float[] { optionButton.getScaleX(), 1.0f,0.8f,1.0f });
            ObjectAnimator scaleYAnim3 = ObjectAnimator.ofFloat(optionButton, "scaleY", new float[] { optionButton.getScaleY(), 1.0f,0.8f,1.0f });
            AnimatorSet fabAnim2    = new AnimatorSet();fabAnim2.playTogether(new Animator[] { scaleXAnim3, scaleYAnim3 });
            fabAnim2.setInterpolator(new OvershootInterpolator());
            fabAnim2.setDuration(300).start();
            // The flag flips only after every animator above is built, so their ternaries read the
            // state from before this click.
            expanded = !expanded;
        });
        // Clicks the option button once after 700 ms, so the tracking card opens by itself shortly
        // after the screen starts.
        new Handler().postDelayed(optionButton::callOnClick, 700);
    }

    /**
     * Validates the trimmed code and calls the API directly instead of going through the
     * presenter. It reads the presenter's mobileNumber and verifyToken, casts loginService to
     * JsonMessageService, and sends the device model and the trimmed code. The response is routed
     * back through a LoginResultCallback on the presenter. For example, "12345 " is sent as
     * "12345", while "1234" gets the invalid-code message.
     */
    public final void submitCode() {
        Utils.hideKeyboard(this);
        String code = editText.getText().toString();
        if (code.trim().isEmpty()) {
            presenter.view.showMessage("کدی وارد نشده است");
        } else if (code.trim().length() == 5) {
            presenter.view.showLoading();
            String mobile = presenter.mobileNumber;
            String token = presenter.verifyToken;
            LoginResultCallback resultCallback = new LoginResultCallback(presenter);
            JsonMessageService repository = (JsonMessageService) presenter.loginService;
            repository.api.loginByCode(mobile, token, "mobile: " + Build.MODEL, "express.psp.bpm.customer", code.trim())
                    .enqueue(new PersonSaveCallback(repository, mobile, resultCallback));
        } else {
            presenter.view.showMessage("کد وارد شده صحیح نیست");
        }
    }

    @Override
    public void showMessage(String message) {
        // Shows a long Snackbar on the content root, with its own background colour and centred
        // text.
        Snackbar snackbar = Snackbar.make(
                findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundSnackBar));
        // Centres the text with text alignment on API 23 and above, and with horizontal gravity on
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        } else {
            textView.setGravity(
                    Gravity.CENTER_HORIZONTAL);
        }

        snackbar.show();
    }

    @Override
    public void showLoading() {
        // Hides the current step's action button and shows that step's spinner. hideLoading
        // reverses this and expects the step not to have changed in between.
        if (isNumberStepShown()) {
            textViewLogin.setVisibility(View.GONE);
            loadingNumber.setVisibility(View.VISIBLE);
        } else {
            textViewAccept.setVisibility(View.GONE);
            loadingCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (isNumberStepShown()) {
            loadingNumber.setVisibility(View.GONE);
            textViewLogin.setVisibility(View.VISIBLE);
        } else {
            loadingCode.setVisibility(View.GONE);
            textViewAccept.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCode(String code) {
        // Stops the countdown and shows the given text in the number label. It expects
        // showCodeForm to have created timerHandler first.
        timerHandler.removeCallbacks(timer);
        TextView textView = findViewById(R.id.textViewNumber);
        textView.setText(code);
    }

    @Override
    public void showCodeForm() {
        // Resets the timer UI for a new code. The label text is reset, its resend click is
        // removed, the row is hidden, and the count goes back to 60, so a resend restarts the same
        // flow.
        textViewTimerText.setText("تا ارسال مجدد کد");
        textViewTimerText.setVisibility(View.VISIBLE);
        textViewTimerTime.setVisibility(View.VISIBLE);
        textViewTimerText.setOnClickListener(null);
        layoutTimer.setVisibility(View.GONE);
        seconds = 60;
        TextView textView = findViewById(R.id.textViewNumber);


            textView.setText("کد برای شماره " + countryCodePicker.getFullNumberWithPlus() + editTextMobile.getText().toString().trim() + " ارسال شد");


            // The number card stays visible until its exit animation ends, and isNumberStepShown
            // reads true until then.
            Utils.createExitAnimation(cardViewNumber).addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    cardViewNumber.setVisibility(View.GONE);
                    // After hiding the card, shifts it down 50 from wherever the exit animation
                    // left it.
                    cardViewNumber.setTranslationY(cardViewNumber.getTranslationY() + 50);
                }
            });
            Utils.createEnterAnimation(cardViewCode);
            cardViewCode.setVisibility(View.VISIBLE);
            // Removing pending ticks before posting keeps a single countdown loop, even when
            // showCodeForm runs again after a resend.
            if (timerHandler == null) timerHandler = new Handler();
            timerHandler.removeCallbacks(timer);
            timerHandler.postDelayed(timer, 1000);
    }

    /**
     * A string counts as numeric if Double.parseDouble accepts it. That includes "-3" and "1.5" as
     * well as plain digit strings such as "12345".
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch(NumberFormatException e){
            return false;
        }
    }

    public final void showTrackingDialog() {
        // Clicks the option button, which collapses the tracking card. Callers only get here while
        // it is expanded. The main layout is hidden while the dialog is open and shown again on
        // dismiss.
        findViewById(R.id.floating_button).callOnClick();
        RelativeLayout layoutMain = findViewById(R.id.layoutMain);
        layoutMain.setVisibility(View.GONE);
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_tracking);
        View loading = dialog.findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        EditText editTextTracking = dialog.findViewById(R.id.edit_text_trackNumber);
        TextView textViewSearch = dialog.findViewById(R.id.textViewSearch);
        // A separate presenter with its own view sends tracking loading states to the dialog and
        // its messages to toasts, so the login cards are not affected.
        LoginPresenter trackingPresenter = new LoginPresenter();
        trackingPresenter.view = new LoginPresenter.LoginView() {
            @Override
            public void openOrderStatus(ItemDetail item) {
                OrderStatusActivity.start(LoginActivity.this, item.orderId);
            }

            @Override
            public void showProfile(FormState formState) {
            }

            @Override
            public void showMessage(String message) {

                Toast.makeText(LoginActivity.this,message, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void showLoading() {
                // The dialog cannot be cancelled while a lookup is loading. hideLoading makes it
                // cancellable again.
                dialog.setCancelable(false);
                loading.setVisibility(View.VISIBLE);
                textViewSearch.setVisibility(View.GONE);
            }

            @Override
            public void hideLoading() {
                dialog.setCancelable(true);
                loading.setVisibility(View.GONE);
                textViewSearch.setVisibility(View.VISIBLE);
            }

            @Override
            public void showCode(String code) {
            }

            @Override
            public void showCodeForm() {

            }
        };
        textViewSearch.setOnClickListener(view -> {
            // Strips dashes and spaces before submitting, so "12-34 56" becomes "123456".
            trackingPresenter.submitOrderNumber(editTextTracking.getText().toString().replaceAll("-","").replaceAll(" ",""));
        });
        dialog.setOnDismissListener(dialogInterface -> {
            layoutMain.setVisibility(View.VISIBLE);
        });
        dialog.show();
    }

    /**
     * The single test used to tell the number step from the code step.
     */
    public final boolean isNumberStepShown() {
        return cardViewNumber.getVisibility() == View.VISIBLE;
    }

    public final void scheduleTimer() {
        // Queues the next tick one second from now on timerHandler.
        timerHandler.postDelayed(timer, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen, so no tick holds it after it finishes.
        if (timerHandler != null) timerHandler.removeCallbacks(timer);
    }

    @Override
    public void showProfile(FormState formState) {
        // The form state is saved before the exit animation. When the animation ends, MainActivity
        // opens with a fade, and openMain prevents a second launch.
        SessionManager sessionManager = SessionManager.getInstance(this);
        sessionManager.save(formState);
        Utils.createExitAnimation(cardViewCode).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (openMain) {
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    new Handler().postDelayed(() -> finish(), 800);
                    openMain = false;
                }
            }
        });
    }

    @Override
    public void openOrderStatus(ItemDetail order) {
        // Order results from the login presenter are bound through LoginViewHelper, separately
        // from the dialog's own handler.
        LoginViewHelper.bindOrderStatus(this, order);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the SMS receiver is registered only while the screen is in the
        // foreground.
        unregisterReceiver(smsBroadcastReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the receiver for the SMS Retriever broadcast again each time the screen
        // returns to the foreground.
        registerReceiver(smsBroadcastReceiver, intentFilter);
    }
}
