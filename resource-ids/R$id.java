/*
 * Gives 847 names fixed int values so that other code can refer to each identifier by name rather
 * than by its number. The class holds nothing but these constants, so there is no shared state, no
 * call path and no required order of use. Values begin at 0x7f080000 and each field is exactly one
 * above the field before it, ending at 0x7f08034e. Every value is therefore distinct, and all of
 * them share the upper 16 bits 0x7f08. Field order, and so value order, follows the character
 * codes of the names: digits sort before capital letters, capitals before the underscore, and the
 * underscore before lower-case letters.
 */
package ir.ixrevel.ixrevel;

/**
 * Works only as a namespace of int constants. final blocks subclassing, and the private
 * constructor at the end blocks instantiation, so callers read fields as R$id.NAME without
 * creating an object. Every field is static final and set from a literal, so Java treats each one
 * as a constant variable. Code that reads a field is bound to its value when that code is built,
 * so changing a value here means rebuilding every class that uses it. The fields can also serve as
 * case labels in a switch on an int.
 */
public final class R$id {
  /**
   * Lowest value in the set. Its lower 16 bits are 0x0000, so each field's lower half equals its
   * zero-based position in the list. Names that start with an upper-case letter come first because
   * 'A' to 'Z' (0x41 to 0x5A) sort below 'a' to 'z' (0x61 to 0x7A). Zero itself is never a value
   * here, so an int left at its default of 0 cannot match any of these constants.
   */
  public static final int ALT = 0x7f080000;

  public static final int BOTTOM_END = 0x7f080001;

  public static final int BOTTOM_START = 0x7f080002;

  /**
   * Java names are case-sensitive, so CENTER and the lower-case center further down are two
   * separate constants. CENTER is 0x7f080003 and center is 0x7f080092, 143 positions later. A
   * comparison against one never matches the other, so code must use the exact spelling the
   * matching resource uses.
   */
  public static final int CENTER = 0x7f080003;

  public static final int CTRL = 0x7f080004;

  public static final int FUNCTION = 0x7f080005;

  /**
   * LEFT at 0x7f080006 differs from left at 0x7f08016f. The gap of 0x169 (361) is just the number
   * of names that sort between them, so the two values share no meaning and neither can be derived
   * from the other.
   */
  public static final int LEFT = 0x7f080006;

  public static final int META = 0x7f080007;

  public static final int NO_DEBUG = 0x7f080008;

  /**
   * RIGHT is 0x7f080009 and right is 0x7f080238. As with LEFT and left, the upper-case form lands
   * early only because upper-case letters sort first.
   */
  public static final int RIGHT = 0x7f080009;

  public static final int SHIFT = 0x7f08000a;

  /**
   * SHOW_ALL sorts before SHOW_PATH because 'A' (0x41) is below 'P' (0x50). SHOW_PATH sorts before
   * SHOW_PROGRESS because at the next differing position 'A' is below 'R'. That gives lower halves
   * 0x0b, 0x0c and 0x0d in that order.
   */
  public static final int SHOW_ALL = 0x7f08000b;

  public static final int SHOW_PATH = 0x7f08000c;

  public static final int SHOW_PROGRESS = 0x7f08000d;

  public static final int SYM = 0x7f08000e;

  public static final int TOP_END = 0x7f08000f;

  public static final int TOP_START = 0x7f080010;

  /**
   * Last of the 18 names that start with an upper-case letter, at position 17 (0x11). It follows
   * TOP_START because 'V' is above 'T', and it precedes every lower-case name because 'V' (0x56)
   * is below 'a' (0x61). Its value belongs to this exact mixed-case spelling.
   */
  public static final int VPaiPhotoViewWrapper = 0x7f080011;

  /**
   * First lower-case name, at position 18 (0x12). From here to the end the order is again plain
   * character-code order, which is why names that look related are not always next to each other.
   */
  public static final int accelerate = 0x7f080012;

  public static final int accessibility_action_clickable_span = 0x7f080013;

  /**
   * The 32 custom_action names, suffixes 0 to 31, fill the contiguous range 0x7f080014 to
   * 0x7f080033, but in text order rather than numeric order. A value therefore cannot be found by
   * adding the suffix to the _0 value. For example, _0 plus 2 gives 0x7f080016, which is the _10
   * constant, not _2.
   */
  public static final int accessibility_custom_action_0 = 0x7f080014;

  public static final int accessibility_custom_action_1 = 0x7f080015;

  /**
   * Follows _1 directly because comparison is character by character: '_1' is a prefix of '_10',
   * and the shorter string sorts first. As a result, _10 to _19 occupy 0x7f080016 to 0x7f08001f
   * before _2 appears.
   */
  public static final int accessibility_custom_action_10 = 0x7f080016;

  public static final int accessibility_custom_action_11 = 0x7f080017;

  public static final int accessibility_custom_action_12 = 0x7f080018;

  public static final int accessibility_custom_action_13 = 0x7f080019;

  public static final int accessibility_custom_action_14 = 0x7f08001a;

  public static final int accessibility_custom_action_15 = 0x7f08001b;

  public static final int accessibility_custom_action_16 = 0x7f08001c;

  public static final int accessibility_custom_action_17 = 0x7f08001d;

  public static final int accessibility_custom_action_18 = 0x7f08001e;

  public static final int accessibility_custom_action_19 = 0x7f08001f;

  /**
   * _2 lands at 0x7f080020, after all ten two-digit names that start with 1. Subtracting
   * 0x7f080014 from a value gives the sorted position, not the number in the name: 0x20 minus 0x14
   * is 12, while the suffix is 2. Code that needs the constant for a given index has to go through
   * these names rather than through arithmetic.
   */
  public static final int accessibility_custom_action_2 = 0x7f080020;

  public static final int accessibility_custom_action_20 = 0x7f080021;

  public static final int accessibility_custom_action_21 = 0x7f080022;

  public static final int accessibility_custom_action_22 = 0x7f080023;

  public static final int accessibility_custom_action_23 = 0x7f080024;

  public static final int accessibility_custom_action_24 = 0x7f080025;

  public static final int accessibility_custom_action_25 = 0x7f080026;

  public static final int accessibility_custom_action_26 = 0x7f080027;

  public static final int accessibility_custom_action_27 = 0x7f080028;

  public static final int accessibility_custom_action_28 = 0x7f080029;

  public static final int accessibility_custom_action_29 = 0x7f08002a;

  public static final int accessibility_custom_action_3 = 0x7f08002b;

  /**
   * _30 and _31, at 0x2c and 0x2d, sit between _3 and _4. Index 31 is the highest suffix, yet its
   * constant is not the highest of the group.
   */
  public static final int accessibility_custom_action_30 = 0x7f08002c;

  public static final int accessibility_custom_action_31 = 0x7f08002d;

  public static final int accessibility_custom_action_4 = 0x7f08002e;

  public static final int accessibility_custom_action_5 = 0x7f08002f;

  public static final int accessibility_custom_action_6 = 0x7f080030;

  public static final int accessibility_custom_action_7 = 0x7f080031;

  public static final int accessibility_custom_action_8 = 0x7f080032;

