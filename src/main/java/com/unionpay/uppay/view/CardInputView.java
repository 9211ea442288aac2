/*
 * Builds the card entry page: a title bar, an icon bar, and a scrolling form with a table of input
 * rows (card number, phone, an optional SMS code row, an agreement box), back and next buttons,
 * and a tip panel. The constructor creates every widget and wires listener objects held in fields,
 * and those listeners read input back through package-private fields such as cardNumberField and
 * phoneField. The static isLuhnValid and isPhoneNumber checks are used by the next-button
 * listener, while focusField, clearField and resetFields let other code steer or reset the inputs.
 * The view must be attached inside a PayActivity.
 */
package com.unionpay.uppay.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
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

public final class CardInputView extends BaseLayout {
    /**
     * Set once in the constructor. When false the SMS code row is never built, so verifyCodeField
     * and sendCodeButton stay null, and the methods here that touch the code field check it for
     * null first.
     */
    private boolean withVerifyCode = false;

    /**
     * Field initializers, including the listener fields declared at the end of the class, run
     * before this body, so the listeners wired below are already non-null.
     */
    public CardInputView(Context context, boolean withVerifyCode) {
        super(context);
        this.withVerifyCode = withVerifyCode;
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        setBackgroundColor(UiConstants.pageBackgroundColor);
        RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title bar's id 10001 anchors the icon bar below it.
        titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        TitleBar titleBar = new TitleBar(context, UiConstants.cardInputTitle, (byte) 0);
        titleBar.setId(10001);
        addView(titleBar, titleBarParams);

        // Placed BELOW the title bar's id. Its own id 10042 is in turn the anchor for the scroll
        // view, so these ids must stay distinct within this layout.
        StrengthIconBar strengthIconBar = new StrengthIconBar(context, 20008);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.BELOW, 10001);
        layoutParams.topMargin = DimensionUtil.scaleHeight(UiConstants.STRENGTH_BAR_TOP_MARGIN);
        strengthIconBar.setId(10042);
        addView(strengthIconBar, layoutParams);

