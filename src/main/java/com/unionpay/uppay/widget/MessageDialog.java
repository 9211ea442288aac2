/*
 * Builds and shows modal dialogs in a few fixed shapes: a message with one or two
 * CountdownButtons, a progress indicator with text, or a captioned or three-part message with one
 * button, each inside a DialogLayout. Showing goes through a static gate: while allowDirectShow is
 * false, both show() and DialogLayout park the dialog in pendingDialog, and showPendingDialog
 * later shows it. Each show* method builds a fresh layout and fresh buttons, so
 * setPositiveListener and setNegativeListener must be called after the show* call they belong to.
 */
package com.unionpay.uppay.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.unionpay.uppay.util.ButtonDrawables;
import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.UiConstants;

/*
 * 内容提示&操作确认对话框。
 */
public final class MessageDialog extends Dialog
{

    /**
     * 被挂起等待显式的消息对话框实例。全局只保留一个。
     * 在showPendingDialog中显式。
     */
    static MessageDialog pendingDialog = null;

    /**
     * 是否允许直接显式消息对话框。
     * 为false时，显式请求会被挂起，直到调用showPendingDialog。
     */
    public static boolean allowDirectShow = false;

    /**
     * Computed once when the class loads, using whatever scaling DimensionUtil has at that moment.
     */
    private final static int buttonLabelSize =
            DimensionUtil.scaleTextSize(UiConstants.BUTTON_TEXT_SIZE);

    /**
     * Replaced by each show* method that draws buttons; the listener setters act on whichever
     * buttons were built last.
     */
    private CountdownButton positiveButton = null;
    private CountdownButton negativeButton = null;
    private Context context = null;

    /**
     * Clears the pending slot when it holds this dialog, so a dismissed dialog cannot be re-shown
     * later by showPendingDialog, while another parked one still can.
     */
    @Override
    public final void dismiss()
    {
        super.dismiss();
        if (pendingDialog == this)
            pendingDialog = null;
    }

    /**
     * Swallows the back key so the user cannot close the dialog with it; every other key goes to
     * Dialog's default handling.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (KeyEvent.KEYCODE_BACK == keyCode)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void show()
    {
        // While direct showing is off, only the latest request is kept: parking this dialog
        // replaces any dialog already pending.
        if (MessageDialog.allowDirectShow)
            super.show();
        else
            MessageDialog.pendingDialog = this;
    }

    /**
     * 显式被挂起的对话框请求。
     */
    public static void showPendingDialog()
    {
        Log.d("uppay", " showDialogIfNeed +++");
        // Calls show() on the parked dialog, so if allowDirectShow is still false it is only
        // parked again; the flag must be true first for anything to appear. pendingDialog is not
        // cleared here; dismiss clears it.
        if (null != pendingDialog)
        {
            Log.d("uppay", " has Dialog showing");
            pendingDialog.show();
        }
        Log.d("uppay", " showDialogIfNeed ---");
    }