  /**
   * _9 closes the group at 0x7f080033, the largest value among the 32, even though 9 is not the
   * largest suffix. A check that an id belongs to this group can use the range 0x7f080014 to
   * 0x7f080033 inclusive, since no other name sorts inside it.
   */
  public static final int accessibility_custom_action_9 = 0x7f080033;

  /**
   * actionDown, actionDownUp and actionUp come before action_bar because the capital letters after
   * 'action' ('D' 0x44, 'U' 0x55) are below '_' (0x5f). The underscore names then run on from
   * 0x7f080037.
   */
  public static final int actionDown = 0x7f080034;

  public static final int actionDownUp = 0x7f080035;

  public static final int actionUp = 0x7f080036;

  public static final int action_bar = 0x7f080037;

  public static final int action_bar_activity_content = 0x7f080038;

  public static final int action_bar_container = 0x7f080039;

  public static final int action_bar_root = 0x7f08003a;

  public static final int action_bar_spinner = 0x7f08003b;

  public static final int action_bar_subtitle = 0x7f08003c;

  public static final int action_bar_title = 0x7f08003d;

  public static final int action_container = 0x7f08003e;

  public static final int action_context_bar = 0x7f08003f;

  public static final int action_divider = 0x7f080040;

  public static final int action_image = 0x7f080041;

  public static final int action_menu_divider = 0x7f080042;

  public static final int action_menu_presenter = 0x7f080043;

  public static final int action_mode_bar = 0x7f080044;

  public static final int action_mode_bar_stub = 0x7f080045;

  public static final int action_mode_close_button = 0x7f080046;

  public static final int action_text = 0x7f080047;

  public static final int actions = 0x7f080048;

  public static final int active = 0x7f080049;

  public static final int activityShooter_relativeLayoutRoot = 0x7f08004a;

  public static final int activity_chooser_view_content = 0x7f08004b;

  public static final int activity_imgBuffer = 0x7f08004c;

  /**
   * add, addLocation, addToRoom and add_filter_btn take 0x4d to 0x50 in that order. The bare
   * prefix sorts first as the shortest string, then 'L' (0x4c) comes below 'T' (0x54), which comes
   * below '_' (0x5f).
   */
  public static final int add = 0x7f08004d;

  public static final int addLocation = 0x7f08004e;

  public static final int addToRoom = 0x7f08004f;

  public static final int add_filter_btn = 0x7f080050;

  public static final int advanceMode = 0x7f080051;

  public static final int agencyName = 0x7f080052;

  public static final int agencyNumber = 0x7f080053;

  public static final int agencyPanel = 0x7f080054;

  public static final int agentImage = 0x7f080055;

  public static final int alertTitle = 0x7f080056;

  public static final int aligned = 0x7f080057;

  public static final int all = 0x7f080058;

  public static final int allStates = 0x7f080059;

  public static final int always = 0x7f08005a;

  public static final int androidx_window_activity_scope = 0x7f08005b;

  public static final int animateToEnd = 0x7f08005c;

  public static final int animateToStart = 0x7f08005d;

  public static final int antiClockwise = 0x7f08005e;

  public static final int anticipate = 0x7f08005f;

  public static final int apply = 0x7f080060;

  public static final int arc = 0x7f080061;

  public static final int arrow = 0x7f080062;

  public static final int asConfigured = 0x7f080063;

  public static final int async = 0x7f080064;

  public static final int auto = 0x7f080065;

  public static final int autoComplete = 0x7f080066;

  public static final int autoCompleteToEnd = 0x7f080067;

  public static final int autoCompleteToStart = 0x7f080068;

  public static final int avatar = 0x7f080069;

  public static final int back_btn = 0x7f08006a;

  public static final int back_button = 0x7f08006b;

  public static final int badge = 0x7f08006c;

  public static final int barrier = 0x7f08006d;

  public static final int baseUrl = 0x7f08006e;

  public static final int baseline = 0x7f08006f;

  public static final int beginOnFirstDraw = 0x7f080070;

  public static final int beginning = 0x7f080071;

  public static final int bestChoice = 0x7f080072;

  public static final int bg_bottom_line = 0x7f080073;

  public static final int blocking = 0x7f080074;

  public static final int body = 0x7f080075;

  public static final int bottom = 0x7f080076;

  public static final int bottomBar = 0x7f080077;

  public static final int bottom_navigation_container = 0x7f080078;

  public static final int bottom_navigation_item_icon = 0x7f080079;

  public static final int bottom_navigation_item_title = 0x7f08007a;

  public static final int bottom_navigation_notification = 0x7f08007b;

  public static final int bottom_navigation_small_container = 0x7f08007c;

  public static final int bottom_navigation_small_item_icon = 0x7f08007d;

  public static final int bottom_navigation_small_item_title = 0x7f08007e;

  public static final int bounce = 0x7f08007f;

  public static final int bounceBoth = 0x7f080080;

  public static final int bounceEnd = 0x7f080081;

  public static final int bounceStart = 0x7f080082;

  public static final int brows = 0x7f080083;

  public static final int browsMultiple = 0x7f080084;

  public static final int buttonPanel = 0x7f080085;

  public static final int cache_measures = 0x7f080086;

  public static final int call = 0x7f080087;

  public static final int callMeasure = 0x7f080088;

  public static final int calligraphy_tag_id = 0x7f080089;

  public static final int camera = 0x7f08008a;

  public static final int cancel = 0x7f08008b;

  public static final int cancel_button = 0x7f08008c;

  public static final int capture = 0x7f08008d;

  public static final int captureVideo = 0x7f08008e;

  public static final int capturingGuide = 0x7f08008f;

  public static final int card = 0x7f080090;

  public static final int carryVelocity = 0x7f080091;

  /**
   * center is 0x7f080092 and is unrelated to CENTER at 0x7f080003. center_horizontal and
   * center_vertical follow at 0x95 and 0x96 only because they share its prefix. They come after
   * centerCrop and centerInside, whose capital letters sort below the underscore.
   */
  public static final int center = 0x7f080092;

  public static final int centerCrop = 0x7f080093;

  public static final int centerInside = 0x7f080094;

  public static final int center_horizontal = 0x7f080095;

  public static final int center_vertical = 0x7f080096;

  public static final int chain = 0x7f080097;

  public static final int chain2 = 0x7f080098;

  public static final int chains = 0x7f080099;

  /**
   * checkBox (0x9a) and checkbox (0x9b) are distinct constants that differ only in the case of one
   * letter; 'B' (0x42) is below 'b' (0x62), which sets their order. Passing one where the other is
   * expected compiles without error because both are plain ints.
   */
  public static final int checkBox = 0x7f08009a;

  public static final int checkbox = 0x7f08009b;

  public static final int checked = 0x7f08009c;

  public static final int chronometer = 0x7f08009d;

  public static final int circle_center = 0x7f08009e;

  public static final int clear_text = 0x7f08009f;

  public static final int clip_horizontal = 0x7f0800a0;

  public static final int clip_vertical = 0x7f0800a1;

  public static final int clockwise = 0x7f0800a2;

  public static final int close = 0x7f0800a3;

  public static final int closeSearch = 0x7f0800a4;

