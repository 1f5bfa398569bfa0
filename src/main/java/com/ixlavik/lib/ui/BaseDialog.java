package com.ixlavik.lib.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixlavik.lib.internal.ResourceManager;
import com.s1.lib.util.DrawableUtil;

/**
 * A dialog of the given size in pixels without a title; subclasses add their views to
 * contentLayout. The background and buttons use the images of the plugin's ResourceManager.
 */
public class BaseDialog extends android.app.Dialog {
    protected ResourceManager resourceManager;
    protected LinearLayout contentLayout;

    public BaseDialog(Context context, ResourceManager resourceManager, int width, int height) {
        super(context);
        this.resourceManager = resourceManager;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        Drawable background = resourceManager.getDrawable("dialog_bg.png");
        if (background != null) {
            contentLayout.setBackground(background);
        }
        setContentView(contentLayout, new ViewGroup.LayoutParams(width, height));
    }

    /** A button with the text of key and the images name_normal.png / name_pressed.png. */
    protected Button newButton(String key, String name) {
        Button button = new Button(getContext());
        button.setText(resourceManager.getString(key));
        Drawable normal = resourceManager.getDrawable(name + "_normal.png");
        Drawable pressed = resourceManager.getDrawable(name + "_pressed.png");
        if (normal != null && pressed != null) {
            button.setBackground(DrawableUtil.newSelector(normal, pressed));
        }
        return button;
    }
}
