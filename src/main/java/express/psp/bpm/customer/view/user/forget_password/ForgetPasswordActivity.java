/*
 * Password recovery screen that sends the text in the mobile field to
 * ForgetPasswordPresenter.requestPassword when the "forget password" text is tapped. The view
 * methods implemented here swap that text for a loading indicator and back, and show messages in a
 * Snackbar.
 */
package express.psp.bpm.customer.view.user.forget_password;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.wang.avi.AVLoadingIndicatorView;

import app.common.Utils;

import express.psp.bpm.customer.R;

import app.password.ForgetPasswordPresenter;
import app.common.widget.ViewUtils;

public class ForgetPasswordActivity extends AppCompatActivity implements ForgetPasswordPresenter.PasswordView {

    public TextInputEditText mobileInput;
    public AVLoadingIndicatorView loadingIndicator;
    public TextView forgetPasswordText;
    public ImageView backImage;
    public ForgetPasswordPresenter presenter;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_forget_password );

        mobileInput = findViewById( R.id.edit_text_mobile );
        loadingIndicator = findViewById( R.id.loading );
        forgetPasswordText = findViewById( R.id.text_view_forget_password );
        backImage = findViewById( R.id.image_view_back );

        // The indicator starts hidden, so the tappable text is shown first.
        loadingIndicator.setVisibility( View.GONE );

        presenter = new ForgetPasswordPresenter();
        // Linked before any click handler can fire, so the presenter always has this view to call
        // back into.
        presenter.view = this;

        ViewUtils.style( forgetPasswordText, backImage );
        // String.valueOf turns the field's Editable into a plain String; the presenter receives
        // whatever was typed, unchecked here.
        forgetPasswordText.setOnClickListener( v -> presenter.requestPassword( String.valueOf( mobileInput.getText() ) ) );
        // Back goes through onBackPressed rather than finish, so normal back handling applies.
        backImage.setOnClickListener( v -> onBackPressed() );
    }

    @Override
    public void showMessage( String message ) {
        Snackbar snackbar = Snackbar.make( findViewById( android.R.id.content ), message, Snackbar.LENGTH_LONG );
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById( R.id.snackbar_text );
        sbView.setBackgroundColor( ContextCompat.getColor( this, R.color.colorBackgroundSnackBar ) );
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            textView.setTextAlignment( View.TEXT_ALIGNMENT_CENTER );
        } else {
            textView.setGravity( Gravity.CENTER_HORIZONTAL );
        }
        snackbar.show();
    }

    @Override
    public void hideLoading() {
        // Restores the action text so the request can be sent again.
        loadingIndicator.setVisibility( View.GONE );
        forgetPasswordText.setVisibility( View.VISIBLE );
    }

    @Override
    public void showLoading() {
        // The action text becomes GONE, so it cannot be tapped again while loading; the keyboard
        // is hidden too.
        loadingIndicator.setVisibility( View.VISIBLE );
        forgetPasswordText.setVisibility( View.GONE );
        Utils.hideKeyboard( this );
    }
}