  public static final int closest = 0x7f0800a5;

  public static final int cloudServices = 0x7f0800a6;

  public static final int code = 0x7f0800a7;

  public static final int collapseActionView = 0x7f0800a8;

  public static final int comment = 0x7f0800a9;

  public static final int compatible = 0x7f0800aa;

  public static final int compress = 0x7f0800ab;

  public static final int confirm = 0x7f0800ac;

  public static final int confirm_button = 0x7f0800ad;

  public static final int constraint = 0x7f0800ae;

  public static final int container = 0x7f0800af;

  public static final int content = 0x7f0800b0;

  public static final int contentPanel = 0x7f0800b1;

  public static final int contiguous = 0x7f0800b2;

  public static final int continuousVelocity = 0x7f0800b3;

  public static final int control_layout = 0x7f0800b4;

  public static final int controls_shadow = 0x7f0800b5;

  public static final int controls_wrapper = 0x7f0800b6;

  public static final int coordinator = 0x7f0800b7;

  public static final int copyLink = 0x7f0800b8;

  public static final int copyLinkDivar = 0x7f0800b9;

  public static final int cos = 0x7f0800ba;

  public static final int countDown = 0x7f0800bb;

  public static final int counterclockwise = 0x7f0800bc;

  public static final int cover = 0x7f0800bd;

  public static final int cradle = 0x7f0800be;

  public static final int createVideo = 0x7f0800bf;

  /**
   * The six crop_image_menu_ names run from 0x7f0800c0 to 0x7f0800c5. crop_image_menu_flip sorts
   * right before its _horizontally and _vertically forms because it is their prefix.
   */
  public static final int crop_image_menu_crop = 0x7f0800c0;

  public static final int crop_image_menu_flip = 0x7f0800c1;

  public static final int crop_image_menu_flip_horizontally = 0x7f0800c2;

  public static final int crop_image_menu_flip_vertically = 0x7f0800c3;

  public static final int crop_image_menu_rotate_left = 0x7f0800c4;

  public static final int crop_image_menu_rotate_right = 0x7f0800c5;

  public static final int currentState = 0x7f0800c6;

  public static final int current_progress_text_view = 0x7f0800c7;

  public static final int custom = 0x7f0800c8;

  public static final int customPanel = 0x7f0800c9;

  public static final int customactivityoncrash_error_activity_image = 0x7f0800ca;

  public static final int customactivityoncrash_error_activity_more_info_button = 0x7f0800cb;

  public static final int customactivityoncrash_error_activity_restart_button = 0x7f0800cc;

  public static final int cut = 0x7f0800cd;

  public static final int dataBinding = 0x7f0800ce;

  public static final int date_picker_actions = 0x7f0800cf;

  public static final int decelerate = 0x7f0800d0;

  public static final int decelerateAndComplete = 0x7f0800d1;

  public static final int decor_content_parent = 0x7f0800d2;

  public static final int default_activity_button = 0x7f0800d3;

  public static final int delete = 0x7f0800d4;

  public static final int deleteLink = 0x7f0800d5;

  public static final int deltaRelative = 0x7f0800d6;

  public static final int dependency_ordering = 0x7f0800d7;

  public static final int description = 0x7f0800d8;

  public static final int design_bottom_sheet = 0x7f0800d9;

  public static final int design_menu_item_action_area = 0x7f0800da;

  public static final int design_menu_item_action_area_stub = 0x7f0800db;

  public static final int design_menu_item_text = 0x7f0800dc;

  public static final int design_navigation_view = 0x7f0800dd;

  public static final int dialogNegativeButton = 0x7f0800de;

  public static final int dialogNeutralButton = 0x7f0800df;

  public static final int dialogPositiveButton = 0x7f0800e0;

  public static final int dialogTitle = 0x7f0800e1;

  public static final int dialog_button = 0x7f0800e2;

  public static final int dimensions = 0x7f0800e3;

  public static final int direct = 0x7f0800e4;

  public static final int disableHome = 0x7f0800e5;

  public static final int disableIntraAutoTransition = 0x7f0800e6;

  public static final int disablePostScroll = 0x7f0800e7;

  public static final int disableScroll = 0x7f0800e8;

  public static final int disjoint = 0x7f0800e9;

  public static final int disrespect = 0x7f0800ea;

  public static final int divarIcon = 0x7f0800eb;

  public static final int divarInfo = 0x7f0800ec;

  public static final int divider = 0x7f0800ed;

  public static final int down = 0x7f0800ee;

  /**
   * The eight drag names run from 0x7f0800ef to 0x7f0800f6. Each is 'drag' followed by a capital
   * letter, so their order is set by that letter: Anticlockwise, Clockwise, Down, End, Left,
   * Right, Start, Up.
   */
  public static final int dragAnticlockwise = 0x7f0800ef;

  public static final int dragClockwise = 0x7f0800f0;

  public static final int dragDown = 0x7f0800f1;

  public static final int dragEnd = 0x7f0800f2;

  public static final int dragLeft = 0x7f0800f3;

  public static final int dragRight = 0x7f0800f4;

  public static final int dragStart = 0x7f0800f5;

  public static final int dragUp = 0x7f0800f6;

  public static final int drawer_layout = 0x7f0800f7;

  public static final int dropdown = 0x7f0800f8;

  public static final int dropdown_menu = 0x7f0800f9;

  public static final int dualScreen_btn = 0x7f0800fa;

  public static final int easeIn = 0x7f0800fb;

  public static final int easeInOut = 0x7f0800fc;

  public static final int easeOut = 0x7f0800fd;

  public static final int east = 0x7f0800fe;

  public static final int edge = 0x7f0800ff;

  public static final int edit_query = 0x7f080100;

  public static final int elastic = 0x7f080101;

  public static final int email = 0x7f080102;

  public static final int embed = 0x7f080103;

  public static final int end = 0x7f080104;

  public static final int endToStart = 0x7f080105;

  public static final int enterAlways = 0x7f080106;

  public static final int enterAlwaysCollapsed = 0x7f080107;

  public static final int error_details = 0x7f080108;

  public static final int exitUntilCollapsed = 0x7f080109;

  public static final int expand = 0x7f08010a;

  public static final int expandWrapper = 0x7f08010b;

  public static final int expand_activities_button = 0x7f08010c;

  public static final int expanded_menu = 0x7f08010d;

  public static final int expireDate = 0x7f08010e;

  public static final int export = 0x7f08010f;

  public static final int extend = 0x7f080110;

  public static final int extension = 0x7f080111;

  public static final int fName = 0x7f080112;

  public static final int fab = 0x7f080113;

  public static final int fab_play = 0x7f080114;

  public static final int fade = 0x7f080115;

  public static final int fill = 0x7f080116;

  public static final int fillCenter = 0x7f080117;

  public static final int fillEnd = 0x7f080118;

  public static final int fillStart = 0x7f080119;

  public static final int fill_horizontal = 0x7f08011a;

  public static final int fill_vertical = 0x7f08011b;

  public static final int filled = 0x7f08011c;

  public static final int finish = 0x7f08011d;

  public static final int finish_button = 0x7f08011e;