    public MessageDialog(Context context)
    {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        setOwnerActivity((Activity) context);
        this.context = context;
        // requestWindowFeature must come before any content is set, which showLayout does later.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 显式定制好的布局。
     *
     * @param layout 对话框内容布局。
     */
    private void showLayout(RelativeLayout layout)
    {
        // The content is 40 less than DimensionUtil.screenWidth wide and as tall as it needs.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DimensionUtil.screenWidth - 40,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The framework's alert_dark_frame drawable becomes the window background behind the
        // content.
        Drawable dialogDrawable =
                getContext().getResources().getDrawable(android.R.drawable.alert_dark_frame);

        this.getWindow().setBackgroundDrawable(dialogDrawable);
        this.setContentView(layout, layoutParams);
        // Goes through the overridden show(), so with direct showing off the dialog is parked
        // rather than displayed.
        this.show();
    }

    private RelativeLayout createContainer()
    {
        // Using DialogLayout rather than a plain RelativeLayout rechecks the show gate when the
        // content is attached to the window.
        return new DialogLayout(this, context);

    }

    /**
     * 在容器中加入单按钮。
     *
     * @param layout 对话框内容布局。
     */
    private void addSingleButton(RelativeLayout layout)
    {
        // 先构造一个容器布局，然后将它加入容器
        RelativeLayout buttonContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchors the button row below whichever view the caller gave id 10009 (the message label
        // or the central block) in the same layout.
        containerParams.addRule(RelativeLayout.BELOW, 10009);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        buttonContainer.setLayoutParams(containerParams);
        layout.addView(buttonContainer);

        StateListDrawable buttonDrawable =
                ButtonDrawables.createStateList(context, ButtonDrawables.DIALOG_OK);

        positiveButton = new CountdownButton(context,
                UiConstants.POSITIVE_BUTTON_TEXT, buttonDrawable);
        positiveButton.setLabelSize(buttonLabelSize);
        positiveButton.setLabelColor(UiConstants.OK_TEXT_COLOR);
        // Id 10010 marks the positive button in every dialog shape.
        positiveButton.setId(10010);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The wrapper is wrap-content and horizontally centred, and the button is centred inside
        // it with top and bottom margins from UiConstants.
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        buttonParams.topMargin = UiConstants.BUTTON_MARGIN_TOP;
        buttonParams.bottomMargin = UiConstants.BUTTON_MARGIN_BOTTOM;
        buttonContainer.addView(positiveButton, buttonParams);
    }

    public final void setPositiveListener(View.OnClickListener listener)
    {
        // Does nothing until a show* method has built the button.
        if (null != positiveButton)
            positiveButton.setOnClickListener(listener);
    }


    /**
     * 单按钮对话框，显式自定义消息。
     *
     * @param message 要显式的自定义消息。
     */
    public final void showMessage(String message)
    {
        // Builds the message label as the 10009 anchor, then the button row, then shows it; each
        // call replaces any earlier content of this dialog.
        RelativeLayout layout = createContainer();
        LabelView messageView = new LabelView(
                context, UiConstants.MESSAGE_TEXT_SIZE, UiConstants.MESSAGE_TEXT_COLOR, message);
        messageView.setId(10009);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams messageParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The single-button message gets side margins 5 smaller than the two-button one.
        messageParams.leftMargin = UiConstants.MESSAGE_MARGIN_HORIZONTAL - 5;
        messageParams.rightMargin = UiConstants.MESSAGE_MARGIN_HORIZONTAL - 5;
        messageParams.topMargin = UiConstants.MESSAGE_MARGIN_TOP;
        messageParams.bottomMargin = UiConstants.MESSAGE_MARGIN_BOTTOM;
        layout.addView(messageView, messageParams);
        addSingleButton(layout);
        showLayout(layout);
    }

    /**
     * 双按钮对话框。
     *
     * @param message             要显式的消息。
     * @param positiveButtonLabel 确认按钮上的标签。
     * @param negativeButtonLabel 取消按钮上的标签。
     * @param okStyleOnPositive   为false时两个按钮的样式互换。
     */
    public final void showTwoButtons(String message, String positiveButtonLabel,
                                     String negativeButtonLabel, boolean okStyleOnPositive)
    {
        // The message is centred with equal horizontal margins, and the two buttons share one
        // wrap-content row below it.
        RelativeLayout layout = createContainer();
        LabelView messageView = new LabelView(
                context, UiConstants.MESSAGE_TEXT_SIZE, UiConstants.MESSAGE_TEXT_COLOR, message);
        messageView.setId(10009);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams messageParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        messageParams.setMargins(UiConstants.MESSAGE_MARGIN_HORIZONTAL,
                UiConstants.MESSAGE_MARGIN_TOP, UiConstants.MESSAGE_MARGIN_HORIZONTAL,
                UiConstants.MESSAGE_MARGIN_BOTTOM);
        layout.addView(messageView, messageParams);

        RelativeLayout buttonContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.BELOW, 10009);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // This row adds its own bottom margin on top of each button's bottom margin.
        containerParams.bottomMargin = UiConstants.BUTTON_MARGIN_BOTTOM;
        layout.addView(buttonContainer, containerParams);

        StateListDrawable twoOk =
                ButtonDrawables.createStateList(context, ButtonDrawables.DIALOG_OK);
        StateListDrawable twoCancel = ButtonDrawables.createStateList(
                context, ButtonDrawables.DIALOG_CANCEL);
        int twoOkColor = UiConstants.OK_TEXT_COLOR;
        int twoCancelColor = UiConstants.CANCEL_TEXT_COLOR;

        // When okStyleOnPositive is false the drawables and colours are swapped: the positive
        // button gets the cancel look and colour, and the negative button gets the ok look and
        // colour, while the labels and listeners stay with their buttons.
        if (!okStyleOnPositive)
        {
            // 两个按钮位置调换，样式也要调换
            StateListDrawable tmpTwoCancel = twoCancel;
            twoCancel = twoOk;
            twoOk = tmpTwoCancel;

            int tmpTwoCancelColor = twoCancelColor;
            twoCancelColor = twoOkColor;
            twoOkColor = tmpTwoCancelColor;
        }

        positiveButton = new CountdownButton(context,
                positiveButtonLabel, twoOk);
        positiveButton.setLabelSize(buttonLabelSize);
        positiveButton.setLabelColor(twoOkColor);
        positiveButton.setId(10010);
        RelativeLayout.LayoutParams confirmButtonParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no horizontal rule the positive button sits at the container's left, 5 pixels in;
        // the negative button is aligned to the container's right edge.
        confirmButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        confirmButtonParams.leftMargin = 5;
        confirmButtonParams.topMargin = UiConstants.BUTTON_MARGIN_TOP;
        confirmButtonParams.bottomMargin = UiConstants.BUTTON_MARGIN_BOTTOM;
        buttonContainer.addView(positiveButton, confirmButtonParams);

        // The negative button gets no id, unlike the positive one.
        negativeButton = new CountdownButton(
                context, negativeButtonLabel, twoCancel);
        negativeButton.setLabelSize(buttonLabelSize);
        negativeButton.setLabelColor(twoCancelColor);
        RelativeLayout.LayoutParams cancelButtonParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        cancelButtonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The negative button's left margin is scaled, while its right margin and the positive
        // button's left margin are raw 5-pixel values.
        cancelButtonParams.leftMargin = DimensionUtil.scaleWidth(5);
        cancelButtonParams.topMargin = UiConstants.BUTTON_MARGIN_TOP;
        cancelButtonParams.rightMargin = 5;
        cancelButtonParams.bottomMargin = UiConstants.BUTTON_MARGIN_BOTTOM;
        buttonContainer.addView(negativeButton, cancelButtonParams);
        showLayout(layout);
    }

    public final void showWithDefaults(String message, boolean okStyleOnPositive)
    {
        // Same as showTwoButtons, using the default positive and negative labels from UiConstants.
        showTwoButtons(message, UiConstants.POSITIVE_BUTTON_TEXT, UiConstants.NEGATIVE_BUTTON_TEXT, okStyleOnPositive);
    }

    public final void setNegativeListener(View.OnClickListener listener)
    {
        // Does nothing before a two-button dialog has been built on this instance.
        if (null != negativeButton)
            negativeButton.setOnClickListener(listener);
    }

    /**
     * 进度圈+文字，无按钮
     */
    public final void showProgress(String message)
    {
        // No buttons are built here, so positiveButton and negativeButton keep whatever an earlier
        // show* call on this instance left.
        RelativeLayout layout = createContainer();
        RelativeLayout progressContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The progress row fills the width and is centred, with the top message margin used both
        // above and below it.
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        containerParams.setMargins(0, UiConstants.MESSAGE_MARGIN_TOP, 0, UiConstants.MESSAGE_MARGIN_TOP);
        layout.addView(progressContainer, containerParams);

        // Uses the small inverse spinner style from the framework attributes.
        ProgressBar progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleSmallInverse);
        // The message label is placed to the right of this id, so the indicator and the text form
        // one row.
        progressBar.setId(10047);
        RelativeLayout.LayoutParams progressParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The indicator is indented by twice the horizontal message margin, and the text sits one
        // margin further to its right.
        progressParams.leftMargin = DimensionUtil.scaleWidth(UiConstants.MESSAGE_MARGIN_HORIZONTAL * 2);
        progressContainer.addView(progressBar, progressParams);

        LabelView messageView = new LabelView(
                context, UiConstants.MESSAGE_TEXT_SIZE, UiConstants.MESSAGE_TEXT_COLOR, message);
        messageView.setId(10009);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams messageParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        messageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        messageParams.addRule(RelativeLayout.RIGHT_OF, 10047);
        messageParams.leftMargin = DimensionUtil.scaleWidth(UiConstants.MESSAGE_MARGIN_HORIZONTAL);
        progressContainer.addView(messageView, messageParams);
        showLayout(layout);
    }

