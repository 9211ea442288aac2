/*
 * Builds the credit-card details screen. It holds a title bar, a StrengthIconBar and a cell table
 * with instructions, the card panel, a CVN2 field with a help icon, and two date spinners,
 * followed by a back and a next button. RelativeLayout rules chain the parts by id: 10001 title,
 * then 10042 below it, then table 10005, then button row 10043. The package-private fields are
 * read by the listener classes in this package. CardInfoTask and SmsVerifyTask cache one instance
 * and call refresh on it between uses; CardInfoTask also calls clearInputs.
 */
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
    private Button backButton = null;
    private Button nextButton = null;

    // layouts
    private CardInfoPanel cardInfoPanel;

    // other widgets
    InputBox cvnField = null;
    /**
     * Package-private so that ConfirmClickListener and PopupDismissListener can read them
     * directly.
     */
    DateSpinner monthField = null;
    DateSpinner yearField = null;
    ImageView helpIcon = null;

    // button listeners
    private OnClickListener backListener = new CancelClickListener(this);
    /**
     * Built at field initialisation, before the constructor body runs, so they are ready when the
     * buttons are wired.
     */
    private OnClickListener confirmListener = new ConfirmClickListener(this);

    public CardInfoView(Context context) {
        super(context);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(UiConstants.pageBackgroundColor);

        // Create a title bar
        TitleBar titleBar = new TitleBar(context, UiConstants.CARD_INFO_TITLE, (byte) 0);
        // Id 10001 anchors the BELOW rule of the icon bar.
        titleBar.setId(10001);
        this.addView(titleBar);

        // 银行卡信息
        StrengthIconBar strengthIconBar = new StrengthIconBar(context, 20007);
        // Centered under the title bar with a scaled top margin.
        LayoutParams params = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_HORIZONTAL, TRUE);
        params.addRule(BELOW, 10001);
        params.topMargin = DimensionUtil.scaleHeight(UiConstants.STRENGTH_BAR_TOP_MARGIN);
        // Id 10042 anchors the cell table below it.
        strengthIconBar.setId(10042);
        addView(strengthIconBar, params);

        // organize the layout
        List<CellItem> cells = new ArrayList<CellItem>();

        // instructions
        CellItem instructionCell = new CellItem();
        // The first cell is a title cell that holds only the instruction text.
        instructionCell.setCellType(CellType.ECellTitle);
        TextView instructionText = new TextView(context);
        instructionText.setText(UiConstants.CARD_INFO_INSTRUCTION);
        instructionText.setTextColor(UiConstants.INSTRUCTION_TEXT_COLOR);
        instructionText.setTextSize(UiConstants.INSTRUCTION_TEXT_SIZE);
        instructionCell.add(instructionText);
        cells.add(instructionCell);

        // 卡方信息
        CellItem bankCardCell = new CellItem();
        // Kept in a field so that refresh can update it.
        cardInfoPanel = new CardInfoPanel(context);
        bankCardCell.add(cardInfoPanel);
        cells.add(bankCardCell);

        // cvn2
        CellItem cvnCell = new CellItem();
        // Marked as a cell with a button because the help icon sits beside the input.
        cvnCell.setCellType(CellType.ECellContainBtn);
        cvnField = new InputBox(context);
        cvnField.getEditText().setHint(UiConstants.CVN2_HINT);
        cvnField.getEditText().setHintTextColor(UiConstants.hintTextColor);
        cvnField.getEditText().setTextSize(DimensionUtil.scaleTextSize(UiConstants.inputTextSize));
        // Allows at most three characters. ConfirmClickListener rejects fewer than three, so an
        // accepted CVN2 has exactly three.
        cvnField.getEditText().setFilters(new InputFilter[]{
            new InputFilter.LengthFilter(3)});
        // The number input type brings up the numeric keyboard.
        cvnField.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        cvnField.getEditText().setSingleLine();
        cvnCell.add(cvnField);

        // help
        helpIcon = new ImageView(context);
        // Two drawables fetched from the model by id: the first is the icon, the second is the
        // image shown in the help popup.
        Drawable helpIconDrawable = payModel.drawables.getDrawable(1022);
        Drawable helpPopupDrawable = payModel.drawables.getDrawable(1023);

        helpIcon.setBackgroundDrawable(helpIconDrawable);
        // Tapping the icon opens the full-screen help popup.
        helpIcon.setOnClickListener(new HelpIconClickListener(this, helpPopupDrawable));

        cvnCell.add(helpIcon);
        cells.add(cvnCell);

        // date
        CellItem dateCell = new CellItem();
        String dateLabelText = UiConstants.EXPIRE_DATE_LABEL + ":";
        LabelView dateLabel = new LabelView(
            context,
            UiConstants.labelTextSize,
            UiConstants.labelTextColor,
            dateLabelText);
        dateCell.add(dateLabel);
        // Only the inner spinner views go into the cell. The DateSpinner objects stay in fields so
        // their selections can be read on confirm.
        monthField = new DateSpinner(context, 0);
        dateCell.add(monthField.getSpinner());
        yearField = new DateSpinner(context, 1);
        dateCell.add(yearField.getSpinner());
        cells.add(dateCell);

        // Id 10005 anchors the button row; the table itself sits below the icon bar.
        CellTableLayout cellTableLayout = new CellTableLayout(context, cells);
        cellTableLayout.setId(10005);
        LayoutParams tableParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                                    LayoutParams.WRAP_CONTENT);
        tableParams.addRule(RelativeLayout.BELOW, 10042);
        tableParams.leftMargin = DimensionUtil.scaleWidth(UiConstants.TABLE_LEFT_MARGIN);
        tableParams.rightMargin = DimensionUtil.scaleWidth(UiConstants.TABLE_RIGHT_MARGIN);
        tableParams.topMargin = DimensionUtil.scaleHeight(UiConstants.TABLE_TOP_MARGIN);
        this.addView(cellTableLayout, tableParams);

        // buttons
        RelativeLayout btnLayout = new RelativeLayout(context);
        LayoutParams buttonLayoutParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        // Centers the button row under the table.
        buttonLayoutParams.addRule(RelativeLayout.BELOW, 10005);
        buttonLayoutParams.addRule(CENTER_HORIZONTAL, TRUE);
        buttonLayoutParams.topMargin = DimensionUtil.scaleHeight(UiConstants.BUTTONS_TOP_MARGIN);
        btnLayout.setLayoutParams(buttonLayoutParams);
        btnLayout.setId(10043);
        addView(btnLayout);

        backButton = new Button(context);
        // The back button gets green, matching setButtonBackgrounds, where the left button is
        // green.
        Drawable greenUp = ButtonDrawables.createStateList(
                               context,
                               ButtonDrawables.GREEN);
        backButton.setBackgroundDrawable(greenUp);
        backButton.setTextSize(DimensionUtil.scaleTextSize(UiConstants.BUTTON_TEXT_SIZE));
        backButton.setTextColor(UiConstants.buttonTextColor);
        backButton.setText(UiConstants.BACK_BUTTON_TEXT);
        backButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                                   LayoutParams.WRAP_CONTENT));
        // Id 10041 lets the next button sit to its right.
        backButton.setId(10041);
        backButton.setOnClickListener(backListener);
        btnLayout.addView(backButton);

        nextButton = new Button(context);
        Drawable blueUp = ButtonDrawables.createStateList(
                              context,
                              ButtonDrawables.BLUE);
        nextButton.setBackgroundDrawable(blueUp);
        nextButton.setTextSize(DimensionUtil.scaleTextSize(UiConstants.BUTTON_TEXT_SIZE));
        nextButton.setTextColor(UiConstants.buttonTextColor);
        nextButton.setText(UiConstants.NEXT_BUTTON_TEXT);
        LayoutParams lp = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        lp.addRule(RIGHT_OF, 10041);
        // Scaled gap between the two buttons.
        lp.leftMargin = DimensionUtil.scaleWidth(UiConstants.BUTTON_GAP);
        nextButton.setLayoutParams(lp);
        nextButton.setOnClickListener(confirmListener);
        btnLayout.addView(nextButton);
    }

    /**
     * Focuses the field and selects its text so typing replaces it, then toggles the soft
     * keyboard. toggleSoftInput flips the keyboard's current state, so the keyboard shows only if
     * it was hidden.
     */
    final void focusAndShowKeyboard(EditText input) {
        input.requestFocus();
        input.selectAll();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                     Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 0);
    }

    /**
     * Asks the card panel to update; called after a card has been looked up.
     */
    public final void refresh() {
        cardInfoPanel.update();
    }

    /**
     * Empties the CVN2 field and resets both spinners. CardInfoTask calls this before showing a
     * reused view, and ConfirmClickListener calls it right after submitting.
     */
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
        // Runs on every attach, so a reused cached view reinstalls its back action each time it is
        // shown.
        PayActivity activity = (PayActivity) getContext();

        // The back action decides which cached screen to show when the user goes back.
        activity.setBackAction(new ContentSwitchRunnable(this, activity));

        // Reapplies the backgrounds: next on the right in blue, back on the left in green.
        this.setButtonBackgrounds(nextButton, backButton);
        // Keeps the keyboard hidden when the screen appears.
        activity.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        );
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Drops focus so that a cached view does not come back with a field still focused.
        this.clearFocus();
        super.onDetachedFromWindow();
    }
}
