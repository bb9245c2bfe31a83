/*
 * A Button that works as a picker: a click opens a MaterialDialog with a single-choice list of the
 * items' toString values. Picking an entry stores its index and shows its text as the button
 * label. setItems must be called before setSelectedItem, getSelectedItem after a choice, or any
 * click, because each of these reads mItems. The title, the positive button text and its callback
 * are only read when the dialog is built, on each click.
 */
package br.com.evnotia.androidclient.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class PopupButton extends Button implements View.OnClickListener {
    /**
     * -1 means nothing is selected. The value is also passed to the dialog as the pre-checked
     * entry, where -1 checks none.
     */
    private int mSelectedIndex = -1;
    /**
     * A raw list whose elements are shown through toString. Replacing it does not reset
     * mSelectedIndex, which still points into the new list.
     */
    private List mItems;
    private String mTitle;
    private String mPositiveText;
    private MaterialDialog.SimpleCallback mCallback;

    public PopupButton(Context context) {
        super(context);
        init();
    }

    public PopupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopupButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PopupButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor routes through here, so the button always acts as its own click listener.
     */
    private void init() {
        setOnClickListener(this);
    }

    public void setItems(List items) {
        mItems = items;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Returns null until an item has been chosen or set.
     */
    public Object getSelectedItem() {
        return mSelectedIndex != -1 ? mItems.get(mSelectedIndex) : null;
    }

    /**
     * There is no bounds check: an index outside mItems makes List.get throw, and mSelectedIndex
     * has already been changed by then.
     */
    public void setSelectedItem(int index) {
        mSelectedIndex = index;
        setText(mItems.get(index).toString());
    }

    public void setPositiveAction(String text, MaterialDialog.SimpleCallback callback) {
        mPositiveText = text;
        mCallback = callback;
    }

    @Override
    public void onClick(View view) {
        // The dialog is rebuilt on every click, so changes to the items, title or action since the
        // last click are picked up.
        MaterialDialog dialog = new MaterialDialog.Builder(getContext())
                .title(mTitle)
                .items(getOptionStringArray())
                .itemsCallbackSingleChoice(mSelectedIndex, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, String text) {
                        // which indexes the option array, and that array is built in mItems order,
                        // so it maps directly back to the list.
                        mSelectedIndex = which;
                        setText(mItems.get(mSelectedIndex).toString());
                        dialog.dismiss();
                    }
                })
                .autoDismiss(true)
                .callback(mCallback)
                .positiveText(mPositiveText)
                .build();

        dialog.show();
    }

    /**
     * Copies the labels in list order, so that dialog positions line up with mItems indexes.
     */
    private String[] getOptionStringArray() {
        String[] options = new String[mItems.size()];
        for(int i = 0; i < mItems.size(); i++) {
            options[i] = mItems.get(i).toString();
        }
        return options;
    }
}