  public static final int fitCenter = 0x7f08011f;

  public static final int fitEnd = 0x7f080120;

  public static final int fitStart = 0x7f080121;

  public static final int fitToContents = 0x7f080122;

  public static final int fitXY = 0x7f080123;

  public static final int fixed = 0x7f080124;

  public static final int flip = 0x7f080125;

  public static final int floating = 0x7f080126;

  public static final int forever = 0x7f080127;

  public static final int fragment_container_view_tag = 0x7f080128;

  public static final int frame_container = 0x7f080129;

  public static final int frost = 0x7f08012a;

  public static final int fullName = 0x7f08012b;

  public static final int fullscreen_back_button = 0x7f08012c;

  public static final int fullscreen_button = 0x7f08012d;

  public static final int fullscreen_header = 0x7f08012e;

  public static final int gallery = 0x7f08012f;

  public static final int ghost_view = 0x7f080130;

  public static final int ghost_view_holder = 0x7f080131;

  public static final int gif = 0x7f080132;

  public static final int glide_custom_view_target_tag = 0x7f080133;

  public static final int goToPanel = 0x7f080134;

  public static final int gone = 0x7f080135;

  public static final int graph = 0x7f080136;

  public static final int graph_wrap = 0x7f080137;

  public static final int group_divider = 0x7f080138;

  public static final int grouping = 0x7f080139;

  public static final int groups = 0x7f08013a;

  public static final int gyro_btn = 0x7f08013b;

  public static final int header_title = 0x7f08013c;

  public static final int helpMode = 0x7f08013d;

  public static final int hideable = 0x7f08013e;

  public static final int home = 0x7f08013f;

  public static final int homeAsUp = 0x7f080140;

  public static final int homeName = 0x7f080141;

  public static final int honorRequest = 0x7f080142;

  public static final int horizontal_only = 0x7f080143;

  public static final int icon = 0x7f080144;

  public static final int icon_frame = 0x7f080145;

  public static final int icon_group = 0x7f080146;

  public static final int ifRoom = 0x7f080147;

  public static final int ignore = 0x7f080148;

  public static final int ignoreRequest = 0x7f080149;

  public static final int image = 0x7f08014a;

  public static final int image_view_crop = 0x7f08014b;

  public static final int image_view_logo = 0x7f08014c;

  public static final int image_view_state_aspect_ratio = 0x7f08014d;

  public static final int image_view_state_rotate = 0x7f08014e;

  public static final int image_view_state_scale = 0x7f08014f;

  public static final int imagenav = 0x7f080150;

  public static final int img_full_screen = 0x7f080151;

  public static final int immediateStop = 0x7f080152;

  public static final int importTour = 0x7f080153;

  public static final int included = 0x7f080154;

  public static final int indeterminate = 0x7f080155;

  public static final int info = 0x7f080156;

  public static final int info2 = 0x7f080157;

  public static final int info_button = 0x7f080158;

  public static final int input = 0x7f080159;

  public static final int insufficientInformation = 0x7f08015a;

  public static final int invisible = 0x7f08015b;

  public static final int inward = 0x7f08015c;

  public static final int isDivar = 0x7f08015d;

  public static final int isHD = 0x7f08015e;

  public static final int is_pooling_container_tag = 0x7f08015f;

  public static final int italic = 0x7f080160;

  public static final int item_default_text = 0x7f080161;

  public static final int item_touch_helper_previous_elevation = 0x7f080162;

  public static final int iv_vpai_photo_view_reload = 0x7f080163;

  public static final int jumpToEnd = 0x7f080164;

  public static final int jumpToStart = 0x7f080165;

  public static final int lName = 0x7f080166;

  public static final int labeled = 0x7f080167;

  public static final int large = 0x7f080168;

  public static final int layout = 0x7f080169;

  public static final int layout3d = 0x7f08016a;

  public static final int layoutDivar = 0x7f08016b;

  public static final int layout_aspect_ratio = 0x7f08016c;

  public static final int layout_rotate_wheel = 0x7f08016d;

  public static final int layout_scale_wheel = 0x7f08016e;

  public static final int left = 0x7f08016f;

  public static final int leftToRight = 0x7f080170;

  public static final int legacy = 0x7f080171;

  public static final int lensHeight = 0x7f080172;

  public static final int lensPanel = 0x7f080173;

  /**
   * line1 (0x174) and line3 (0x175) are adjacent because no other name sorts between them. The
   * missing 2 leaves no gap in the values, so the digit in a name never predicts its value.
   */
  public static final int line1 = 0x7f080174;

  public static final int line3 = 0x7f080175;

  public static final int linear = 0x7f080176;

  public static final int link = 0x7f080177;

  public static final int link3d = 0x7f080178;

  public static final int linkDivar = 0x7f080179;

  public static final int linkInfo = 0x7f08017a;

  public static final int linkView = 0x7f08017b;

  /**
   * linkView, linkView1 and linkView2 hold 0x17b, 0x17c and 0x17d. The bare name sorts first as a
   * prefix of the others, then the digits follow in order.
   */
  public static final int linkView1 = 0x7f08017c;

  public static final int linkView2 = 0x7f08017d;

  public static final int listMode = 0x7f08017e;

  public static final int list_item = 0x7f08017f;

  public static final int live_view = 0x7f080180;

  public static final int loading_photo_progress_bar = 0x7f080181;

  public static final int localInfo = 0x7f080182;

  public static final int locale = 0x7f080183;

  public static final int login = 0x7f080184;

  public static final int loginFragment = 0x7f080185;

  public static final int login_fragment = 0x7f080186;

  public static final int login_navigation = 0x7f080187;

  public static final int logoImage = 0x7f080188;

  public static final int loop = 0x7f080189;

  public static final int ltr = 0x7f08018a;

  public static final int lytCameraPick = 0x7f08018b;

  public static final int lytGalleryPick = 0x7f08018c;

  public static final int m3_side_sheet = 0x7f08018d;

  public static final int marquee = 0x7f08018e;

  public static final int masked = 0x7f08018f;

  public static final int match_constraint = 0x7f080190;

  public static final int match_parent = 0x7f080191;

  /**
   * The eight material_clock names are contiguous from 0x7f080192 to 0x7f080199.
   * material_hour_text_input at 0x19a starts the next prefix because 'c' sorts below 'h'.
   */
  public static final int material_clock_display = 0x7f080192;

  public static final int material_clock_display_and_toggle = 0x7f080193;

  public static final int material_clock_face = 0x7f080194;

  public static final int material_clock_hand = 0x7f080195;

  public static final int material_clock_level = 0x7f080196;

  public static final int material_clock_period_am_button = 0x7f080197;

  public static final int material_clock_period_pm_button = 0x7f080198;

  public static final int material_clock_period_toggle = 0x7f080199;

  public static final int material_hour_text_input = 0x7f08019a;

  public static final int material_hour_tv = 0x7f08019b;

  public static final int material_label = 0x7f08019c;

  public static final int material_minute_text_input = 0x7f08019d;

  public static final int material_minute_tv = 0x7f08019e;

  public static final int material_textinput_timepicker = 0x7f08019f;

  public static final int material_timepicker_cancel_button = 0x7f0801a0;

