// Stand-in for the ldialogs library's CustomDialog (not available here), built on android.app.AlertDialog.
package uk.me.lewisdeane.ldialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class CustomDialog extends AlertDialog {
    private ClickListener mClickListener;

    public interface ClickListener {
        void onConfirmClick();

        void onCancelClick();
    }

    private CustomDialog(Builder b) {
        super(b.mContext);
        SpannableString title = new SpannableString(b.mTitle);
        if (b.mTitleColor != null) {
            title.setSpan(new ForegroundColorSpan(Color.parseColor(b.mTitleColor)), 0, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setTitle(title);
        if (b.mContent != null) {
            setMessage(b.mContent);
        }
        setButton(BUTTON_POSITIVE, b.mPositiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mClickListener != null) {
                    mClickListener.onConfirmClick();
                }
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mClickListener != null) {
                    mClickListener.onCancelClick();
                }
            }
        });
    }

    public CustomDialog setClickListener(ClickListener listener) {
        mClickListener = listener;
        return this;
    }

    public static class Builder {
        private final Context mContext;
        private final String mTitle;
        private final String mPositiveText;
        private String mContent;
        private String mTitleColor;

        public Builder(Context context, String title, String positiveText) {
            mContext = context;
            mTitle = title;
            mPositiveText = positiveText;
        }

        public Builder content(String content) {
            mContent = content;
            return this;
        }

        public Builder titleColor(String colorHex) {
            mTitleColor = colorHex;
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
