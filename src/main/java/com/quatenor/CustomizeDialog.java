package com.quatenor;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The progress dialog shown while a request to the rewards server is running.
 */
public class CustomizeDialog extends Dialog {

    public CustomizeDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
