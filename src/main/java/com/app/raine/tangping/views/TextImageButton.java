package com.app.raine.tangping.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A clickable icon over a word, taken from android:src and android:text.
 */
public class TextImageButton extends LinearLayout {
  public final ImageView imageView;
  public final TextView textView;

  public TextImageButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    setClickable(true);
    imageView = new ImageView(context);
    textView = new TextView(context);
    textView.setGravity(Gravity.CENTER);
    // Indices follow the array, which must stay sorted by attribute id: src before text.
    TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
    imageView.setImageDrawable(a.getDrawable(0));
    textView.setText(a.getText(1));
    a.recycle();
    addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  public void setImageResource(int resId) {
    imageView.setImageResource(resId);
  }
}
