/*
 * Navigation bar view built from the qst_navbar layout, with left, middle and right slots holding
 * icons and text. initViews caches the children once, and the setters then change content,
 * visibility and click handling and return this for chaining. Click handlers installed by
 * setLeftIcon, setRightIcon and setRightText read the listener field when clicked, so a listener
 * set later still receives those clicks. The middle title, middle icon and left text get handlers
 * only from setListener, which wires just the views visible at that moment, so setListener should
 * come after the other setters.
 */
package com.dornenia.framework.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenia.framework.R;
import com.dornenia.framework.utils.DisplayUtil;
import com.dornenia.framework.utils.StringUtils;

public class QSTNavigateBar extends LinearLayout implements NavigateBarConfigurer {

    private ImageView leftIcon;
    private ImageView middleIcon;
    private TextView leftText;
    private TextView middleTitle;
    private TextView middleSubtitle;
    private ImageView rightIcon;
    private TextView rightText;
    private LinearLayout container;
    /**
     * Read at click time by the handlers from setLeftIcon, setRightIcon and setRightText, which do
     * nothing while it is null.
     */
    private NavigateBarListener listener;
    private View divider;

    public QSTNavigateBar(Context context) {
        super(context);
        initViews();
    }

    public QSTNavigateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QSTNavigateBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the children become part of this view and the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.qst_navbar, this, true);
        leftIcon = (ImageView) findViewById(R.id.qst_btn_left);
        middleTitle = (TextView) findViewById(R.id.qst_btn_middle);
        middleSubtitle = (TextView) findViewById(R.id.qst_btn_middle_sub);
        rightIcon = (ImageView) findViewById(R.id.qst_btn_right);
        leftText = (TextView) findViewById(R.id.qst_text_left);
        rightText = (TextView) findViewById(R.id.qst_text_right);
        container = (LinearLayout) findViewById(R.id.container);
        middleIcon = (ImageView) findViewById(R.id.qst_iv_middle);
        divider = findViewById(R.id.navigarBarDivider);
    }

    /**
     * Set the navigation bar title
     *
     * @param title 标题内容
     * @param titleColor color resource id
     * @return NavigateBarConfigurer
     */
    @Override
    public NavigateBarConfigurer setMiddleTitle(String title, int titleColor, int textSize) {
        if(StringUtils.isNotEmpty(title)){
            middleTitle.setText(title);
            // titleColor is a color resource id resolved through ContextCompat, not a packed color
            // value; an id that names no color makes getColor throw.
            middleTitle.setTextColor(ContextCompat.getColor(getContext(),titleColor));
            // TextView.setTextSize(float) treats the value as scaled pixels, so 18 means 18 sp.
            middleTitle.setTextSize(textSize);
            middleTitle.setVisibility(View.VISIBLE);
        }else {
            // A title rejected by StringUtils.isNotEmpty hides the view but leaves its previous
            // text in place, and getNavigateTitle still returns that text.
            middleTitle.setVisibility(View.GONE);
        }
        return this;
    }

    public String getNavigateTitle() {
        return middleTitle.getText().toString();
    }

    /**
     * Set the style of the navigation bar
     *
     * @param style navigateBarStyle
     * @return NavigateBarConfigurer
     */
    @Override
    public NavigateBarConfigurer setStyle(NavigateBarStyle style) {
        // A null style changes nothing; within a style, each field left at -1 keeps the current
        // value, so only the chosen properties are applied.
        if (style != null) {
            // Set the background color
            if (style.backgroundColor != -1) {
                // backgroundColor and dividerColor are color resource ids, resolved as in
                // setMiddleTitle.
                container.setBackgroundColor(ContextCompat.getColor(getContext(), style.backgroundColor));
            }
            // Set the height
            if (style.barHeight != -1) {
                // The height is given in dp, so barHeight 48 at density 2.0 becomes 96 px. The new
                // LayoutParams replace the container's existing ones, so any margins or weight
                // they held are lost.
                container.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(style.barHeight)));
            }
            // Set the left side of the padding
            if (style.leftPadding != -1) {
                // Only the left edge of the left icon and left text changes; their other padding
                // is read back and kept.
                leftIcon.setPadding(DisplayUtil.dpToPx(style.leftPadding), leftIcon.getPaddingTop(),
                        leftIcon.getPaddingRight(), leftIcon.getPaddingBottom());
                leftText.setPadding(DisplayUtil.dpToPx(style.leftPadding), leftText.getPaddingTop(),
                        leftText.getPaddingRight(), leftText.getPaddingBottom());
            }
            // Set the right side of the padding
            if (style.rightPadding != -1) {
                // Likewise, only the right edge of the right icon and right text changes.
                rightIcon.setPadding(rightIcon.getPaddingLeft(), rightIcon.getPaddingTop(),
                        DisplayUtil.dpToPx(style.rightPadding), rightIcon.getPaddingBottom());
                rightText.setPadding(rightText.getPaddingLeft(), rightText.getPaddingTop(),
                        DisplayUtil.dpToPx(style.rightPadding), rightText.getPaddingBottom());
            }
            if(style.dividerColor!=-1){
                divider.setBackgroundColor(ContextCompat.getColor(getContext(),style.dividerColor));
            }
        }
        return this;
    }

    /**
     * Set the left navigation icon button
     *
     * @param drawableResId
     * @return NavigateBarConfigurer
     */
    @Override
    public NavigateBarConfigurer setLeftIcon(int drawableResId) {
        // A value of -1 hides the icon; any other value is taken as a drawable resource id.
        if (-1 != drawableResId) {
            leftIcon.setImageResource(drawableResId);
            leftIcon.setVisibility(View.VISIBLE);
            leftIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onLeftClick();
                    }
                }
            });
            // The icon and the text share the left slot, so showing the icon hides the text.
            leftText.setVisibility(View.GONE);

        } else {
            leftIcon.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Set the right navigation icon button
     *
     * @param drawableResId
     * @return NavigateBarConfigurer
     */
    @Override
    public NavigateBarConfigurer setRightIcon(int drawableResId) {
        if (-1 != drawableResId) {
            rightIcon.setImageResource(drawableResId);
            rightIcon.setVisibility(View.VISIBLE);
            // The right slot shows either the icon or the text: this hides the text, and
            // setRightText hides the icon in turn, so the last call wins.
            rightText.setVisibility(View.GONE);
            rightIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRightClick();
                    }
                }
            });
        } else {
            rightIcon.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Set the right navigation button text
     *
     * @param rightText
     * @return NavigateBarConfigurer
     */
    @Override
    public NavigateBarConfigurer setRightText(String rightText,int textColor,int textSize) {
        if(StringUtils.isNotEmpty(rightText)){
            this.rightText.setText(rightText);
            this.rightText.setTextColor(ContextCompat.getColor(getContext(),textColor));
            this.rightText.setTextSize(textSize);
            this.rightText.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.GONE);
            // Like the icon handler, this forwards to the right-click callback, so the icon and
            // the text report the same event.
            this.rightText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRightClick();
                    }
                }
            });
        }else {
            this.rightText.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Set the navigation bar button click listener
     *
     * @param listener
     * @return NavigateBarConfigurer
     */
    @Override
    public NavigateBarConfigurer setListener(final NavigateBarListener listener) {
        // Storing the field first means that handlers added by later setter calls also reach this
        // listener.
        this.listener = listener;
        if (isVisible(rightIcon)) {
            // These handlers call the passed listener directly, replacing any handler set earlier
            // on the same view.
            rightIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRightClick();
                }
            });
        }
        if (isVisible(rightText)) {
            rightText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRightClick();
                }
            });
        }
        if (isVisible(leftIcon)) {
            leftIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLeftClick();
                }
            });
        }
        if (isVisible(leftText)) {
            leftText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLeftClick();
                }
            });
        }
        // Middle clicks are wired only here, so setMiddleTitle must run before setListener for
        // title taps to be reported.
        if(isVisible(middleTitle)){
            middleTitle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMiddleClick();
                }
            });
        }
        if(isVisible(middleIcon)){
            middleIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMiddleClick();
                }
            });
        }
        return this;
    }

    /**
     * Treats a missing view as not visible; INVISIBLE and GONE both count as hidden.
     */
    private boolean isVisible(View view) {
        if (view != null) {
            return view.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public LinearLayout getNavigateBarWrapper() {
        // Looks the wrapper up by id on every call rather than caching it; findViewById returns
        // null if the inflated layout has no such view.
        return (LinearLayout) findViewById(R.id.qst_common_top_wrapper);
    }


    /**
     * navigation bar style settings
     */
    public static class NavigateBarStyle {
        /**
         * background color
         */
        public int backgroundColor = -1;
        /**
         * The total height of the navigation bar
         */
        public int barHeight = -1;
        /**
         * 左侧按钮左边距
         */
        public int leftPadding = -1;
        /**
         * right navigation button padding
         */
        public int rightPadding = -1;

        /**
         * navigation bar divider color
         */
        public int dividerColor = -1;

        /**
         * Leaves dividerColor at its default of -1; all four arguments follow the same rule used
         * by setStyle, where -1 means unchanged.
         */
        public NavigateBarStyle(int backgroundColor, int barHeight, int leftPadding, int rightPadding) {
            this.backgroundColor = backgroundColor;
            this.barHeight = barHeight;
            this.leftPadding = leftPadding;
            this.rightPadding = rightPadding;
        }
    }

    /**
     * navigation bar native button click listener settings
     */
    public interface NavigateBarListener {

        /**
         * setListener and the click handlers may call any of these three, so implementations must
         * provide all of them, even as empty methods.
         */
        void onLeftClick();

        void onRightClick();

        void onMiddleClick();

    }
}
