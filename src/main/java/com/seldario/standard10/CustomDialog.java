package com.seldario.standard10;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seldario.standard10.utils.Common;

/**
 * Asks for the licence password and shows the device id the password must be made for. The
 * caller reads clickItem and strPassword when the dialog is dismissed.
 */
public class CustomDialog extends Dialog {

    /**
     * 1 after Submit with a password, 0 after Close.
     */
    public int clickItem = 0;
    public String strPassword = "";

    private String deviceId;
    private boolean isExpiry;

    /**
     * key is the secret the caller decodes the password with. The dialog does not use it.
     */
    public CustomDialog(Context context, String deviceId, boolean isExpiry, String key) {
        super(context);
        this.deviceId = deviceId;
        this.isExpiry = isExpiry;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);

        // Opened from the expiry dialog, it asks for a replacement password.
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(isExpiry ? R.string.dialog_password_expiry_title : R.string.dialog_password_title);
        // The text is selectable, so the user can copy the id and send it to get a password.
        TextView txtDeviceId = (TextView) findViewById(R.id.txtDeviceId);
        txtDeviceId.setText(deviceId);
        final EditText edtPassword = (EditText) findViewById(R.id.edtPassword);

        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strText = edtPassword.getText().toString().trim();
                if (strText.isEmpty()) {
                    Common.showToast(getContext(), getContext().getString(R.string.dialog_password_empty));
                } else {
                    strPassword = strText;
                    clickItem = 1;
                    dismiss();
                }
            }
        });
        Button btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
