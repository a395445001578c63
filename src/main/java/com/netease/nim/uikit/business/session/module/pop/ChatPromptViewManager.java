/*
 * Supplies the PromptView popup for the helper's manager. inflateView builds a PromptView at the
 * stored location, and bindData gives it labels and turns its index-only clicks into the inherited
 * listener's (position, label) callback.
 */
package com.netease.nim.uikit.business.session.module.pop;

import android.app.Activity;
import android.view.View;

public class ChatPromptViewManager extends PromptViewHelper.PromptViewManager {


    public ChatPromptViewManager(Activity activity, String[] contentArray, Location location) {
        super(activity, contentArray, location);
    }

    public ChatPromptViewManager(Activity activity) {
        // The default three labels show with the arrow under the first button (TOP_LEFT).
        this(activity, new String[]{"复制", "粘贴", "转发"}, Location.TOP_LEFT);
    }

    public ChatPromptViewManager(Activity activity, Location location) {
        this(activity, new String[]{"复制", "粘贴", "转发"}, location);
    }

    @Override
    public View inflateView() {
        return new PromptView(activity, location);
    }

    @Override
    public void bindData(View view, final String[] dataArray) {
        // Any other view type is left unbound.
        if (view instanceof PromptView) {
            PromptView promptView = (PromptView) view;
            promptView.setContentArray(dataArray);
            promptView.setOnItemClickListener(new PromptView.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The listener is read at click time, so one set after binding still gets
                    // clicks. The captured dataArray pairs each reported index with its label.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(position, dataArray[position]);
                }
            });
        }
    }
}
