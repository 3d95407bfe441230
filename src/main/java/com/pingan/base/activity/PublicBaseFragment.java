/*
 * Base dialog fragment for screens with a shared title bar. It finds the title text, the left,
 * right and second-right buttons, and the search box by fixed view ids in its own view, and caches
 * each in a field on first lookup. Its setters show, hide, label and wire these widgets. Most
 * setters call getView(), so they need the fragment's view to exist; several return quietly when
 * the view or the target widget is missing. Lifecycle hooks record the creation time, track
 * whether the fragment is resumed, and reapply the stored app language on create, resume and
 * destroy.
 */
package com.pingan.base.activity;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravivex.train.WaitingDialog;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;
import com.pingan.base.ZNApplication;
import com.pingan.base.util.SizeUtils;
import com.pingan.common.core.R;
import com.pingan.common.core.locale.LocaleHelper;
import com.pingan.common.core.log.ZNLog;
import com.pingan.jar.utils.PrefUtils;

import java.util.Locale;

public class PublicBaseFragment extends RxDialogFragment {
	/**
	 * Uses the runtime subclass's simple name, so log lines name the concrete screen.
	 */
	public final String TAG = this.getClass().getSimpleName();
	/**
	 * Result codes with the same values as the Android Activity result constants.
	 */
	public static final int RESULT_CANCELED = 0;
	public static final int RESULT_OK = -1;
	public static final int RESULT_FIRST_USER = 1;
	/**
	 * Each widget cache below stays null until the first method that needs it looks it up by id,
	 * and is reused after that.
	 */
	public TextView mTitleView = null;
	public EditText mSearchEdit = null;
	public Button mLeftNav = null;
	public Button mRightNav = null;
	public Button mRightNav2 = null;
	/**
	 * Caller-supplied origin tag; getFrom turns a null or empty value into an empty string.
	 */
	public String from = null;
	/**
	 * Search and clear icons, each loaded and given bounds once by showClearBtn.
	 */
	public Drawable search = null;
	public Drawable clear = null;
	/**
	 * Wall-clock milliseconds stamped in onCreate.
	 */
	public long createTime;
	public String eventId;
	public String label;
	/**
	 * True between onResume and onPause.
	 */
	private boolean isActive;
	public String where;
	public WaitingDialog showChrysanthemum; // 等待框

	/**
	 * Resolves through the application-wide context from ZNApplication rather than through this
	 * fragment's own resources.
	 */
	public String $(int id) {
		return ZNApplication.getZNContext().getString(id);
	}


	/**
	 * Reads the language saved under KEY_APP_LANGUAGE and, when it differs from the current
	 * configuration locale, switches the configuration to the matching Locale. Only US, TAIWAN,
	 * CHINA, JAPANESE, KOREAN and LocaleHelper.INDONESIAN are recognised; any other stored value
	 * is logged and nothing changes. Nothing happens either when no language is stored. Example:
	 * stored "en_US" with a current locale of "zh_CN" selects Locale.US.
	 */
	public void changeLanguage() {
		try {
			Resources res = getResources();
			Configuration conf = res.getConfiguration();
			String store = PrefUtils.getString2("KEY_APP_LANGUAGE", null);

			if (conf != null && conf.locale != null && store != null) {
				// changeLanguage
				if (conf.locale.toString() != null && !conf.locale.toString().equals(store)) {
					if (store.equals(Locale.US.toString())) {
						conf.locale = Locale.US;
					} else if (store.equals(Locale.TAIWAN.toString())) {
						conf.locale = Locale.TAIWAN;
					} else if (store.equals(Locale.CHINA.toString())) {
						conf.locale = Locale.CHINA;
					} else if (store.equals(Locale.JAPANESE.toString())) {
						conf.locale = Locale.JAPANESE;
					} else if (store.equals(Locale.KOREAN.toString())) {
						conf.locale = Locale.KOREAN;
					} else if(store.equals(LocaleHelper.INDONESIAN.toString())){
						conf.locale = LocaleHelper.INDONESIAN;
					}else {
						ZNLog.e(TAG, "unknown language");
						return;
					}
					DisplayMetrics dm = res.getDisplayMetrics();
					res.updateConfiguration(conf, dm);
					// Application resources are updated too, so strings fetched through the
					// application context, as $ does, follow the same language.
					Resources resource = getActivity().getApplicationContext().getResources();
					resource.updateConfiguration(conf, dm);

				}

			}
		} catch (Exception e) {
			// Any exception is logged and swallowed, so the calling lifecycle callback still
			// completes.
			ZNLog.printStacktrace(e);
		}
	}

