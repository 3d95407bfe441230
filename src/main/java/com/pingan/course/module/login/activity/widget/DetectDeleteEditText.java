/*
 * EditText that reports each backspace to a DelKeyListener, with the text length before and after.
 * It wraps the input connection given to the keyboard, turns single-character deletes into DEL key
 * events, and handles DEL itself by dropping the last character and moving the cursor to the end.
 * The callback fires even on an empty field with both lengths 0, which the InputDeleteListener
 * classes use to move focus back.
 */
package com.pingan.course.module.login.activity.widget;

import android.content.Context;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

/**
 * 继承 EditText，监听验证码输入框的退格键输入
 */

public class DetectDeleteEditText extends EditText {

    private DelKeyListener delKeyEventListener;

    public interface DelKeyListener {
        void onDelKey(EditText currentInput, int textLengthBefore, int textLengthAfter);
    }

    public void setDelKeyEventListener(DelKeyListener delKeyEventListener) {
        this.delKeyEventListener = delKeyEventListener;
    }

    public DetectDeleteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DetectDeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectDeleteEditText(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every input connection is wrapped, so deletes from the keyboard pass through
        // DelKeyInputConnection.
        return new DelKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    public class DelKeyInputConnection extends InputConnectionWrapper {
        public DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A delete of one character before the cursor and none after is rerouted as a DEL key
            // press, so it gets the same handling as a hardware backspace.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                String textContent = DetectDeleteEditText.this.getText().toString();
                int textLengthBefore = textContent.length();
                // On an empty field nothing is removed; before and after are both 0, and the
                // listener is still called.
                if (textContent.length() > 0) {
                    // The last character is removed wherever the cursor is: "123" becomes "12",
                    // giving before 3 and after 2.
                    String replacedContent = textContent.substring(0, textContent.length() - 1);
                    DetectDeleteEditText.this.setText(replacedContent);
                    Selection.setSelection(DetectDeleteEditText.this.getText(), replacedContent.length());
                }
                int textLengthAfter = DetectDeleteEditText.this.getText().length();
                if (delKeyEventListener!=null){
                    delKeyEventListener.onDelKey(DetectDeleteEditText.this, textLengthBefore, textLengthAfter);
                }
                // The DEL press is handled here and super is never called, so the text is not
                // shortened a second time.
                return false;
            }
            return super.sendKeyEvent(event);
        }
    }
}
