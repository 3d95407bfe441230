/*
 * Close callback for a BaseFragment that dismisses the fragment's showChrysanthemum waiting dialog
 * when close is called.
 */
package com.pingan.base.activity;

public class FragmentCloseListener implements BaseFragment.CloseListener {

    public final BaseFragment fragment;

    public FragmentCloseListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void close() {
    	fragment.showChrysanthemum.dismiss();
    }

}
