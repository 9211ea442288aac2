package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.unionpay.uppay.PayActivity;
import com.unionpay.uppay.auxutil.CellItem;
import com.unionpay.uppay.auxutil.CellType;
import com.unionpay.uppay.util.ButtonDrawables;
import com.unionpay.uppay.util.DimensionUtil;
import com.unionpay.uppay.util.UiConstants;
import com.unionpay.uppay.widget.AgreementCheckBox;
import com.unionpay.uppay.widget.CellTableLayout;
import com.unionpay.uppay.widget.CountdownButton;
import com.unionpay.uppay.widget.InputBox;
import com.unionpay.uppay.widget.StrengthIconBar;
import com.unionpay.uppay.widget.TitledListPanel;
import com.unionpay.uppay.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Card-entry page: card number, phone, an optional SMS code row, an agreement box, two buttons and
 * a tip panel. Fields are package-visible so the listener classes in this package can read them.
 */
public final class CardInputView extends BaseLayout {
    private boolean withVerifyCode = false;

    /**
     * withVerifyCode decides whether the verification code row and its send-code button are built.
     * When it is false, verifyCodeField and sendCodeButton stay null.
     */
    public CardInputView(Context context, boolean withVerifyCode) {
        super(context);
        this.withVerifyCode = withVerifyCode;
        Context localContext = this.context;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

        setBackgroundColor(UiConstants.pageBackgroundColor);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(
                -1, -2);
        // Rule 10 is ALIGN_PARENT_TOP. The title bar's id 10001 anchors the icon bar below it.
        localLayoutParams.addRule(10, -1);
        String title = UiConstants.cardInputTitle;
        TitleBar localHeadersTitleBar = new TitleBar(localContext, title, (byte) 0);
        localHeadersTitleBar.setId(10001);
        addView(localHeadersTitleBar, localLayoutParams);

        StrengthIconBar strengthIconBar = new StrengthIconBar(localContext, 20008);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                -2, -2);
        // Rule 14 centres the bar horizontally, and rule 3 places it BELOW the view with the given
        // id.
        layoutParams.addRule(14, -1);
        layoutParams.addRule(3, 10001);
        layoutParams.topMargin = DimensionUtil.scaleHeight(UiConstants.STRENGTH_BAR_TOP_MARGIN);
        strengthIconBar.setId(10042);
        addView(strengthIconBar, layoutParams);

        ScrollView localScrollView = new ScrollView(localContext);
        localLayoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // The form hangs below the icon bar (10042). Changing that id breaks this chain.
        localLayoutParams.addRule(3, 10042);
        localLayoutParams.topMargin = DimensionUtil.scaleHeight(UiConstants.TABLE_TOP_MARGIN);
        localLayoutParams.leftMargin = DimensionUtil.scaleWidth(UiConstants.TABLE_LEFT_MARGIN);
        localLayoutParams.rightMargin = DimensionUtil.scaleWidth(UiConstants.TABLE_RIGHT_MARGIN);
        addView(localScrollView, localLayoutParams);

        localScrollView.setVerticalScrollBarEnabled(false);
        localScrollView.setHorizontalScrollBarEnabled(false);

        Context localContext2 = this.context;
        RelativeLayout localRelativeLayout = new RelativeLayout(localContext2);
        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(
                -1, -2);
        localLayoutParams2.bottomMargin = DimensionUtil
                .scaleHeight(UiConstants.formBottomMargin);
        localScrollView.addView(localRelativeLayout, localLayoutParams2);

        Context localContext3 = this.context;
        Context localContext4 = this.context;
        boolean bool1 = this.withVerifyCode;
        List localList = new ArrayList();

        CellItem localCellItem1 = new CellItem();
        localCellItem1.setCellType(CellType.ECellTitle);
        TextView localTextView = new TextView(localContext4);
        localTextView.setText(UiConstants.cellTitleText);
        localTextView.setTextColor(UiConstants.cellTitleTextColor);
        localTextView.setTextSize(DimensionUtil.scaleTextSize(UiConstants.cellTitleTextSize));
        localCellItem1.add(localTextView);
        localList.add(localCellItem1);

