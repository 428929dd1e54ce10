/*
 * Holds 824 int constants, one for each named color entry, with values running without a gap from
 * 0x7f050000 to 0x7f050337. The class has no behaviour of its own. Its only constructor is private
 * and the class is final, so the fields are read through the class name and never through an
 * instance or a subclass. The values follow the Android resource ID layout of a package byte
 * (0x7f), a type byte (0x05) and a 16-bit entry index. That index goes up by exactly one per
 * field, in the order the names sort as plain character strings. Each field is a static final int
 * set from a literal, so Java copies the number into every class that reads it; a class compiled
 * against different values keeps its old numbers until it is recompiled.
 */
package ir.ixrevel.ixrevel;

/**
 * Going from a number back to a field is plain arithmetic. Subtracting 0x7f050000 gives the
 * zero-based position of the field in declaration order, so 0x7f05001f (background) is position
 * 31, the 32nd field. Every value has the same upper 16 bits, so the low 16 bits alone are enough
 * to tell fields apart.
 */
public final class R$color {
    /**
     * This constructor is the only one and it is private, so no code outside the class can create
     * an instance. Callers use the fields only as ClassName.field.
     */
    private R$color() {}
    /**
     * Position 0 of the sequence and 2131034112 in decimal. This name sorts ahead of all the
     * others because an upper-case A (0x41) comes before every lower-case letter in character
     * order, and every other name here starts in lower case.
     */
    public static final int A400red = 0x7f050000;
    /**
     * The abc_ names start the lower-case run at index 1 and stay together through
     * abc_tint_switch_track at 0x19. That gives 25 consecutive entries at indexes 1 to 25, because
     * no other name shares the prefix.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f050001;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f050002;
    public static final int abc_btn_colored_borderless_text_material = 0x7f050003;
    public static final int abc_btn_colored_text_material = 0x7f050004;
    public static final int abc_color_highlight_material = 0x7f050005;
    public static final int abc_decor_view_status_guard = 0x7f050006;
    public static final int abc_decor_view_status_guard_light = 0x7f050007;
    public static final int abc_hint_foreground_material_dark = 0x7f050008;
    public static final int abc_hint_foreground_material_light = 0x7f050009;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f05000a;
    public static final int abc_primary_text_disable_only_material_light = 0x7f05000b;
    public static final int abc_primary_text_material_dark = 0x7f05000c;
    public static final int abc_primary_text_material_light = 0x7f05000d;
    /**
     * abc_search_url_text at 0x0e comes before abc_search_url_text_normal at 0x0f because a name
     * that is a prefix of another sorts first. The _normal, _pressed and _selected names then
     * follow in letter order, up to 0x11.
     */
    public static final int abc_search_url_text = 0x7f05000e;
    public static final int abc_search_url_text_normal = 0x7f05000f;
    public static final int abc_search_url_text_pressed = 0x7f050010;
    public static final int abc_search_url_text_selected = 0x7f050011;
    public static final int abc_secondary_text_material_dark = 0x7f050012;
    public static final int abc_secondary_text_material_light = 0x7f050013;
    public static final int abc_tint_btn_checkable = 0x7f050014;
    public static final int abc_tint_default = 0x7f050015;
    public static final int abc_tint_edittext = 0x7f050016;
    public static final int abc_tint_seek_thumb = 0x7f050017;
    public static final int abc_tint_spinner = 0x7f050018;
    public static final int abc_tint_switch_track = 0x7f050019;
    /**
     * accent_material_dark at 0x1a comes straight after the last abc_ entry because "ab" sorts
     * before "ac". Its _light partner takes 0x1b.
     */
    public static final int accent_material_dark = 0x7f05001a;
    public static final int accent_material_light = 0x7f05001b;
    public static final int alignment_marker_color = 0x7f05001c;
    /**
     * androidx_core_ripple_material_light at 0x1d follows alignment_marker_color at 0x1c because
     * the second letters l and n decide the order.
     */
    public static final int androidx_core_ripple_material_light = 0x7f05001d;
    public static final int androidx_core_secondary_text_default_material_light = 0x7f05001e;
    /**
     * background at 0x1f comes before background_floating_material_dark at 0x20 by the prefix
     * rule. The background_floating_ pair then sorts ahead of the background_material_ pair
     * because f comes before m.
     */
    public static final int background = 0x7f05001f;
    public static final int background_floating_material_dark = 0x7f050020;
    public static final int background_floating_material_light = 0x7f050021;
    public static final int background_material_dark = 0x7f050022;
    public static final int background_material_light = 0x7f050023;
    /**
     * bg_transparent at 0x24 lands between the background_ names and black because "ba" < "bg" <
     * "bl" at the second letter.
     */
    public static final int bg_transparent = 0x7f050024;
    /**
     * black at 0x25 is followed by black_translucent at 0x26 (a longer name with the same prefix)
     * and then blue at 0x27, since "bla" sorts before "blu".
     */
    public static final int black = 0x7f050025;
    public static final int black_translucent = 0x7f050026;
    public static final int blue = 0x7f050027;
    public static final int border = 0x7f050028;
    /**
     * The bright_foreground_ names order by the word after the prefix: disabled, then inverse,
     * then material (d < i < m). They take 0x29 to 0x2e, with a _dark entry before each _light
     * entry.
     */
    public static final int bright_foreground_disabled_material_dark = 0x7f050029;
    public static final int bright_foreground_disabled_material_light = 0x7f05002a;
    public static final int bright_foreground_inverse_material_dark = 0x7f05002b;
    public static final int bright_foreground_inverse_material_light = 0x7f05002c;
    public static final int bright_foreground_material_dark = 0x7f05002d;
    public static final int bright_foreground_material_light = 0x7f05002e;
    public static final int button_material_dark = 0x7f05002f;
    public static final int button_material_light = 0x7f050030;
    /**
     * call_notification_answer_color at 0x31 and call_notification_decline_color at 0x32 differ
     * only in their answer/decline word, and a sorts before d.
     */
    public static final int call_notification_answer_color = 0x7f050031;
    public static final int call_notification_decline_color = 0x7f050032;
    /**
     * card takes 0x33 and card2 to card4 take 0x34 to 0x36. card4 still comes before
     * cardview_dark_background at 0x37 because the digit 4 (0x34) sorts ahead of the letter v.
     */
    public static final int card = 0x7f050033;
    public static final int card2 = 0x7f050034;
    public static final int card3 = 0x7f050035;
    public static final int card4 = 0x7f050036;
    /**
     * The four cardview_ entries run from 0x37 to 0x3a. The shadow pair orders end before start
     * because e comes before s.
     */
    public static final int cardview_dark_background = 0x7f050037;
    public static final int cardview_light_background = 0x7f050038;
    public static final int cardview_shadow_end_color = 0x7f050039;
    public static final int cardview_shadow_start_color = 0x7f05003a;
    /**
     * chechbox_color at 0x3b is used here exactly as spelled. It follows the cardview_ names
     * because "ch" sorts after "ca".
     */
    public static final int chechbox_color = 0x7f05003b;
    /**
     * code1 to code6 take 0x3c to 0x41, and code9 takes 0x42 right after code6. A name missing
     * from a numbered run leaves no hole in the values, so the numbers do not show which names are
     * absent.
     */
    public static final int code1 = 0x7f05003c;
    public static final int code2 = 0x7f05003d;
    public static final int code3 = 0x7f05003e;
    public static final int code4 = 0x7f05003f;
    public static final int code5 = 0x7f050040;
    public static final int code6 = 0x7f050041;
    public static final int code9 = 0x7f050042;
    /**
     * colorAccent at 0x43 follows code9 because "col" sorts after "cod" (l comes after d). The
     * mixed-case color names that follow are ordered by their upper-case letters.
     */
    public static final int colorAccent = 0x7f050043;
    /**
     * Within the colorBottomNavigation names, the order is Accent, ActiveColored, Disable,
     * Inactive, InactiveColored, SelectedBackground, at 0x44 to 0x49. Accent comes before
     * ActiveColored because c (0x63) is before t (0x74) at their third letter.
     */
    public static final int colorBottomNavigationAccent = 0x7f050044;
    public static final int colorBottomNavigationActiveColored = 0x7f050045;
    public static final int colorBottomNavigationDisable = 0x7f050046;
    public static final int colorBottomNavigationInactive = 0x7f050047;
    public static final int colorBottomNavigationInactiveColored = 0x7f050048;
    public static final int colorBottomNavigationSelectedBackground = 0x7f050049;
    /**
     * colorPrimary at 0x4a follows the colorBottomNavigation run because P sorts after B.
     * colorPrimaryDark at 0x4b comes next by the prefix rule.
     */
    public static final int colorPrimary = 0x7f05004a;
    public static final int colorPrimaryDark = 0x7f05004b;
    /**
     * corner at 0x4c sorts after colorPrimaryDark because "cor" follows "col".
     */
    public static final int corner = 0x7f05004c;
    /**
     * defaultTextColor at 0x4d comes before the design_ names because "def" sorts ahead of "des".
     */
    public static final int defaultTextColor = 0x7f05004d;
    /**
     * design_bottom_navigation_shadow_color at 0x4e precedes design_box_stroke_color at 0x4f
     * because t comes before x in "bot" and "box".
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f05004e;
    public static final int design_box_stroke_color = 0x7f05004f;
    /**
     * The thirteen design_dark_default_color_ names (0x50 to 0x5c) come before the thirteen
     * design_default_color_ names (0x5d to 0x69) because "dar" < "def". Both sets use the same
     * suffixes in the same order, so matching names are 13 apart: design_dark_default_color_error
     * is 0x51 and design_default_color_error is 0x5e.
     */
    public static final int design_dark_default_color_background = 0x7f050050;
    public static final int design_dark_default_color_error = 0x7f050051;
    public static final int design_dark_default_color_on_background = 0x7f050052;
    public static final int design_dark_default_color_on_error = 0x7f050053;
    public static final int design_dark_default_color_on_primary = 0x7f050054;
    public static final int design_dark_default_color_on_secondary = 0x7f050055;
    public static final int design_dark_default_color_on_surface = 0x7f050056;
    public static final int design_dark_default_color_primary = 0x7f050057;
    public static final int design_dark_default_color_primary_dark = 0x7f050058;
    public static final int design_dark_default_color_primary_variant = 0x7f050059;
    public static final int design_dark_default_color_secondary = 0x7f05005a;
    public static final int design_dark_default_color_secondary_variant = 0x7f05005b;
    public static final int design_dark_default_color_surface = 0x7f05005c;
    public static final int design_default_color_background = 0x7f05005d;
    public static final int design_default_color_error = 0x7f05005e;
    public static final int design_default_color_on_background = 0x7f05005f;
    public static final int design_default_color_on_error = 0x7f050060;
    public static final int design_default_color_on_primary = 0x7f050061;
    public static final int design_default_color_on_secondary = 0x7f050062;
    public static final int design_default_color_on_surface = 0x7f050063;
    public static final int design_default_color_primary = 0x7f050064;
    public static final int design_default_color_primary_dark = 0x7f050065;
    public static final int design_default_color_primary_variant = 0x7f050066;
    public static final int design_default_color_secondary = 0x7f050067;
    public static final int design_default_color_secondary_variant = 0x7f050068;
    public static final int design_default_color_surface = 0x7f050069;
    /**
     * design_error at 0x6a comes after the design_default_ set because its letter after "design_"
     * is e and theirs is d.
     */
    public static final int design_error = 0x7f05006a;
    /**
     * The seven design_fab_ entries (0x6b to 0x71) put shadow before stroke. Inside each group end
     * comes before mid and start, and top comes after end.
     */
    public static final int design_fab_shadow_end_color = 0x7f05006b;
    public static final int design_fab_shadow_mid_color = 0x7f05006c;
    public static final int design_fab_shadow_start_color = 0x7f05006d;
    public static final int design_fab_stroke_end_inner_color = 0x7f05006e;
    public static final int design_fab_stroke_end_outer_color = 0x7f05006f;
    public static final int design_fab_stroke_top_inner_color = 0x7f050070;
    public static final int design_fab_stroke_top_outer_color = 0x7f050071;
    public static final int design_icon_tint = 0x7f050072;
    public static final int design_snackbar_background_color = 0x7f050073;
    /**
     * dialog_choose_icon_color at 0x74 and dialog_choose_text_color at 0x75 sit between the
     * design_ names and the dim_ names, since "dia" sorts before "dim".
     */
    public static final int dialog_choose_icon_color = 0x7f050074;
    public static final int dialog_choose_text_color = 0x7f050075;
    /**
     * The four dim_foreground_ entries (0x76 to 0x79) list disabled before plain material, and
     * each _dark entry comes before its _light partner.
     */
    public static final int dim_foreground_disabled_material_dark = 0x7f050076;
    public static final int dim_foreground_disabled_material_light = 0x7f050077;
    public static final int dim_foreground_material_dark = 0x7f050078;
    public static final int dim_foreground_material_light = 0x7f050079;
    /**
     * divider at 0x7a follows dim_foreground_material_light because "div" sorts after "dim".
     */
    public static final int divider = 0x7f05007a;
    /**
     * error_color_material_dark at 0x7b and error_color_material_light at 0x7c show the usual
     * dark-then-light adjacency, which holds because a sorts before l. foreground_material_dark
     * and _light follow at 0x7d and 0x7e.
     */
    public static final int error_color_material_dark = 0x7f05007b;
    public static final int error_color_material_light = 0x7f05007c;
    public static final int foreground_material_dark = 0x7f05007d;
    public static final int foreground_material_light = 0x7f05007e;
    /**
     * gray at 0x7f and grayCard at 0x80 come before green at 0x81 and greenCard at 0x82, because
     * "gra" sorts ahead of "gre" and a bare name comes before its suffixed form.
     */
    public static final int gray = 0x7f05007f;
    public static final int grayCard = 0x7f050080;
    public static final int green = 0x7f050081;
    public static final int greenCard = 0x7f050082;
    /**
     * guideline at 0x83 and help at 0x84 take the next two indexes. help starts a new first letter
     * but needs no gap before it.
     */
    public static final int guideline = 0x7f050083;
    public static final int help = 0x7f050084;
    public static final int highlighted_text_material_dark = 0x7f050085;
    public static final int highlighted_text_material_light = 0x7f050086;
    /**
     * infoColor at 0x87 and labels at 0x88 are the last entries before the m3_ run.
     */
    public static final int infoColor = 0x7f050087;
    public static final int labels = 0x7f050088;
    /**
     * The m3_ run takes 0x89 through 0x224, 412 names and the largest prefix group in the class.
     * It comes before mainBackground because the digit 3 (0x33) sorts ahead of the letter a.
     */
    public static final int m3_appbar_overlay_color = 0x7f050089;
    public static final int m3_assist_chip_icon_tint_color = 0x7f05008a;
    public static final int m3_assist_chip_stroke_color = 0x7f05008b;
    public static final int m3_button_background_color_selector = 0x7f05008c;
    public static final int m3_button_foreground_color_selector = 0x7f05008d;
    public static final int m3_button_outline_color_selector = 0x7f05008e;
    public static final int m3_button_ripple_color = 0x7f05008f;
    public static final int m3_button_ripple_color_selector = 0x7f050090;
    /**
     * m3_calendar_item_disabled_text at 0x91 and m3_calendar_item_stroke_color at 0x92 come
     * between the m3_button_ and m3_card_ groups, since "cal" sorts before "car".
     */
    public static final int m3_calendar_item_disabled_text = 0x7f050091;
    public static final int m3_calendar_item_stroke_color = 0x7f050092;
    public static final int m3_card_foreground_color = 0x7f050093;
    public static final int m3_card_ripple_color = 0x7f050094;
    public static final int m3_card_stroke_color = 0x7f050095;
    public static final int m3_checkbox_button_icon_tint = 0x7f050096;
    public static final int m3_checkbox_button_tint = 0x7f050097;
    public static final int m3_chip_assist_text_color = 0x7f050098;
    public static final int m3_chip_background_color = 0x7f050099;
    public static final int m3_chip_ripple_color = 0x7f05009a;
    public static final int m3_chip_stroke_color = 0x7f05009b;
    public static final int m3_chip_text_color = 0x7f05009c;
    /**
     * m3_dark_ names (0x9d to 0xa1) come before m3_default_ names (0xa2, 0xa3), which come before
     * m3_dynamic_ names (0xa4 to 0xad). The letters after "d" decide this: a < e < y.
     */
    public static final int m3_dark_default_color_primary_text = 0x7f05009d;
    public static final int m3_dark_default_color_secondary_text = 0x7f05009e;
    public static final int m3_dark_highlighted_text = 0x7f05009f;
    public static final int m3_dark_hint_foreground = 0x7f0500a0;
    public static final int m3_dark_primary_text_disable_only = 0x7f0500a1;
    public static final int m3_default_color_primary_text = 0x7f0500a2;
    public static final int m3_default_color_secondary_text = 0x7f0500a3;
    public static final int m3_dynamic_dark_default_color_primary_text = 0x7f0500a4;
    public static final int m3_dynamic_dark_default_color_secondary_text = 0x7f0500a5;
    public static final int m3_dynamic_dark_highlighted_text = 0x7f0500a6;
    public static final int m3_dynamic_dark_hint_foreground = 0x7f0500a7;
    public static final int m3_dynamic_dark_primary_text_disable_only = 0x7f0500a8;
    public static final int m3_dynamic_default_color_primary_text = 0x7f0500a9;
    public static final int m3_dynamic_default_color_secondary_text = 0x7f0500aa;
    public static final int m3_dynamic_highlighted_text = 0x7f0500ab;
    public static final int m3_dynamic_hint_foreground = 0x7f0500ac;
    public static final int m3_dynamic_primary_text_disable_only = 0x7f0500ad;
    /**
     * m3_efab_ripple_color_selector at 0xae comes before m3_elevated_chip_background_color at 0xaf
     * because f sorts before l. The m3_fab_ names follow from 0xb0.
     */
    public static final int m3_efab_ripple_color_selector = 0x7f0500ae;
    public static final int m3_elevated_chip_background_color = 0x7f0500af;
    public static final int m3_fab_efab_background_color_selector = 0x7f0500b0;
    public static final int m3_fab_efab_foreground_color_selector = 0x7f0500b1;
    public static final int m3_fab_ripple_color_selector = 0x7f0500b2;
    public static final int m3_filled_icon_button_container_color_selector = 0x7f0500b3;
    public static final int m3_highlighted_text = 0x7f0500b4;
    public static final int m3_hint_foreground = 0x7f0500b5;
    public static final int m3_icon_button_icon_color_selector = 0x7f0500b6;
    /**
     * The navigation names put bar before item before rail (0xb7 to 0xc0), and each group keeps
     * its with_indicator entries ahead of its ripple entries.
     */
    public static final int m3_navigation_bar_item_with_indicator_icon_tint = 0x7f0500b7;
    public static final int m3_navigation_bar_item_with_indicator_label_tint = 0x7f0500b8;
    public static final int m3_navigation_bar_ripple_color_selector = 0x7f0500b9;
    public static final int m3_navigation_item_background_color = 0x7f0500ba;
    public static final int m3_navigation_item_icon_tint = 0x7f0500bb;
    public static final int m3_navigation_item_ripple_color = 0x7f0500bc;
    public static final int m3_navigation_item_text_color = 0x7f0500bd;
    public static final int m3_navigation_rail_item_with_indicator_icon_tint = 0x7f0500be;
    public static final int m3_navigation_rail_item_with_indicator_label_tint = 0x7f0500bf;
    public static final int m3_navigation_rail_ripple_color_selector = 0x7f0500c0;
    public static final int m3_popupmenu_overlay_color = 0x7f0500c1;
    public static final int m3_primary_text_disable_only = 0x7f0500c2;
    public static final int m3_radiobutton_button_tint = 0x7f0500c3;
    public static final int m3_radiobutton_ripple_tint = 0x7f0500c4;
    /**
     * m3_ref_palette_black at 0xc5 opens the ref_palette run, which ends with m3_ref_palette_white
     * at 0x16b, 167 names in total (0x16b − 0xc5 + 1). black sorts before dynamic, and white sorts
     * after tertiary.
     */
    public static final int m3_ref_palette_black = 0x7f0500c5;
    /**
     * Tone numbers sort as text, not as numbers. neutral0, neutral10, neutral100 and neutral12
     * take 0xc6, 0xc7, 0xc8 and 0xc9, so 100 sits between 10 and 12. Ordering tones by these
     * values gives text order, not numeric order.
     */
    public static final int m3_ref_palette_dynamic_neutral0 = 0x7f0500c6;
    public static final int m3_ref_palette_dynamic_neutral10 = 0x7f0500c7;
    public static final int m3_ref_palette_dynamic_neutral100 = 0x7f0500c8;
    public static final int m3_ref_palette_dynamic_neutral12 = 0x7f0500c9;
    public static final int m3_ref_palette_dynamic_neutral17 = 0x7f0500ca;
    public static final int m3_ref_palette_dynamic_neutral20 = 0x7f0500cb;
    public static final int m3_ref_palette_dynamic_neutral22 = 0x7f0500cc;
    public static final int m3_ref_palette_dynamic_neutral24 = 0x7f0500cd;
    public static final int m3_ref_palette_dynamic_neutral30 = 0x7f0500ce;
    /**
     * neutral4 at 0xcf comes after neutral30 and before neutral40. It follows neutral30 because 4
     * is greater than 3 at the first differing character, and it precedes neutral40 because it is
     * a prefix of that name.
     */
    public static final int m3_ref_palette_dynamic_neutral4 = 0x7f0500cf;
    public static final int m3_ref_palette_dynamic_neutral40 = 0x7f0500d0;
    public static final int m3_ref_palette_dynamic_neutral50 = 0x7f0500d1;
    /**
     * neutral6 at 0xd2 falls between neutral50 and neutral60 for the same reasons as neutral4. The
     * 24 dynamic neutral tones end at neutral99, 0xdd.
     */
    public static final int m3_ref_palette_dynamic_neutral6 = 0x7f0500d2;
    public static final int m3_ref_palette_dynamic_neutral60 = 0x7f0500d3;
    public static final int m3_ref_palette_dynamic_neutral70 = 0x7f0500d4;
    public static final int m3_ref_palette_dynamic_neutral80 = 0x7f0500d5;
    public static final int m3_ref_palette_dynamic_neutral87 = 0x7f0500d6;
    public static final int m3_ref_palette_dynamic_neutral90 = 0x7f0500d7;
    public static final int m3_ref_palette_dynamic_neutral92 = 0x7f0500d8;
    public static final int m3_ref_palette_dynamic_neutral94 = 0x7f0500d9;
    public static final int m3_ref_palette_dynamic_neutral95 = 0x7f0500da;
    public static final int m3_ref_palette_dynamic_neutral96 = 0x7f0500db;
    public static final int m3_ref_palette_dynamic_neutral98 = 0x7f0500dc;
    public static final int m3_ref_palette_dynamic_neutral99 = 0x7f0500dd;
    /**
     * dynamic_neutral_variant0 at 0xde comes after dynamic_neutral99 at 0xdd because underscore
     * (0x5F) sorts after every digit. This variant set has 13 tones, against 24 in the plain
     * dynamic neutral set above.
     */
    public static final int m3_ref_palette_dynamic_neutral_variant0 = 0x7f0500de;
    public static final int m3_ref_palette_dynamic_neutral_variant10 = 0x7f0500df;
    public static final int m3_ref_palette_dynamic_neutral_variant100 = 0x7f0500e0;
    public static final int m3_ref_palette_dynamic_neutral_variant20 = 0x7f0500e1;
    public static final int m3_ref_palette_dynamic_neutral_variant30 = 0x7f0500e2;
    public static final int m3_ref_palette_dynamic_neutral_variant40 = 0x7f0500e3;
    public static final int m3_ref_palette_dynamic_neutral_variant50 = 0x7f0500e4;
    public static final int m3_ref_palette_dynamic_neutral_variant60 = 0x7f0500e5;
    public static final int m3_ref_palette_dynamic_neutral_variant70 = 0x7f0500e6;
    public static final int m3_ref_palette_dynamic_neutral_variant80 = 0x7f0500e7;
    public static final int m3_ref_palette_dynamic_neutral_variant90 = 0x7f0500e8;
    public static final int m3_ref_palette_dynamic_neutral_variant95 = 0x7f0500e9;
    public static final int m3_ref_palette_dynamic_neutral_variant99 = 0x7f0500ea;
    /**
     * The dynamic primary, secondary and tertiary sets each list the same 13 tones in the same
     * order, so a tone moves up by 13 from one set to the next. dynamic_primary50 is 0xf1,
     * dynamic_secondary50 is 0xfe and dynamic_tertiary50 is 0x10b.
     */
    public static final int m3_ref_palette_dynamic_primary0 = 0x7f0500eb;
    public static final int m3_ref_palette_dynamic_primary10 = 0x7f0500ec;
    public static final int m3_ref_palette_dynamic_primary100 = 0x7f0500ed;
    public static final int m3_ref_palette_dynamic_primary20 = 0x7f0500ee;
    public static final int m3_ref_palette_dynamic_primary30 = 0x7f0500ef;
    public static final int m3_ref_palette_dynamic_primary40 = 0x7f0500f0;
    public static final int m3_ref_palette_dynamic_primary50 = 0x7f0500f1;
    public static final int m3_ref_palette_dynamic_primary60 = 0x7f0500f2;
    public static final int m3_ref_palette_dynamic_primary70 = 0x7f0500f3;
    public static final int m3_ref_palette_dynamic_primary80 = 0x7f0500f4;
    public static final int m3_ref_palette_dynamic_primary90 = 0x7f0500f5;
    public static final int m3_ref_palette_dynamic_primary95 = 0x7f0500f6;
    public static final int m3_ref_palette_dynamic_primary99 = 0x7f0500f7;
    public static final int m3_ref_palette_dynamic_secondary0 = 0x7f0500f8;
    public static final int m3_ref_palette_dynamic_secondary10 = 0x7f0500f9;
    public static final int m3_ref_palette_dynamic_secondary100 = 0x7f0500fa;
    public static final int m3_ref_palette_dynamic_secondary20 = 0x7f0500fb;
    public static final int m3_ref_palette_dynamic_secondary30 = 0x7f0500fc;
    public static final int m3_ref_palette_dynamic_secondary40 = 0x7f0500fd;
    public static final int m3_ref_palette_dynamic_secondary50 = 0x7f0500fe;
    public static final int m3_ref_palette_dynamic_secondary60 = 0x7f0500ff;
    /**
     * The entry index moves past 0xff into 0x100 here without touching the upper 16 bits, since
     * the entry part of the value is 16 bits wide.
     */
    public static final int m3_ref_palette_dynamic_secondary70 = 0x7f050100;
    public static final int m3_ref_palette_dynamic_secondary80 = 0x7f050101;
    public static final int m3_ref_palette_dynamic_secondary90 = 0x7f050102;
    public static final int m3_ref_palette_dynamic_secondary95 = 0x7f050103;
    public static final int m3_ref_palette_dynamic_secondary99 = 0x7f050104;
    public static final int m3_ref_palette_dynamic_tertiary0 = 0x7f050105;
    public static final int m3_ref_palette_dynamic_tertiary10 = 0x7f050106;
    public static final int m3_ref_palette_dynamic_tertiary100 = 0x7f050107;
    public static final int m3_ref_palette_dynamic_tertiary20 = 0x7f050108;
    public static final int m3_ref_palette_dynamic_tertiary30 = 0x7f050109;
    public static final int m3_ref_palette_dynamic_tertiary40 = 0x7f05010a;
    public static final int m3_ref_palette_dynamic_tertiary50 = 0x7f05010b;
    public static final int m3_ref_palette_dynamic_tertiary60 = 0x7f05010c;
    public static final int m3_ref_palette_dynamic_tertiary70 = 0x7f05010d;
    public static final int m3_ref_palette_dynamic_tertiary80 = 0x7f05010e;
    public static final int m3_ref_palette_dynamic_tertiary90 = 0x7f05010f;
    public static final int m3_ref_palette_dynamic_tertiary95 = 0x7f050110;
    public static final int m3_ref_palette_dynamic_tertiary99 = 0x7f050111;
    /**
     * The error palette (0x112 to 0x11e) has the same 13 tones as primary. It sorts after
     * dynamic_tertiary99 because e follows d, and no dynamic error set appears among these names.
     */
    public static final int m3_ref_palette_error0 = 0x7f050112;
    public static final int m3_ref_palette_error10 = 0x7f050113;
    public static final int m3_ref_palette_error100 = 0x7f050114;
    public static final int m3_ref_palette_error20 = 0x7f050115;
    public static final int m3_ref_palette_error30 = 0x7f050116;
    public static final int m3_ref_palette_error40 = 0x7f050117;
    public static final int m3_ref_palette_error50 = 0x7f050118;
    public static final int m3_ref_palette_error60 = 0x7f050119;
    public static final int m3_ref_palette_error70 = 0x7f05011a;
    public static final int m3_ref_palette_error80 = 0x7f05011b;
    public static final int m3_ref_palette_error90 = 0x7f05011c;
    public static final int m3_ref_palette_error95 = 0x7f05011d;
    public static final int m3_ref_palette_error99 = 0x7f05011e;
    /**
     * The plain neutral set repeats the dynamic neutral set's 24 tones in the same order, so each
     * tone sits 0x59 (89) above its dynamic partner. neutral0 is 0x11f against 0xc6, and neutral99
     * is 0x136 against 0xdd.
     */
    public static final int m3_ref_palette_neutral0 = 0x7f05011f;
    public static final int m3_ref_palette_neutral10 = 0x7f050120;
    public static final int m3_ref_palette_neutral100 = 0x7f050121;
    public static final int m3_ref_palette_neutral12 = 0x7f050122;
    public static final int m3_ref_palette_neutral17 = 0x7f050123;
    public static final int m3_ref_palette_neutral20 = 0x7f050124;
    public static final int m3_ref_palette_neutral22 = 0x7f050125;
    public static final int m3_ref_palette_neutral24 = 0x7f050126;
    public static final int m3_ref_palette_neutral30 = 0x7f050127;
    public static final int m3_ref_palette_neutral4 = 0x7f050128;
    public static final int m3_ref_palette_neutral40 = 0x7f050129;
    public static final int m3_ref_palette_neutral50 = 0x7f05012a;
    public static final int m3_ref_palette_neutral6 = 0x7f05012b;
    public static final int m3_ref_palette_neutral60 = 0x7f05012c;
    public static final int m3_ref_palette_neutral70 = 0x7f05012d;
    public static final int m3_ref_palette_neutral80 = 0x7f05012e;
    public static final int m3_ref_palette_neutral87 = 0x7f05012f;
    public static final int m3_ref_palette_neutral90 = 0x7f050130;
    public static final int m3_ref_palette_neutral92 = 0x7f050131;
    public static final int m3_ref_palette_neutral94 = 0x7f050132;
    public static final int m3_ref_palette_neutral95 = 0x7f050133;
    public static final int m3_ref_palette_neutral96 = 0x7f050134;
    public static final int m3_ref_palette_neutral98 = 0x7f050135;
    public static final int m3_ref_palette_neutral99 = 0x7f050136;
    /**
     * The neutral_variant set takes 0x137 to 0x143. Like its dynamic counterpart at 0xde it has 13
     * tones, and it sorts after neutral99 because underscore follows the digits.
     */
    public static final int m3_ref_palette_neutral_variant0 = 0x7f050137;
    public static final int m3_ref_palette_neutral_variant10 = 0x7f050138;
    public static final int m3_ref_palette_neutral_variant100 = 0x7f050139;
    public static final int m3_ref_palette_neutral_variant20 = 0x7f05013a;
    public static final int m3_ref_palette_neutral_variant30 = 0x7f05013b;
    public static final int m3_ref_palette_neutral_variant40 = 0x7f05013c;
    public static final int m3_ref_palette_neutral_variant50 = 0x7f05013d;
    public static final int m3_ref_palette_neutral_variant60 = 0x7f05013e;
    public static final int m3_ref_palette_neutral_variant70 = 0x7f05013f;
    public static final int m3_ref_palette_neutral_variant80 = 0x7f050140;
    public static final int m3_ref_palette_neutral_variant90 = 0x7f050141;
    public static final int m3_ref_palette_neutral_variant95 = 0x7f050142;
    public static final int m3_ref_palette_neutral_variant99 = 0x7f050143;
    /**
     * The plain primary, secondary and tertiary sets take 0x144 to 0x150, 0x151 to 0x15d and 0x15e
     * to 0x16a. Each has 13 tones, so matching tones are again 13 apart, for example primary50 at
     * 0x14a and secondary50 at 0x157.
     */
    public static final int m3_ref_palette_primary0 = 0x7f050144;
    public static final int m3_ref_palette_primary10 = 0x7f050145;
    public static final int m3_ref_palette_primary100 = 0x7f050146;
    public static final int m3_ref_palette_primary20 = 0x7f050147;
    public static final int m3_ref_palette_primary30 = 0x7f050148;
    public static final int m3_ref_palette_primary40 = 0x7f050149;
    public static final int m3_ref_palette_primary50 = 0x7f05014a;
    public static final int m3_ref_palette_primary60 = 0x7f05014b;
    public static final int m3_ref_palette_primary70 = 0x7f05014c;
    public static final int m3_ref_palette_primary80 = 0x7f05014d;
    public static final int m3_ref_palette_primary90 = 0x7f05014e;
    public static final int m3_ref_palette_primary95 = 0x7f05014f;
    public static final int m3_ref_palette_primary99 = 0x7f050150;
    public static final int m3_ref_palette_secondary0 = 0x7f050151;
    public static final int m3_ref_palette_secondary10 = 0x7f050152;
    public static final int m3_ref_palette_secondary100 = 0x7f050153;
    public static final int m3_ref_palette_secondary20 = 0x7f050154;
    public static final int m3_ref_palette_secondary30 = 0x7f050155;
    public static final int m3_ref_palette_secondary40 = 0x7f050156;
    public static final int m3_ref_palette_secondary50 = 0x7f050157;
    public static final int m3_ref_palette_secondary60 = 0x7f050158;
    public static final int m3_ref_palette_secondary70 = 0x7f050159;
    public static final int m3_ref_palette_secondary80 = 0x7f05015a;
    public static final int m3_ref_palette_secondary90 = 0x7f05015b;
    public static final int m3_ref_palette_secondary95 = 0x7f05015c;
    public static final int m3_ref_palette_secondary99 = 0x7f05015d;
    public static final int m3_ref_palette_tertiary0 = 0x7f05015e;
    public static final int m3_ref_palette_tertiary10 = 0x7f05015f;
    public static final int m3_ref_palette_tertiary100 = 0x7f050160;
    public static final int m3_ref_palette_tertiary20 = 0x7f050161;
    public static final int m3_ref_palette_tertiary30 = 0x7f050162;
    public static final int m3_ref_palette_tertiary40 = 0x7f050163;
    public static final int m3_ref_palette_tertiary50 = 0x7f050164;
    public static final int m3_ref_palette_tertiary60 = 0x7f050165;
    public static final int m3_ref_palette_tertiary70 = 0x7f050166;
    public static final int m3_ref_palette_tertiary80 = 0x7f050167;
    public static final int m3_ref_palette_tertiary90 = 0x7f050168;
    public static final int m3_ref_palette_tertiary95 = 0x7f050169;
    public static final int m3_ref_palette_tertiary99 = 0x7f05016a;
    /**
     * m3_ref_palette_white at 0x16b closes the palette run. It sorts after every tertiary tone
     * because w follows t.
     */
    public static final int m3_ref_palette_white = 0x7f05016b;
    /**
     * m3_selection_control_ripple_color_selector at 0x16c and m3_simple_item_ripple_color at 0x16d
     * come before the slider names because "se" < "si" < "sl".
     */
    public static final int m3_selection_control_ripple_color_selector = 0x7f05016c;
    public static final int m3_simple_item_ripple_color = 0x7f05016d;
    public static final int m3_slider_active_track_color = 0x7f05016e;
    public static final int m3_slider_halo_color = 0x7f05016f;
    public static final int m3_slider_inactive_track_color = 0x7f050170;
    public static final int m3_slider_thumb_color = 0x7f050171;
    /**
     * m3_switch_thumb_tint at 0x172 precedes m3_switch_track_tint at 0x173 because h sorts before
     * r, and both come before the m3_sys_ names since "sw" < "sy".
     */
    public static final int m3_switch_thumb_tint = 0x7f050172;
    public static final int m3_switch_track_tint = 0x7f050173;
    /**
     * The m3_sys_color_dark_ set takes 0x174 to 0x195, 34 names. It includes four error names that
     * the dynamic dark set starting at 0x196 does not have, which is why that set holds 30.
     */
    public static final int m3_sys_color_dark_background = 0x7f050174;
    public static final int m3_sys_color_dark_error = 0x7f050175;
    public static final int m3_sys_color_dark_error_container = 0x7f050176;
    public static final int m3_sys_color_dark_inverse_on_surface = 0x7f050177;
    public static final int m3_sys_color_dark_inverse_primary = 0x7f050178;
    public static final int m3_sys_color_dark_inverse_surface = 0x7f050179;
    public static final int m3_sys_color_dark_on_background = 0x7f05017a;
    public static final int m3_sys_color_dark_on_error = 0x7f05017b;
    public static final int m3_sys_color_dark_on_error_container = 0x7f05017c;
    public static final int m3_sys_color_dark_on_primary = 0x7f05017d;
    public static final int m3_sys_color_dark_on_primary_container = 0x7f05017e;
    public static final int m3_sys_color_dark_on_secondary = 0x7f05017f;
    public static final int m3_sys_color_dark_on_secondary_container = 0x7f050180;
    public static final int m3_sys_color_dark_on_surface = 0x7f050181;
    public static final int m3_sys_color_dark_on_surface_variant = 0x7f050182;
    public static final int m3_sys_color_dark_on_tertiary = 0x7f050183;
    public static final int m3_sys_color_dark_on_tertiary_container = 0x7f050184;
    public static final int m3_sys_color_dark_outline = 0x7f050185;
    public static final int m3_sys_color_dark_outline_variant = 0x7f050186;
    public static final int m3_sys_color_dark_primary = 0x7f050187;
    public static final int m3_sys_color_dark_primary_container = 0x7f050188;
    public static final int m3_sys_color_dark_secondary = 0x7f050189;
    public static final int m3_sys_color_dark_secondary_container = 0x7f05018a;
    public static final int m3_sys_color_dark_surface = 0x7f05018b;
    /**
     * The surface names order as surface, surface_bright, surface_container, _high, _highest,
     * _low, _lowest, surface_dim, surface_variant. Each shorter name comes before the longer names
     * it prefixes, and b < c < d < v decides the rest.
     */
    public static final int m3_sys_color_dark_surface_bright = 0x7f05018c;
    public static final int m3_sys_color_dark_surface_container = 0x7f05018d;
    public static final int m3_sys_color_dark_surface_container_high = 0x7f05018e;
    public static final int m3_sys_color_dark_surface_container_highest = 0x7f05018f;
    public static final int m3_sys_color_dark_surface_container_low = 0x7f050190;
    public static final int m3_sys_color_dark_surface_container_lowest = 0x7f050191;
    public static final int m3_sys_color_dark_surface_dim = 0x7f050192;
    public static final int m3_sys_color_dark_surface_variant = 0x7f050193;
    public static final int m3_sys_color_dark_tertiary = 0x7f050194;
    public static final int m3_sys_color_dark_tertiary_container = 0x7f050195;
    /**
     * The dynamic dark set takes 0x196 to 0x1b3. It sorts after the plain dark set because "dy"
     * follows "da".
     */
    public static final int m3_sys_color_dynamic_dark_background = 0x7f050196;
    public static final int m3_sys_color_dynamic_dark_inverse_on_surface = 0x7f050197;
    public static final int m3_sys_color_dynamic_dark_inverse_primary = 0x7f050198;
    public static final int m3_sys_color_dynamic_dark_inverse_surface = 0x7f050199;
    public static final int m3_sys_color_dynamic_dark_on_background = 0x7f05019a;
    public static final int m3_sys_color_dynamic_dark_on_primary = 0x7f05019b;
    public static final int m3_sys_color_dynamic_dark_on_primary_container = 0x7f05019c;
    public static final int m3_sys_color_dynamic_dark_on_secondary = 0x7f05019d;
    public static final int m3_sys_color_dynamic_dark_on_secondary_container = 0x7f05019e;
    public static final int m3_sys_color_dynamic_dark_on_surface = 0x7f05019f;
    public static final int m3_sys_color_dynamic_dark_on_surface_variant = 0x7f0501a0;
    public static final int m3_sys_color_dynamic_dark_on_tertiary = 0x7f0501a1;
    public static final int m3_sys_color_dynamic_dark_on_tertiary_container = 0x7f0501a2;
    public static final int m3_sys_color_dynamic_dark_outline = 0x7f0501a3;
    public static final int m3_sys_color_dynamic_dark_outline_variant = 0x7f0501a4;
    public static final int m3_sys_color_dynamic_dark_primary = 0x7f0501a5;
    public static final int m3_sys_color_dynamic_dark_primary_container = 0x7f0501a6;
    public static final int m3_sys_color_dynamic_dark_secondary = 0x7f0501a7;
    public static final int m3_sys_color_dynamic_dark_secondary_container = 0x7f0501a8;
    public static final int m3_sys_color_dynamic_dark_surface = 0x7f0501a9;
    public static final int m3_sys_color_dynamic_dark_surface_bright = 0x7f0501aa;
    public static final int m3_sys_color_dynamic_dark_surface_container = 0x7f0501ab;
    public static final int m3_sys_color_dynamic_dark_surface_container_high = 0x7f0501ac;
    public static final int m3_sys_color_dynamic_dark_surface_container_highest = 0x7f0501ad;
    public static final int m3_sys_color_dynamic_dark_surface_container_low = 0x7f0501ae;
    public static final int m3_sys_color_dynamic_dark_surface_container_lowest = 0x7f0501af;
    public static final int m3_sys_color_dynamic_dark_surface_dim = 0x7f0501b0;
    public static final int m3_sys_color_dynamic_dark_surface_variant = 0x7f0501b1;
    public static final int m3_sys_color_dynamic_dark_tertiary = 0x7f0501b2;
    public static final int m3_sys_color_dynamic_dark_tertiary_container = 0x7f0501b3;
    /**
     * The dynamic light set (0x1b4 to 0x1d1) has the same 30 suffixes as the dynamic dark set in
     * the same order, so each light entry is 30 above its dark partner. dynamic_dark_primary is
     * 0x1a5 and dynamic_light_primary is 0x1c3.
     */
    public static final int m3_sys_color_dynamic_light_background = 0x7f0501b4;
    public static final int m3_sys_color_dynamic_light_inverse_on_surface = 0x7f0501b5;
    public static final int m3_sys_color_dynamic_light_inverse_primary = 0x7f0501b6;
    public static final int m3_sys_color_dynamic_light_inverse_surface = 0x7f0501b7;
    public static final int m3_sys_color_dynamic_light_on_background = 0x7f0501b8;
    public static final int m3_sys_color_dynamic_light_on_primary = 0x7f0501b9;
    public static final int m3_sys_color_dynamic_light_on_primary_container = 0x7f0501ba;
    public static final int m3_sys_color_dynamic_light_on_secondary = 0x7f0501bb;
    public static final int m3_sys_color_dynamic_light_on_secondary_container = 0x7f0501bc;
    public static final int m3_sys_color_dynamic_light_on_surface = 0x7f0501bd;
    public static final int m3_sys_color_dynamic_light_on_surface_variant = 0x7f0501be;
    public static final int m3_sys_color_dynamic_light_on_tertiary = 0x7f0501bf;
    public static final int m3_sys_color_dynamic_light_on_tertiary_container = 0x7f0501c0;
    public static final int m3_sys_color_dynamic_light_outline = 0x7f0501c1;
    public static final int m3_sys_color_dynamic_light_outline_variant = 0x7f0501c2;
    public static final int m3_sys_color_dynamic_light_primary = 0x7f0501c3;
    public static final int m3_sys_color_dynamic_light_primary_container = 0x7f0501c4;
    public static final int m3_sys_color_dynamic_light_secondary = 0x7f0501c5;
    public static final int m3_sys_color_dynamic_light_secondary_container = 0x7f0501c6;
    public static final int m3_sys_color_dynamic_light_surface = 0x7f0501c7;
    public static final int m3_sys_color_dynamic_light_surface_bright = 0x7f0501c8;
    public static final int m3_sys_color_dynamic_light_surface_container = 0x7f0501c9;
    public static final int m3_sys_color_dynamic_light_surface_container_high = 0x7f0501ca;
    public static final int m3_sys_color_dynamic_light_surface_container_highest = 0x7f0501cb;
    public static final int m3_sys_color_dynamic_light_surface_container_low = 0x7f0501cc;
    public static final int m3_sys_color_dynamic_light_surface_container_lowest = 0x7f0501cd;
    public static final int m3_sys_color_dynamic_light_surface_dim = 0x7f0501ce;
    public static final int m3_sys_color_dynamic_light_surface_variant = 0x7f0501cf;
    public static final int m3_sys_color_dynamic_light_tertiary = 0x7f0501d0;
    public static final int m3_sys_color_dynamic_light_tertiary_container = 0x7f0501d1;
    /**
     * The twelve dynamic fixed names take 0x1d2 to 0x1dd. The on_ forms sort ahead of the plain
     * primary_, secondary_ and tertiary_ forms because o comes before p.
     */
    public static final int m3_sys_color_dynamic_on_primary_fixed = 0x7f0501d2;
    public static final int m3_sys_color_dynamic_on_primary_fixed_variant = 0x7f0501d3;
    public static final int m3_sys_color_dynamic_on_secondary_fixed = 0x7f0501d4;
    public static final int m3_sys_color_dynamic_on_secondary_fixed_variant = 0x7f0501d5;
    public static final int m3_sys_color_dynamic_on_tertiary_fixed = 0x7f0501d6;
    public static final int m3_sys_color_dynamic_on_tertiary_fixed_variant = 0x7f0501d7;
    public static final int m3_sys_color_dynamic_primary_fixed = 0x7f0501d8;
    public static final int m3_sys_color_dynamic_primary_fixed_dim = 0x7f0501d9;
    public static final int m3_sys_color_dynamic_secondary_fixed = 0x7f0501da;
    public static final int m3_sys_color_dynamic_secondary_fixed_dim = 0x7f0501db;
    public static final int m3_sys_color_dynamic_tertiary_fixed = 0x7f0501dc;
    public static final int m3_sys_color_dynamic_tertiary_fixed_dim = 0x7f0501dd;
    /**
     * The plain light set takes 0x1de to 0x1ff and has the same 34 suffixes as the plain dark set,
     * so matching names are 0x6a (106) apart. light_error is 0x1df and dark_error is 0x175.
     */
    public static final int m3_sys_color_light_background = 0x7f0501de;
    public static final int m3_sys_color_light_error = 0x7f0501df;
    public static final int m3_sys_color_light_error_container = 0x7f0501e0;
    public static final int m3_sys_color_light_inverse_on_surface = 0x7f0501e1;
    public static final int m3_sys_color_light_inverse_primary = 0x7f0501e2;
    public static final int m3_sys_color_light_inverse_surface = 0x7f0501e3;
    public static final int m3_sys_color_light_on_background = 0x7f0501e4;
    public static final int m3_sys_color_light_on_error = 0x7f0501e5;
    public static final int m3_sys_color_light_on_error_container = 0x7f0501e6;
    public static final int m3_sys_color_light_on_primary = 0x7f0501e7;
    public static final int m3_sys_color_light_on_primary_container = 0x7f0501e8;
    public static final int m3_sys_color_light_on_secondary = 0x7f0501e9;
    public static final int m3_sys_color_light_on_secondary_container = 0x7f0501ea;
    public static final int m3_sys_color_light_on_surface = 0x7f0501eb;
    public static final int m3_sys_color_light_on_surface_variant = 0x7f0501ec;
    public static final int m3_sys_color_light_on_tertiary = 0x7f0501ed;
    public static final int m3_sys_color_light_on_tertiary_container = 0x7f0501ee;
    public static final int m3_sys_color_light_outline = 0x7f0501ef;
    public static final int m3_sys_color_light_outline_variant = 0x7f0501f0;
    public static final int m3_sys_color_light_primary = 0x7f0501f1;
    public static final int m3_sys_color_light_primary_container = 0x7f0501f2;
    public static final int m3_sys_color_light_secondary = 0x7f0501f3;
    public static final int m3_sys_color_light_secondary_container = 0x7f0501f4;
    public static final int m3_sys_color_light_surface = 0x7f0501f5;
    public static final int m3_sys_color_light_surface_bright = 0x7f0501f6;
    public static final int m3_sys_color_light_surface_container = 0x7f0501f7;
    public static final int m3_sys_color_light_surface_container_high = 0x7f0501f8;
    public static final int m3_sys_color_light_surface_container_highest = 0x7f0501f9;
    public static final int m3_sys_color_light_surface_container_low = 0x7f0501fa;
    public static final int m3_sys_color_light_surface_container_lowest = 0x7f0501fb;
    public static final int m3_sys_color_light_surface_dim = 0x7f0501fc;
    public static final int m3_sys_color_light_surface_variant = 0x7f0501fd;
    public static final int m3_sys_color_light_tertiary = 0x7f0501fe;
    public static final int m3_sys_color_light_tertiary_container = 0x7f0501ff;
    /**
     * m3_sys_color_on_primary_fixed at 0x200 follows light_tertiary_container at 0x1ff because o
     * sorts after l. The twelve plain fixed names mirror the dynamic fixed ones at a distance of
     * 0x2e (46).
     */
    public static final int m3_sys_color_on_primary_fixed = 0x7f050200;
    public static final int m3_sys_color_on_primary_fixed_variant = 0x7f050201;
    public static final int m3_sys_color_on_secondary_fixed = 0x7f050202;
    public static final int m3_sys_color_on_secondary_fixed_variant = 0x7f050203;
    public static final int m3_sys_color_on_tertiary_fixed = 0x7f050204;
    public static final int m3_sys_color_on_tertiary_fixed_variant = 0x7f050205;
    public static final int m3_sys_color_primary_fixed = 0x7f050206;
    public static final int m3_sys_color_primary_fixed_dim = 0x7f050207;
    public static final int m3_sys_color_secondary_fixed = 0x7f050208;
    public static final int m3_sys_color_secondary_fixed_dim = 0x7f050209;
    public static final int m3_sys_color_tertiary_fixed = 0x7f05020a;
    public static final int m3_sys_color_tertiary_fixed_dim = 0x7f05020b;
    /**
     * Each m3_tabs_ name is followed by its _secondary form, which gives three pairs at 0x20c to
     * 0x211 (icon, ripple, text).
     */
    public static final int m3_tabs_icon_color = 0x7f05020c;
    public static final int m3_tabs_icon_color_secondary = 0x7f05020d;
    public static final int m3_tabs_ripple_color = 0x7f05020e;
    public static final int m3_tabs_ripple_color_secondary = 0x7f05020f;
    public static final int m3_tabs_text_color = 0x7f050210;
    public static final int m3_tabs_text_color_secondary = 0x7f050211;
    /**
     * m3_text_button_ names at 0x212 to 0x214 come before m3_textfield_ names at 0x215 because
     * underscore (0x5F) sorts ahead of f (0x66).
     */
    public static final int m3_text_button_background_color_selector = 0x7f050212;
    public static final int m3_text_button_foreground_color_selector = 0x7f050213;
    public static final int m3_text_button_ripple_color_selector = 0x7f050214;
    public static final int m3_textfield_filled_background_color = 0x7f050215;
    public static final int m3_textfield_indicator_text_color = 0x7f050216;
    public static final int m3_textfield_input_text_color = 0x7f050217;
    public static final int m3_textfield_label_color = 0x7f050218;
    public static final int m3_textfield_stroke_color = 0x7f050219;
    /**
     * The ten m3_timepicker_ entries run from 0x21a to 0x223. They put button before clock before
     * display before secondary before time.
     */
    public static final int m3_timepicker_button_background_color = 0x7f05021a;
    public static final int m3_timepicker_button_ripple_color = 0x7f05021b;
    public static final int m3_timepicker_button_text_color = 0x7f05021c;
    public static final int m3_timepicker_clock_text_color = 0x7f05021d;
    public static final int m3_timepicker_display_background_color = 0x7f05021e;
    public static final int m3_timepicker_display_ripple_color = 0x7f05021f;
    public static final int m3_timepicker_display_text_color = 0x7f050220;
    public static final int m3_timepicker_secondary_text_button_ripple_color = 0x7f050221;
    public static final int m3_timepicker_secondary_text_button_text_color = 0x7f050222;
    public static final int m3_timepicker_time_input_stroke_color = 0x7f050223;
    /**
     * m3_tonal_button_ripple_color_selector at 0x224 is the last m3_ name, since "to" follows
     * "ti".
     */
    public static final int m3_tonal_button_ripple_color_selector = 0x7f050224;
    /**
     * mainBackground at 0x225 sits between the m3_ run and the material_ run because "mai" sorts
     * before "mat".
     */
    public static final int mainBackground = 0x7f050225;
    /**
     * The material_ run takes 0x226 through material_timepicker_modebutton_tint at 0x2c1, 156
     * names. It opens with the three blue_grey tones 800, 900 and 950.
     */
    public static final int material_blue_grey_800 = 0x7f050226;
    public static final int material_blue_grey_900 = 0x7f050227;
    public static final int material_blue_grey_950 = 0x7f050228;
    public static final int material_cursor_color = 0x7f050229;
    public static final int material_deep_teal_200 = 0x7f05022a;
    public static final int material_deep_teal_500 = 0x7f05022b;
    public static final int material_divider_color = 0x7f05022c;
    /**
     * material_dynamic_neutral has 13 tones here (0x22d to 0x239), not the 24 of the m3_ dynamic
     * neutral set. The same 0, 10, 100, 20 text ordering applies.
     */
    public static final int material_dynamic_neutral0 = 0x7f05022d;
    public static final int material_dynamic_neutral10 = 0x7f05022e;
    public static final int material_dynamic_neutral100 = 0x7f05022f;
    public static final int material_dynamic_neutral20 = 0x7f050230;
    public static final int material_dynamic_neutral30 = 0x7f050231;
    public static final int material_dynamic_neutral40 = 0x7f050232;
    public static final int material_dynamic_neutral50 = 0x7f050233;
    public static final int material_dynamic_neutral60 = 0x7f050234;
    public static final int material_dynamic_neutral70 = 0x7f050235;
    public static final int material_dynamic_neutral80 = 0x7f050236;
    public static final int material_dynamic_neutral90 = 0x7f050237;
    public static final int material_dynamic_neutral95 = 0x7f050238;
    public static final int material_dynamic_neutral99 = 0x7f050239;
    public static final int material_dynamic_neutral_variant0 = 0x7f05023a;
    public static final int material_dynamic_neutral_variant10 = 0x7f05023b;
    public static final int material_dynamic_neutral_variant100 = 0x7f05023c;
    public static final int material_dynamic_neutral_variant20 = 0x7f05023d;
    public static final int material_dynamic_neutral_variant30 = 0x7f05023e;
    public static final int material_dynamic_neutral_variant40 = 0x7f05023f;
    public static final int material_dynamic_neutral_variant50 = 0x7f050240;
    public static final int material_dynamic_neutral_variant60 = 0x7f050241;
    public static final int material_dynamic_neutral_variant70 = 0x7f050242;
    public static final int material_dynamic_neutral_variant80 = 0x7f050243;
    public static final int material_dynamic_neutral_variant90 = 0x7f050244;
    public static final int material_dynamic_neutral_variant95 = 0x7f050245;
    public static final int material_dynamic_neutral_variant99 = 0x7f050246;
    public static final int material_dynamic_primary0 = 0x7f050247;
    public static final int material_dynamic_primary10 = 0x7f050248;
    public static final int material_dynamic_primary100 = 0x7f050249;
    public static final int material_dynamic_primary20 = 0x7f05024a;
    public static final int material_dynamic_primary30 = 0x7f05024b;
    public static final int material_dynamic_primary40 = 0x7f05024c;
    public static final int material_dynamic_primary50 = 0x7f05024d;
    public static final int material_dynamic_primary60 = 0x7f05024e;
    public static final int material_dynamic_primary70 = 0x7f05024f;
    public static final int material_dynamic_primary80 = 0x7f050250;
    public static final int material_dynamic_primary90 = 0x7f050251;
    public static final int material_dynamic_primary95 = 0x7f050252;
    public static final int material_dynamic_primary99 = 0x7f050253;
    public static final int material_dynamic_secondary0 = 0x7f050254;
    public static final int material_dynamic_secondary10 = 0x7f050255;
    public static final int material_dynamic_secondary100 = 0x7f050256;
    public static final int material_dynamic_secondary20 = 0x7f050257;
    public static final int material_dynamic_secondary30 = 0x7f050258;
    public static final int material_dynamic_secondary40 = 0x7f050259;
    public static final int material_dynamic_secondary50 = 0x7f05025a;
    public static final int material_dynamic_secondary60 = 0x7f05025b;
    public static final int material_dynamic_secondary70 = 0x7f05025c;
    public static final int material_dynamic_secondary80 = 0x7f05025d;
    public static final int material_dynamic_secondary90 = 0x7f05025e;
    public static final int material_dynamic_secondary95 = 0x7f05025f;
    public static final int material_dynamic_secondary99 = 0x7f050260;
    public static final int material_dynamic_tertiary0 = 0x7f050261;
    public static final int material_dynamic_tertiary10 = 0x7f050262;
    public static final int material_dynamic_tertiary100 = 0x7f050263;
    public static final int material_dynamic_tertiary20 = 0x7f050264;
    public static final int material_dynamic_tertiary30 = 0x7f050265;
    public static final int material_dynamic_tertiary40 = 0x7f050266;
    public static final int material_dynamic_tertiary50 = 0x7f050267;
    public static final int material_dynamic_tertiary60 = 0x7f050268;
    public static final int material_dynamic_tertiary70 = 0x7f050269;
    public static final int material_dynamic_tertiary80 = 0x7f05026a;
    public static final int material_dynamic_tertiary90 = 0x7f05026b;
    public static final int material_dynamic_tertiary95 = 0x7f05026c;
    public static final int material_dynamic_tertiary99 = 0x7f05026d;
    /**
     * material_grey_100, _300, _50 and _600 take 0x26e to 0x271. 50 comes after 300 because 5 is
     * greater than 3 when compared as characters.
     */
    public static final int material_grey_100 = 0x7f05026e;
    public static final int material_grey_300 = 0x7f05026f;
    public static final int material_grey_50 = 0x7f050270;
    public static final int material_grey_600 = 0x7f050271;
    public static final int material_grey_800 = 0x7f050272;
    public static final int material_grey_850 = 0x7f050273;
    public static final int material_grey_900 = 0x7f050274;
    /**
     * The four material_harmonized_ names take 0x275 to 0x278. error comes before error_container
     * by the prefix rule, and on_ forms come after them.
     */
    public static final int material_harmonized_color_error = 0x7f050275;
    public static final int material_harmonized_color_error_container = 0x7f050276;
    public static final int material_harmonized_color_on_error = 0x7f050277;
    public static final int material_harmonized_color_on_error_container = 0x7f050278;
    public static final int material_on_background_disabled = 0x7f050279;
    public static final int material_on_background_emphasis_high_type = 0x7f05027a;
    public static final int material_on_background_emphasis_medium = 0x7f05027b;
    public static final int material_on_primary_disabled = 0x7f05027c;
    public static final int material_on_primary_emphasis_high_type = 0x7f05027d;
    public static final int material_on_primary_emphasis_medium = 0x7f05027e;
    public static final int material_on_surface_disabled = 0x7f05027f;
    public static final int material_on_surface_emphasis_high_type = 0x7f050280;
    public static final int material_on_surface_emphasis_medium = 0x7f050281;
    public static final int material_on_surface_stroke = 0x7f050282;
    /**
     * material_personalized__highlighted_text at 0x283 sits before
     * material_personalized_color_background at 0x285 because its second underscore (0x5F) sorts
     * ahead of c (0x63). References must use the double underscore as written.
     */
    public static final int material_personalized__highlighted_text = 0x7f050283;
    public static final int material_personalized__highlighted_text_inverse = 0x7f050284;
    /**
     * The material_personalized_color_ run covers 0x285 to 0x2b2, 46 names. The text_ names come
     * last because t follows s.
     */
    public static final int material_personalized_color_background = 0x7f050285;
    public static final int material_personalized_color_control_activated = 0x7f050286;
    public static final int material_personalized_color_control_highlight = 0x7f050287;
    public static final int material_personalized_color_control_normal = 0x7f050288;
    public static final int material_personalized_color_error = 0x7f050289;
    public static final int material_personalized_color_error_container = 0x7f05028a;
    public static final int material_personalized_color_on_background = 0x7f05028b;
    public static final int material_personalized_color_on_error = 0x7f05028c;
    public static final int material_personalized_color_on_error_container = 0x7f05028d;
    public static final int material_personalized_color_on_primary = 0x7f05028e;
    public static final int material_personalized_color_on_primary_container = 0x7f05028f;
    public static final int material_personalized_color_on_secondary = 0x7f050290;
    public static final int material_personalized_color_on_secondary_container = 0x7f050291;
    public static final int material_personalized_color_on_surface = 0x7f050292;
    public static final int material_personalized_color_on_surface_inverse = 0x7f050293;
    public static final int material_personalized_color_on_surface_variant = 0x7f050294;
    public static final int material_personalized_color_on_tertiary = 0x7f050295;
    public static final int material_personalized_color_on_tertiary_container = 0x7f050296;
    public static final int material_personalized_color_outline = 0x7f050297;
    public static final int material_personalized_color_outline_variant = 0x7f050298;
    public static final int material_personalized_color_primary = 0x7f050299;
    public static final int material_personalized_color_primary_container = 0x7f05029a;
    public static final int material_personalized_color_primary_inverse = 0x7f05029b;
    public static final int material_personalized_color_primary_text = 0x7f05029c;
    public static final int material_personalized_color_primary_text_inverse = 0x7f05029d;
    public static final int material_personalized_color_secondary = 0x7f05029e;
    public static final int material_personalized_color_secondary_container = 0x7f05029f;
    public static final int material_personalized_color_secondary_text = 0x7f0502a0;
    public static final int material_personalized_color_secondary_text_inverse = 0x7f0502a1;
    public static final int material_personalized_color_surface = 0x7f0502a2;
    public static final int material_personalized_color_surface_bright = 0x7f0502a3;
    public static final int material_personalized_color_surface_container = 0x7f0502a4;
    public static final int material_personalized_color_surface_container_high = 0x7f0502a5;
    public static final int material_personalized_color_surface_container_highest = 0x7f0502a6;
    public static final int material_personalized_color_surface_container_low = 0x7f0502a7;
    public static final int material_personalized_color_surface_container_lowest = 0x7f0502a8;
    public static final int material_personalized_color_surface_dim = 0x7f0502a9;
    public static final int material_personalized_color_surface_inverse = 0x7f0502aa;
    public static final int material_personalized_color_surface_variant = 0x7f0502ab;
    public static final int material_personalized_color_tertiary = 0x7f0502ac;
    public static final int material_personalized_color_tertiary_container = 0x7f0502ad;
    public static final int material_personalized_color_text_hint_foreground_inverse = 0x7f0502ae;
    public static final int material_personalized_color_text_primary_inverse = 0x7f0502af;
    public static final int material_personalized_color_text_primary_inverse_disable_only = 0x7f0502b0;
    public static final int material_personalized_color_text_secondary_and_tertiary_inverse = 0x7f0502b1;
    public static final int material_personalized_color_text_secondary_and_tertiary_inverse_disabled = 0x7f0502b2;
    /**
     * The material_personalized hint and disable_only names at 0x2b3 to 0x2b6 come after the
     * color_ run because h and p follow c.
     */
    public static final int material_personalized_hint_foreground = 0x7f0502b3;
    public static final int material_personalized_hint_foreground_inverse = 0x7f0502b4;
    public static final int material_personalized_primary_inverse_text_disable_only = 0x7f0502b5;
    public static final int material_personalized_primary_text_disable_only = 0x7f0502b6;
    /**
     * material_slider_active_tick_marks_color at 0x2b7 precedes active_track_color at 0x2b8
     * because "ti" sorts before "tr".
     */
    public static final int material_slider_active_tick_marks_color = 0x7f0502b7;
    public static final int material_slider_active_track_color = 0x7f0502b8;
    public static final int material_slider_halo_color = 0x7f0502b9;
    public static final int material_slider_inactive_tick_marks_color = 0x7f0502ba;
    public static final int material_slider_inactive_track_color = 0x7f0502bb;
    public static final int material_slider_thumb_color = 0x7f0502bc;
    /**
     * The five material_timepicker_ names end the material_ run at 0x2c1. They put button before
     * clock before modebutton.
     */
    public static final int material_timepicker_button_background = 0x7f0502bd;
    public static final int material_timepicker_button_stroke = 0x7f0502be;
    public static final int material_timepicker_clock_text_color = 0x7f0502bf;
    public static final int material_timepicker_clockface = 0x7f0502c0;
    public static final int material_timepicker_modebutton_tint = 0x7f0502c1;
    /**
     * The mtrl_ run takes 0x2c2 to 0x2f8, 55 names. It follows the material_ run because "mt"
     * sorts after "ma".
     */
    public static final int mtrl_btn_bg_color_selector = 0x7f0502c2;
    public static final int mtrl_btn_ripple_color = 0x7f0502c3;
    public static final int mtrl_btn_stroke_color_selector = 0x7f0502c4;
    public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f0502c5;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f0502c6;
    public static final int mtrl_btn_text_color_disabled = 0x7f0502c7;
    public static final int mtrl_btn_text_color_selector = 0x7f0502c8;
    public static final int mtrl_btn_transparent_bg_color = 0x7f0502c9;
    /**
     * mtrl_calendar_item_stroke_color at 0x2ca and mtrl_calendar_selected_range at 0x2cb sort by i
     * against s after the shared prefix.
     */
    public static final int mtrl_calendar_item_stroke_color = 0x7f0502ca;
    public static final int mtrl_calendar_selected_range = 0x7f0502cb;
    public static final int mtrl_card_view_foreground = 0x7f0502cc;
    public static final int mtrl_card_view_ripple = 0x7f0502cd;
    public static final int mtrl_chip_background_color = 0x7f0502ce;
    public static final int mtrl_chip_close_icon_tint = 0x7f0502cf;
    public static final int mtrl_chip_surface_color = 0x7f0502d0;
    public static final int mtrl_chip_text_color = 0x7f0502d1;
    public static final int mtrl_choice_chip_background_color = 0x7f0502d2;
    public static final int mtrl_choice_chip_ripple_color = 0x7f0502d3;
    public static final int mtrl_choice_chip_text_color = 0x7f0502d4;
    public static final int mtrl_error = 0x7f0502d5;
    public static final int mtrl_fab_bg_color_selector = 0x7f0502d6;
    public static final int mtrl_fab_icon_text_color_selector = 0x7f0502d7;
    public static final int mtrl_fab_ripple_color = 0x7f0502d8;
    public static final int mtrl_filled_background_color = 0x7f0502d9;
    public static final int mtrl_filled_icon_tint = 0x7f0502da;
    public static final int mtrl_filled_stroke_color = 0x7f0502db;
    public static final int mtrl_indicator_text_color = 0x7f0502dc;
    /**
     * The mtrl_navigation_bar_ names take 0x2dd to 0x2e0 and the mtrl_navigation_item_ names take
     * 0x2e1 to 0x2e3, since bar sorts before item.
     */
    public static final int mtrl_navigation_bar_colored_item_tint = 0x7f0502dd;
    public static final int mtrl_navigation_bar_colored_ripple_color = 0x7f0502de;
    public static final int mtrl_navigation_bar_item_tint = 0x7f0502df;
    public static final int mtrl_navigation_bar_ripple_color = 0x7f0502e0;
    public static final int mtrl_navigation_item_background_color = 0x7f0502e1;
    public static final int mtrl_navigation_item_icon_tint = 0x7f0502e2;
    public static final int mtrl_navigation_item_text_color = 0x7f0502e3;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f0502e4;
    public static final int mtrl_on_surface_ripple_color = 0x7f0502e5;
    public static final int mtrl_outlined_icon_tint = 0x7f0502e6;
    public static final int mtrl_outlined_stroke_color = 0x7f0502e7;
    public static final int mtrl_popupmenu_overlay_color = 0x7f0502e8;
    public static final int mtrl_scrim_color = 0x7f0502e9;
    /**
     * The four mtrl_switch_ names put thumb before track. thumb_icon_tint comes before thumb_tint
     * because i sorts before t.
     */
    public static final int mtrl_switch_thumb_icon_tint = 0x7f0502ea;
    public static final int mtrl_switch_thumb_tint = 0x7f0502eb;
    public static final int mtrl_switch_track_decoration_tint = 0x7f0502ec;
    public static final int mtrl_switch_track_tint = 0x7f0502ed;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f0502ee;
    public static final int mtrl_tabs_icon_color_selector = 0x7f0502ef;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0502f0;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0502f1;
    public static final int mtrl_tabs_ripple_color = 0x7f0502f2;
    public static final int mtrl_text_btn_text_color_selector = 0x7f0502f3;
    /**
     * The five mtrl_textinput_ names end the mtrl_ run at 0x2f8.
     */
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f0502f4;
    public static final int mtrl_textinput_disabled_color = 0x7f0502f5;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0502f6;
    public static final int mtrl_textinput_focused_box_stroke_color = 0x7f0502f7;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0502f8;
    /**
     * normalColor at 0x2f9 comes before normal_text at 0x2fa because upper-case C (0x43) sorts
     * ahead of underscore (0x5F). Underscore falls between upper-case and lower-case letters in
     * character order.
     */
    public static final int normalColor = 0x7f0502f9;
    public static final int normal_text = 0x7f0502fa;
    /**
     * notification_action_color_filter at 0x2fb precedes notification_icon_bg_color at 0x2fc
     * because a sorts before i.
     */
    public static final int notification_action_color_filter = 0x7f0502fb;
    public static final int notification_icon_bg_color = 0x7f0502fc;
    public static final int preference_fallback_accent_color = 0x7f0502fd;
    /**
     * The primary_ names order dark_material, then material, then text (0x2fe to 0x305), and each
     * _dark entry is followed by its _light partner.
     */
    public static final int primary_dark_material_dark = 0x7f0502fe;
    public static final int primary_dark_material_light = 0x7f0502ff;
    public static final int primary_material_dark = 0x7f050300;
    public static final int primary_material_light = 0x7f050301;
    public static final int primary_text_default_material_dark = 0x7f050302;
    public static final int primary_text_default_material_light = 0x7f050303;
    public static final int primary_text_disabled_material_dark = 0x7f050304;
    public static final int primary_text_disabled_material_light = 0x7f050305;
    /**
     * red at 0x306 and the ripple_material pair at 0x307 and 0x308 follow the primary_ names
     * because r follows p.
     */
    public static final int red = 0x7f050306;
    public static final int ripple_material_dark = 0x7f050307;
    public static final int ripple_material_light = 0x7f050308;
    public static final int secondary_text_default_material_dark = 0x7f050309;
    public static final int secondary_text_default_material_light = 0x7f05030a;
    public static final int secondary_text_disabled_material_dark = 0x7f05030b;
    public static final int secondary_text_disabled_material_light = 0x7f05030c;
    /**
     * The three simpletooltip_ names take 0x30d to 0x30f. surrounding_area at 0x310 follows them
     * because "su" sorts after "si".
     */
    public static final int simpletooltip_arrow = 0x7f05030d;
    public static final int simpletooltip_background = 0x7f05030e;
    public static final int simpletooltip_text = 0x7f05030f;
    public static final int surrounding_area = 0x7f050310;
    public static final int switch_thumb_disabled_material_dark = 0x7f050311;
    public static final int switch_thumb_disabled_material_light = 0x7f050312;
    public static final int switch_thumb_material_dark = 0x7f050313;
    public static final int switch_thumb_material_light = 0x7f050314;
    public static final int switch_thumb_normal_material_dark = 0x7f050315;
    public static final int switch_thumb_normal_material_light = 0x7f050316;
    /**
     * tab_bg at 0x317 comes before the tooltip_ pair at 0x318 and 0x319, and transparent takes
     * 0x31a because "tr" follows "to".
     */
    public static final int tab_bg = 0x7f050317;
    public static final int tooltip_background_dark = 0x7f050318;
    public static final int tooltip_background_light = 0x7f050319;
    public static final int transparent = 0x7f05031a;
    /**
     * The ucrop_ run takes 0x31b to 0x333, 25 names. All of its color_ entries come before
     * ucrop_scale_text_view_selector because c sorts before s.
     */
    public static final int ucrop_color_active_aspect_ratio = 0x7f05031b;
    public static final int ucrop_color_active_controls_color = 0x7f05031c;
    public static final int ucrop_color_black = 0x7f05031d;
    public static final int ucrop_color_blaze_orange = 0x7f05031e;
    public static final int ucrop_color_crop_background = 0x7f05031f;
    public static final int ucrop_color_default_crop_frame = 0x7f050320;
    public static final int ucrop_color_default_crop_grid = 0x7f050321;
    public static final int ucrop_color_default_dimmed = 0x7f050322;
    public static final int ucrop_color_default_logo = 0x7f050323;
    public static final int ucrop_color_ebony_clay = 0x7f050324;
    public static final int ucrop_color_heather = 0x7f050325;
    public static final int ucrop_color_inactive_aspect_ratio = 0x7f050326;
    public static final int ucrop_color_inactive_controls_color = 0x7f050327;
    public static final int ucrop_color_progress_wheel_line = 0x7f050328;
    public static final int ucrop_color_statusbar = 0x7f050329;
    public static final int ucrop_color_toolbar = 0x7f05032a;
    public static final int ucrop_color_toolbar_widget = 0x7f05032b;
    public static final int ucrop_color_white = 0x7f05032c;
    public static final int ucrop_color_widget = 0x7f05032d;
    public static final int ucrop_color_widget_active = 0x7f05032e;
    public static final int ucrop_color_widget_background = 0x7f05032f;
    public static final int ucrop_color_widget_rotate_angle = 0x7f050330;
    public static final int ucrop_color_widget_rotate_mid_line = 0x7f050331;
    public static final int ucrop_color_widget_text = 0x7f050332;
    public static final int ucrop_scale_text_view_selector = 0x7f050333;
    /**
     * warningColor at 0x334 follows the ucrop_ run because w follows u.
     */
    public static final int warningColor = 0x7f050334;
    /**
     * white at 0x335 starts the last three entries. white_translucent (0x336) sorts before
     * white_transparent (0x337) because "transl" and "transp" first differ at l and p.
     */
    public static final int white = 0x7f050335;
    public static final int white_translucent = 0x7f050336;
    /**
     * The highest value in the class is 0x7f050337, or 2131034935 in decimal. Because the top byte
     * 0x7f is below 0x80, every value here is a positive int, so signed comparisons order them the
     * same way as their hex values.
     */
    public static final int white_transparent = 0x7f050337;
}
