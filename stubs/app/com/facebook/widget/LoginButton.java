// Stand-in for the Facebook SDK's LoginButton: a click opens the session of Session.setTestAccount
// through the UiLifecycleHelper of the button's activity.
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.UiLifecycleHelper;

import java.util.List;

public class LoginButton extends Button implements View.OnClickListener {

    public LoginButton(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    /** The stand-in account always grants its e-mail, so the permissions are not kept. */
    public void setReadPermissions(List<String> permissions) {
    }

    @Override
    public void onClick(View view) {
        UiLifecycleHelper.openSession(getContext());
    }
}
