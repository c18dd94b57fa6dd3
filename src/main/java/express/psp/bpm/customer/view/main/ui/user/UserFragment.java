package express.psp.bpm.customer.view.main.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;

import express.psp.bpm.customer.R;
import app.common.SessionManager;

import androidx.navigation.Navigation;

/**
 * Container for the nested user navigation graph. It starts on the login destination and moves on
 * to the profile right away when a session already exists.
 */
public class UserFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        NavController controller = Navigation.findNavController(view.findViewById(R.id.nav_host_fragment_user));
        SessionManager sessionManager = SessionManager.getInstance(requireContext());
        if (sessionManager.isLoggedIn() && controller.getCurrentDestination().getId() == R.id.loginFragment) {
            // Moves on only from the login destination. A logged-in user therefore never
            // sees the login screen, even after coming back to this tab.
            controller.navigate(R.id.action_loginFragment_to_profileFragment, null, null);
        }
        return view;
    }
}
