/*
 * Builds one list cell in code: a horizontal row framed by two 1-pixel grey vertical lines, with a
 * cover image beside a column of two single-line captions, and a 1-pixel grey line under the row.
 * The constructor creates every child in a fixed order. It keeps the image and both captions in
 * package fields so that other code can fill them after the view is built.
 */
package com.lorlenor.cover.download2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlenor.cover.util.UiUtils;

/**
 * 封面view
 */
public class CoverItemView extends LinearLayout {

    /**
     * Refers to the left vertical line only until the end of the constructor, which reassigns it
     * to the right line.
     */
    private ImageView leftDivider;
    final ItemAdapter panel;
    ImageView icon; // 封面
    TextView title; // 标题1
    TextView subtitle; // 标题2

    public CoverItemView(ItemAdapter panel, Context context) {
        super(context);
        this.panel = panel;
        setOrientation(LinearLayout.VERTICAL);

        // Added first, so it sits above the bottom separator that is appended to this vertical
        // layout later.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        addView(row, params);
        // 左边的小竖行
        leftDivider = new ImageView(context);
        leftDivider.setBackgroundColor(0xffb9bcbd);
        // The line is 1 pixel wide and fills the row's height, so it is as tall as the row's
        // content makes it.
        params = new LinearLayout.LayoutParams(1, LayoutParams.FILL_PARENT);
        row.addView(leftDivider, params);

        // Its orientation is never set, so LinearLayout's default horizontal orientation puts the
        // image to the left of the text column.
        LinearLayout top = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Converted from dp so that the 7dp vertical gap keeps the same physical size at any
        // screen density.
        int padding = UiUtils.dpToPx(context, 7);
        // A weight of 1 makes this container take the row width left over after the two 1-pixel
        // lines, which pushes the right line to the far edge.
        params.weight = 1;
        params.topMargin = params.bottomMargin = padding;
        row.addView(top, params);
        // 图片
        params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        icon = new ImageView(context);
        padding = UiUtils.dpToPx(context, 5);
        params.leftMargin = params.rightMargin = padding;
        top.addView(icon, params);
        // 文字的竖行
        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        padding = UiUtils.dpToPx(context, 2);
        params.leftMargin = padding;
        top.addView(textColumn, params);
        // 标题1
        title = new TextView(context);
        title.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        title.setTextSize(12f);
        title.setTextColor(0xFF000000);
        // With a single line and an end ellipsis, a long caption is cut short with an ellipsis
        // instead of making the cell taller.
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textColumn.addView(title, params);
        // 标题2
        params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subtitle = new TextView(context);
        subtitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        subtitle.setTextSize(12f);
        subtitle.setTextColor(0xFF000000);
        subtitle.setSingleLine();
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        textColumn.addView(subtitle, params);
        // 封面下方的分割线
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundColor(0xffb9bcbd);
        // Full width and 1 pixel high. It is added to the outer vertical layout, so it runs under
        // the whole row.
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        addView(imageView, params);
        // 右边的小竖行
        leftDivider = new ImageView(context);
        leftDivider.setBackgroundColor(0xffb9bcbd);
        params = new LinearLayout.LayoutParams(1, LayoutParams.FILL_PARENT);
        row.addView(leftDivider, params);
    }

    public void refresh() {
    }

}
