package com.evtavik.cgictwjtk;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int holo_blue_bright=0x7f040009;
        public static final int holo_blue_dark=0x7f040003;
        public static final int holo_blue_light=0x7f040000;
        public static final int holo_green_dark=0x7f040004;
        public static final int holo_green_light=0x7f040001;
        public static final int holo_orange_dark=0x7f040008;
        public static final int holo_orange_light=0x7f040007;
        public static final int holo_purple=0x7f040006;
        public static final int holo_red_dark=0x7f040005;
        public static final int holo_red_light=0x7f040002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int a=0x7f020000;
        public static final int corner_view=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int icon=0x7f020003;
        public static final int progressbar_style=0x7f020004;
        public static final int sss=0x7f020005;
        public static final int tb=0x7f020006;
        public static final int tm=0x7f020007;
        public static final int xx=0x7f020008;
    }
    public static final class id {
        public static final int action_settings=0x7f090027;
        public static final int color_image=0x7f090018;
        public static final int color_image2=0x7f09001c;
        public static final int color_text=0x7f09001a;
        public static final int color_title=0x7f090019;
        public static final int color_title2=0x7f09001d;
        public static final int cursor=0x7f090006;
        public static final int dialog=0x7f090008;
        public static final int editID=0x7f090011;
        public static final int gridID=0x7f090014;
        public static final int gridview=0x7f090024;
        public static final int image4ID=0x7f09001e;
        public static final int imageID=0x7f090009;
        public static final int imgID=0x7f090010;
        public static final int linearLayout1=0x7f090000;
        public static final int list5ID=0x7f090017;
        public static final int listID=0x7f090012;
        public static final int listhdID=0x7f09000a;
        public static final int pmd1=0x7f09000d;
        public static final int pmd2=0x7f09000e;
        public static final int pmdtext=0x7f09000f;
        public static final int progress=0x7f090022;
        public static final int relID=0x7f09000c;
        public static final int relay3ID=0x7f090015;
        public static final int relay4ID=0x7f090016;
        public static final int relayID=0x7f09000b;
        public static final int swipe_container=0x7f090025;
        public static final int text1=0x7f090001;
        public static final int text2=0x7f090002;
        public static final int text3=0x7f090003;
        public static final int text4=0x7f090004;
        public static final int text5=0x7f090005;
        public static final int textID=0x7f090021;
        public static final int title=0x7f090023;
        public static final int title4ID=0x7f09001f;
        public static final int title5ID=0x7f090020;
        public static final int tm=0x7f09001b;
        public static final int txtID=0x7f090013;
        public static final int vPager=0x7f090007;
        public static final int webview=0x7f090026;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int dialog=0x7f030001;
        public static final int huodong=0x7f030002;
        public static final int lay1=0x7f030003;
        public static final int lay2=0x7f030004;
        public static final int lay3=0x7f030005;
        public static final int lay4=0x7f030006;
        public static final int lay5=0x7f030007;
        public static final int list1=0x7f030008;
        public static final int list2=0x7f030009;
        public static final int list4=0x7f03000a;
        public static final int progress=0x7f03000b;
        public static final int showlay=0x7f03000c;
        public static final int text=0x7f03000d;
        public static final int weblay=0x7f03000e;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
