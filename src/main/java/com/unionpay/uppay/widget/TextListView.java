/*
 * Lays out a black title label above a list of text items, placing two items side by side when
 * both fit in a column and otherwise one item per row. The constructor computes the column
 * geometry and shows at most five items at first. createItemLayout builds the item grid and is
 * called both by the constructor and by ExpandClickListener. ExpandClickListener replaces the grid
 * with one holding every item when the show-all button is clicked.
 */
package com.unionpay.uppay.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.ButtonDrawables;
import com.unionpay.uppay.util.DeviceInfo;
import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.UiConstants;

public final class TextListView extends RelativeLayout
{
  private int columnWidth;
  private int columnGap = 0;
  private String title;
  private int sidePadding = 0;
  /**
   * Package-visible so ExpandClickListener can read its length and rebuild the full layout.
   */
  String[] items;
  ViewGroup itemContainer;

  public TextListView(Context paramContext, String paramString, String[] paramArrayOfString)
  {
    super(paramContext);
    this.title = paramString;
    this.items = paramArrayOfString;
    this.sidePadding = DimensionUtil.scaleWidth(30);
    this.columnGap = DimensionUtil.scaleWidth(50);
    // Two equal columns share the width left after both side paddings, the gap and a further
    // scaled 20. Example: with scaled values 30, 50 and 20 on a 480-pixel screen, (480 - 60 - 50 -
    // 20) / 2 = 175.
    this.columnWidth = ((DeviceInfo.getScreenWidth((Activity)paramContext) - this.sidePadding * 2 - this.columnGap - DimensionUtil.scaleWidth(20)) / 2);
    LabelView localTitleView = new LabelView(paramContext, 18, -16777216, this.title);
    RelativeLayout.LayoutParams localTitleParams = new RelativeLayout.LayoutParams(-2, -2);
    localTitleParams.leftMargin = DimensionUtil.scaleWidth(20);
    // The item container below refers to this id through its BELOW rule, which is constant 3.
    localTitleView.setId(10030);
    addView(localTitleView, localTitleParams);
    // With a null array only the title is shown and no button is added.
    if (this.items != null)
    {
      RelativeLayout localContainer = new RelativeLayout(paramContext);
      RelativeLayout.LayoutParams localContainerParams = new RelativeLayout.LayoutParams(-1, -2);
      localContainerParams.addRule(3, 10030);
      localContainerParams.topMargin = DimensionUtil.scaleHeight(10);
      addView(localContainer, localContainerParams);
      // At most five items are shown at first; an empty array gives an empty grid and no button.
      int i = Math.min(this.items.length, 5);
      this.itemContainer = createItemLayout(i, paramContext);
      localContainer.addView(this.itemContainer);
      // The show-all button appears only when some items are hidden.
      if (this.items.length > i)
      {
        Button localButton = new Button(paramContext);
        localButton.setText(UiConstants.SHOW_ALL_TEXT);
        localButton.setTextSize(DimensionUtil.scaleTextSize(16));
        localButton.setBackgroundColor(0);
        localButton.setTextColor(ButtonDrawables.createColorList(new int[] { -15570006, -65536 }));
        // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, so the button text is underlined on a transparent
        // background.
        localButton.setPaintFlags(8);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // 10031 is the id createItemLayout gives the grid, so the button sits just below the
        // items.
        localLayoutParams.addRule(3, 10031);
        localLayoutParams.topMargin = DimensionUtil.scaleHeight(-5);
        localLayoutParams.leftMargin = DimensionUtil.scaleWidth(20);
        localButton.setLayoutParams(localLayoutParams);
        localContainer.addView(localButton);
        Activity localActivity = (Activity)getContext();
        localButton.setOnClickListener(new ExpandClickListener(this, localContainer, localActivity));
      }
    }
  }

  /**
   * Measures the tight glyph bounds of the string in pixels rather than its advance width.
   */
  private static int measureTextWidth(String paramString, TextPaint paramTextPaint)
  {
    Rect localRect = new Rect();
    paramTextPaint.getTextBounds(paramString, 0, paramString.length(), localRect);
    return localRect.width();
  }

  /**
   * Builds the grid for the first paramInt items, which must not exceed items.length. Each item
   * gets id 10015 + index, and each row is placed below the view with the previous index.
   */
  final RelativeLayout createItemLayout(int paramInt, Context paramContext)
  {
    RelativeLayout localRelativeLayout = new RelativeLayout(paramContext);
    localRelativeLayout.setId(10031);
    if (this.items != null)
    {
      int i = 0;
      while (i < paramInt)
      {
        String str = this.items[i];
        LabelView localLabelView = new LabelView(getContext(), 16, -7764088, str);
        localLabelView.setSingleLine();
        // These sequential ids let later rows anchor to earlier items by simple subtraction.
        localLabelView.setId(i + 10015);
        TextPaint localTextPaint = localLabelView.getPaint();
        int j = measureTextWidth(this.items[i], localTextPaint);
        if (i > 0)
        {
          RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
          // Id minus one is the previous item, either the last single item or the right half of
          // the previous pair.
          localLayoutParams.addRule(3, localLabelView.getId() - 1);
          localLayoutParams.topMargin = DimensionUtil.scaleHeight(5);
          localLayoutParams.bottomMargin = DimensionUtil.scaleHeight(5);
          localLabelView.setLayoutParams(localLayoutParams);
        }
        localRelativeLayout.addView(localLabelView);
        i++;
        // Stops after the last item so that the lookahead below never reads past paramInt.
        if (i >= paramInt) {
          break;
        }
        str = this.items[i];
        // Two items share a row when both fit into one column
        if ((j <= this.columnWidth) && (measureTextWidth(str, localTextPaint) <= this.columnWidth))
        {
          // A paired left label is fixed to the column width so that both halves line up.
          localLabelView.setWidth(this.columnWidth);
          LabelView localNextLabel = new LabelView(getContext(), 16, -7764088, str);
          localNextLabel.setId(i + 10015);
          RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
          if (i > 1)
          {
            // Id minus two is the item before this pair's left label. For the first pair (i == 1)
            // no rule is needed, because it is the top row.
            localLayoutParams.addRule(3, localNextLabel.getId() - 2);
            localLayoutParams.topMargin = DimensionUtil.scaleHeight(5);
            localLayoutParams.bottomMargin = DimensionUtil.scaleHeight(5);
          }
          // The right label starts after one column plus the gap, for example 175 + 50 = 225.
          localLayoutParams.leftMargin = (this.columnWidth + this.columnGap);
          localNextLabel.setLayoutParams(localLayoutParams);
          localNextLabel.setWidth(this.columnWidth);
          localRelativeLayout.addView(localNextLabel);
          // Both items of the pair are consumed, so the next loop pass starts a new row.
          i++;
        }
      }
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
      localLayoutParams.leftMargin = this.sidePadding;
      localLayoutParams.rightMargin = this.sidePadding;
      localRelativeLayout.setLayoutParams(localLayoutParams);
    }
    return localRelativeLayout;
  }
}