        CellItem cardNumberItem = new CellItem();
        cardNumberItem.setCellType(CellType.ECellContainBtn);

        // Only the card row's clear button is assigned to a field and wired, at the end of the
        // constructor.
        cardNumberField = new InputBox(localContext4);
        cardNumberField.getEditText().setTextSize(
                DimensionUtil.scaleTextSize(UiConstants.inputTextSize));
        cardNumberField.getEditText().setHintTextColor(UiConstants.hintTextColor);
        cardNumberField.getEditText().setHint(UiConstants.cardNumberHint);
        // 23 characters allows 19 digits plus the 4 spaces CardNumberWatcher inserts between
        // groups of four.
        cardNumberField.getEditText()
                .setFilters(
                        new InputFilter[] { new InputFilter.LengthFilter(23) });
        // Input type 2 is TYPE_CLASS_NUMBER, so a numeric keypad is shown.
        cardNumberField.getEditText().setInputType(2);
        cardNumberItem.add(cardNumberField);
        StateListDrawable stateListDrawable = ButtonDrawables.createStateList(localContext4,
                ButtonDrawables.BANK_LIST_BUTTON);
        clearButton = new CountdownButton(localContext4, "",
                stateListDrawable);
        cardNumberItem.add(clearButton);
        localList.add(cardNumberItem);

        CellItem phoneCellItem = new CellItem();
        phoneCellItem.setCellType(CellType.ECellContainBtn);
        phoneField = new InputBox(localContext4);
        phoneField.getEditText().setTextSize(
                DimensionUtil.scaleTextSize(UiConstants.inputTextSize));
        phoneField.getEditText().setHintTextColor(UiConstants.hintTextColor);
        phoneField.getEditText().setHint(UiConstants.phoneNumberHint);
        // 11 matches the length isPhoneNumber and SendCodeClickListener require.
        phoneField.getEditText().setFilters(
                new InputFilter[] { new InputFilter.LengthFilter(11) });
        phoneField.getEditText().setInputType(2);
        phoneCellItem.add(phoneField);
        StateListDrawable phoneStateListDrawable = ButtonDrawables.createStateList(
                localContext4, ButtonDrawables.BANK_LIST_BUTTON);
        CountdownButton clearButton2 = new CountdownButton(localContext4,
                "", phoneStateListDrawable);
        // The phone row's button is kept invisible, so it holds its space without being usable.
        clearButton2.setVisibility(View.INVISIBLE);
        phoneCellItem.add(clearButton2);
        localList.add(phoneCellItem);

        if (bool1) {
            CellItem verifyCellItem = new CellItem();
            verifyCellItem.setCellType(CellType.ECellContainBtn);
            verifyCodeField = new InputBox(localContext4);
            verifyCodeField.getEditText().setTextSize(
                    DimensionUtil.scaleTextSize(UiConstants.inputTextSize));
            verifyCodeField.getEditText().setHintTextColor(UiConstants.hintTextColor);
            verifyCodeField.getEditText().setHint(UiConstants.verifyCodeHint);
            // 6 matches the minimum length PayValidateListener accepts for the code.
            verifyCodeField.getEditText().setFilters(
                    new InputFilter[] { new InputFilter.LengthFilter(6) });
            verifyCodeField.getEditText().setInputType(2);
            verifyCellItem.add(verifyCodeField);
            StateListDrawable sendCodeStateListDrawable = ButtonDrawables
                    .createStateList(localContext4, ButtonDrawables.SMALL_BUTTON);
            String sendCodeText = UiConstants.sendCodeText;
            sendCodeButton = new CountdownButton(localContext4,
                    sendCodeText, sendCodeStateListDrawable);
            sendCodeButton.setOnClickListener(sendCodeListener);
            sendCodeButton.setLabelColor(UiConstants.accentTextColor);
            verifyCellItem.add(sendCodeButton);
            localList.add(verifyCellItem);
        }

