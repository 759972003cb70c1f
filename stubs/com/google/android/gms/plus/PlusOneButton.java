package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Google Play services' +1 button: a click opens the kept URL for a result with the
 * kept request code.
 */
public class PlusOneButton extends FrameLayout implements View.OnClickListener {
    private String mUrl;
    private int mRequestCode;

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText("+1");
        addView(label);
        setOnClickListener(this);
    }

    public void initialize(String url, int activityRequestCode) {
        mUrl = url;
        mRequestCode = activityRequestCode;
    }

    @Override
    public void onClick(View v) {
        // Opens the URL itself as a view intent, where the real button starts Play services' +1
        // screen.
        if (mUrl != null) {
            ((Activity) getContext()).startActivityForResult(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)), mRequestCode);
        }
    }
}
