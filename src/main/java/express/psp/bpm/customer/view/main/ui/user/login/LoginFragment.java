/*
 * Login screen. A tap on login reads the mobile and password fields and hands them to
 * LoginPresenter.submitLogin. The presenter reports back through the LoginView callbacks:
 * showLoading, hideLoading, showMessage and onLoggedIn. On success, onLoggedIn stores the returned
 * form in SessionManager and navigates to the profile destination. Register and forgot-password
 * taps also go to the presenter first, which calls openRegister or openForgetPassword to start the
 * matching activity.
 */
package express.psp.bpm.customer.view.main.ui.user.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.wang.avi.AVLoadingIndicatorView;

import express.psp.bpm.customer.R;
import app.common.SessionManager;
import app.common.widget.ViewUtils;
import app.model.FormState;
import app.login.presenter.LoginPresenter;

import express.psp.bpm.customer.view.user.forget_password.ForgetPasswordActivity;
import express.psp.bpm.customer.view.user.register.register_mobile.RegisterMobileActivity;

public class LoginFragment extends Fragment implements LoginPresenter.LoginView {
    public TextInputEditText mobileInput , passwordInput;
    public TextView loginView , registerView , forgetPasswordView;
    public LoginPresenter presenter;
    public AVLoadingIndicatorView loadingIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login, container, false);

        loginView = view.findViewById(R.id.text_view_login);
        registerView = view.findViewById(R.id.text_view_register);
        forgetPasswordView = view.findViewById(R.id.text_view_forget_password);
        mobileInput = view.findViewById(R.id.edit_text_mobile);
        passwordInput = view.findViewById(R.id.edit_text_password);
        loadingIndicator = view.findViewById(R.id.loading);
        // The indicator starts hidden, and the login text stays visible until showLoading swaps
        // them.
        loadingIndicator.setVisibility(View.GONE);
        ViewUtils.style(forgetPasswordView , loginView , registerView);
        presenter = new LoginPresenter();
        // Presenter callbacks arrive on this fragment only after this assignment, which happens
        // before any click listener can fire.
        presenter.view = this;
        loginView.setOnClickListener(v -> {
            // String.valueOf turns the Editable into text. A null Editable would become the
            // four-letter text "null" rather than an empty string.
            String mobile = String.valueOf(mobileInput.getText());
            String password = String.valueOf(passwordInput.getText());
            presenter.submitLogin(mobile, password);
        });

        // The forgot-password tap is routed through presenter.onForgetPassword. The presenter then
        // calls back openForgetPassword(), which opens ForgetPasswordActivity.
        forgetPasswordView.setOnClickListener(v -> {
            presenter.onForgetPassword();
        });

        // The register tap is routed through presenter.onRegister. The presenter then calls
        // back openRegister(), which opens RegisterMobileActivity.
        registerView.setOnClickListener(v -> {
            presenter.onRegister();
        });

        return view;
    }

    @Override
    public void showMessage(String message) {
        Activity context = requireActivity();
        Snackbar snackbar = Snackbar.make(context.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        TextView snackTextView = view.findViewById(R.id.snackbar_text);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackgroundSnackBar));
        // setTextAlignment requires API 23. Below that, gravity centers the Snackbar text instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            snackTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            snackTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        snackbar.show();
    }

    @Override
    public void onLoggedIn(FormState form) {
        // The session is saved before navigating, so the profile destination is reached with the
        // login data already stored. UserFragment's isLoggedIn check can then skip the login
        // screen on later visits.
        SessionManager.getInstance(requireContext()).save(form);
        NavController controller = NavHostFragment.findNavController(this);
        controller.navigate(R.id.action_loginFragment_to_profileFragment, null, null);
    }

    @Override
    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        // Restores the login text hidden by showLoading so another attempt can be made, for
        // example after a failed login.
        loginView.setVisibility(View.VISIBLE);
    }

    @Override
    public void openRegister() {
        Intent intent = new Intent(requireContext() , RegisterMobileActivity.class);
        startActivity(intent);
    }

    @Override
    public void openForgetPassword() {
        Intent intent = new Intent(requireContext() , ForgetPasswordActivity.class);
        startActivity(intent);
    }

    @Override
    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        // Hiding the login text while the indicator runs keeps it from being tapped again
        // mid-request. The keyboard is closed so the indicator is not covered.
        loginView.setVisibility(View.GONE);
        app.common.Utils.hideKeyboard(requireActivity());
    }
}
