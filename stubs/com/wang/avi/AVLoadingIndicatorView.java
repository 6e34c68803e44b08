/*
 * Stand-in for AVLoadingIndicatorView (no registry here serves the library): a plain view that the
 * pages show while loading and hide when done.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * This view draws nothing, unlike the library's animated indicator.
 */
public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