        CellItem agreementItem = new CellItem();
        agreementItem.setCellType(CellType.ECellContainChkBox);
        String agreementText = UiConstants.agreementText;
        agreementBox = new AgreementCheckBox(localContext4, agreementText, 1);
        agreementItem.add(agreementBox);
        localList.add(agreementItem);

        CellTableLayout localCellTableLayout = new CellTableLayout(localContext3,
                localList);
        // Id 10005 lets the button bar be placed below the cell table.
        localCellTableLayout.setId(10005);
        RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(
                -1, -2);
        localRelativeLayout.addView(localCellTableLayout, localLayoutParams3);

        Context localContext5 = this.context;
        RelativeLayout localRelativeLayout2 = new RelativeLayout(localContext5);
        RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(
                -2, -2);
        localLayoutParams4.addRule(3, 10005);
        localLayoutParams4.addRule(14, -1);
        localLayoutParams4.topMargin = DimensionUtil
                .scaleHeight(UiConstants.BUTTONS_TOP_MARGIN);
        localRelativeLayout2.setLayoutParams(localLayoutParams4);
        // Id 10043 lets the tip panel be placed below the button bar.
        localRelativeLayout2.setId(10043);
        localRelativeLayout.addView(localRelativeLayout2);

        Context localContext6 = this.context;
        submitButton = new Button(localContext6);
        submitButton
                .setBackgroundDrawable(ButtonDrawables.createStateList(this.context,
                        ButtonDrawables.GREEN));
        submitButton.setTextSize(DimensionUtil.scaleTextSize(UiConstants.BUTTON_TEXT_SIZE));
        submitButton.setTextColor(UiConstants.buttonTextColor);
        submitButton.setText(UiConstants.BACK_BUTTON_TEXT);
        // Id 10041 is the anchor for the cancel button's RIGHT_OF rule (1).
        submitButton.setId(10041);
        // submitListener only calls goBack.
        submitButton.setOnClickListener(submitListener);
        localRelativeLayout2.addView(submitButton, new RelativeLayout.LayoutParams(-2,
                -2));

        Context localContext7 = this.context;
        cancelButton = new Button(localContext7);
        cancelButton
                .setBackgroundDrawable(ButtonDrawables.createStateList(this.context,
                        ButtonDrawables.BLUE));
        cancelButton.setTextSize(DimensionUtil.scaleTextSize(UiConstants.BUTTON_TEXT_SIZE));
        cancelButton.setTextColor(UiConstants.accentTextColor);
        cancelButton.setText(UiConstants.NEXT_BUTTON_TEXT);
        // cancelListener runs the field validation and starts CardInfoTask.
        cancelButton.setOnClickListener(cancelListener);
        RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(
                -2, -2);
        localLayoutParams5.addRule(1, 10041);
        localLayoutParams5.leftMargin = DimensionUtil
                .scaleWidth(UiConstants.BUTTON_GAP);
        localRelativeLayout2.addView(cancelButton, localLayoutParams5);

        List localList2 = new ArrayList();
        localList2.add(UiConstants.tipText);