	/**
	 * Shorthand for findViewById on the fragment's root view; the view must already exist.
	 */
	public View f(int id) {
		View view = null;
		view = getView().findViewById(id);
		return view;
	}

	/**
	 * Finishes the hosting activity, not just this fragment; it does nothing when the fragment is
	 * detached.
	 */
	public void finish() {
		if (getActivity() != null) {
			ZNLog.i(TAG, "finish activity in base");
			getActivity().finish();
		}
	}

	public String getEventId() {
		return eventId;
	}

	public String getFrom() {
		if (TextUtils.isEmpty(from)) {
			return "";
		}
		return from;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Looks the button up on every call instead of using the mRightNav cache.
	 */
	public View getRightButton() {
		return getView().findViewById(R.id.zn_sdk_rightbutton);
	}

	public Button getRightNav(){
		return mRightNav;
	}

	/**
	 * Returns null before the view is created; otherwise it finds the search box by id once and
	 * caches it.
	 */
	public EditText getSearchEdit() {
		if (getView() == null) {
			return null;
		}
		if (mSearchEdit == null) {
			mSearchEdit = (EditText) getView().findViewById(R.id.zn_sdk_searchkeyEditText);
		}
		return mSearchEdit;
	}

	/**
	 * Returns an empty string when there is no view yet, so callers can trim the result without a
	 * null check.
	 */
	public String getSearchKeyWord() {
		if (getView() == null) {
			return "";
		}
		if (mSearchEdit == null) {
			mSearchEdit = (EditText) getView().findViewById(R.id.zn_sdk_searchkeyEditText);
		}
		return mSearchEdit.getText().toString();
	}

	public WaitingDialog getShowChrysanthemum() {
		return showChrysanthemum;
	}

	public boolean isActive() {
		return isActive;
	}

	/**
	 * INVISIBLE keeps the button's layout space, and disabling it also stops clicks.
	 */
	public void hidRightNaviButton() {
		if (getView() == null) {
			return;
		}
		if (mRightNav == null) {
			View rrv = getView().findViewById(R.id.zn_sdk_rightbutton);
			if (rrv == null) {
				return;
			}
			mRightNav = (Button) rrv;
		}
		mRightNav.setVisibility(View.INVISIBLE);
		mRightNav.setEnabled(false);
	}



	public void hiddeLeftBlankView() {
		// hide title blank view
		View leftBlankView = getView().findViewById(R.id.zn_sdk_leftBlankView);
		if (leftBlankView != null) {
			leftBlankView.setVisibility(View.GONE);
		}
	}

	public void hiddeTitleTextView() {
		// hide title Text View
		View titleText = getView().findViewById(R.id.zn_sdk_titleTextLayout);
		if (titleText != null) {
			titleText.setVisibility(View.GONE);
		}
	}

	public void hideSearchEdit() {
		if (mSearchEdit == null) {
			mSearchEdit = (EditText) getView().findViewById(R.id.zn_sdk_searchkeyEditText);
		}
		mSearchEdit.setVisibility(View.GONE);
	}

	public void hideTitleBar() {

		View tb = getView().findViewById(R.id.zn_sdk_titlebar);
		if (tb != null) {
			tb.setVisibility(View.GONE);
		}
	}

	/**
	 * Looked up by the same id as mRightNav2 (zn_sdk_wmbutton), but cached in a separate field.
	 */
	public Button wmButton = null;

	public void hideWmbutton() {
		if (getView() == null) {
			return;
		}
		if (wmButton == null) {
			wmButton = (Button) getView().findViewById(R.id.zn_sdk_wmbutton);
		}
		wmButton.setVisibility(View.GONE);
	}

	/**
	 * True only when a search box exists and is VISIBLE; both GONE and INVISIBLE count as hidden.
	 */
	public boolean isShowSearchEdit(){
		if (getSearchEdit() == null) {
			return false;
		}
		return getSearchEdit().getVisibility() == View.VISIBLE;
	}

	/**
	 * Stamps createTime and applies the stored language before any view is built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createTime = System.currentTimeMillis();
		int style = 2; // DialogFragment.STYLE_NO_FRAME
		setStyle(style, 0);
		changeLanguage();
	}

	/**
	 * Reapplies the stored language on the way out; changeLanguage changes nothing unless the
	 * configuration locale differs from the stored one.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		changeLanguage();
	}

	@Override
	public void onPause() {
		// This flag, read by isActive, goes false here and true again in onResume.
		isActive = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		isActive = true;
		super.onResume();
		// Checks the language on every resume, so a language saved while this screen was in the
		// background is applied to resources on return.
		changeLanguage();
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Shows the back arrow on the left button and makes a click hide the keyboard and close the
	 * host activity.
	 */
	public void setLeftBack() {
		setLeftNaviImg(R.drawable.zn_sdk_left_back_black);
		setLeftOnClick(new LeftBackClickListener(this));
	}

	/**
	 * Same as setLeftBack, but with a button id and image supplied by the caller. setLeftOnClick
	 * then reuses the mLeftNav that was cached from leftbtid.
	 */
	public void setLeftBackForPlugin(int leftbtid, int resId) {
		setLeftNaviImgForPlugin(leftbtid, resId);
		setLeftOnClick(new PluginLeftBackClickListener(this));
	}

	/**
	 * Uses the same drawable as setLeftBack; only the listener class differs.
	 */
	public void setLeftBack_black() {
		setLeftNaviImg(R.drawable.zn_sdk_left_back_black);
		setLeftOnClick(new BlackLeftBackClickListener(this));
	}

	/**
	 * Sets the left button's image and makes it visible and clickable; it does nothing if the
	 * layout has no such button.
	 */
	public void setLeftNaviImg(int resId) {
		if (mLeftNav == null) {
			View rlv = getView().findViewById(R.id.zn_sdk_leftbutton);
			if (rlv == null) {
				return;
			}
			mLeftNav = (Button) rlv;
		}
		mLeftNav.setBackgroundResource(resId);
		mLeftNav.setVisibility(View.VISIBLE);
		mLeftNav.setEnabled(true);
	}

	/**
	 * Only the first lookup uses leftbtid; once mLeftNav is cached, later calls ignore the id.
	 */
	public void setLeftNaviImgForPlugin(int leftbtid, int resId) {
		if (mLeftNav == null) {
			View rlv = getView().findViewById(leftbtid);
			if (rlv == null) {
				return;
			}
			mLeftNav = (Button) rlv;
		}
		mLeftNav.setBackgroundResource(resId);
		mLeftNav.setVisibility(View.VISIBLE);
		mLeftNav.setEnabled(true);
	}

	public void setLeftOnClick(View.OnClickListener listener) {
		if (mLeftNav == null) {
			View rlv = getView().findViewById(R.id.zn_sdk_leftbutton);
			if (rlv == null) {
				return;
			}
			mLeftNav = (Button) rlv;
		}
		mLeftNav.setOnClickListener(listener);
	}

	/**
	 * Caps search input at maxLength characters and replaces any existing filters; mSearchEdit
	 * must already be set, for example by getSearchEdit.
	 */
	public void setMaxKeyLen(int maxLength) {
		mSearchEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)
		});
	}

	public void setRight2NaviImg(int resId) {
		if (mRightNav2 == null) {
			View rrv = getView().findViewById(R.id.zn_sdk_wmbutton);
			if (rrv == null) {
				return;
			}
			mRightNav2 = (Button) rrv;
		}
		// Also reveals the zn_sdk_llt_wmbutton container that holds the second right button.
		getView().findViewById(R.id.zn_sdk_llt_wmbutton).setVisibility(View.VISIBLE);

		mRightNav2.setBackgroundResource(resId);
		mRightNav2.setVisibility(View.VISIBLE);
		mRightNav2.setEnabled(true);
	}

	public void setRight2NaviNone() {
		if (getView() == null) {
			return;
		}
		if (mRightNav2 == null) {
			View rrv = getView().findViewById(R.id.zn_sdk_wmbutton);
			if (rrv == null) {
				return;
			}
			mRightNav2 = (Button) rrv;
		}
		// GONE removes the second right button from the layout, unlike setRightNaviNone, which
		// uses INVISIBLE.
		mRightNav2.setVisibility(View.GONE);
		mRightNav2.setEnabled(false);
	}

	public void setRight2OnClick(View.OnClickListener listener) {
		if (mRightNav2 == null) {
			View rlv = getView().findViewById(R.id.zn_sdk_wmbutton);
			if (rlv == null) {
				return;
			}
			mRightNav2 = (Button) rlv;
		}
		mRightNav2.setOnClickListener(listener);
	}

	/**
	 * colorId goes straight to setTextColor, which takes a packed color value, not a resource id.
	 */
	public void setRightBtTextColor(int colorId) {
		if (mRightNav == null) {
			View rrv = getView().findViewById(R.id.zn_sdk_rightbutton);
			if (rrv == null) {
				return;
			}
			mRightNav = (Button) rrv;
		}
		mRightNav.setTextColor(colorId);
	}

	/**
	 * Does no lookup, unlike setRightOnClick, so it only takes effect once another setter has
	 * cached mRightNav.
	 */
	public void setRightNavOnClickListener(android.view.View.OnClickListener listener) {
		if (mRightNav == null) {
			return;
		}
		mRightNav.setOnClickListener(listener);
	}

	public void setRightNaviClickable(boolean clickale) {
		if (getView() == null) {
			return;
		}
		// Finds the button by id directly, bypassing the mRightNav cache.
		getView().findViewById(R.id.zn_sdk_rightbutton).setClickable(clickale);
	}

	public void setRightNaviImg(int resId) {
		if (getView() == null) {
			return;
		}
		if (mRightNav == null) {
			View rrv = getView().findViewById(R.id.zn_sdk_rightbutton);
			if (rrv == null) {
				return;
			}
			mRightNav = (Button) rrv;
		}
		mRightNav.setBackgroundResource(resId);
		mRightNav.setVisibility(View.VISIBLE);
		mRightNav.setEnabled(true);
	}

	public void setRightNaviNone() {
		if (getView() == null) {
			return;
		}
		if (mRightNav == null) {
			View rrv = getView().findViewById(R.id.zn_sdk_rightbutton);
			if (rrv == null) {
				return;
			}
			mRightNav = (Button) rrv;
		}
		mRightNav.setVisibility(View.INVISIBLE);
		mRightNav.setEnabled(false);
	}
	public void setRightNaviTextColor(ColorStateList colors) {
		if (getView() == null) {
			return;
		}
		((Button) getView().findViewById(R.id.zn_sdk_rightbutton)).setTextColor(colors);
	}
	public void setRightNaviTextColor(int color) {
		if (getView() == null) {
			return;
		}
		((Button) getView().findViewById(R.id.zn_sdk_rightbutton)).setTextColor(color);
	}


	public void setRightNaviTouch(android.view.View.OnTouchListener l) {
		if (mRightNav == null) {
			View rrv = getView().findViewById(R.id.zn_sdk_rightbutton);
			if (rrv == null) {
				return;
			}
			mRightNav = (Button) rrv;
		}
		mRightNav.setOnTouchListener(l);
	}

	/**
	 * Setting the text also makes the button visible and enabled, which undoes setRightNaviNone.
	 */
	public void setRightNaviTxt(CharSequence rightTxt) {
		if (getView() == null) {
			return;
		}

		if (mRightNav == null) {
			View rrv = getView().findViewById(R.id.zn_sdk_rightbutton);
			if (rrv == null) {
				return;
			}
			mRightNav = (Button) rrv;
		}
		mRightNav.setText(rightTxt);
		mRightNav.setVisibility(View.VISIBLE);
		mRightNav.setEnabled(true);
	}

	public void setRightOnClick(View.OnClickListener listener) {
		if (getView() == null) {
			return;
		}
		if (mRightNav == null) {
			View rlv = getView().findViewById(R.id.zn_sdk_rightbutton);
			if (rlv == null) {
				return;
			}
			mRightNav = (Button) rlv;
		}
		mRightNav.setOnClickListener(listener);
	}

	/**
	 * Same as setRightBtTextColor, but returns early when there is no view.
	 */
	public void setRightTextColor(int colorId) {
		if (getView() == null) {
			return;
		}
		if (mRightNav == null) {
			View rrv = getView().findViewById(R.id.zn_sdk_rightbutton);
			if (rrv == null) {
				return;
			}
			mRightNav = (Button) rrv;
		}
		mRightNav.setTextColor(colorId);
	}

	/**
	 * Moves the search icon from side to side as focus changes; SearchFocusChangeListener decides
	 * where it goes.
	 */
	public void setSearchEditFoucusListener() {
		if (getSearchEdit() != null) {
			getSearchEdit().setOnFocusChangeListener(new SearchFocusChangeListener(this));
		}
	}

	public void setSearchHint(int id) {
		mSearchEdit.setHint(id);
	}

	public void setTitle(int titleID) {
		// Resolves the string through the activity, so the fragment must be attached.
		setTitle(getActivity().getString(titleID));
	}

	public void setTitle(CharSequence title) {
		if (mTitleView == null) {
			View tlv = getView().findViewById(R.id.zn_sdk_titletext);
			if (tlv == null) {
				return;
			}
			mTitleView = (TextView) tlv;
		}
		
		// Shows both the title layout and the title text, which undoes hiddeTitleTextView.
		View titleview = getView().findViewById(R.id.zn_sdk_titleTextLayout);
		if(titleview != null){
			titleview.setVisibility(View.VISIBLE);
		}
		mTitleView.setText(title);
		mTitleView.setVisibility(View.VISIBLE);
	}

	public void setTitleDrawable(int drawableID) {
		if (mTitleView == null) {
			View tlv = getView().findViewById(R.id.zn_sdk_titletext);
			if (tlv == null) {
				return;
			}
			mTitleView = (TextView) tlv;
		}
		// Puts drawableID to the right of the title text, with 6 dp of padding converted to pixels
		// for the current screen.
		mTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableID, 0);
		mTitleView.setCompoundDrawablePadding(SizeUtils.dp2pix(getActivity(), 6.0F));

	}

	/**
	 * Unlike setTitle, this does not change visibility, and the id is used only on the first
	 * lookup.
	 */
	public void setTitleForPlugin(int titletxtid, CharSequence title) {
		if (mTitleView == null) {
			View tlv = getView().findViewById(titletxtid);
			if (tlv == null) {
				return;
			}
			mTitleView = (TextView) tlv;
		}
		mTitleView.setText(title);
	}

	public void setTitleOnclickListener(View.OnClickListener listener) {
		if (mTitleView == null) {
			View tlv = getView().findViewById(R.id.zn_sdk_titletext);
			if (tlv == null) {
				return;
			}
			mTitleView = (TextView) tlv;
		}
		mTitleView.setOnClickListener(listener);
	}

	/**
	 * Like setTitle, this also makes the title layout and text visible.
	 */
	public void setTitleTextColor(int colorId) {
		if (mTitleView == null) {
			View tlv = getView().findViewById(R.id.zn_sdk_titletext);
			if (tlv == null) {
				return;
			}
			mTitleView = (TextView) tlv;
		}

		View titleview = getView().findViewById(R.id.zn_sdk_titleTextLayout);
		if(titleview != null){
			titleview.setVisibility(View.VISIBLE);
		}
		mTitleView.setTextColor(colorId);
		mTitleView.setVisibility(View.VISIBLE);
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public void setWmbuttonImg(int id) {
		if (wmButton == null) {
			View view = getView().findViewById(R.id.zn_sdk_wmbutton);
			if (view == null) {
				return;
			}
			wmButton = (Button) view;
		}
		wmButton.setBackgroundResource(id);
		// The container lookup is null-checked here, unlike in setRight2NaviImg.
		if (getView().findViewById(R.id.zn_sdk_llt_wmbutton) != null) {
			getView().findViewById(R.id.zn_sdk_llt_wmbutton).setVisibility(View.VISIBLE);
		}

		wmButton.setVisibility(View.VISIBLE);
		wmButton.setEnabled(true);
	}

	public void setWmbuttonOnClick(View.OnClickListener listener) {
		if (wmButton == null) {
			View view = getView().findViewById(R.id.zn_sdk_wmbutton);
			if (view == null) {
				return;
			}
			wmButton = (Button) view;
		}
		wmButton.setOnClickListener(listener);
	}

	/**
	 * The search icon always sits on the left; the clear icon appears on the right only when show
	 * is true.
	 */
	public void showClearBtn(boolean show) {
		if (search == null) {
			search = (Drawable) getActivity().getResources().getDrawable(
					R.drawable.zn_sdk_ic_search);
			search.setBounds(0, 0, search.getMinimumWidth(), search.getMinimumHeight());
		}
		if (clear == null) {
			clear = (Drawable) getActivity().getResources().getDrawable(
					R.drawable.zn_sdk_search_clear);
			ZNLog.e(TAG, "dbg width "+clear.getMinimumWidth());
			clear.setBounds(0, 0, clear.getMinimumWidth(), clear.getMinimumHeight());
		}
        // The clear icon's width is passed to SearchClearTouchListener as the distance from the
        // right edge; for example, an icon 48 px wide gives 48.
        int distenceFromRightedge = clear.getMinimumWidth();
        View.OnTouchListener listener = new SearchClearTouchListener(this,distenceFromRightedge);
        
        EditText editText = getSearchEdit();
        if (editText != null) {
            if (show) {
                editText.setCompoundDrawables(search, null, clear, null);
            } else {
                editText.setCompoundDrawables(search, null, null, null);
            }
            editText.setOnTouchListener(listener);
        }
	}

	public void showSearchEdit() {
		if (getSearchEdit() != null) {
			getSearchEdit().setVisibility(View.VISIBLE);
		}
	}

	public void showTitleBar() {
		View tb = getView().findViewById(R.id.zn_sdk_titlebar);
		if (tb != null) {
			tb.setVisibility(View.VISIBLE);
		}
	}

	public void showTitleTextView() {
		// show title Text View
		View titleText = getView().findViewById(R.id.zn_sdk_titleTextLayout);
		if (titleText != null) {
			titleText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * TransparentActivity asks this first when back is pressed, and skips its own handling when it
	 * returns true.
	 */
	public boolean onBackPressed() {
		// subclasses return true to consume the back press
		return false;
	}
	
	/**
	 * Returns the unformatted string when there are no arguments or when formatting throws, for
	 * example a pattern expecting %d that is given a String. The format pattern comes from
	 * getResources, while the fallback comes from the application context.
	 */
	public String $(int id, String... formatArgs) {
		String alternateString = $(id);
		if (formatArgs == null || formatArgs.length == 0) {
			return alternateString;
		}
		String formattedString = alternateString;

		try {
			formattedString = String.format(getResources().getString(id), formatArgs);
		} catch (Throwable e) {
			ZNLog.printStacktrace(e);
			return formattedString;
		}

		return formattedString;
	}
}
