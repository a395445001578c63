package com.fenroria.yiqifilm.uitls;

import android.os.Bundle;

/**
 * Fragments, dialogs and adapters report to their activity through this, with a "type" in the
 * bundle.
 */
public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Bundle bundle);
}
