/*
 * Holds the four animation resource ids of a fragment transaction (enter, exit, pop enter, pop
 * exit); the field defaults give the forward set, and the boolean constructor swaps in the reverse
 * set when passed false.
 */
package com.fenroria.yiqifilm.ui.base;

import com.fenroria.yiqifilm.R;

public class FragmentDirectionAnim {

    public FragmentDirectionAnim() {
        super();
    }

    /***
     *
     * @param direction true 前进 false 后退
     */
    public FragmentDirectionAnim(boolean direction) {
        super();
        // Only false changes anything; true keeps the forward defaults.
        if (!direction) {
            enterAnim = R.anim.in_left_anim;
            exitAnim = R.anim.out_right_anim;
            popEnter = R.anim.in_right_anim;
            popExit = R.anim.out_left_anim;
        }
    }

    public FragmentDirectionAnim(int enter, int exit, int popenter, int popexit) {
        super();
        enterAnim = enter;
        exitAnim = exit;
        popEnter = popenter;
        popExit = popexit;
    }

    public int enterAnim = R.anim.in_right_anim;
    public int exitAnim = R.anim.out_left_anim;
    public int popEnter = R.anim.in_left_anim;
    public int popExit = R.anim.out_right_anim;
}