        Context localContext8 = this.context;
        String tipTitle = UiConstants.tipTitle;
        TitledListPanel localTitledListPanel = new TitledListPanel(
                localContext8, tipTitle, localList2);
        RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(
                -1, -2);
        localLayoutParams6.addRule(3, 10043);
        localLayoutParams6.addRule(14, -1);
        localLayoutParams6.topMargin = DimensionUtil
                .scaleHeight(UiConstants.tipPanelTopMargin);
        localRelativeLayout.addView(localTitledListPanel, localLayoutParams6);
        // The watcher is attached after all widgets exist, because it writes back into
        // cardNumberField.
        cardNumberField.getEditText().addTextChangedListener(
                cardNumberWatcher);
        clearButton.setOnClickListener(clearListener);
    }

    /**
     * Focuses the field, selects its text so typing replaces it, and toggles the soft keyboard.
     * Because it toggles, it hides the keyboard if the keyboard is already showing.
     */
    void focusEditText(EditText focusEditText) {
        focusEditText.requestFocus();
        focusEditText.selectAll();

        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, 0);
    }

    // Luhn checksum: the last digit must match the check digit of the rest.
    public static boolean isLuhnValid(String str) {
        boolean isValid = false;
        int length = str.length();

        int total = 0;
        int index = 0;
        for (int i = length - 2; i >= 0; i--) {
            int value = str.charAt(i) - 48;
            if (index % 2 == 0) {
                int temp = value * 2;
                value = temp / 10 + temp % 10;
            }

            total += value;
            index++;
        }

        // A total that is a multiple of 10 needs the check digit '0', not the character for 10.
        char temp = total % 10 == 0 ? '0' : (char) (10 - total % 10 + 48);
        if (temp == str.charAt(length - 1)) {
            isValid = true;
        }

        return isValid;

    }

    /**
     * Requires exactly 11 digits starting with 1. Spaces or a leading plus sign fail.
     */
    public static boolean isPhoneNumber(String str) {
        String regEx = "^1\\d{10}$";
        boolean match = str.matches(regEx);
        return match;
    }

    /**
     * Field 1 is the card number, 2 the phone and 3 the verification code. Field 3 is ignored when
     * the page was built without a code row, and any other value does nothing.
     */
    public final void focusField(int field) {
        if (field == 1)
            focusEditText(cardNumberField.getEditText());
        else if (field == 2)
            focusEditText(phoneField.getEditText());
        else if ((field == 3) && (verifyCodeField != null))
            focusEditText(verifyCodeField.getEditText());
    }

    /**
     * Uses the same field numbering as focusField.
     */
    public final void clearField(int field) {
        if (field == 1)
            cardNumberField.clear();
        else if (field == 2)
            phoneField.clear();
        else if ((field == 3) && (verifyCodeField != null))
            verifyCodeField.clear();
    }

    public final void resetAgreement() {
        agreementBox.setAgreed(false);
    }

    public final void resetFields() {
        cardNumberField.clear();
        phoneField.clear();
        if ((withVerifyCode) && (verifyCodeField != null)) {
            verifyCodeField.clear();
        }
        agreementBox.setAgreed(false);
    }

    /**
     * Casts the context to PayActivity, so this view only works inside that activity. Soft input
     * mode 2 keeps the keyboard hidden when the page appears.
     */
    protected final void onAttachedToWindow() {
        PayActivity paramActivity = (PayActivity) getContext();
        paramActivity.setBackAction(new ShowPageRunnable(this, paramActivity));
        setButtonBackgrounds(cancelButton, submitButton);
        paramActivity.getWindow().setSoftInputMode(2);
        super.onAttachedToWindow();
    }

    /**
     * Clears focus before detaching so no field keeps focus or the keyboard afterwards.
     */
    protected final void onDetachedFromWindow() {
        clearFocus();
        super.onDetachedFromWindow();
    }

    private TextWatcher cardNumberWatcher = new CardNumberWatcher(this);

    private Button submitButton = null;
    private Button cancelButton = null;
    InputBox cardNumberField = null;
    InputBox phoneField = null;
    InputBox verifyCodeField = null;
    AgreementCheckBox agreementBox = null;
    private CountdownButton clearButton = null;
    CountdownButton sendCodeButton = null;

    private View.OnClickListener submitListener = new SubmitClickListener(this);
    private View.OnClickListener cancelListener = new PayValidateListener(this);
    private View.OnClickListener clearListener = new QueryClickListener(this);
    private View.OnClickListener sendCodeListener = new SendCodeClickListener(this);

}