    /**
     * 标题+内容+Ok按钮
     */
    public final void showCaptionedMessage(String message)
    {
        RelativeLayout layout = createContainer();

        // All labels in this shape are white and share the message text size.
        int labelSize = UiConstants.MESSAGE_TEXT_SIZE;
        RelativeLayout upContaner = new RelativeLayout(context);
        RelativeLayout captionRow = new RelativeLayout(context);
        // The tip label below refers to this id to sit under the caption row.
        captionRow.setId(10048);
        LabelView leftLabel = new LabelView(context, labelSize,
                android.graphics.Color.WHITE, UiConstants.CAPTION_PREFIX);
        leftLabel.setId(10011);
        RelativeLayout.LayoutParams leftLabelParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        captionRow.addView(leftLabel, leftLabelParams);
        LabelView mid = new LabelView(context, labelSize,
                android.graphics.Color.WHITE, message);
        RelativeLayout.LayoutParams midParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The message follows the prefix label with id 10011, 5 pixels to its right.
        midParams.addRule(RelativeLayout.RIGHT_OF, 10011);
        midParams.leftMargin = 5;
        captionRow.addView(mid, midParams);
        RelativeLayout.LayoutParams centerP =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The caption row is centred in its own container, so the tip below centres against the
        // same parent.
        centerP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        upContaner.addView(captionRow, centerP);
        LabelView labelView = new LabelView(context, labelSize,
                android.graphics.Color.WHITE, UiConstants.CAPTION_TIP);
        RelativeLayout.LayoutParams tip = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tip.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tip.addRule(RelativeLayout.BELOW, 10048);
        upContaner.addView(labelView, tip);
        RelativeLayout center = new RelativeLayout(context);
        RelativeLayout.LayoutParams centerParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        centerParam.topMargin = UiConstants.MESSAGE_MARGIN_TOP;
        centerParam.bottomMargin = UiConstants.MESSAGE_MARGIN_BOTTOM;
        centerParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        centerParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        center.addView(upContaner, centerParam);
        // The whole caption block takes id 10009, so addSingleButton puts the OK row beneath it.
        center.setId(10009);

        RelativeLayout.LayoutParams blockParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        blockParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The block is only horizontally centred in the dialog's content; the button row then
        // stacks beneath it through id 10009.
        layout.addView(center, blockParams);

        addSingleButton(layout);
        showLayout(layout);
    }

