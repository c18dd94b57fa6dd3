/*
 * Inflates the profile screen and keeps its six row views in public fields, which stay null until
 * onCreateView has run. All rows are styled together through ViewUtils.style. Only the order row
 * gets a click handler here, and it starts OrderActivity from the fragment's context.
 */
package express.psp.bpm.customer.view.main.ui.user.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.view.order.OrderActivity;

import app.common.widget.ViewUtils;

public class ProfileFragment extends Fragment {

    public View orderLayout;
    public View factorLayout;
    public View accountSharjLayout;
    public View walletLayout;
    public View notificationsLayout;
    public View logoutLayout;

    /**
     * Fragments need a public no-argument constructor because the framework uses it to re-create
     * the fragment after a configuration change or a process restart.
     */
    public ProfileFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile, container, false);
        orderLayout = root.findViewById(R.id.linear_layout_order);
        factorLayout = root.findViewById(R.id.linear_layout_factor);
        accountSharjLayout = root.findViewById(R.id.linear_layout_account_sharj);
        walletLayout = root.findViewById(R.id.linear_layout_wallet);
        notificationsLayout = root.findViewById(R.id.linear_layout_notifications);
        logoutLayout = root.findViewById(R.id.linear_layout_logout);

        ViewUtils.style(orderLayout, factorLayout, accountSharjLayout,
                walletLayout,
                notificationsLayout, logoutLayout);

        orderLayout.setOnClickListener(it -> startActivity(new Intent(requireContext(),
                OrderActivity.class)));

        return root;
    }
}
