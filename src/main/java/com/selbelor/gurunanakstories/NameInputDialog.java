package com.selbelor.gurunanakstories;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

/**
 * Asks for the name shown on the cards. The caller wires userInputText, buttonYes and buttonNo
 * after show().
 */
public class NameInputDialog extends Dialog {

    NameInputDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_name_input);
    }
}
