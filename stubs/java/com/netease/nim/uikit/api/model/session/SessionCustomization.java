/*
 * Stand-in for the NIM UI kit's SessionCustomization: what a chat screen adds to the kit's
 * session screen; here the buttons on the right of the action bar.
 */
package com.netease.nim.uikit.api.model.session;

import android.content.Context;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

public class SessionCustomization implements Serializable {
    public ArrayList<OptionsButton> buttons = new ArrayList<>();

    public abstract static class OptionsButton implements Serializable {
        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }
}