  public static final int material_timepicker_container = 0x7f0801a1;

  public static final int material_timepicker_mode_button = 0x7f0801a2;

  public static final int material_timepicker_ok_button = 0x7f0801a3;

  public static final int material_timepicker_view = 0x7f0801a4;

  public static final int material_value_index = 0x7f0801a5;

  /**
   * matrix (0x1a6) follows every material_ name because, after 'mat', the characters 'e' and 'r'
   * are compared and 'e' is lower.
   */
  public static final int matrix = 0x7f0801a6;

  public static final int menu_crop = 0x7f0801a7;

  public static final int menu_loader = 0x7f0801a8;

  public static final int message = 0x7f0801a9;

  public static final int middle = 0x7f0801aa;

  public static final int mini = 0x7f0801ab;

  public static final int month_grid = 0x7f0801ac;

  public static final int month_navigation_bar = 0x7f0801ad;

  public static final int month_navigation_fragment_toggle = 0x7f0801ae;

  public static final int month_navigation_next = 0x7f0801af;

  public static final int month_navigation_previous = 0x7f0801b0;

  public static final int month_title = 0x7f0801b1;

  public static final int motion_base = 0x7f0801b2;

  public static final int msg = 0x7f0801b3;

  /**
   * The 23 names with the prefix mtrl_ are contiguous from 0x7f0801b4 to 0x7f0801ca. No other name
   * starts with 'mtrl', and 'mtrl' sorts after 'msg', just above it.
   */
  public static final int mtrl_anchor_parent = 0x7f0801b4;

  public static final int mtrl_calendar_day_selector_frame = 0x7f0801b5;

  public static final int mtrl_calendar_days_of_week = 0x7f0801b6;

  public static final int mtrl_calendar_frame = 0x7f0801b7;

  public static final int mtrl_calendar_main_pane = 0x7f0801b8;

  public static final int mtrl_calendar_months = 0x7f0801b9;

  public static final int mtrl_calendar_selection_frame = 0x7f0801ba;

  public static final int mtrl_calendar_text_input_frame = 0x7f0801bb;

  public static final int mtrl_calendar_year_selector_frame = 0x7f0801bc;

  public static final int mtrl_card_checked_layer_id = 0x7f0801bd;

  public static final int mtrl_child_content_container = 0x7f0801be;

  public static final int mtrl_internal_children_alpha_tag = 0x7f0801bf;

  public static final int mtrl_motion_snapshot_view = 0x7f0801c0;

  public static final int mtrl_picker_fullscreen = 0x7f0801c1;

  public static final int mtrl_picker_header = 0x7f0801c2;

  public static final int mtrl_picker_header_selection_text = 0x7f0801c3;

  public static final int mtrl_picker_header_title_and_selection = 0x7f0801c4;

  public static final int mtrl_picker_header_toggle = 0x7f0801c5;

  public static final int mtrl_picker_text_input_date = 0x7f0801c6;

  public static final int mtrl_picker_text_input_range_end = 0x7f0801c7;

  public static final int mtrl_picker_text_input_range_start = 0x7f0801c8;

  public static final int mtrl_picker_title_text = 0x7f0801c9;

  public static final int mtrl_view_tag_bottom_padding = 0x7f0801ca;

  public static final int multiply = 0x7f0801cb;

  public static final int name = 0x7f0801cc;

  public static final int nav_controller_view_tag = 0x7f0801cd;

  public static final int nav_exit = 0x7f0801ce;

  public static final int nav_help = 0x7f0801cf;

  public static final int nav_host_fragment_container = 0x7f0801d0;

  public static final int nav_profile = 0x7f0801d1;

  public static final int nav_settings = 0x7f0801d2;

  public static final int nav_support = 0x7f0801d3;

  public static final int nav_view = 0x7f0801d4;

  /**
   * The six navigation_bar_item names fill 0x7f0801d5 to 0x7f0801da. navigation_header_container
   * follows at 0x1db because 'b' sorts below 'h'.
   */
  public static final int navigation_bar_item_active_indicator_view = 0x7f0801d5;

  public static final int navigation_bar_item_icon_container = 0x7f0801d6;

  public static final int navigation_bar_item_icon_view = 0x7f0801d7;

  public static final int navigation_bar_item_labels_group = 0x7f0801d8;

  public static final int navigation_bar_item_large_label_view = 0x7f0801d9;

  public static final int navigation_bar_item_small_label_view = 0x7f0801da;

  public static final int navigation_header_container = 0x7f0801db;

  public static final int never = 0x7f0801dc;

  public static final int neverCompleteToEnd = 0x7f0801dd;

  public static final int neverCompleteToStart = 0x7f0801de;

  public static final int newLink = 0x7f0801df;

  public static final int newTicket = 0x7f0801e0;

  public static final int nextHome = 0x7f0801e1;

  public static final int nextSection = 0x7f0801e2;

  /**
   * no (0x1e3) precedes noLink, noScroll and noState because it is their prefix. Names beginning
   * 'non' follow them, since 'n' (0x6e) is above 'L' (0x4c) and 'S' (0x53).
   */
  public static final int no = 0x7f0801e3;

  public static final int noLink = 0x7f0801e4;

  public static final int noScroll = 0x7f0801e5;

  public static final int noState = 0x7f0801e6;

  public static final int nonDivarInfo = 0x7f0801e7;

  public static final int none = 0x7f0801e8;

  public static final int normal = 0x7f0801e9;

  public static final int north = 0x7f0801ea;

  public static final int notification_background = 0x7f0801eb;

  public static final int notification_main_column = 0x7f0801ec;

  public static final int notification_main_column_container = 0x7f0801ed;

  /**
   * off, ok and on take 0x1ee, 0x1ef and 0x1f0. After 'o', the second letters 'f' (0x66), 'k'
   * (0x6b) and 'n' (0x6e) set the order.
   */
  public static final int off = 0x7f0801ee;

  public static final int ok = 0x7f0801ef;

  public static final int on = 0x7f0801f0;

  public static final int onAttachStateChangeListener = 0x7f0801f1;

  public static final int onDateChanged = 0x7f0801f2;

  public static final int onInterceptTouchReturnSwipe = 0x7f0801f3;

  public static final int onTouch = 0x7f0801f4;

  public static final int options = 0x7f0801f5;

  public static final int order = 0x7f0801f6;

  public static final int outline = 0x7f0801f7;

  public static final int outward = 0x7f0801f8;

  public static final int oval = 0x7f0801f9;

  public static final int overshoot = 0x7f0801fa;

  public static final int packed = 0x7f0801fb;

  public static final int pano_view = 0x7f0801fc;

  public static final int pano_view_wrapper = 0x7f0801fd;

  public static final int parallax = 0x7f0801fe;

  public static final int parent = 0x7f0801ff;

  public static final int parentPanel = 0x7f080200;

  public static final int parentRelative = 0x7f080201;

  public static final int parent_matrix = 0x7f080202;

  public static final int password = 0x7f080203;

  public static final int password_toggle = 0x7f080204;

  public static final int path = 0x7f080205;

  public static final int pathRelative = 0x7f080206;

