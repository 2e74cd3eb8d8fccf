/*
 * A card-shaped button that inflates a single TextView into itself and styles it from custom XML
 * attributes. The constructor reads the attributes into fields, then addTextView applies them to
 * the TextView and adds it as the card's child. setText, setTextColor and setTextStyle later
 * change that TextView directly. Because the TextView is created in the constructor, these setters
 * work as soon as construction finishes.
 */
package com.tallavik.android.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;
import com.tallavik.android.ui.R;

public class RazerMkitButton extends MaterialCardView {
    private TextView button;

    private int textGravity = 0;
    private int roundedTextColorSelector = 0;
    private int textStyle = 0;
    private int textColor = Color.BLACK;
    /**
     * Integer.MAX_VALUE means no line limit unless the attribute is set.
     */
    private int textMaxLines = Integer.MAX_VALUE;
    private int textEllipsize = 0;
    /**
     * -1 means no left drawable.
     */
    private int drawableLeft = -1;
    /**
     * Kept only when attrs is null and then applied as a raw 12 pixels; otherwise it is replaced
     * by the attribute or R.dimen.text_button_small.
     */
    private float textSize = 12;

    private LayoutInflater mInflater = null;
    private String text = "";

    public RazerMkitButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With null attrs, every field keeps its default and the text stays empty.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RazerButton);
            // getString yields null when roundedText is absent.
            this.text = a.getString(R.styleable.RazerButton_roundedText);

            this.textStyle = a.getResourceId(R.styleable.RazerButton_roundedTextStyle, R.style.NormalButtonText);
            this.roundedTextColorSelector = a.getResourceId(R.styleable.RazerButton_roundedTextColorSelector, -1);
            this.textColor = a.getColor(R.styleable.RazerButton_roundedTextColor, Color.BLACK);
            // getDimension already returns pixels, which is why addTextView applies the size with
            // COMPLEX_UNIT_PX instead of scaling it again.
            textSize = a.getDimension(R.styleable.RazerButton_roundedTextSize, context.getResources().getDimension(R.dimen.text_button_small));

            // The hasValue guards keep the field defaults when an attribute is left out.
            if (a.hasValue(R.styleable.RazerButton_roundedDrawableLeft)) this.drawableLeft = a.getResourceId(R.styleable.RazerButton_roundedDrawableLeft, -1);
            if (a.hasValue(R.styleable.RazerButton_roundedTextGravity)) this.textGravity = a.getInt(R.styleable.RazerButton_roundedTextGravity, 0);
            if (a.hasValue(R.styleable.RazerButton_roundedTextMaxLines)) this.textMaxLines = a.getInt(R.styleable.RazerButton_roundedTextMaxLines, Integer.MAX_VALUE);
            if (a.hasValue(R.styleable.RazerButton_roundedTextEllipsize)) this.textEllipsize = a.getInt(R.styleable.RazerButton_roundedTextEllipsize, 0);

            // recycle hands the TypedArray back for reuse, so it must not be read after this.
            a.recycle();

        }
        addTextView();
    }

    public void setText(String txt) {
        button.setText(txt);
    }

    public void setTextColor(int color) {
        button.setTextColor(color);
    }

    private void addTextView() {
        // Inflated with this card as the parent so its layout params fit, but attached only by
        // addView at the end, once configured.
        View layoutRoot = mInflater.inflate(R.layout.cux_layout_button_text,this,false);
        button = (TextView) layoutRoot.findViewById(R.id.btText);
        // The style is applied first so the explicit size and color set below override any values
        // the style defines.
        button.setTextAppearance(getContext(), textStyle);

        if (this.drawableLeft != -1)
        {
            button.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),drawableLeft), null, null, null);
            button.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin));
        }
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        button.setTextColor(textColor);
        int textAppearance = roundedTextColorSelector;
        // 0 keeps the gravity from the layout.
        if (this.textGravity != 0)
        {
            button.setGravity(textGravity);
        }
        button.setMaxLines(textMaxLines);
        // Codes 1 to 4 map to START, MIDDLE, END and MARQUEE; 0 or any other value leaves
        // ellipsizing as the layout or style set it.
        switch (this.textEllipsize)
        {
            case 1:
                button.setEllipsize(TextUtils.TruncateAt.START);
                break;
            case 2:
                button.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                break;
            case 3:
                button.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 4:
                button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                break;
        }

        addView(layoutRoot);
    }

    public void setTextStyle(int textStyle) {
        button.setTextAppearance(getContext(), textStyle);
    }


}
