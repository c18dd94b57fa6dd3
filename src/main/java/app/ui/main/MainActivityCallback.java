/*
 * Listener for a TapTargetSequence. It keeps no reference to the activity it is given, and its
 * finish, step and cancel callbacks take no action.
 */
package app.ui.main;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import express.psp.bpm.customer.view.main.MainActivity;

public class MainActivityCallback implements TapTargetSequence.Listener {

    public MainActivityCallback(MainActivity activity) {
    }

    @Override
    public void onSequenceFinish() {
    }

    @Override
    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
    }

    @Override
    public void onSequenceCanceled(TapTarget lastTarget) {
    }

}
