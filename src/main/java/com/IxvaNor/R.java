package com.IxvaNor;

public final class R {
    public static final class color {
        public static final int AppBackgroundColor=0x7f040000;
        public static final int BgColor=0x7f040006;
        public static final int TextColorBlack=0x7f040001;
        public static final int TextColorBlue=0x7f040003;
        public static final int TextColorGray=0x7f040004;
        public static final int TextColorRed=0x7f040005;
        public static final int TextColorWhite=0x7f040002;
    }
    public static final class dimen {
        public static final int bottom_tab_font_size=0x7f050001;
        public static final int bottom_tab_padding_drawable=0x7f050003;
        public static final int bottom_tab_padding_up=0x7f050002;
        public static final int button_height=0x7f050000;
        public static final int switch_logo_bottom_padding=0x7f050004;
    }
    public static final class drawable {
        public static final int alipay_icon=0x7f020000;
        public static final int bankunion_icon=0x7f020001;
        public static final int btn_back=0x7f020002;
        public static final int btn_back_light=0x7f020003;
        public static final int btn_backx=0x7f020004;
        public static final int btn_login=0x7f020005;
        public static final int btn_login_light=0x7f020006;
        public static final int btn_loginx=0x7f020007;
        public static final int btn_pay=0x7f020008;
        public static final int btn_pay_light=0x7f020009;
        public static final int btn_payx=0x7f02000a;
        public static final int btn_reg=0x7f02000b;
        public static final int btn_reg_complete=0x7f02000c;
        public static final int btn_reg_complete_light=0x7f02000d;
        public static final int btn_reg_completex=0x7f02000e;
        public static final int btn_reg_light=0x7f02000f;
        public static final int btn_regx=0x7f020010;
        public static final int btn_usercenternx=0x7f020011;
        public static final int close=0x7f020012;
        public static final int easy_bg=0x7f020013;
        public static final int home_btn_bg=0x7f020014;
        public static final int home_btn_bg_d=0x7f020015;
        public static final int home_btn_bg_d_1=0x7f020016;
        public static final int home_btn_bg_s=0x7f020017;
        public static final int icon=0x7f020019;
        public static final int icon_2=0x7f02001a;
        public static final int info=0x7f02001b;
        public static final int infoicon=0x7f02001c;
        public static final int line=0x7f02001d;
        public static final int line3=0x7f02001e;
        public static final int pay_bg_l=0x7f02001f;
        public static final int title_bg=0x7f020020;
        public static final int title_logo=0x7f020021;
        public static final int title_logo_bak=0x7f020022;
        public static final int title_logo_bak2=0x7f020023;
        public static final int welcome_bg=0x7f020024;
        public static final int yeepay_bg_l=0x7f020025;
        public static final int yeepay_bg_l_bak=0x7f020026;
        public static final int yeepay_icon=0x7f020027;
        public static final int zhzx=0x7f020028;
        public static final int zhzx_light=0x7f020029;
    }
    public static final class id {
        public static final int AlipayTitle=0x7f090000;
        public static final int AlipayTitleIcon=0x7f090001;
        public static final int AlipayTitleItemName=0x7f090002;
        public static final int DetailInfoItemCanvas=0x7f090006;
        public static final int ProductListView=0x7f09000d;
        public static final int TextView01=0x7f090018;
        public static final int TextView02=0x7f09001a;
        public static final int TextView03=0x7f090019;
        public static final int body=0x7f09000a;
        public static final int button1=0x7f090003;
        public static final int button2=0x7f090004;
        public static final int button3=0x7f090013;
        public static final int button4=0x7f090014;
        public static final int checkBox1=0x7f090016;
        public static final int checkBox2=0x7f090015;
        public static final int editText1=0x7f090005;
        public static final int editText2=0x7f090012;
        public static final int editText3=0x7f090021;
        public static final int icon=0x7f090007;
        public static final int price=0x7f090009;
        public static final int radioButton1=0x7f090024;
        public static final int radioButton2=0x7f090025;
        public static final int radioButton3=0x7f090026;
        public static final int radioButton4=0x7f090028;
        public static final int radioButton5=0x7f090029;
        public static final int radioButton6=0x7f09002a;
        public static final int radioButton7=0x7f09002c;
        public static final int radioButton8=0x7f09002d;
        public static final int radioButton9=0x7f09002e;
        public static final int relativeLayout1=0x7f090011;
        public static final int scrollView1=0x7f09000e;
        public static final int spinner1=0x7f090020;
        public static final int subject=0x7f090008;
        public static final int tableLayout1=0x7f090022;
        public static final int tableRow1=0x7f090023;
        public static final int tableRow2=0x7f090027;
        public static final int tableRow3=0x7f09002b;
        public static final int tableRow4=0x7f09002f;
        public static final int textView1=0x7f09000f;
        public static final int textView2=0x7f090010;
        public static final int textView3=0x7f090017;
        public static final int textView4=0x7f09001b;
        public static final int webView1=0x7f09001c;
    }
    public static final class layout {
        public static final int alipay_title_320_480=0x7f030001;
        public static final int game=0x7f030002;
        public static final int input_edit_text=0x7f030003;
        public static final int input_test=0x7f030004;
        public static final int product_item=0x7f030005;
        public static final int remote_service_binding=0x7f030007;
        public static final int tp_agreement=0x7f030008;
        public static final int tp_login=0x7f030009;
        public static final int tp_pay_platform_l=0x7f03000a;
        public static final int tp_register=0x7f03000b;
        public static final int tp_user_center=0x7f03000c;
        public static final int tp_welcome=0x7f03000d;
        public static final int yeepay_l=0x7f03000f;
    }
    public static final class string {
        public static final int Cancel=0x7f06000f;
        public static final int Ensure=0x7f06000e;
        public static final int activity_remote_service_binding=0x7f060001;
        public static final int agreement=0x7f060011;
        public static final int app_name=0x7f060000;
        public static final int bodyHint=0x7f060007;
        public static final int charsetHint=0x7f06000a;
        public static final int check_sign_failed=0x7f060010;
        public static final int confirm_install=0x7f06000d;
        public static final int confirm_install_hint=0x7f06000c;
        public static final int notify_urlHint=0x7f060009;
        public static final int out_trade_noHint=0x7f060005;
        public static final int partnerHint=0x7f060003;
        public static final int remote_call_failed=0x7f060002;
        public static final int sellerHint=0x7f060004;
        public static final int signTypeHint=0x7f06000b;
        public static final int subjectHint=0x7f060006;
        public static final int total_feeHint=0x7f060008;
    }
    public static final class style {
        public static final int AlipayBGCanvas320x480=0x7f070000;
        public static final int AlipayDealQueryContentText320x480=0x7f070007;
        public static final int AlipayEditText320x480=0x7f07000f;
        public static final int AlipayInfoText320x480=0x7f070013;
        public static final int AlipayInputCanvas320x480=0x7f070001;
        public static final int AlipayInputContentText320x480=0x7f070006;
        public static final int AlipayInputEditText320x480=0x7f07000d;
        public static final int AlipayInputLongNameText320x480=0x7f070004;
        public static final int AlipayListInfoCenterText320x480=0x7f07000a;
        public static final int AlipayListInfoLineText320x480=0x7f07000b;
        public static final int AlipayListInfoMoneyText320x480=0x7f070009;
        public static final int AlipayLoginPasswordInputEditText320x480=0x7f07000e;
        public static final int AlipayMoneyInputEditText320x480=0x7f070010;
        public static final int AlipayMoneyUnit320x480=0x7f07000c;
        public static final int AlipayNormalButtonStyle320x480=0x7f070011;
        public static final int AlipayNormalText320x480=0x7f070008;
        public static final int AlipayRadioButtonStyle320x480=0x7f070012;
        public static final int InfoText320x480=0x7f070003;
        public static final int InputLongNameBeforeEditText320x480=0x7f070005;
        public static final int InputLongNameTextBeforeEdit320x480=0x7f070002;
        public static final int main_tab_bottom=0x7f070014;
    }
}
