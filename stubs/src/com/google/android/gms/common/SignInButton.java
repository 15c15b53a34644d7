package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * Stand-in for Google's sign-in button (see GoogleSignIn): a frame that takes the clicks, whose
 * child 0 is the TextView that holds its words. That child is a Button for the platform's pressed
 * and focused looks.
 */
public class SignInButton extends FrameLayout {
    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button text = new Button(context);
        text.setAllCaps(false);
        text.setClickable(false);
        text.setFocusable(false);
        text.setDuplicateParentStateEnabled(true);
        addView(text);
        setClickable(true);
    }
}