    /**
     * 一栏三个项目+Ok按钮
     */
    public final void showThreeItemRow(String message)
    {
        // Same structure as showCaptionedMessage, but with one row of three labels and no tip
        // line.
        RelativeLayout layout = createContainer();

        RelativeLayout center = new RelativeLayout(context);

        RelativeLayout upContaner = new RelativeLayout(context);

        LabelView leftLabel = new LabelView(context, UiConstants.MESSAGE_TEXT_SIZE,
                android.graphics.Color.WHITE, UiConstants.THREE_ITEM_PREFIX);
        leftLabel.setId(10011);
        RelativeLayout.LayoutParams leftLabelParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        upContaner.addView(leftLabel, leftLabelParams);

        LabelView mid = new LabelView(context, UiConstants.MESSAGE_TEXT_SIZE,
                android.graphics.Color.WHITE, message);
        mid.setId(10012);
        RelativeLayout.LayoutParams midParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The prefix, message and suffix are chained left to right through ids 10011 and 10012.
        midParams.addRule(RelativeLayout.RIGHT_OF, 10011);
        upContaner.addView(mid, midParams);
        LabelView suffixLabel = new LabelView(context, UiConstants.MESSAGE_TEXT_SIZE,
                android.graphics.Color.WHITE, UiConstants.THREE_ITEM_SUFFIX);
        RelativeLayout.LayoutParams suffixParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        suffixParams.addRule(RelativeLayout.RIGHT_OF, 10012);
        upContaner.addView(suffixLabel, suffixParams);
        RelativeLayout.LayoutParams centerParam =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        centerParam.topMargin = UiConstants.MESSAGE_MARGIN_TOP;
        centerParam.bottomMargin = UiConstants.MESSAGE_MARGIN_BOTTOM;
        centerParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        center.addView(upContaner, centerParam);


        center.setId(10009);
        RelativeLayout.LayoutParams blockParams =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // This shape scales its side margins, unlike showMessage, which uses raw values.
        blockParams.leftMargin = DimensionUtil.scaleWidth(UiConstants.MESSAGE_MARGIN_HORIZONTAL);
        blockParams.rightMargin = DimensionUtil.scaleWidth(UiConstants.MESSAGE_MARGIN_HORIZONTAL);
        blockParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layout.addView(center, blockParams);
        addSingleButton(layout);
        showLayout(layout);
    }


}
