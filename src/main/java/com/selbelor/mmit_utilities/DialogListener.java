/*
 * Reports which button of a confirm dialog was pressed.
 */
package com.selbelor.mmit_utilities;

import android.content.DialogInterface;

public interface DialogListener {
    void onPositiveClick(DialogInterface dialog);

    void onNegativeClick(DialogInterface dialog);
}
