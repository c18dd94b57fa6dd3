package app.ui.main;

import d.c.a.d_2;

import express.psp.bpm.customer.view.main.MainActivity;

/**
 * Accepts the activity but keeps no reference to it and adds no behaviour.
 */
public class MainActivityCallback implements d_2.b_2 {

    public MainActivityCallback(MainActivity activity) {
    }

}
