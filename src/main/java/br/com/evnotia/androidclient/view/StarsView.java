/*
 * A horizontal row of five icon-font TextViews used as a star rating. Clicking a star sets a grade
 * from 1 to 5 and colours every star up to the clicked one, unless lock() has been called.
 * setGrade instead shows a decimal value with full, half and empty glyphs. It only redraws the
 * stars and leaves the clicked grade unchanged.
 */
package br.com.evnotia.androidclient.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

public class StarsView extends LinearLayout {
    /**
     * Stays 0 until a star is clicked. setGrade does not write it, so getGrade reports only a
     * grade picked by clicking.
     */
    private int mGrade;
    private List<TextView> stars;
    /**
     * Only lock() sets this, and nothing here clears it, so a locked view stays read-only.
     */
    private boolean locked = false;

    public StarsView(Context context) {
        super(context);
        init();
    }

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StarsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);

        stars = new LinkedList<>();
        // The count of five matches the upper bounds of 5 in the click handler and in setGrade.
        for(int i = 0; i < 5; i++) {
            final TextView tv = new TextView(getContext());
            setFont(tv);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            tv.setText("\uE83A");
            tv.setTextColor(Color.parseColor("#999999"));
            stars.add(tv);
            addView(tv);

            // Captured as final so that each listener knows its own star position.
            final Integer idx = i;
            tv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!locked) {
                            // Grades are 1-based. Clicking the third star (idx 2) gives a grade of
                            // 3.
                            mGrade = idx+1;
                            int i;
                            // Fills stars 0 to idx and leaves i at idx+1, so the next loop greys
                            // only the rest.
                            for (i = 0; i <= idx; i++) {
                                stars.get(i).setText("\uE838");
                                stars.get(i).setTextColor(Color.parseColor("#FFDF00"));
                            }
                            for (; i < 5; i++) {
                                stars.get(i).setText("\uE83A");
                                stars.get(i).setTextColor(Color.parseColor("#999999"));
                            }
                        }
                    }
                });
        }
    }

    public void lock() {
        locked = true;
    }

    private void setFont(TextView tv) {
        // The typeface is loaded from assets once per star, which means five loads for each view.
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/MaterialIcons-Regular.ttf");
        tv.setTypeface(myTypeface);
    }

    public int getGrade() {
        return mGrade;
    }

    /**
     * Example with 3.7: the floor gives 3, so stars 0 to 2 are full. The remainder is 0.7, which
     * is at least 0.5, so star 3 is a half star and star 4 is empty. With 6.2 the value is capped
     * at 5, so all five are full. A negative value leaves every star empty. A null grade throws
     * when it is unboxed.
     */
    public void setGrade(Double grade) {
        // Full stars for the whole part, a half star if the remainder is at least 0.5
        Integer roundedGrade = Double.valueOf(Math.floor(grade)).intValue();
        int i;
        // The cap must come before the loop, or stars.get would run past index 4.
        roundedGrade = roundedGrade > 5 ? 5 : roundedGrade;
        for (i = 0; i < roundedGrade; i++) {
            stars.get(i).setText("\uE838");
            stars.get(i).setTextColor(Color.parseColor("#FFDF00"));
        }
        // The i < 5 check skips the half star when all five are already full; with 5.8 the cap
        // gives 5 and no half star is drawn.
        if (i < 5 && (grade - roundedGrade) >= 0.5) {
            stars.get(i).setText("\uE839");
            stars.get(i).setTextColor(Color.parseColor("#FFDF00"));
            i++;
        }
        for (; i < 5; i++) {
            stars.get(i).setText("\uE83A");
            stars.get(i).setTextColor(Color.parseColor("#999999"));
        }
    }
}
