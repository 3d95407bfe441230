/*
 * Moves the search icon inside the fragment's search box when focus changes. When focus leaves and
 * the trimmed keyword is empty, the icon goes to the right; in every other case it goes to the
 * left.
 */
package com.pingan.base.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.pingan.base.util.StringUtil;
import com.pingan.common.core.R;

public class SearchFocusChangeListener implements View.OnFocusChangeListener {

    public final PublicBaseFragment fragment;

    public SearchFocusChangeListener(PublicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

		// Loaded fresh on each focus change; setCompoundDrawables needs the bounds set below.
		Drawable search = (Drawable) fragment.getActivity().getResources().getDrawable(
				R.drawable.zn_sdk_ic_search);

		search.setBounds(0, 0, search.getMinimumWidth(), search.getMinimumHeight());

		if (!hasFocus && StringUtil.isEmpty(fragment.getSearchKeyWord().toString().trim())) {
			fragment.getSearchEdit().setCompoundDrawables(null, null, search,
					null);
		}
		else {
			fragment.getSearchEdit().setCompoundDrawables(search, null, null,
					null);
		}
    }

}