        // The scroll view sits below the icon bar and holds the whole form, so the form scrolls
        // when it is taller than the space left beneath the bar.
        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.addRule(RelativeLayout.BELOW, 10042);
        scrollParams.topMargin = DimensionUtil.scaleHeight(UiConstants.TABLE_TOP_MARGIN);
        scrollParams.leftMargin = DimensionUtil.scaleWidth(UiConstants.TABLE_LEFT_MARGIN);
        scrollParams.rightMargin = DimensionUtil.scaleWidth(UiConstants.TABLE_RIGHT_MARGIN);
        addView(scrollView, scrollParams);

        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);

        // A ScrollView takes a single direct child, so the table, the button row and the tip panel
        // all go into this one RelativeLayout.
        RelativeLayout formLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams formParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        formParams.bottomMargin = DimensionUtil
                .scaleHeight(UiConstants.formBottomMargin);
        scrollView.addView(formLayout, formParams);

        // Rows are handed to CellTableLayout in list order: title, card number, phone, the
        // optional code row, then the agreement box.
        List cells = new ArrayList();

        CellItem titleItem = new CellItem();
        titleItem.setCellType(CellType.ECellTitle);
        TextView titleText = new TextView(context);
        titleText.setText(UiConstants.cellTitleText);
        titleText.setTextColor(UiConstants.cellTitleTextColor);
        titleText.setTextSize(DimensionUtil.scaleTextSize(UiConstants.cellTitleTextSize));
        titleItem.add(titleText);
        cells.add(titleItem);

        CellItem cardNumberItem = new CellItem();
        cardNumberItem.setCellType(CellType.ECellContainBtn);

        // Only the card row's bank-list button is assigned to a field and wired, at the end of the
        // constructor.
        cardNumberField = new InputBox(context);
        cardNumberField.getEditText().setTextSize(
                DimensionUtil.scaleTextSize(UiConstants.inputTextSize));
        cardNumberField.getEditText().setHintTextColor(UiConstants.hintTextColor);
        cardNumberField.getEditText().setHint(UiConstants.cardNumberHint);
        // 23 characters fit 19 digits plus the four spaces CardNumberWatcher puts before digits 5,
        // 9, 13 and 17. 19 digits is the most the next-button check accepts.
        cardNumberField.getEditText()
                .setFilters(
                        new InputFilter[] { new InputFilter.LengthFilter(23) });
        cardNumberField.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        cardNumberItem.add(cardNumberField);
        StateListDrawable stateListDrawable = ButtonDrawables.createStateList(context,
                ButtonDrawables.BANK_LIST_BUTTON);
        bankListButton = new CountdownButton(context, "",
                stateListDrawable);
        cardNumberItem.add(bankListButton);
        cells.add(cardNumberItem);

        CellItem phoneCellItem = new CellItem();
        phoneCellItem.setCellType(CellType.ECellContainBtn);
        phoneField = new InputBox(context);
        phoneField.getEditText().setTextSize(
                DimensionUtil.scaleTextSize(UiConstants.inputTextSize));
        phoneField.getEditText().setHintTextColor(UiConstants.hintTextColor);
        phoneField.getEditText().setHint(UiConstants.phoneNumberHint);
        // 11 characters is the exact length that isPhoneNumber and the send-code listener require.
        phoneField.getEditText().setFilters(
                new InputFilter[] { new InputFilter.LengthFilter(11) });
        phoneField.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneCellItem.add(phoneField);
        StateListDrawable phoneStateListDrawable = ButtonDrawables.createStateList(
                context, ButtonDrawables.BANK_LIST_BUTTON);
        // This button uses the same drawable as the bank-list button but is made INVISIBLE. It
        // keeps its layout space, so the phone row lines up with the card row, yet it takes no
        // clicks.
        CountdownButton phoneSpacerButton = new CountdownButton(context,
                "", phoneStateListDrawable);
        phoneSpacerButton.setVisibility(View.INVISIBLE);
        phoneCellItem.add(phoneSpacerButton);
        cells.add(phoneCellItem);

        // Only in this branch are verifyCodeField and sendCodeButton created, and only here is the
        // send-code listener attached.
        if (withVerifyCode) {
            CellItem verifyCellItem = new CellItem();
            verifyCellItem.setCellType(CellType.ECellContainBtn);
            verifyCodeField = new InputBox(context);
            verifyCodeField.getEditText().setTextSize(
                    DimensionUtil.scaleTextSize(UiConstants.inputTextSize));
            verifyCodeField.getEditText().setHintTextColor(UiConstants.hintTextColor);
            verifyCodeField.getEditText().setHint(UiConstants.verifyCodeHint);
            // Six characters at most. PayValidateListener rejects fewer than six, so only a full
            // six-digit code passes.
            verifyCodeField.getEditText().setFilters(
                    new InputFilter[] { new InputFilter.LengthFilter(6) });
            verifyCodeField.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            verifyCellItem.add(verifyCodeField);
            StateListDrawable sendCodeStateListDrawable = ButtonDrawables
                    .createStateList(context, ButtonDrawables.SMALL_BUTTON);
            sendCodeButton = new CountdownButton(context,
                    UiConstants.sendCodeText, sendCodeStateListDrawable);
            sendCodeButton.setOnClickListener(sendCodeListener);
            sendCodeButton.setLabelColor(UiConstants.accentTextColor);
            verifyCellItem.add(sendCodeButton);
            cells.add(verifyCellItem);
        }

        CellItem agreementItem = new CellItem();
        agreementItem.setCellType(CellType.ECellContainChkBox);
        agreementBox = new AgreementCheckBox(context, UiConstants.agreementText, 1);
        agreementItem.add(agreementBox);
        cells.add(agreementItem);

        // CellTableLayout lays out the rows. Its id 10005 anchors the button row placed below it.
        CellTableLayout cellTable = new CellTableLayout(context,
                cells);
        cellTable.setId(10005);
        formLayout.addView(cellTable, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        // Button row centred under the table. Its id 10043 anchors the tip panel.
        RelativeLayout buttonLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.BELOW, 10005);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        buttonLayoutParams.topMargin = DimensionUtil
                .scaleHeight(UiConstants.BUTTONS_TOP_MARGIN);
        buttonLayout.setLayoutParams(buttonLayoutParams);
        buttonLayout.setId(10043);
        formLayout.addView(buttonLayout);

        backButton = new Button(context);
        backButton
                .setBackgroundDrawable(ButtonDrawables.createStateList(this.context,
                        ButtonDrawables.GREEN));
        backButton.setTextSize(DimensionUtil.scaleTextSize(UiConstants.BUTTON_TEXT_SIZE));
        backButton.setTextColor(UiConstants.buttonTextColor);
        backButton.setText(UiConstants.BACK_BUTTON_TEXT);
        // Id 10041 is the anchor for the next button's RIGHT_OF rule.
        backButton.setId(10041);
        // backListener only calls goBack.
        backButton.setOnClickListener(backListener);
        buttonLayout.addView(backButton, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        nextButton = new Button(context);
        nextButton
                .setBackgroundDrawable(ButtonDrawables.createStateList(this.context,
                        ButtonDrawables.BLUE));
        nextButton.setTextSize(DimensionUtil.scaleTextSize(UiConstants.BUTTON_TEXT_SIZE));
        nextButton.setTextColor(UiConstants.accentTextColor);
        nextButton.setText(UiConstants.NEXT_BUTTON_TEXT);
        // nextListener runs the field validation and starts CardInfoTask.
        nextButton.setOnClickListener(nextListener);
        // Placed to the right of the back button with a scaled gap, so the two sit side by side
        // and the wrap-content row centres the pair.
        RelativeLayout.LayoutParams nextButtonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nextButtonParams.addRule(RelativeLayout.RIGHT_OF, 10041);
        nextButtonParams.leftMargin = DimensionUtil
                .scaleWidth(UiConstants.BUTTON_GAP);
        buttonLayout.addView(nextButton, nextButtonParams);

        // The tip panel takes a list of lines; here it holds a single entry.
        List tips = new ArrayList();
        tips.add(UiConstants.tipText);

        TitledListPanel tipPanel = new TitledListPanel(
                context, UiConstants.tipTitle, tips);
        RelativeLayout.LayoutParams tipPanelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipPanelParams.addRule(RelativeLayout.BELOW, 10043);
        tipPanelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        tipPanelParams.topMargin = DimensionUtil
                .scaleHeight(UiConstants.tipPanelTopMargin);
        formLayout.addView(tipPanel, tipPanelParams);
        // The watcher is attached after the filter and input type are set, so it reformats every
        // later change to the card field's text.
        cardNumberField.getEditText().addTextChangedListener(
                cardNumberWatcher);
        bankListButton.setOnClickListener(bankListListener);
    }

    /**
     * Package-private so the dialog dismiss listeners and the send-code listener can move focus.
     * It focuses the field and selects all its text so the next keystroke replaces it. It then
     * calls toggleSoftInput, which flips the keyboard's current visibility rather than always
     * opening it.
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
        // Walks right to left, starting one place before the last character. index counts the
        // digits visited, so the digit next to the check digit and every second one after it are
        // doubled.
        for (int i = length - 2; i >= 0; i--) {
            // Subtracting 48, the code of '0', gives the digit value. The string must not be
            // empty, because its last character is read at the end.
            int value = str.charAt(i) - 48;
            if (index % 2 == 0) {
                int doubled = value * 2;
                // A doubled digit above 9 is folded to its digit sum; for example, 8 doubles to 16
                // and becomes 1 + 6 = 7.
                value = doubled / 10 + doubled % 10;
            }

            total += value;
            index++;
        }

        // The check digit is the amount that brings total up to a multiple of ten, written back as
        // a character; a total already divisible by ten needs '0'. Example for "125": '2' doubles
        // to 4 and '1' adds 1, so the total is 5 and the check digit is 10 - 5 = 5, making "125"
        // valid.
        char checkDigit = total % 10 == 0 ? '0' : (char) (10 - total % 10 + 48);
        if (checkDigit == str.charAt(length - 1)) {
            isValid = true;
        }

        return isValid;

    }

    /**
     * Accepts exactly 11 characters: a leading 1 followed by ten digits. A 10- or 12-character
     * string, or one starting with 2, fails. matches tests the whole string, so spaces are not
     * allowed.
     */
    public static boolean isPhoneNumber(String str) {
        String regEx = "^1\\d{10}$";
        boolean match = str.matches(regEx);
        return match;
    }

    /**
     * Field codes are 1 for card number, 2 for phone and 3 for SMS code. Any other code, or 3 when
     * the page has no code row, does nothing.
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
     * Uses the same 1/2/3 codes as focusField and ignores other values in the same way.
     */
    public final void clearField(int field) {
        if (field == 1)
            cardNumberField.clear();
        else if (field == 2)
            phoneField.clear();
        else if ((field == 3) && (verifyCodeField != null))
            verifyCodeField.clear();
    }

    /**
     * Unticks the agreement box only; the input fields keep their text.
     */
    public final void resetAgreement() {
        agreementBox.setAgreed(false);
    }

    /**
     * Clears every input row that exists and unticks the agreement, returning the form to its
     * empty state.
     */
    public final void resetFields() {
        cardNumberField.clear();
        phoneField.clear();
        if ((withVerifyCode) && (verifyCodeField != null)) {
            verifyCodeField.clear();
        }
        agreementBox.setAgreed(false);
    }

    /**
     * Casts the context to PayActivity, so this view only works inside that activity. The hidden
     * soft input state keeps the keyboard hidden when the page appears.
     */
    protected final void onAttachedToWindow() {
        PayActivity activity = (PayActivity) getContext();
        // Hands the activity a new ShowPageRunnable for this view on every attach. Running it sets
        // the activity's content to the view cached under 20004.
        activity.setBackAction(new ShowPageRunnable(this, activity));
        setButtonBackgrounds(nextButton, backButton);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onAttachedToWindow();
    }

    protected final void onDetachedFromWindow() {
        // Drops focus from whichever input holds it before the view leaves the window.
        clearFocus();
        super.onDetachedFromWindow();
    }

    /**
     * One watcher per page. It keeps cursor and re-entry state, so it must not be shared with
     * another field.
     */
    private TextWatcher cardNumberWatcher = new CardNumberWatcher(this);

    private Button backButton = null;
    private Button nextButton = null;
    /**
     * Package-private inputs that the listener classes in this package read directly. They are set
     * in the constructor and not reassigned afterwards.
     */
    InputBox cardNumberField = null;
    InputBox phoneField = null;
    InputBox verifyCodeField = null;
    AgreementCheckBox agreementBox = null;
    private CountdownButton bankListButton = null;
    /**
     * Passed to SmsSendTask together with the phone number; null when the page has no code row.
     */
    CountdownButton sendCodeButton = null;

    /**
     * Each listener keeps this view as its owner and reads the widgets through it only when
     * clicked, so creating the listeners before the widgets exist is fine.
     */
    private View.OnClickListener backListener = new SubmitClickListener(this);
    private View.OnClickListener nextListener = new PayValidateListener(this);
    private View.OnClickListener bankListListener = new QueryClickListener(this);
    private View.OnClickListener sendCodeListener = new SendCodeClickListener(this);

}
