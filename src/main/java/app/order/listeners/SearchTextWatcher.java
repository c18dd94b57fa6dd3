/*
 * Turns typing in the search box into a debounced reload. Each edit stores the trimmed text in the
 * static OrderFragment.filter and reschedules the fragment's refreshTask on its handler.
 */
package app.order.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import express.psp.bpm.customer.view.main.ui.order.OrderFragment;

public class SearchTextWatcher implements TextWatcher {
    public final OrderFragment fragment;
    public final EditText searchInput;

    public SearchTextWatcher(OrderFragment fragment, EditText searchInput) {
        this.fragment = fragment;
        this.searchInput = searchInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // filter changes at once, so any load that runs before refreshTask fires already uses the
        // new text.
        OrderFragment.filter = searchInput.getText().toString().trim();
        // Debounce: reload only after typing pauses
        fragment.handler.removeCallbacks(fragment.refreshTask);
        // If three letters are typed 200 ms apart, the first two posts are cancelled and
        // refreshTask runs once, 700 ms after the last letter.
        fragment.handler.postDelayed(fragment.refreshTask, 700);
    }
}