  public static final int peekHeight = 0x7f080207;

  public static final int percent = 0x7f080208;

  public static final int performance = 0x7f080209;

  public static final int permissionFragment = 0x7f08020a;

  public static final int permission_splash = 0x7f08020b;

  public static final int phoneNumber = 0x7f08020c;

  public static final int pin = 0x7f08020d;

  public static final int plan = 0x7f08020e;

  public static final int plan3d = 0x7f08020f;

  public static final int planInfo = 0x7f080210;

  public static final int play = 0x7f080211;

  public static final int play_btn = 0x7f080212;

  public static final int plus = 0x7f080213;

  public static final int pooling_container_listener_holder_tag = 0x7f080214;

  public static final int position = 0x7f080215;

  public static final int postLayout = 0x7f080216;

  public static final int powerSpinner_preference = 0x7f080217;

  public static final int preference_title = 0x7f080218;

  public static final int pressed = 0x7f080219;

  public static final int previewView = 0x7f08021a;

  public static final int previousHome = 0x7f08021b;

  public static final int previousSection = 0x7f08021c;

  public static final int progress = 0x7f08021d;

  public static final int progressBar = 0x7f08021e;

  public static final int progress_circular = 0x7f08021f;

  public static final int progress_horizontal = 0x7f080220;

  public static final int progress_seek_bar = 0x7f080221;

  public static final int progressbar = 0x7f080222;

  public static final int radio = 0x7f080223;

  public static final int radioGroup = 0x7f080224;

  public static final int rating = 0x7f080225;

  public static final int ratingLayout = 0x7f080226;

  public static final int ratio = 0x7f080227;

  public static final int record = 0x7f080228;

  public static final int rectangle = 0x7f080229;

  public static final int rectangles = 0x7f08022a;

  /**
   * Four near-identical names hold four different values: recyclerView 0x22b, recycler_view 0x22c,
   * recyclerview 0x22d and recycleview 0x22e. The first three differ at the ninth character, where
   * 'V' (0x56) is below '_' (0x5f), which is below 'v' (0x76). recycleview comes last because at
   * its eighth character 'v' is above 'r'. Using the wrong spelling still compiles but compares
   * against a different number.
   */
  public static final int recyclerView = 0x7f08022b;

  public static final int recycler_view = 0x7f08022c;

  public static final int recyclerview = 0x7f08022d;

  public static final int recycleview = 0x7f08022e;

  public static final int referrer = 0x7f08022f;

  public static final int referrerWrapper = 0x7f080230;

  public static final int refresh = 0x7f080231;

  public static final int relativeLayout = 0x7f080232;

  public static final int report_drawn = 0x7f080233;

  public static final int restart_button = 0x7f080234;

  public static final int retry = 0x7f080235;

  public static final int reverseSawtooth = 0x7f080236;

  public static final int ricoh = 0x7f080237;

  /**
   * right is a prefix of rightToLeft, right_icon and right_side, so it sorts first among them.
   * Next, 'T' (0x54) comes before '_' (0x5f), and right_icon comes before right_side because 'i'
   * is below 's'.
   */
  public static final int right = 0x7f080238;

  public static final int rightToLeft = 0x7f080239;

  public static final int right_icon = 0x7f08023a;

  public static final int right_side = 0x7f08023b;

  public static final int rl_vpai_photo_view_reload = 0x7f08023c;

  /**
   * room1 to room3 (0x23d to 0x23f) come before roomImageView1 to roomImageView4 (0x240 to 0x243)
   * because digits (0x30 to 0x39) sort below upper-case letters. roomsTitle follows at 0x244,
   * since lower-case 's' is above 'I'. Stepping up from room1 by one gives room2 and room3, but a
   * third step reaches roomImageView1.
   */
  public static final int room1 = 0x7f08023d;

  public static final int room2 = 0x7f08023e;

  public static final int room3 = 0x7f08023f;

  public static final int roomImageView1 = 0x7f080240;

  public static final int roomImageView2 = 0x7f080241;

  public static final int roomImageView3 = 0x7f080242;

  public static final int roomImageView4 = 0x7f080243;

  public static final int roomsTitle = 0x7f080244;

  public static final int rotate_scroll_wheel = 0x7f080245;

  public static final int rounded = 0x7f080246;

  public static final int row_index_key = 0x7f080247;

  public static final int rtl = 0x7f080248;

  public static final int save = 0x7f080249;

  public static final int save_non_transition_alpha = 0x7f08024a;

  public static final int save_overlay_view = 0x7f08024b;

  public static final int sawtooth = 0x7f08024c;

  public static final int scale = 0x7f08024d;

  public static final int scale_scroll_wheel = 0x7f08024e;

  public static final int screen = 0x7f08024f;

  public static final int screenshot_btn = 0x7f080250;

  public static final int scroll = 0x7f080251;

  public static final int scrollIndicatorDown = 0x7f080252;

  public static final int scrollIndicatorUp = 0x7f080253;

  public static final int scrollView = 0x7f080254;

  public static final int scrollable = 0x7f080255;

  /**
   * The 24 names that start with search_ are contiguous from 0x7f080256 to 0x7f08026d. No other
   * name falls inside that range, so a range test on those two bounds matches exactly this group.
   */
  public static final int search_badge = 0x7f080256;

  public static final int search_bar = 0x7f080257;

  public static final int search_bar_text_view = 0x7f080258;

  public static final int search_button = 0x7f080259;

  public static final int search_close_btn = 0x7f08025a;

  public static final int search_edit_frame = 0x7f08025b;

  public static final int search_go_btn = 0x7f08025c;

  public static final int search_mag_icon = 0x7f08025d;

  public static final int search_plate = 0x7f08025e;

  public static final int search_src_text = 0x7f08025f;

  public static final int search_view_background = 0x7f080260;

  public static final int search_view_clear_button = 0x7f080261;

  public static final int search_view_content_container = 0x7f080262;

  public static final int search_view_divider = 0x7f080263;

  public static final int search_view_dummy_toolbar = 0x7f080264;

  public static final int search_view_edit_text = 0x7f080265;

  public static final int search_view_header_container = 0x7f080266;

  public static final int search_view_root = 0x7f080267;

  public static final int search_view_scrim = 0x7f080268;

  public static final int search_view_search_prefix = 0x7f080269;

  public static final int search_view_status_bar_spacer = 0x7f08026a;

  public static final int search_view_toolbar = 0x7f08026b;

  public static final int search_view_toolbar_container = 0x7f08026c;

  public static final int search_voice_btn = 0x7f08026d;

  public static final int sectionName = 0x7f08026e;

  public static final int seekbar = 0x7f08026f;

  public static final int seekbar_value = 0x7f080270;

  public static final int select_dialog_listview = 0x7f080271;

  public static final int selected = 0x7f080272;

  public static final int selection_type = 0x7f080273;

  public static final int send = 0x7f080274;

  public static final int sendCode = 0x7f080275;

  public static final int sendPanel = 0x7f080276;

  public static final int share = 0x7f080277;

  public static final int shareLink = 0x7f080278;

  public static final int shareLinkDivar = 0x7f080279;

  public static final int sharedValueSet = 0x7f08027a;

