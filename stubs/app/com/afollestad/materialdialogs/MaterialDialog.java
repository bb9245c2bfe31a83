// Stand-in for the material-dialogs library's MaterialDialog (the version the code uses is not
// available here): the same builder calls, shown as a plain android.app.AlertDialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

/**
 * Keeps every Builder option and turns them into an android.app.AlertDialog when build() runs;
 * show() then recolors the negative button and, with autoDismiss off, rebinds the positive button
 * so it calls the callback without closing. Unlike the library's MaterialDialog, which is itself a
 * Dialog, this class only wraps the AlertDialog, so it cannot be used where a Dialog is expected.
 */
public class MaterialDialog {
    private final Builder mBuilder;
    private final AlertDialog mDialog;

    public interface SimpleCallback {
        void onPositive(MaterialDialog dialog);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, String text);
    }

    private MaterialDialog(final Builder b) {
        mBuilder = b;
        AlertDialog.Builder alert = new AlertDialog.Builder(b.mContext).setCancelable(b.mCancelable);
        if (b.mTitle != null) {
            SpannableString title = new SpannableString(b.mTitle);
            if (b.mTitleColor != null) {
                title.setSpan(new ForegroundColorSpan(b.mTitleColor), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            alert.setTitle(title);
        }
        if (b.mContent != null) {
            alert.setMessage(b.mContent);
        }
        if (b.mCustomView != null) {
            alert.setView(b.mCustomView);
        }
        if (b.mItems != null) {
            DialogInterface.OnClickListener onItem = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (b.mListCallback != null) {
                        ListView list = mDialog.getListView();
                        b.mListCallback.onSelection(MaterialDialog.this,
                                list.getChildAt(which - list.getFirstVisiblePosition()), which, b.mItems[which]);
                    }
                    if (b.mAutoDismiss) {
                        dismiss();
                    }
                }
            };
            if (b.mSingleChoice) {
                alert.setSingleChoiceItems(b.mItems, b.mSelectedIndex, onItem);
            } else {
                alert.setItems(b.mItems, onItem);
            }
        }
        // A callback without a text still gets an "OK" button, so it can be reached.
        String positive = b.mPositiveText != null || b.mCallback == null ? b.mPositiveText : "OK";
        if (positive != null) {
            alert.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onPositive();
                }
            });
        }
        if (b.mNegativeText != null) {
            alert.setNegativeButton(b.mNegativeText, null);
        }
        mDialog = alert.create();
    }

    private void onPositive() {
        if (mBuilder.mCallback != null) {
            mBuilder.mCallback.onPositive(this);
        }
    }

    public void show() {
        mDialog.show();
        Button negative = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negative != null && mBuilder.mNegativeColor != null) {
            negative.setTextColor(mBuilder.mNegativeColor);
        }
        Button positive = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positive != null && !mBuilder.mAutoDismiss) {
            // Replaces AlertDialog's own handler, which would dismiss after the click.
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPositive();
                }
            });
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public View getCustomView() {
        return mBuilder.mCustomView;
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private Integer mTitleColor;
        private String mContent;
        private String[] mItems;
        private ListCallback mListCallback;
        private boolean mSingleChoice;
        private int mSelectedIndex = -1;
        private View mCustomView;
        private SimpleCallback mCallback;
        private String mPositiveText;
        private String mNegativeText;
        private Integer mNegativeColor;
        private boolean mCancelable = true;
        private boolean mAutoDismiss = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder titleColor(int color) {
            mTitleColor = color;
            return this;
        }

        public Builder content(String content) {
            mContent = content;
            return this;
        }

        public Builder items(String[] items) {
            mItems = items;
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            mListCallback = callback;
            mSingleChoice = false;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallback callback) {
            mListCallback = callback;
            mSingleChoice = true;
            mSelectedIndex = selectedIndex;
            return this;
        }

        public Builder customView(int layoutRes) {
            return customView(LayoutInflater.from(mContext).inflate(layoutRes, null));
        }

        public Builder customView(View view) {
            mCustomView = view;
            return this;
        }

        public Builder callback(SimpleCallback callback) {
            mCallback = callback;
            return this;
        }

        public Builder positiveText(String text) {
            mPositiveText = text;
            return this;
        }

        public Builder negativeText(String text) {
            mNegativeText = text;
            return this;
        }

        public Builder negativeColor(int color) {
            mNegativeColor = color;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
