/*
 * Dismisses the fragment registered under tag, and does nothing when no fragment has that tag.
 */
package com.ixvovik.helper.view;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class DialogHelper {

    public static void closeDialogFragment(FragmentManager manager, String tag) {
        Fragment prev = manager.findFragmentByTag(tag);
        if (manager.findFragmentByTag(tag) != null) {
            // The cast requires the tagged fragment to be a DialogFragment; any other type throws
            // ClassCastException.
            DialogFragment dialogFragment = (DialogFragment) prev;
            dialogFragment.dismiss();
        }
    }
}