  public static final int sharedValueUnset = 0x7f08027b;

  public static final int shootEffect = 0x7f08027c;

  public static final int shortcut = 0x7f08027d;

  public static final int showCustom = 0x7f08027e;

  public static final int showHome = 0x7f08027f;

  public static final int showTitle = 0x7f080280;

  public static final int showcase_button = 0x7f080281;

  public static final int simpleGridView = 0x7f080282;

  public static final int sin = 0x7f080283;

  public static final int skipCollapsed = 0x7f080284;

  public static final int skipped = 0x7f080285;

  public static final int slide = 0x7f080286;

  public static final int sliding_pane_detail_container = 0x7f080287;

  public static final int sliding_pane_layout = 0x7f080288;

  public static final int small = 0x7f080289;

  public static final int snackbar_action = 0x7f08028a;

  public static final int snackbar_text = 0x7f08028b;

  public static final int snap = 0x7f08028c;

  public static final int snapMargins = 0x7f08028d;

  public static final int sourcePanel = 0x7f08028e;

  public static final int south = 0x7f08028f;

  public static final int spacer = 0x7f080290;

  public static final int special_effects_controller_view_tag = 0x7f080291;

  public static final int spinner = 0x7f080292;

  public static final int splashFragment = 0x7f080293;

  public static final int splash_login = 0x7f080294;

  public static final int spline = 0x7f080295;

  public static final int split_action_bar = 0x7f080296;

  public static final int spread = 0x7f080297;

  public static final int spread_inside = 0x7f080298;

  public static final int spring = 0x7f080299;

  public static final int square = 0x7f08029a;

  public static final int src_atop = 0x7f08029b;

  public static final int src_in = 0x7f08029c;

  public static final int src_over = 0x7f08029d;

  public static final int standard = 0x7f08029e;

  public static final int start = 0x7f08029f;

  public static final int startCapture = 0x7f0802a0;

  public static final int startHorizontal = 0x7f0802a1;

  public static final int startToEnd = 0x7f0802a2;

  public static final int startVertical = 0x7f0802a3;

  public static final int state_aspect_ratio = 0x7f0802a4;

  public static final int state_rotate = 0x7f0802a5;

  public static final int state_scale = 0x7f0802a6;

  public static final int staticLayout = 0x7f0802a7;

  public static final int staticPostLayout = 0x7f0802a8;

  public static final int status = 0x7f0802a9;

  public static final int statusColor = 0x7f0802aa;

  public static final int statusPanel = 0x7f0802ab;

  public static final int stitchProgress = 0x7f0802ac;

  public static final int stop = 0x7f0802ad;

  public static final int stretch = 0x7f0802ae;

  public static final int subject = 0x7f0802af;

  public static final int submenuarrow = 0x7f0802b0;

  public static final int submit_area = 0x7f0802b1;

  public static final int subtitle = 0x7f0802b2;

  public static final int supportScrollUp = 0x7f0802b3;

  public static final int surfaceView = 0x7f0802b4;

  public static final int swipe = 0x7f0802b5;

  public static final int switchWidget = 0x7f0802b6;

  public static final int tabMode = 0x7f0802b7;

  public static final int tagLayout = 0x7f0802b8;

  /**
   * The 14 names that start with tag_ fill 0x7f0802b9 to 0x7f0802c6. They come directly after
   * tagLayout at 0x2b8, which sorts first because 'L' is below '_'.
   */
  public static final int tag_accessibility_actions = 0x7f0802b9;

  public static final int tag_accessibility_clickable_spans = 0x7f0802ba;

  public static final int tag_accessibility_heading = 0x7f0802bb;

  public static final int tag_accessibility_pane_title = 0x7f0802bc;

  public static final int tag_group = 0x7f0802bd;

  public static final int tag_on_apply_window_listener = 0x7f0802be;

  public static final int tag_on_receive_content_listener = 0x7f0802bf;

  public static final int tag_on_receive_content_mime_types = 0x7f0802c0;

  public static final int tag_screen_reader_focusable = 0x7f0802c1;

  public static final int tag_state_description = 0x7f0802c2;

  public static final int tag_transition_group = 0x7f0802c3;

  public static final int tag_unhandled_key_event_manager = 0x7f0802c4;

  public static final int tag_unhandled_key_listeners = 0x7f0802c5;

  public static final int tag_window_insets_animation_callback = 0x7f0802c6;

  public static final int terms = 0x7f0802c7;

  public static final int text = 0x7f0802c8;

  public static final int text2 = 0x7f0802c9;

  public static final int textEnd = 0x7f0802ca;

  public static final int textProgress = 0x7f0802cb;

  public static final int textSpacerNoButtons = 0x7f0802cc;

  public static final int textSpacerNoTitle = 0x7f0802cd;

  public static final int textStart = 0x7f0802ce;

  public static final int textTop = 0x7f0802cf;

  public static final int textView = 0x7f0802d0;

  public static final int textViewInstruction = 0x7f0802d1;

  public static final int textWatcher = 0x7f0802d2;

  /**
   * The 12 text_field_boxes_ names run from 0x7f0802d3 to 0x7f0802de, and text_input_end_icon
   * follows at 0x2df. Because 'f' is below 'i', the two prefixes do not interleave.
   */
  public static final int text_field_boxes_bottom = 0x7f0802d3;

  public static final int text_field_boxes_clear_button = 0x7f0802d4;

  public static final int text_field_boxes_counter = 0x7f0802d5;

  public static final int text_field_boxes_editTextLayout = 0x7f0802d6;

  public static final int text_field_boxes_end_icon_button = 0x7f0802d7;

  public static final int text_field_boxes_helper = 0x7f0802d8;

  public static final int text_field_boxes_imageView = 0x7f0802d9;

  public static final int text_field_boxes_input_layout = 0x7f0802da;

  public static final int text_field_boxes_label = 0x7f0802db;

  public static final int text_field_boxes_panel = 0x7f0802dc;

  public static final int text_field_boxes_right_shell = 0x7f0802dd;

  public static final int text_field_boxes_upper_panel = 0x7f0802de;

  public static final int text_input_end_icon = 0x7f0802df;

  public static final int text_input_error_icon = 0x7f0802e0;

  public static final int text_input_start_icon = 0x7f0802e1;

  public static final int text_view_crop = 0x7f0802e2;

  public static final int text_view_rotate = 0x7f0802e3;

  public static final int text_view_scale = 0x7f0802e4;

  /**
   * The textinput_ names (0x2e5 to 0x2ea) come after every text_ name because at the fifth
   * character 'i' (0x69) is above '_' (0x5f). So textinput_counter and text_input_end_icon are six
   * apart despite their similar spelling.
   */
  public static final int textinput_counter = 0x7f0802e5;

  public static final int textinput_error = 0x7f0802e6;

  public static final int textinput_helper_text = 0x7f0802e7;

  public static final int textinput_placeholder = 0x7f0802e8;

  public static final int textinput_prefix_text = 0x7f0802e9;

  public static final int textinput_suffix_text = 0x7f0802ea;

  public static final int time = 0x7f0802eb;

  public static final int title = 0x7f0802ec;

