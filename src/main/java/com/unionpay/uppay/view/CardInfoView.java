package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.auxutil.CellItem;
import com.unionpay.uppay.auxutil.CellType;
import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.util.ButtonDrawables;
import com.unionpay.uppay.widget.CardInfoPanel;
import com.unionpay.uppay.widget.CellTableLayout;
import com.unionpay.uppay.widget.DateSpinner;
import com.unionpay.uppay.widget.InputBox;
import com.unionpay.uppay.widget.LabelView;
import com.unionpay.uppay.widget.StrengthIconBar;
import com.unionpay.uppay.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public final class CardInfoView extends BaseLayout {

    // buttons
    private Button confirmButton = null;
    private Button cancelButton = null;

    // layouts
    private CardInfoPanel cardInfoPanel;

    // other widgets
    InputBox cvnField = null;
    DateSpinner monthField = null;
    DateSpinner yearField = null;
    ImageView helpIcon = null;

    // button listeners
    private OnClickListener cancelListener = new CancelClickListener(this);
    private OnClickListener confirmListener = new ConfirmClickListener(this);

    public CardInfoView(Context context) {
        super(context);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(UiConstants.pageBackgroundColor);

        String title = UiConstants.CARD_INFO_TITLE;
        // Create a title bar
        TitleBar titleBar = new TitleBar(context, title, (byte) 0);
        titleBar.setId(10001);
        this.addView(titleBar);

        // 银行卡信息
        StrengthIconBar strengthIconBar = new StrengthIconBar(context, 20007);
        LayoutParams params = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL, TRUE);
        params.addRule(BELOW, 10001);
        params.topMargin = DimensionUtil.scaleHeight(UiConstants.STRENGTH_BAR_TOP_MARGIN);
        strengthIconBar.setId(10042);
        addView(strengthIconBar, params);

        // organize the layout
        List<CellItem> cells = new ArrayList<CellItem>();

        // instructions
        CellItem instructionCell = new CellItem();
        instructionCell.setCellType(CellType.ECellTitle);
        TextView instructionText = new TextView(context);
        instructionText.setText(UiConstants.CARD_INFO_INSTRUCTION);
        instructionText.setTextColor(UiConstants.INSTRUCTION_TEXT_COLOR);
        instructionText.setTextSize(UiConstants.INSTRUCTION_TEXT_SIZE);
        instructionCell.add(instructionText);
        cells.add(instructionCell);

        // 卡方信息
        CellItem bankCardCell = new CellItem();
        cardInfoPanel = new CardInfoPanel(context);
        bankCardCell.add(cardInfoPanel);
        cells.add(bankCardCell);

        // cvn2
        CellItem cvnCell = new CellItem();
        cvnCell.setCellType(CellType.ECellContainBtn);
        cvnField = new InputBox(context);
        cvnField.getEditText().setHint(UiConstants.CVN2_HINT);
        cvnField.getEditText().setHintTextColor(0xff797979);
        cvnField.getEditText().setTextSize(DimensionUtil.scaleTextSize(UiConstants.inputTextSize));
        cvnField.getEditText().setFilters(new InputFilter[]{
            new InputFilter.LengthFilter(3)});
        cvnField.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        cvnField.getEditText().setSingleLine();
        cvnCell.add(cvnField);

        // help
        helpIcon = new ImageView(context);
        Drawable helpIconDrawable = payModel.drawables.getDrawable(1022);
        Drawable helpPopupDrawable = payModel.drawables.getDrawable(1023);

        helpIcon.setBackgroundDrawable(helpIconDrawable);
        helpIcon.setOnClickListener(new HelpIconClickListener(this, helpPopupDrawable));

        cvnCell.add(helpIcon);
        cells.add(cvnCell);

        // date
        CellItem dateCell = new CellItem();
        String title2 = UiConstants.EXPIRE_DATE_LABEL + ":";
        LabelView dateLabel = new LabelView(
            context,
            UiConstants.labelTextSize,
            UiConstants.labelTextColor,
            title2);
        dateCell.add(dateLabel);
        monthField = new DateSpinner(context, 0);
        dateCell.add(monthField.getSpinner());
        yearField = new DateSpinner(context, 1);
        dateCell.add(yearField.getSpinner());
        cells.add(dateCell);

        CellTableLayout cellTableLayout = new CellTableLayout(context, cells);
        cellTableLayout.setId(10005);
        LayoutParams params3 = new LayoutParams(LayoutParams.MATCH_PARENT,
                                                LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.BELOW, 10042);
        params3.leftMargin = DimensionUtil.scaleWidth(UiConstants.TABLE_LEFT_MARGIN);
        params3.rightMargin = DimensionUtil.scaleWidth(UiConstants.TABLE_RIGHT_MARGIN);
        params3.topMargin = DimensionUtil.scaleHeight(UiConstants.TABLE_TOP_MARGIN);
        this.addView(cellTableLayout, params3);

        // buttons
        RelativeLayout btnLayout = new RelativeLayout(context);
        LayoutParams layParams1 = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        layParams1.addRule(RelativeLayout.BELOW, 10005);
        layParams1.addRule(CENTER_HORIZONTAL, TRUE);
        layParams1.topMargin = DimensionUtil.scaleHeight(UiConstants.BUTTONS_TOP_MARGIN);
        btnLayout.setLayoutParams(layParams1);
        btnLayout.setId(10043);
        addView(btnLayout);

        confirmButton = new Button(context);
        Drawable greenUp = ButtonDrawables.createStateList(
                               context,
                               ButtonDrawables.GREEN);
        confirmButton.setBackgroundDrawable(greenUp);
        confirmButton.setTextSize(DimensionUtil.scaleTextSize(UiConstants.BUTTON_TEXT_SIZE));
        confirmButton.setTextColor(UiConstants.buttonTextColor);
        confirmButton.setText(UiConstants.BACK_BUTTON_TEXT);
        confirmButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                                      LayoutParams.WRAP_CONTENT));
        confirmButton.setId(10041);
        confirmButton.setOnClickListener(cancelListener);
        btnLayout.addView(confirmButton);

        cancelButton = new Button(context);
        Drawable blueUp = ButtonDrawables.createStateList(
                              context,
                              ButtonDrawables.BLUE);
        cancelButton.setBackgroundDrawable(blueUp);
        cancelButton.setTextSize(DimensionUtil.scaleTextSize(UiConstants.BUTTON_TEXT_SIZE));
        cancelButton.setTextColor(UiConstants.buttonTextColor);
        cancelButton.setText(UiConstants.NEXT_BUTTON_TEXT);
        LayoutParams lp = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        lp.addRule(RIGHT_OF, 10041);
        lp.leftMargin = DimensionUtil.scaleWidth(UiConstants.BUTTON_GAP);
        cancelButton.setLayoutParams(lp);
        cancelButton.setOnClickListener(confirmListener);
        btnLayout.addView(cancelButton);
    }

    final void focusAndShowKeyboard(EditText input) {
        input.requestFocus();
        input.selectAll();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                     Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 0);
    }

    public final void refresh() {
        cardInfoPanel.update();
    }

    public final void clearInputs() {
        cvnField.getEditText().setText("");
        monthField.resetSelection();
        yearField.resetSelection();
    }

    public final void focusCvnInput() {
        this.focusAndShowKeyboard(cvnField.getEditText());
    }

    @Override
    protected final void onAttachedToWindow() {
        PayActivity activity = (PayActivity) getContext();

        Runnable switchListener = new ContentSwitchRunnable(this, activity);
        activity.setBackAction(switchListener);

        this.setButtonBackgrounds(cancelButton, confirmButton);
        activity.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        );
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        this.clearFocus();
        super.onDetachedFromWindow();
    }
}
