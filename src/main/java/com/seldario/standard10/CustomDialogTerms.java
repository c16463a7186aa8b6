/*
 * Shows the terms layout in an untitled dialog whose two buttons both dismiss it, with Accept
 * setting clickItem to 1 first so the caller can tell the outcomes apart.
 */
package com.seldario.standard10;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

/**
 * Shows the terms before the first licence check. The caller reads clickItem when the dialog is
 * dismissed.
 */
public class CustomDialogTerms extends Dialog {

    /**
     * 1 after Accept, 0 after Close.
     */
    public int clickItem = 0;

    public CustomDialogTerms(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_terms);

        Button btnAccept = (Button) findViewById(R.id.btnAccept);
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before dismiss so a dismiss listener already sees 1.
                clickItem = 1;
                dismiss();
            }
        });
        Button btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close, like any other dismissal, leaves clickItem at 0.
                dismiss();
            }
        });
    }
}