  public static final int titleDividerNoCustom = 0x7f0802ed;

  public static final int title_template = 0x7f0802ee;

  public static final int toast_icon = 0x7f0802ef;

  public static final int toast_text = 0x7f0802f0;

  public static final int toggle = 0x7f0802f1;

  public static final int tooMuchDelay = 0x7f0802f2;

  /**
   * toolbar (0x2f3) comes before its six camel-case extensions, which run up to toolbarTitles at
   * 0x2f9, and toolbar_title comes last at 0x2fa. toolbarTitles and toolbar_title are therefore
   * adjacent but distinct ids.
   */
  public static final int toolbar = 0x7f0802f3;

  public static final int toolbarBack = 0x7f0802f4;

  public static final int toolbarOrder = 0x7f0802f5;

  public static final int toolbarSearch = 0x7f0802f6;

  public static final int toolbarSearchInput = 0x7f0802f7;

  public static final int toolbarSearchWrapper = 0x7f0802f8;

  public static final int toolbarTitles = 0x7f0802f9;

  public static final int toolbar_title = 0x7f0802fa;

  public static final int top = 0x7f0802fb;

  public static final int topPanel = 0x7f0802fc;

  public static final int touch_outside = 0x7f0802fd;

  public static final int tour3d = 0x7f0802fe;

  public static final int tourNormal = 0x7f0802ff;

  public static final int tourTitle = 0x7f080300;

  public static final int transitionToEnd = 0x7f080301;

  public static final int transitionToStart = 0x7f080302;

  /**
   * The 12 transition_ names fill 0x7f080303 to 0x7f08030e. transitionToEnd and transitionToStart
   * sit just before them, at 0x301 and 0x302, since 'T' sorts below '_'.
   */
  public static final int transition_bottom_frame = 0x7f080303;

  public static final int transition_current_scene = 0x7f080304;

  public static final int transition_frame = 0x7f080305;

  public static final int transition_icon = 0x7f080306;

  public static final int transition_layout_save = 0x7f080307;

  public static final int transition_position = 0x7f080308;

  public static final int transition_question_text = 0x7f080309;

  public static final int transition_scene_layoutid_cache = 0x7f08030a;

  public static final int transition_switch_action = 0x7f08030b;

  public static final int transition_text = 0x7f08030c;

  public static final int transition_top_frame = 0x7f08030d;

  public static final int transition_transform = 0x7f08030e;

  public static final int triangle = 0x7f08030f;

  public static final int txt_time_curr = 0x7f080310;

  public static final int txt_time_total = 0x7f080311;

  public static final int type = 0x7f080312;

  public static final int ucrop = 0x7f080313;

  public static final int ucrop_frame = 0x7f080314;

  public static final int ucrop_photobox = 0x7f080315;

  public static final int ui_alignment_marker = 0x7f080316;

  public static final int ui_back_button = 0x7f080317;

  public static final int ui_back_button_holder = 0x7f080318;

  public static final int ui_settings_button = 0x7f080319;

  public static final int ui_settings_button_holder = 0x7f08031a;

  public static final int unchecked = 0x7f08031b;

  public static final int unconvincingAnswer = 0x7f08031c;

  public static final int uniform = 0x7f08031d;

  public static final int unlabeled = 0x7f08031e;

  public static final int up = 0x7f08031f;

  public static final int upload = 0x7f080320;

  public static final int uploadBar = 0x7f080321;

  public static final int uploadProgress = 0x7f080322;

  public static final int url = 0x7f080323;

  public static final int useLogo = 0x7f080324;

  public static final int utvBottomIconView = 0x7f080325;

  public static final int utvLeftIconView = 0x7f080326;

  public static final int utvRightIconView = 0x7f080327;

  public static final int utvTopIconView = 0x7f080328;

  public static final int version = 0x7f080329;

  public static final int vertical_only = 0x7f08032a;

  /**
   * videoView (0x32b) comes before video_title (0x32c) and video_tool_rlPlayProg (0x32d) because
   * 'V' is below '_'. video_title precedes video_tool_rlPlayProg because 'i' is below 'o'.
   */
  public static final int videoView = 0x7f08032b;

  public static final int video_title = 0x7f08032c;

  public static final int video_tool_rlPlayProg = 0x7f08032d;

  public static final int viewLink = 0x7f08032e;

  public static final int viewLinkDivar = 0x7f08032f;

  public static final int view_offset_helper = 0x7f080330;

  public static final int view_overlay = 0x7f080331;

  public static final int view_transition = 0x7f080332;

  /**
   * The four view_tree_ names take 0x333 to 0x336. Their order comes from the character after
   * 'view_tree_': 'l', then 'o', then 's', then 'v'.
   */
  public static final int view_tree_lifecycle_owner = 0x7f080333;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 0x7f080334;

  public static final int view_tree_saved_state_registry_owner = 0x7f080335;

  public static final int view_tree_view_model_store_owner = 0x7f080336;

  public static final int viewpump_layout_res = 0x7f080337;

  public static final int viewpump_tag_id = 0x7f080338;

  public static final int views = 0x7f080339;

  public static final int visible = 0x7f08033a;

  public static final int visible_removing_fragment_view_tag = 0x7f08033b;

  public static final int visit = 0x7f08033c;

  public static final int vr_mode_button = 0x7f08033d;

  public static final int vrwidget_inner_view = 0x7f08033e;

  public static final int west = 0x7f08033f;

  public static final int withText = 0x7f080340;

  public static final int with_icon = 0x7f080341;

  public static final int withinBounds = 0x7f080342;

  /**
   * wrap (0x343), wrap_content (0x344), wrap_content_constrained (0x345) and wrapper (0x346) come
   * in this order because, after 'wrap', '_' (0x5f) is below 'p' (0x70). wrapper and its own
   * underscore names therefore follow all the wrap_content ones.
   */
  public static final int wrap = 0x7f080343;

  public static final int wrap_content = 0x7f080344;

  public static final int wrap_content_constrained = 0x7f080345;

  public static final int wrapper = 0x7f080346;

  public static final int wrapper_controls = 0x7f080347;

  public static final int wrapper_reset_rotate = 0x7f080348;

  public static final int wrapper_rotate_by_angle = 0x7f080349;

  public static final int wrapper_states = 0x7f08034a;

  public static final int writer = 0x7f08034b;

  /**
   * x_left and x_right take 0x34c and 0x34d, the last values before yes. They follow every name
   * starting with 'w' because 'x' (0x78) is above 'w'.
   */
  public static final int x_left = 0x7f08034c;

  public static final int x_right = 0x7f08034d;

  /**
   * Highest value in the set: 0x34e is 846. With ALT at 0 and each field one above the one before,
   * the class holds 847 distinct constants. A constant added to this class must stay outside
   * 0x7f080000 to 0x7f08034e. Otherwise two names would share a value, and comparisons could no
   * longer tell them apart.
   */
  public static final int yes = 0x7f08034e;

  /**
   * Private and empty, so no instance can be made. Together with final on the class, this leaves
   * static field access as the only way to use the class. Nothing inside the class calls it, so it
   * has no effect at run time.
   */
  private R$id() {}
}
