/*
 * A text view that forces a single line whenever its trimmed text has no space in it. Otherwise it
 * restores the limit last passed to setMaxLines, or no limit if setMaxLines was never called. The
 * choice is made again on every text change.
 */
package com.brivirel.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class EllipsizeTextView extends AppCompatTextView {
    private int maxLines;
    private boolean maxLinesSet;

    public EllipsizeTextView(Context context) {
        super(context);
        init();
    }

    public EllipsizeTextView(Context context,
                             AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EllipsizeTextView(Context context,
                             AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // These fields have no initializers, so any value written by setMaxLines during the
        // superclass constructor survives. Only the unset case gets the unlimited default.
        if (!maxLinesSet) {
            maxLines = Integer.MAX_VALUE;
        }
    }

    @Override
    protected void onTextChanged(CharSequence text,
                                 int start,
                                 int before,
                                 int after) {
        super.onTextChanged(text, start, before, after);

        String trimmedText = text.toString().trim();
        // The split is on single spaces only. "hello world" gives two fragments and keeps the
        // stored limit, while "hello" or "a\tb" gives one fragment and a single line.
        String[] fragments = trimmedText.split(" ");
        if (fragments.length > 1) {
            // super is called directly so the temporary limit neither overwrites the stored
            // maxLines nor marks it as set.
            super.setMaxLines(maxLinesSet ? maxLines : Integer.MAX_VALUE);
        }
        else {
            super.setMaxLines(1);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // The value is stored so onTextChanged can restore it after single-word text has forced
        // one line.
        this.maxLines = maxLines;
        this.maxLinesSet = true;
    }
}
