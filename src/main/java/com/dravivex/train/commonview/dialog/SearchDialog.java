/*
 * Builds a full-width, undimmed search dialog made of an input box, a refreshable result list and
 * a right-hand button. Typed text is filtered, debounced for 500 ms and handed to the
 * SearchListener on the main thread, and that handler also switches the button between its cancel
 * and confirm labels. Showing the dialog focuses the input and opens the keyboard after a short
 * delay. Tapping the button hides the keyboard and dismisses before calling the
 * RightClickListener. show and dismiss are guarded so that repeated calls do nothing.
 */
package com.dravivex.train.commonview.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravivex.train.DialogAnimStyle;
import com.dravivex.train.RightClickListener;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.dravivex.train.ScreenSizeKt;
import com.dravivex.train.SearchInputFilter;
import com.dravivex.train.SearchListener;
import com.dravivex.train.commonview.R;
import com.dravivex.train.commonview.dialog.base.BaseDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 搜索对话框
 */
public final class SearchDialog {
@SuppressWarnings({"unused", "UnusedReturnValue"})
public static final class Builder extends BaseDialog.Builder<Builder> {

    public AppCompatEditText searchEditText;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView rightView;
    // These are the right button's labels for empty and non-empty input. Both start as the same
    // view_cancel string, so the label only changes if a caller reassigns one of them.
    public String cancelText;
    public String confirmText;
    public SearchListener listener;
    public RightClickListener clickListener;
    /**
     * 点击之后自动隐藏
     */
    public boolean clearOnClick = true;
    /**
     * Dialog 显示时 EditText 自动获取焦点，并且输入法显示
     */
    public boolean focusOnShow = true;

    public Builder(Context context) {
        super(context);
        setContentView(R.layout.view_dialog_search);
        // 设置动画样式
        setAnimStyle(DialogAnimStyle.ANIM_CENTER);
        // Dimming is turned off, so the screen behind stays at full brightness.
        setBackgroundDimEnabled(false);
        //设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ScreenSizeKt.getContextRect(getActivity()));
        // 设置对话框居中
        setGravity(Gravity.CENTER);

        cancelText = getString(R.string.view_cancel);
        confirmText = cancelText;
        searchEditText = (AppCompatEditText) findViewById(R.id.viewAEtSearch);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.viewRefreshLayout);
        rightView = (TextView) findViewById(R.id.viewTvSearchRight);
        recyclerView = (RecyclerView) findViewById(R.id.viewRecyclerContent);
        // The list is vertical by default; setLayoutManager replaces this.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clearOnClick) {
                    // The keyboard is hidden before dismiss, while the input is still attached and
                    // has a window token.
                    hideKeyboard(searchEditText);
                    dismiss();
                }
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        // 设置输入过滤
        searchEditText.setFilters(new InputFilter[]{new SearchInputFilter()});
        // 输入停止 500 毫秒后再回调搜索
        RxTextView.textChanges(searchEditText).debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString)
                .subscribe(this::onSearchTextChanged);
        // debounce emits on RxJava's computation scheduler, which is why the chain above uses
        // observeOn to move back to the main thread before onSearchTextChanged touches views. The
        // show listener is added to BaseDialog.Builder's list and runs on every show.
        setOnShowListener(this::onDialogShow);
    }

    @Override
    public void dismiss() {
        // Skips the call when the dialog was never created or is already hidden.
        if (getDialog() != null && isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public BaseDialog show() {
        // A second show while the dialog is visible returns the existing dialog instead of showing
        // it again.
        if (isShowing()) {
            return getDialog();
        }
        return super.show();
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    /**
     * 添加 ItemDecoration
     *
     * @param decor {@link RecyclerView.ItemDecoration}
     */
    public Builder addItemDecoration(@NonNull RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
        return this;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public final void hideKeyboard(View editText) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = getSystemService(InputMethodManager.class);
        // Hiding uses the edit text's window token, so it only has an effect while that view is
        // attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public Builder setAdapter(@Nullable RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        return this;
    }

    public Builder setHint(String hint) {
        searchEditText.setHint(hint);
        return this;
    }

    public Builder setLayoutManager(@Nullable RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
        return this;
    }

    public Builder setSearchListener(SearchListener listener) {
        this.listener = listener;
        return this;
    }

    private void onDialogShow(BaseDialog dialog) {
        if (focusOnShow) {
            searchEditText.requestFocus();
            showKeyboardDelayed(searchEditText);
        }
    }

    private void onSearchTextChanged(String s) throws Throwable {
        if (listener != null) {
            listener.onSearchTextChanged(s);
        }
        // Empty text, including a cleared box, sets cancelText and anything else sets confirmText.
        // The listener has already run with the same string.
        if (TextUtils.isEmpty(s)) {
            rightView.setText(cancelText);
        } else {
            rightView.setText(confirmText);
        }
    }

    private void showKeyboard(View editText) {
        InputMethodManager imm = getSystemService(InputMethodManager.class);
        imm.showSoftInput(editText, 0);
    }

    public final void showKeyboardDelayed(View editText) {
        if (editText == null) {
            return;
        }
        // The keyboard request is posted to the content view's queue 200 ms later instead of being
        // made at once inside the show callback.
        postDelayed(() -> showKeyboard(editText), 200L);
    }
}
}
