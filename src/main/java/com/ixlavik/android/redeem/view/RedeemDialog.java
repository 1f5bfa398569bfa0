/*
 * Builds the redeem-code dialog on BaseDialog's vertical layout: a title, a single-line text
 * field, an OK button wired to the constructor's listener, and a close button that is hidden
 * unless closable. The caller reads the trimmed code through getRedeemCode and wires the close
 * button later with setCancelListener.
 */
package com.ixlavik.android.redeem.view;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.lib.internal.ResourceManager;
import com.ixlavik.lib.ui.BaseDialog;

/**
 * The field where the user types a redeem code, with an OK button and, when closable, a close
 * button (its listener is set by setCancelListener).
 */
public class RedeemDialog extends BaseDialog {
    private final EditText codeInput;
    private final Button closeButton;

    public RedeemDialog(Activity activity, ResourceManager resourceManager, boolean cancelable, boolean closable,
                        int width, int height, View.OnClickListener okListener) {
        super(activity, resourceManager, width, height);
        // cancelable decides whether back dismisses the dialog, apart from whether the close
        // button is shown.
        setCancelable(cancelable);
        TextView title = new TextView(activity);
        title.setText(resourceManager.getString("redeem_title"));
        contentLayout.addView(title);
        codeInput = new EditText(activity);
        codeInput.setHint(resourceManager.getString("redeem_hint"));
        codeInput.setSingleLine(true);
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        contentLayout.addView(codeInput);
        Button ok = newButton("redeem_ok", "redeem_btn");
        ok.setOnClickListener(okListener);
        contentLayout.addView(ok);
        // The close button is always created and added, so setCancelListener has a target; GONE
        // hides it and frees its space when closable is false.
        closeButton = newButton("redeem_close", "redeem_close");
        closeButton.setVisibility(closable ? View.VISIBLE : View.GONE);
        contentLayout.addView(closeButton);
    }

    public String getRedeemCode() {
        return codeInput.getText().toString().trim();
    }

    public void setCancelListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }
}
