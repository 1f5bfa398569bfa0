/*
 * Builds a payment confirmation dialog from a params map and routes its buttons to a
 * DialogListener. needPassword adds a masked field and a go-to button, and it decides whether OK
 * passes the typed password or null. Closing through the close button or, when cancelable, through
 * back ends in the cancel listener, which tells the OnClosedListener if one is set.
 */
package com.ixlavik.lib.ui;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.lib.internal.ResourceManager;

import java.util.HashMap;

/**
 * Asks the user to confirm a payment: title, product, price and the params' notifyText, an OK
 * button and a close button; with needPassword also a password field and a "go to" button.
 * Closing it (close button, or back when cancelable) tells the OnClosedListener.
 */
public class PayConfirmationDialog extends BaseDialog {

    public interface DialogListener {
        void onOkClick(String payPassword);

        void onCloseClick();

        void onGoToClick();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private OnClosedListener closedListener;

    public PayConfirmationDialog(Activity activity, ResourceManager resourceManager, HashMap<String, Object> params,
                                 boolean cancelable, boolean needPassword, int width, int height,
                                 final DialogListener listener) {
        super(activity, resourceManager, width, height);
        setCancelable(cancelable);
        String title = (String) params.get("pay_dialog_title");
        // A null or empty pay_dialog_title falls back to the resource string; the cast throws
        // ClassCastException if params holds a non-String there.
        addText(TextUtils.isEmpty(title) ? resourceManager.getString("pay_dialog_title") : title);
        // Labels are joined with the raw param values, so a missing name or price shows as the
        // text null.
        addText(resourceManager.getString("pay_dialog_product") + params.get("name"));
        addText(resourceManager.getString("pay_dialog_price") + params.get("price") + resourceManager.getString("pay_dialog_yuan"));
        if (params.get("notifyText") != null) {
            addText((String) params.get("notifyText"));
        }
        // The field is created even without needPassword so the OK lambda can refer to it, but it
        // is added to the layout and read only when needPassword is true.
        final EditText password = new EditText(activity);
        if (needPassword) {
            password.setHint(resourceManager.getString("pay_dialog_password_hint"));
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            contentLayout.addView(password);
            Button goTo = newButton("pay_dialog_goto", "pay_dialog_btn");
            goTo.setOnClickListener(v -> listener.onGoToClick());
            contentLayout.addView(goTo);
        }
        Button ok = newButton("pay_dialog_ok", "pay_dialog_btn");
        ok.setOnClickListener(v -> listener.onOkClick(needPassword ? password.getText().toString() : null));
        contentLayout.addView(ok);
        Button close = newButton("pay_dialog_close", "pay_dialog_close");
        close.setOnClickListener(v -> {
            listener.onCloseClick();
            // The dialog is closed with cancel rather than dismiss so the cancel listener fires,
            // which lets button and back both reach onClosed; onCloseClick runs first.
            cancel();
        });
        contentLayout.addView(close);
        setOnCancelListener(d -> {
            if (closedListener != null) {
                closedListener.onClosed();
            }
        });
    }

    private void addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        contentLayout.addView(view);
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }
}
