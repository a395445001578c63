/*
 * Stand-in for the NIM UI kit's BaseMessageActivity: the session screen. It shows the layout the
 * subclass names, reads the session ("account") and customization from the Intent and puts the
 * subclass's message fragment in its container. No proximity sensor here (enableSensor is asked
 * by nothing).
 */
package com.netease.nim.uikit.business.session.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;

import java.util.List;

public abstract class BaseMessageActivity extends AppCompatActivity {
    protected String sessionId;
    protected SessionCustomization customization;

    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    protected abstract boolean enableSensor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initToolBar();
        sessionId = getIntent().getStringExtra("account");
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        if (customization != null) {
            addRightCustomViewOnActionBar(this, customization.buttons);
        }
        MessageFragment fragment = fragment();
        getSupportFragmentManager().beginTransaction().replace(fragment.getContainerId(), fragment).commit();
    }

    protected <T extends View> T findView(int resId) {
        return findViewById(resId);
    }

    /**
     * One icon per button on the right of the action bar; a screen without an action bar shows
     * none.
     */
    protected void addRightCustomViewOnActionBar(final Activity activity, List<SessionCustomization.OptionsButton> buttons) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null || buttons == null || buttons.isEmpty()) {
            return;
        }
        LinearLayout view = new LinearLayout(activity);
        for (final SessionCustomization.OptionsButton button : buttons) {
            ImageView image = new ImageView(activity);
            image.setImageResource(button.iconId);
            image.setOnClickListener(v -> button.onClick(activity, v, sessionId));
            view.addView(image);
        }
        actionBar.setCustomView(view, new ActionBar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
        actionBar.setDisplayShowCustomEnabled(true);
    }
}
