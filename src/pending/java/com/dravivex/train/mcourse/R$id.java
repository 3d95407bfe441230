/*
 * Declares view id constants as plain ints on a final holder class that cannot be instantiated.
 * Callers read them through the class name, typically to look up views or tag slots by id. Each
 * constant is a compile-time constant, so the Java compiler copies its literal value into every
 * class that reads it instead of linking to this field at run time. A changed value therefore only
 * reaches callers after they are recompiled against this class. The values rise down the list, so
 * no two constants share a value. The values are not contiguous, though, so no id can be derived
 * from another by arithmetic.
 */
package com.dravivex.train.mcourse;

import androidx.annotation.IdRes;

/**
 * Final class with only a private constructor, so it serves purely as a namespace for static int
 * ids and is never instantiated.
 */
public final class R$id {
  /**
   * The IdRes annotation on each field lets Android lint flag places where one of these ints is
   * passed to a parameter that expects a different resource kind, such as a string or layout id.
   * At run time every field is an ordinary int.
   */
  @IdRes
  public static final int BOTTOM_END = 2131361793;
  
  @IdRes
  public static final int BOTTOM_START = 2131361794;
  
  @IdRes
  public static final int BaseQuickAdapter_databinding_support = 2131361795;
  
  @IdRes
  public static final int BaseQuickAdapter_dragging_support = 2131361796;
  
  @IdRes
  public static final int BaseQuickAdapter_swiping_support = 2131361797;
  
  @IdRes
  public static final int BaseQuickAdapter_viewholder_support = 2131361798;
  
  /**
   * The previous constant ends at 2131361798 and this one jumps to 2131361801, so the sequence has
   * holes. Code must never step from one id to the next by adding 1.
   */
  @IdRes
  public static final int FillInner = 2131361801;
  
  @IdRes
  public static final int FillInnerArc = 2131361802;
  
  @IdRes
  public static final int FixedBehind = 2131361803;
  
  @IdRes
  public static final int FixedFront = 2131361804;
  
  @IdRes
  public static final int IbSwitchAudioVideo = 2131361805;
  
  /**
   * Java names are case-sensitive, so this constant and the lowercase multi further down are two
   * separate fields with different values (2131361807 against 2131362336). Writing one where the
   * other was meant still compiles but refers to a different id.
   */
  @IdRes
  public static final int MULTI = 2131361807;
  
  @IdRes
  public static final int MatchLayout = 2131361808;
  
  /**
   * Distinct from the lowercase none further down (2131361809 against 2131362346). Choosing the
   * wrong spelling compiles silently but targets another id.
   */
  @IdRes
  public static final int NONE = 2131361809;
  
  @IdRes
  public static final int NO_DEBUG = 2131361810;
  
  /**
   * Not the same constant as the lowercase normal later in the list. The values 2131361811 and
   * 2131362347 differ, so the two spellings are not interchangeable.
   */
  @IdRes
  public static final int Normal = 2131361811;
  
  @IdRes
  public static final int SHOW_ALL = 2131361813;
  
  @IdRes
  public static final int SHOW_PATH = 2131361814;
  
  @IdRes
  public static final int SHOW_PROGRESS = 2131361815;
  
  /**
   * Separate from the lowercase single further down (2131361816 against 2131362578). The case of
   * the name alone selects which of the two ints a caller gets.
   */
  @IdRes
  public static final int SINGLE = 2131361816;
  
  @IdRes
  public static final int SINGLE_IRREVOCABLY = 2131361817;
  
  /**
   * Distinct from the lowercase scale later in the list, whose value is 2131362553 rather than
   * 2131361819.
   */
  @IdRes
  public static final int Scale = 2131361819;
  
  @IdRes
  public static final int TOP_END = 2131361820;
  
  @IdRes
  public static final int TOP_START = 2131361821;
  
  @IdRes
  public static final int Translate = 2131361822;
  
  /**
   * From here the names start with lowercase letters. The list orders uppercase-initial names
   * before lowercase ones, and the values follow that same order.
   */
  @IdRes
  public static final int accelerate = 2131361823;
  
  @IdRes
  public static final int accessibility_action_clickable_span = 2131361824;
  
  /**
   * The numbered custom action ids are ordered by name as text, not by number, so the suffix after
   * 0 and 1 is 10 rather than 2. Code that needs the id for action n must map n to the named field
   * explicitly rather than adding n to this constant's value.
   */
  @IdRes
  public static final int accessibility_custom_action_0 = 2131361825;
  
  @IdRes
  public static final int accessibility_custom_action_1 = 2131361826;
  
  /**
   * Worked case: custom action 0 is 2131361825. Adding 2 gives 2131361827, which is this suffix-10
   * field, not the suffix-2 field. A lookup built on offsets from action 0 would return the wrong
   * id.
   */
  @IdRes
  public static final int accessibility_custom_action_10 = 2131361827;
  
  @IdRes
  public static final int accessibility_custom_action_11 = 2131361828;
  
  @IdRes
  public static final int accessibility_custom_action_12 = 2131361829;
  
  @IdRes
  public static final int accessibility_custom_action_13 = 2131361830;
  
  @IdRes
  public static final int accessibility_custom_action_14 = 2131361831;
  
  @IdRes
  public static final int accessibility_custom_action_15 = 2131361832;
  
  @IdRes
  public static final int accessibility_custom_action_16 = 2131361833;
  
  @IdRes
  public static final int accessibility_custom_action_17 = 2131361834;
  
  @IdRes
  public static final int accessibility_custom_action_18 = 2131361835;
  
  @IdRes
  public static final int accessibility_custom_action_19 = 2131361836;
  
  /**
   * The suffix-2 action lands at 2131361837, twelve above suffix 0, because suffixes 10 through 19
   * sort before it. Suffix 3 sits further on at 2131361848 for the same reason.
   */
  @IdRes
  public static final int accessibility_custom_action_2 = 2131361837;
  
  @IdRes
  public static final int accessibility_custom_action_20 = 2131361838;
  
  @IdRes
  public static final int accessibility_custom_action_21 = 2131361839;
  
  @IdRes
  public static final int accessibility_custom_action_22 = 2131361840;
  
  @IdRes
  public static final int accessibility_custom_action_23 = 2131361841;
  
  @IdRes
  public static final int accessibility_custom_action_24 = 2131361842;
  
  @IdRes
  public static final int accessibility_custom_action_25 = 2131361843;
  
  @IdRes
  public static final int accessibility_custom_action_26 = 2131361844;
  
  @IdRes
  public static final int accessibility_custom_action_27 = 2131361845;
  
  @IdRes
  public static final int accessibility_custom_action_28 = 2131361846;
  
  @IdRes
  public static final int accessibility_custom_action_29 = 2131361847;
  
  /**
   * The suffix-3 value is 2131361848, after the suffix-29 field. The suffix-4 value follows only
   * after suffixes 30 and 31, so no fixed stride connects the numbered names.
   */
  @IdRes
  public static final int accessibility_custom_action_3 = 2131361848;
  
  @IdRes
  public static final int accessibility_custom_action_30 = 2131361849;
  
  @IdRes
  public static final int accessibility_custom_action_31 = 2131361850;
  
  @IdRes
  public static final int accessibility_custom_action_4 = 2131361851;
  
  @IdRes
  public static final int accessibility_custom_action_5 = 2131361852;
  
  @IdRes
  public static final int accessibility_custom_action_6 = 2131361853;
  
  @IdRes
  public static final int accessibility_custom_action_7 = 2131361854;
  
  @IdRes
  public static final int accessibility_custom_action_8 = 2131361855;
  
  @IdRes
  public static final int accessibility_custom_action_9 = 2131361856;
  
  @IdRes
  public static final int action0 = 2131361857;
  
  @IdRes
  public static final int actionDown = 2131361858;
  
  @IdRes
  public static final int actionUp = 2131361859;
  
  @IdRes
  public static final int action_bar = 2131361860;
  
  @IdRes
  public static final int action_bar_activity_content = 2131361861;
  
  @IdRes
  public static final int action_bar_container = 2131361862;
  
  @IdRes
  public static final int action_bar_root = 2131361863;
  
  @IdRes
  public static final int action_bar_spinner = 2131361864;
  
  @IdRes
  public static final int action_bar_subtitle = 2131361865;
  
  @IdRes
  public static final int action_bar_title = 2131361866;
  
  @IdRes
  public static final int action_container = 2131361867;
  
  @IdRes
  public static final int action_context_bar = 2131361868;
  
  @IdRes
  public static final int action_divider = 2131361869;
  
  @IdRes
  public static final int action_image = 2131361870;
  
  @IdRes
  public static final int action_menu_divider = 2131361871;
  
  @IdRes
  public static final int action_menu_presenter = 2131361872;
  
  @IdRes
  public static final int action_mode_bar = 2131361873;
  
  @IdRes
  public static final int action_mode_bar_stub = 2131361874;
  
  @IdRes
  public static final int action_mode_close_button = 2131361875;
  
  @IdRes
  public static final int action_text = 2131361876;
  
  @IdRes
  public static final int actions = 2131361877;
  
  @IdRes
  public static final int activity_chooser_view_content = 2131361878;
  
  /**
   * The ad-related ids here are consecutive values (2131361879 to 2131361881). That is only a
   * result of their names sorting next to each other, not a grouping any caller can rely on.
   */
  @IdRes
  public static final int ad_full_id = 2131361879;
  
  @IdRes
  public static final int ad_small_id = 2131361880;
  
  @IdRes
  public static final int ad_time = 2131361881;
  
  @IdRes
  public static final int add = 2131361882;
  
  @IdRes
  public static final int alertTitle = 2131361884;
  
  @IdRes
  public static final int aligned = 2131361885;
  
  @IdRes
  public static final int allStates = 2131361887;
  
  @IdRes
  public static final int always = 2131361888;
  
  @IdRes
  public static final int animateToEnd = 2131361889;
  
  @IdRes
  public static final int animateToStart = 2131361890;
  
  @IdRes
  public static final int antiClockwise = 2131361891;
  
  @IdRes
  public static final int app_video_brightness = 2131361892;
  
  @IdRes
  public static final int app_video_brightness_box = 2131361893;
  
  @IdRes
  public static final int app_video_brightness_icon = 2131361894;
  
  /**
   * The names in this group share a prefix and have consecutive values (2131361895 to 2131361898).
   * As with every id here, they are compared only for equality, so nothing depends on that
   * adjacency.
   */
  @IdRes
  public static final int arnold_analytics_tag_view_fragment_name = 2131361895;
  
  @IdRes
  public static final int arnold_analytics_tag_view_ignored = 2131361896;
  
  @IdRes
  public static final int arnold_analytics_tag_view_onclick_timestamp = 2131361897;
  
  @IdRes
  public static final int arnold_analytics_tag_view_properties = 2131361898;
  
  @IdRes
  public static final int asConfigured = 2131361899;
  
  @IdRes
  public static final int async = 2131361900;
  
  @IdRes
  public static final int audioCover = 2131361901;
  
  @IdRes
  public static final int auto = 2131361902;
  
  @IdRes
  public static final int autoComplete = 2131361903;
  
  @IdRes
  public static final int autoCompleteToEnd = 2131361904;
  
  @IdRes
  public static final int autoCompleteToStart = 2131361905;
  
  /**
   * The value jumps from 2131361905 on the previous field to 2131361927 here, another hole in the
   * numbering.
   */
  @IdRes
  public static final int back = 2131361927;
  
  @IdRes
  public static final int back_tiny = 2131361928;
  
  @IdRes
  public static final int baseline = 2131361930;
  
  @IdRes
  public static final int bestChoice = 2131361933;
  
  @IdRes
  public static final int blocking = 2131361934;
  
  @IdRes
  public static final int bottom = 2131361936;
  
  @IdRes
  public static final int bottom_progressbar = 2131361937;
  
  @IdRes
  public static final int bounce = 2131361938;
  
  @IdRes
  public static final int btnCancel = 2131361943;
  
  @IdRes
  public static final int btnNoDataTipsClick = 2131361944;
  
  @IdRes
  public static final int btnSubmit = 2131361945;
  
  @IdRes
  public static final int buttonPanel = 2131361946;
  
  @IdRes
  public static final int cancel_action = 2131361948;
  
  @IdRes
  public static final int cancel_button = 2131361949;
  
  @IdRes
  public static final int carryVelocity = 2131361950;
  
  @IdRes
  public static final int center = 2131361951;
  
  @IdRes
  public static final int centerCrop = 2131361952;
  
  @IdRes
  public static final int chain = 2131361955;
  
  @IdRes
  public static final int checkbox = 2131361957;
  
  @IdRes
  public static final int checked = 2131361958;
  
  @IdRes
  public static final int chip = 2131361959;
  
  @IdRes
  public static final int chip_group = 2131361960;
  
  @IdRes
  public static final int chronometer = 2131361961;
  
  @IdRes
  public static final int clNoDataRoot = 2131361962;
  
  @IdRes
  public static final int clamp = 2131361963;
  
  @IdRes
  public static final int clear_text = 2131361964;
  
  @IdRes
  public static final int clockwise = 2131361967;
  
  @IdRes
  public static final int closest = 2131361968;
  
  @IdRes
  public static final int common_http_log_constrainLayout = 2131361970;
  
  @IdRes
  public static final int confirm_button = 2131361972;
  
  @IdRes
  public static final int constraint = 2131361973;
  
  @IdRes
  public static final int container = 2131361974;
  
  @IdRes
  public static final int content = 2131361975;
  
  @IdRes
  public static final int contentPanel = 2131361976;
  
  @IdRes
  public static final int content_container = 2131361977;
  
  @IdRes
  public static final int coordinator = 2131361978;
  
  @IdRes
  public static final int cos = 2131361979;
  
  /**
   * The course-prefixed ids run as a long ascending block from here to the progress bar id further
   * on. Their adjacency follows only from name order, so inserting a new name in the middle would
   * shift the values of every later field.
   */
  @IdRes
  public static final int courseBtnClockIn = 2131361980;
  
  @IdRes
  public static final int courseBtnExamination = 2131361981;
  
  @IdRes
  public static final int courseBtnRelearn = 2131361982;
  
  @IdRes
  public static final int courseBtnRetry = 2131361983;
  
  @IdRes
  public static final int courseBtnStart = 2131361984;
  
  @IdRes
  public static final int courseClContent = 2131361985;
  
  @IdRes
  public static final int courseClDetail = 2131361986;
  
  @IdRes
  public static final int courseClDocument = 2131361987;
  
  @IdRes
  public static final int courseClDocumentParent = 2131361988;
  
  @IdRes
  public static final int courseClEmpty = 2131361989;
  
  @IdRes
  public static final int courseClIndex = 2131361990;
  
  @IdRes
  public static final int courseClItem = 2131361991;
  
  @IdRes
  public static final int courseClParent = 2131361992;
  
  @IdRes
  public static final int courseClVideoWithAudio = 2131361993;
  
  @IdRes
  public static final int courseCoursewaresRecyclerView = 2131361994;
  
  @IdRes
  public static final int courseFlAbnormalHint = 2131361995;
  
  @IdRes
  public static final int courseFlContent = 2131361996;
  
  @IdRes
  public static final int courseFlDisplay = 2131361997;
  
  @IdRes
  public static final int courseFlNotRecordBtn = 2131361998;
  
  @IdRes
  public static final int courseGpControl = 2131361999;
  
  @IdRes
  public static final int courseInclude = 2131362000;
  
  @IdRes
  public static final int courseIncludeSelect = 2131362001;
  
  @IdRes
  public static final int courseIntroTvHours = 2131362002;
  
  @IdRes
  public static final int courseIntroTvRed = 2131362003;
  
  @IdRes
  public static final int courseIntroTvSchedule = 2131362004;
  
  @IdRes
  public static final int courseIntroTvTime = 2131362005;
  
  @IdRes
  public static final int courseIntroTvTitle = 2131362006;
  
  @IdRes
  public static final int courseIntroduceEmp = 2131362007;
  
  @IdRes
  public static final int courseIvCover = 2131362008;
  
  @IdRes
  public static final int courseIvDocumentPre = 2131362009;
  
  @IdRes
  public static final int courseIvExamination = 2131362010;
  
  @IdRes
  public static final int courseIvLecturerPortrait = 2131362011;
  
  @IdRes
  public static final int courseIvNext = 2131362012;
  
  @IdRes
  public static final int courseIvNextDetail = 2131362013;
  
  @IdRes
  public static final int courseIvPage = 2131362014;
  
  @IdRes
  public static final int courseIvPageEmpty = 2131362015;
  
  @IdRes
  public static final int courseIvPlanCover = 2131362016;
  
  @IdRes
  public static final int courseIvPlaybackCover = 2131362017;
  
  @IdRes
  public static final int courseIvPracticeItem = 2131362018;
  
  @IdRes
  public static final int courseIvPrevious = 2131362019;
  
  @IdRes
  public static final int courseIvPreviousDetail = 2131362020;
  
  @IdRes
  public static final int courseIvRandomPunchClockFail = 2131362021;
  
  @IdRes
  public static final int courseIvRandomPunchClockHintClose = 2131362022;
  
  @IdRes
  public static final int courseIvRightDownArrow = 2131362023;
  
  @IdRes
  public static final int courseIvScreenFull = 2131362024;
  
  @IdRes
  public static final int courseIvSubsidy = 2131362025;
  
  @IdRes
  public static final int courseIvTriangle = 2131362026;
  
  @IdRes
  public static final int courseLlRandomPunchClockHint = 2131362027;
  
  @IdRes
  public static final int coursePlaceholderPracticeSecond = 2131362028;
  
  @IdRes
  public static final int coursePlaceholderSelect = 2131362029;
  
  @IdRes
  public static final int courseRecyclerContent = 2131362030;
  
  @IdRes
  public static final int courseRecyclerView = 2131362031;
  
  @IdRes
  public static final int courseRefresh = 2131362032;
  
  @IdRes
  public static final int courseRefreshLayout = 2131362033;
  
  @IdRes
  public static final int courseRvDocument = 2131362034;
  
  @IdRes
  public static final int courseRvPractice = 2131362035;
  
  @IdRes
  public static final int courseRvTab = 2131362036;
  
  @IdRes
  public static final int courseTab = 2131362037;
  
  @IdRes
  public static final int courseTitle = 2131362038;
  
  @IdRes
  public static final int courseTvAbnormalHint = 2131362039;
  
  @IdRes
  public static final int courseTvAlreadyClockIn = 2131362040;
  
  @IdRes
  public static final int courseTvAlreadyClockOut = 2131362041;
  
  @IdRes
  public static final int courseTvChapterNum = 2131362042;
  
  @IdRes
  public static final int courseTvClockIn = 2131362043;
  
  @IdRes
  public static final int courseTvClockOut = 2131362044;
  
  @IdRes
  public static final int courseTvCourseName = 2131362045;
  
  @IdRes
  public static final int courseTvCourseStatus = 2131362046;
  
  @IdRes
  public static final int courseTvCourseTime = 2131362047;
  
  @IdRes
  public static final int courseTvCourseTitle = 2131362048;
  
  @IdRes
  public static final int courseTvDocEmptyHint = 2131362049;
  
  @IdRes
  public static final int courseTvDocumentStatus = 2131362050;
  
  @IdRes
  public static final int courseTvDocumentTitle = 2131362051;
  
  @IdRes
  public static final int courseTvExaminationGrade = 2131362052;
  
  @IdRes
  public static final int courseTvExaminationTitle = 2131362053;
  
  @IdRes
  public static final int courseTvGroupName = 2131362054;
  
  @IdRes
  public static final int courseTvHeaderTitle = 2131362055;
  
  @IdRes
  public static final int courseTvLearnEndHint = 2131362056;
  
  @IdRes
  public static final int courseTvLearningProcess = 2131362057;
  
  @IdRes
  public static final int courseTvLiveLecturer = 2131362058;
  
  @IdRes
  public static final int courseTvLiveName = 2131362059;
  
  @IdRes
  public static final int courseTvLiveTime = 2131362060;
  
  @IdRes
  public static final int courseTvMore = 2131362061;
  
  @IdRes
  public static final int courseTvPageDetail = 2131362062;
  
  @IdRes
  public static final int courseTvPickUp = 2131362063;
  
  @IdRes
  public static final int courseTvPlanDesc = 2131362064;
  
  @IdRes
  public static final int courseTvPlanName = 2131362065;
  
  @IdRes
  public static final int courseTvPracticeItem = 2131362066;
  
  @IdRes
  public static final int courseTvRandomPunchClockFailSubtitle = 2131362067;
  
  @IdRes
  public static final int courseTvRandomPunchClockFailTitle = 2131362068;
  
  @IdRes
  public static final int courseTvRandomPunchClockHint = 2131362069;
  
  @IdRes
  public static final int courseTvRichText = 2131362070;
  
  @IdRes
  public static final int courseTvSearch = 2131362071;
  
  @IdRes
  public static final int courseTvSelectPage = 2131362072;
  
  @IdRes
  public static final int courseTvSelectTitle = 2131362073;
  
  @IdRes
  public static final int courseTvSpread = 2131362074;
  
  @IdRes
  public static final int courseTvStudyNum = 2131362075;
  
  @IdRes
  public static final int courseTvSubExamination = 2131362076;
  
  @IdRes
  public static final int courseTvThumbUp = 2131362077;
  
  @IdRes
  public static final int courseTvTitle = 2131362078;
  
  @IdRes
  public static final int courseTvTitleCommon = 2131362079;
  
  @IdRes
  public static final int courseTvTitleDetail = 2131362080;
  
  @IdRes
  public static final int courseTvWatchNow = 2131362081;
  
  /**
   * The course-prefixed block continues through this area. Code in other classes holds these
   * values inlined, so any renumbering must be followed by a rebuild of every class that uses
   * them.
   */
  @IdRes
  public static final int courseVideo = 2131362082;
  
  @IdRes
  public static final int courseViewInterval = 2131362083;
  
  @IdRes
  public static final int courseViewLine = 2131362084;
  
  @IdRes
  public static final int courseViewLineCommon = 2131362085;
  
  @IdRes
  public static final int courseViewLineSecond = 2131362086;
  
  @IdRes
  public static final int courseViewPage = 2131362087;
  
  @IdRes
  public static final int courseViewPlaceholder = 2131362088;
  
  @IdRes
  public static final int courseVpDetail = 2131362089;
  
  @IdRes
  public static final int courseVpSelect = 2131362090;
  
  @IdRes
  public static final int course_progressbar = 2131362091;
  
  @IdRes
  public static final int current = 2131362092;
  
  @IdRes
  public static final int currentState = 2131362093;
  
  @IdRes
  public static final int custom = 2131362094;
  
  @IdRes
  public static final int customPanel = 2131362095;
  
  @IdRes
  public static final int cut = 2131362096;
  
  @IdRes
  public static final int dataBinding = 2131362097;
  
  @IdRes
  public static final int date = 2131362098;
  
  @IdRes
  public static final int date_picker_actions = 2131362099;
  
  @IdRes
  public static final int datetime = 2131362100;
  
  @IdRes
  public static final int day = 2131362101;
  
  @IdRes
  public static final int decelerate = 2131362102;
  
  @IdRes
  public static final int decelerateAndComplete = 2131362103;
  
  @IdRes
  public static final int decor_content_parent = 2131362104;
  
  @IdRes
  public static final int default_activity_button = 2131362105;
  
  @IdRes
  public static final int deltaRelative = 2131362106;
  
  @IdRes
  public static final int design_bottom_sheet = 2131362108;
  
  @IdRes
  public static final int design_menu_item_action_area = 2131362109;
  
  @IdRes
  public static final int design_menu_item_action_area_stub = 2131362110;
  
  @IdRes
  public static final int design_menu_item_text = 2131362111;
  
  @IdRes
  public static final int design_navigation_view = 2131362112;
  
  /**
   * The dialog-prefixed ids form a consecutive run (2131362113 to 2131362133). Each is still an
   * independent constant with no derived relationship to its neighbours.
   */
  @IdRes
  public static final int dialogBtnGoReport = 2131362113;
  
  @IdRes
  public static final int dialogDragView = 2131362114;
  
  @IdRes
  public static final int dialogIvClose = 2131362115;
  
  @IdRes
  public static final int dialogIvPic = 2131362116;
  
  @IdRes
  public static final int dialogIvRefresh = 2131362117;
  
  @IdRes
  public static final int dialogLlClick = 2131362118;
  
  @IdRes
  public static final int dialogLlDownloading = 2131362119;
  
  @IdRes
  public static final int dialogLoading = 2131362120;
  
  @IdRes
  public static final int dialogProgress = 2131362121;
  
  @IdRes
  public static final int dialogRoundProgressBar = 2131362122;
  
  @IdRes
  public static final int dialogTvCountdown = 2131362123;
  
  @IdRes
  public static final int dialogTvDownload = 2131362124;
  
  @IdRes
  public static final int dialogTvMessageCancel = 2131362125;
  
  @IdRes
  public static final int dialogTvMessageConfirm = 2131362126;
  
  @IdRes
  public static final int dialogTvMessageMessage = 2131362127;
  
  @IdRes
  public static final int dialogTvMessageTitle = 2131362128;
  
  @IdRes
  public static final int dialogTvPercentage = 2131362129;
  
  @IdRes
  public static final int dialogTvSubtitle = 2131362130;
  
  @IdRes
  public static final int dialogTvTitle = 2131362131;
  
  @IdRes
  public static final int dialogTvWaitMessage = 2131362132;
  
  @IdRes
  public static final int dialogVMessageLine = 2131362133;
  
  @IdRes
  public static final int dialog_button = 2131362134;
  
  /**
   * The value jumps from 2131362134 on the previous field to 2131362140 here, so the holes recur
   * throughout the list.
   */
  @IdRes
  public static final int dragAnticlockwise = 2131362140;
  
  @IdRes
  public static final int dragClockwise = 2131362141;
  
  @IdRes
  public static final int dragDown = 2131362142;
  
  @IdRes
  public static final int dragEnd = 2131362143;
  
  @IdRes
  public static final int dragLeft = 2131362144;
  
  @IdRes
  public static final int dragRight = 2131362145;
  
  @IdRes
  public static final int dragStart = 2131362146;
  
  @IdRes
  public static final int dragUp = 2131362147;
  
  @IdRes
  public static final int drag_fl_content = 2131362148;
  
  @IdRes
  public static final int drag_iv_block = 2131362149;
  
  @IdRes
  public static final int drag_iv_cover = 2131362150;
  
  @IdRes
  public static final int drag_iv_cover_fail = 2131362151;
  
  @IdRes
  public static final int drag_sb = 2131362152;
  
  @IdRes
  public static final int drag_tv_tips = 2131362153;
  
  @IdRes
  public static final int drag_tv_tips2 = 2131362154;
  
  @IdRes
  public static final int drag_v_flash = 2131362155;
  
  @IdRes
  public static final int dropdown_menu = 2131362156;
  
  @IdRes
  public static final int duration_image_tip = 2131362157;
  
  @IdRes
  public static final int duration_progressbar = 2131362158;
  
  @IdRes
  public static final int easeIn = 2131362159;
  
  @IdRes
  public static final int easeInOut = 2131362160;
  
  @IdRes
  public static final int easeOut = 2131362161;
  
  @IdRes
  public static final int edit_query = 2131362162;
  
  @IdRes
  public static final int end = 2131362163;
  
  @IdRes
  public static final int end_padder = 2131362164;
  
  /**
   * The value jumps from 2131362164 to 2131362169. The group that starts here keeps ascending, but
   * with the same absence of any fixed stride to earlier groups.
   */
  @IdRes
  public static final int exo_ad_overlay = 2131362169;
  
  @IdRes
  public static final int exo_artwork = 2131362170;
  
  @IdRes
  public static final int exo_basic_controls = 2131362171;
  
  @IdRes
  public static final int exo_bottom_bar = 2131362172;
  
  @IdRes
  public static final int exo_buffering = 2131362173;
  
  @IdRes
  public static final int exo_center_view = 2131362174;
  
  @IdRes
  public static final int exo_center_view_background = 2131362175;
  
  @IdRes
  public static final int exo_check = 2131362176;
  
  @IdRes
  public static final int exo_content_frame = 2131362177;
  
  @IdRes
  public static final int exo_controller = 2131362178;
  
  @IdRes
  public static final int exo_controller_placeholder = 2131362179;
  
  @IdRes
  public static final int exo_duration = 2131362180;
  
  @IdRes
  public static final int exo_embedded_transport_controls = 2131362181;
  
  @IdRes
  public static final int exo_error_message = 2131362182;
  
  @IdRes
  public static final int exo_extra_controls = 2131362183;
  
  @IdRes
  public static final int exo_extra_controls_scroll_view = 2131362184;
  
  @IdRes
  public static final int exo_ffwd = 2131362185;
  
  @IdRes
  public static final int exo_ffwd_with_amount = 2131362186;
  
  @IdRes
  public static final int exo_fullscreen = 2131362187;
  
  @IdRes
  public static final int exo_icon = 2131362188;
  
  @IdRes
  public static final int exo_main_text = 2131362189;
  
  @IdRes
  public static final int exo_minimal_controls = 2131362190;
  
  @IdRes
  public static final int exo_next = 2131362191;
  
  @IdRes
  public static final int exo_overflow_hide = 2131362192;
  
  @IdRes
  public static final int exo_overflow_show = 2131362193;
  
  @IdRes
  public static final int exo_overlay = 2131362194;
  
  @IdRes
  public static final int exo_pause = 2131362195;
  
  @IdRes
  public static final int exo_play = 2131362196;
  
  @IdRes
  public static final int exo_play_pause = 2131362197;
  
  @IdRes
  public static final int exo_position = 2131362198;
  
  @IdRes
  public static final int exo_prev = 2131362199;
  
  @IdRes
  public static final int exo_progress = 2131362200;
  
  @IdRes
  public static final int exo_progress_placeholder = 2131362201;
  
  @IdRes
  public static final int exo_repeat_toggle = 2131362202;
  
  @IdRes
  public static final int exo_rew = 2131362203;
  
  @IdRes
  public static final int exo_rew_with_amount = 2131362204;
  
  @IdRes
  public static final int exo_settings = 2131362205;
  
  @IdRes
  public static final int exo_settings_listview = 2131362206;
  
  @IdRes
  public static final int exo_shuffle = 2131362207;
  
  @IdRes
  public static final int exo_shutter = 2131362208;
  
  @IdRes
  public static final int exo_sub_text = 2131362209;
  
  @IdRes
  public static final int exo_subtitle = 2131362210;
  
  @IdRes
  public static final int exo_subtitles = 2131362211;
  
  @IdRes
  public static final int exo_text = 2131362212;
  
  @IdRes
  public static final int exo_time = 2131362213;
  
  @IdRes
  public static final int exo_track_selection_view = 2131362214;
  
  @IdRes
  public static final int exo_vr = 2131362215;
  
  @IdRes
  public static final int expand_activities_button = 2131362216;
  
  @IdRes
  public static final int expanded_menu = 2131362217;
  
  @IdRes
  public static final int fade = 2131362218;
  
  @IdRes
  public static final int fill = 2131362220;
  
  @IdRes
  public static final int filled = 2131362223;
  
  @IdRes
  public static final int filter_chip = 2131362224;
  
  @IdRes
  public static final int fit = 2131362225;
  
  @IdRes
  public static final int fitCenter = 2131362226;
  
  @IdRes
  public static final int fitXY = 2131362228;
  
  @IdRes
  public static final int fixed = 2131362229;
  
  @IdRes
  public static final int fixed_height = 2131362230;
  
  @IdRes
  public static final int fixed_width = 2131362231;
  
  @IdRes
  public static final int flip = 2131362232;
  
  @IdRes
  public static final int flrefresh = 2131362233;
  
  @IdRes
  public static final int forever = 2131362234;
  
  @IdRes
  public static final int forward = 2131362235;
  
  @IdRes
  public static final int full_id = 2131362236;
  
  @IdRes
  public static final int fullscreen = 2131362237;
  
  @IdRes
  public static final int ghost_view = 2131362238;
  
  @IdRes
  public static final int ghost_view_holder = 2131362239;
  
  /**
   * An id used as a view tag key is still just an int. Two different keys stay apart only because
   * their values differ, which the ascending order here guarantees.
   */
  @IdRes
  public static final int glide_custom_view_target_tag = 2131362240;
  
  @IdRes
  public static final int gone = 2131362241;
  
  @IdRes
  public static final int group_divider = 2131362244;
  
  @IdRes
  public static final int height = 2131362247;
  
  @IdRes
  public static final int home = 2131362249;
  
  @IdRes
  public static final int honorRequest = 2131362251;
  
  @IdRes
  public static final int horizontal = 2131362252;
  
  @IdRes
  public static final int hour = 2131362253;
  
  @IdRes
  public static final int icon = 2131362254;
  
  @IdRes
  public static final int icon_group = 2131362255;
  
  @IdRes
  public static final int ignore = 2131362257;
  
  @IdRes
  public static final int ignoreRequest = 2131362258;
  
  @IdRes
  public static final int image = 2131362259;
  
  @IdRes
  public static final int immediateStop = 2131362260;
  
  @IdRes
  public static final int immersion_fits_layout_overlap = 2131362261;
  
  @IdRes
  public static final int immersion_navigation_bar_view = 2131362262;
  
  @IdRes
  public static final int immersion_status_bar_view = 2131362263;
  
  @IdRes
  public static final int info = 2131362264;
  
  @IdRes
  public static final int invisible = 2131362265;
  
  @IdRes
  public static final int italic = 2131362266;
  
  @IdRes
  public static final int item_touch_helper_previous_elevation = 2131362267;
  
  @IdRes
  public static final int ivNoDataImg = 2131362268;
  
  @IdRes
  public static final int iv_menu_select = 2131362270;
  
  @IdRes
  public static final int jumpToEnd = 2131362271;
  
  @IdRes
  public static final int jumpToStart = 2131362272;
  
  @IdRes
  public static final int jump_ad = 2131362273;
  
  @IdRes
  public static final int labeled = 2131362274;
  
  @IdRes
  public static final int largeLabel = 2131362275;
  
  @IdRes
  public static final int layout = 2131362276;
  
  @IdRes
  public static final int layout_bottom = 2131362277;
  
  @IdRes
  public static final int layout_top = 2131362278;
  
  @IdRes
  public static final int layout_top_bg = 2131362279;
  
  @IdRes
  public static final int left = 2131362280;
  
  @IdRes
  public static final int light = 2131362281;
  
  @IdRes
  public static final int line1 = 2131362282;
  
  @IdRes
  public static final int line3 = 2131362283;
  
  @IdRes
  public static final int linear = 2131362284;
  
  @IdRes
  public static final int listMode = 2131362285;
  
  @IdRes
  public static final int list_item = 2131362286;
  
  @IdRes
  public static final int llcodepic = 2131362287;
  
  /**
   * These load-more ids are separate from the prefixed load-more ids further down. For example,
   * the load-end view here is 2131362289 while the prefixed one is 2131362882, so a view must be
   * looked up with the id its layout actually declares.
   */
  @IdRes
  public static final int load_more_load_complete_view = 2131362288;
  
  @IdRes
  public static final int load_more_load_end_view = 2131362289;
  
  @IdRes
  public static final int load_more_load_fail_view = 2131362290;
  
  @IdRes
  public static final int load_more_loading_view = 2131362291;
  
  @IdRes
  public static final int loading = 2131362292;
  
  @IdRes
  public static final int loading_progress = 2131362293;
  
  @IdRes
  public static final int loading_text = 2131362294;
  
  @IdRes
  public static final int lock_screen = 2131362295;
  
  @IdRes
  public static final int masked = 2131362298;
  
  @IdRes
  public static final int media_actions = 2131362299;
  
  @IdRes
  public static final int message = 2131362300;
  
  @IdRes
  public static final int middle = 2131362304;
  
  @IdRes
  public static final int min = 2131362305;
  
  @IdRes
  public static final int mini = 2131362306;
  
  @IdRes
  public static final int mirror = 2131362307;
  
  @IdRes
  public static final int month = 2131362308;
  
  @IdRes
  public static final int month_grid = 2131362309;
  
  @IdRes
  public static final int month_navigation_bar = 2131362310;
  
  @IdRes
  public static final int month_navigation_fragment_toggle = 2131362311;
  
  @IdRes
  public static final int month_navigation_next = 2131362312;
  
  @IdRes
  public static final int month_navigation_previous = 2131362313;
  
  @IdRes
  public static final int month_title = 2131362314;
  
  @IdRes
  public static final int motion_base = 2131362315;
  
  @IdRes
  public static final int mtrl_calendar_day_selector_frame = 2131362316;
  
  @IdRes
  public static final int mtrl_calendar_days_of_week = 2131362317;
  
  @IdRes
  public static final int mtrl_calendar_frame = 2131362318;
  
  @IdRes
  public static final int mtrl_calendar_main_pane = 2131362319;
  
  @IdRes
  public static final int mtrl_calendar_months = 2131362320;
  
  @IdRes
  public static final int mtrl_calendar_selection_frame = 2131362321;
  
  @IdRes
  public static final int mtrl_calendar_text_input_frame = 2131362322;
  
  @IdRes
  public static final int mtrl_calendar_year_selector_frame = 2131362323;
  
  @IdRes
  public static final int mtrl_card_checked_layer_id = 2131362324;
  
  @IdRes
  public static final int mtrl_child_content_container = 2131362325;
  
  @IdRes
  public static final int mtrl_internal_children_alpha_tag = 2131362326;
  
  @IdRes
  public static final int mtrl_picker_fullscreen = 2131362327;
  
  @IdRes
  public static final int mtrl_picker_header = 2131362328;
  
  @IdRes
  public static final int mtrl_picker_header_selection_text = 2131362329;
  
  @IdRes
  public static final int mtrl_picker_header_title_and_selection = 2131362330;
  
  @IdRes
  public static final int mtrl_picker_header_toggle = 2131362331;
  
  @IdRes
  public static final int mtrl_picker_text_input_date = 2131362332;
  
  @IdRes
  public static final int mtrl_picker_text_input_range_end = 2131362333;
  
  @IdRes
  public static final int mtrl_picker_text_input_range_start = 2131362334;
  
  @IdRes
  public static final int mtrl_picker_title_text = 2131362335;
  
  /**
   * The lowercase counterpart of MULTI, with its own value of 2131362336. Code comparing against
   * one spelling will never match a view registered under the other.
   */
  @IdRes
  public static final int multi = 2131362336;
  
  @IdRes
  public static final int multiply = 2131362337;
  
  @IdRes
  public static final int myclamp = 2131362338;
  
  @IdRes
  public static final int mymirror = 2131362339;
  
  @IdRes
  public static final int myrepeat = 2131362340;
  
  @IdRes
  public static final int navigation_header_container = 2131362341;
  
  @IdRes
  public static final int never = 2131362342;
  
  @IdRes
  public static final int night = 2131362343;
  
  @IdRes
  public static final int noState = 2131362345;
  
  /**
   * The lowercase counterpart of NONE, with a different value of 2131362346. The two are not
   * aliases.
   */
  @IdRes
  public static final int none = 2131362346;
  
  @IdRes
  public static final int normal = 2131362347;
  
  @IdRes
  public static final int notification_background = 2131362348;
  
  @IdRes
  public static final int notification_main_column = 2131362349;
  
  @IdRes
  public static final int notification_main_column_container = 2131362350;
  
  @IdRes
  public static final int number = 2131362351;
  
  @IdRes
  public static final int numberDecimal = 2131362352;
  
  @IdRes
  public static final int numberPassword = 2131362353;
  
  @IdRes
  public static final int numberSigned = 2131362354;
  
  @IdRes
  public static final int off = 2131362355;
  
  @IdRes
  public static final int on = 2131362356;
  
  @IdRes
  public static final int onAttachStateChangeListener = 2131362357;
  
  @IdRes
  public static final int onDateChanged = 2131362358;
  
  @IdRes
  public static final int options1 = 2131362360;
  
  @IdRes
  public static final int options2 = 2131362361;
  
  @IdRes
  public static final int options3 = 2131362362;
  
  @IdRes
  public static final int optionspicker = 2131362363;
  
  @IdRes
  public static final int outline = 2131362364;
  
  @IdRes
  public static final int outmost_container = 2131362365;
  
  @IdRes
  public static final int packed = 2131362366;
  
  @IdRes
  public static final int pageEmpty = 2131362367;
  
  @IdRes
  public static final int pageLoading = 2131362368;
  
  @IdRes
  public static final int pageRetry = 2131362369;
  
  @IdRes
  public static final int parallax = 2131362370;
  
  @IdRes
  public static final int parent = 2131362371;
  
  @IdRes
  public static final int parentPanel = 2131362372;
  
  @IdRes
  public static final int parentRelative = 2131362373;
  
  @IdRes
  public static final int parent_matrix = 2131362374;
  
  @IdRes
  public static final int password_toggle = 2131362375;
  
  @IdRes
  public static final int path = 2131362376;
  
  @IdRes
  public static final int pathRelative = 2131362377;
  
  @IdRes
  public static final int percent = 2131362380;
  
  @IdRes
  public static final int phone = 2131362381;
  
  @IdRes
  public static final int pin = 2131362382;
  
  @IdRes
  public static final int position = 2131362383;
  
  @IdRes
  public static final int postLayout = 2131362384;
  
  @IdRes
  public static final int preview_layout = 2131362385;
  
  @IdRes
  public static final int progress = 2131362386;
  
  @IdRes
  public static final int progress_circular = 2131362387;
  
  @IdRes
  public static final int progress_horizontal = 2131362388;
  
  /**
   * The value jumps from 2131362388 on the previous field to 2131362529 here, the widest hole so
   * far. That shows the gaps can be large, not just one or two steps.
   */
  @IdRes
  public static final int pub_iv_password_icon = 2131362529;
  
  @IdRes
  public static final int radio = 2131362531;
  
  @IdRes
  public static final int rectangles = 2131362537;
  
  @IdRes
  public static final int repeat = 2131362538;
  
  @IdRes
  public static final int retry_layout = 2131362540;
  
  @IdRes
  public static final int reverse = 2131362541;
  
  @IdRes
  public static final int reverseSawtooth = 2131362542;
  
  @IdRes
  public static final int right = 2131362543;
  
  @IdRes
  public static final int right_icon = 2131362544;
  
  @IdRes
  public static final int right_side = 2131362545;
  
  @IdRes
  public static final int ripple = 2131362546;
  
  @IdRes
  public static final int rounded = 2131362547;
  
  @IdRes
  public static final int rv_menu_list = 2131362548;
  
  @IdRes
  public static final int rv_topbar = 2131362549;
  
  @IdRes
  public static final int save_non_transition_alpha = 2131362550;
  
  @IdRes
  public static final int save_overlay_view = 2131362551;
  
  @IdRes
  public static final int sawtooth = 2131362552;
  
  /**
   * The lowercase scale has its own value of 2131362553. The capitalised Scale near the top of the
   * list is a different constant.
   */
  @IdRes
  public static final int scale = 2131362553;
  
  @IdRes
  public static final int screen = 2131362554;
  
  @IdRes
  public static final int scrollIndicatorDown = 2131362556;
  
  @IdRes
  public static final int scrollIndicatorUp = 2131362557;
  
  @IdRes
  public static final int scrollView = 2131362558;
  
  @IdRes
  public static final int scrollable = 2131362559;
  
  @IdRes
  public static final int search_badge = 2131362560;
  
  @IdRes
  public static final int search_bar = 2131362561;
  
  @IdRes
  public static final int search_button = 2131362562;
  
  @IdRes
  public static final int search_close_btn = 2131362563;
  
  @IdRes
  public static final int search_edit_frame = 2131362564;
  
  @IdRes
  public static final int search_go_btn = 2131362565;
  
  @IdRes
  public static final int search_mag_icon = 2131362566;
  
  @IdRes
  public static final int search_plate = 2131362567;
  
  @IdRes
  public static final int search_src_text = 2131362568;
  
  @IdRes
  public static final int search_voice_btn = 2131362569;
  
  @IdRes
  public static final int second = 2131362570;
  
  @IdRes
  public static final int select_dialog_listview = 2131362571;
  
  @IdRes
  public static final int selected = 2131362572;
  
  @IdRes
  public static final int shortcut = 2131362573;
  
  @IdRes
  public static final int sin = 2131362577;
  
  /**
   * The lowercase single is 2131362578, distinct from the uppercase SINGLE near the top of the
   * list. Case decides which id is used.
   */
  @IdRes
  public static final int single = 2131362578;
  
  @IdRes
  public static final int slide = 2131362580;
  
  @IdRes
  public static final int smallLabel = 2131362581;
  
  @IdRes
  public static final int small_close = 2131362582;
  
  @IdRes
  public static final int small_id = 2131362583;
  
  @IdRes
  public static final int snackbar_action = 2131362584;
  
  @IdRes
  public static final int snackbar_text = 2131362585;
  
  @IdRes
  public static final int spacer = 2131362588;
  
  @IdRes
  public static final int spherical_gl_surface_view = 2131362589;
  
  @IdRes
  public static final int spline = 2131362590;
  
  @IdRes
  public static final int split_action_bar = 2131362591;
  
  @IdRes
  public static final int spread = 2131362592;
  
  @IdRes
  public static final int spread_inside = 2131362593;
  
  @IdRes
  public static final int square = 2131362594;
  
  @IdRes
  public static final int src_atop = 2131362595;
  
  @IdRes
  public static final int src_in = 2131362596;
  
  @IdRes
  public static final int src_over = 2131362597;
  
  @IdRes
  public static final int srl_classics_arrow = 2131362598;
  
  @IdRes
  public static final int srl_classics_center = 2131362599;
  
  @IdRes
  public static final int srl_classics_progress = 2131362600;
  
  @IdRes
  public static final int srl_classics_title = 2131362601;
  
  @IdRes
  public static final int srl_classics_update = 2131362602;
  
  @IdRes
  public static final int srl_tag = 2131362603;
  
  @IdRes
  public static final int standard = 2131362604;
  
  @IdRes
  public static final int start = 2131362605;
  
  @IdRes
  public static final int startHorizontal = 2131362606;
  
  @IdRes
  public static final int startVertical = 2131362607;
  
  @IdRes
  public static final int staticLayout = 2131362608;
  
  @IdRes
  public static final int staticPostLayout = 2131362609;
  
  @IdRes
  public static final int status_bar_latest_event_content = 2131362610;
  
  @IdRes
  public static final int stop = 2131362611;
  
  @IdRes
  public static final int stretch = 2131362612;
  
  @IdRes
  public static final int submenuarrow = 2131362613;
  
  @IdRes
  public static final int submit_area = 2131362614;
  
  @IdRes
  public static final int surface_container = 2131362615;
  
  @IdRes
  public static final int surface_view = 2131362616;
  
  @IdRes
  public static final int tabMode = 2131362617;
  
  @IdRes
  public static final int tag_accessibility_actions = 2131362618;
  
  @IdRes
  public static final int tag_accessibility_clickable_spans = 2131362619;
  
  @IdRes
  public static final int tag_accessibility_heading = 2131362620;
  
  @IdRes
  public static final int tag_accessibility_pane_title = 2131362621;
  
  /**
   * The tag-key ids are ordinary ints. Their only contract is that each differs from every other
   * id in this class, which the strictly rising values ensure.
   */
  @IdRes
  public static final int tag_key_data = 2131362622;
  
  @IdRes
  public static final int tag_key_position = 2131362623;
  
  @IdRes
  public static final int tag_screen_reader_focusable = 2131362624;
  
  @IdRes
  public static final int tag_transition_group = 2131362625;
  
  @IdRes
  public static final int tag_unhandled_key_event_manager = 2131362626;
  
  @IdRes
  public static final int tag_unhandled_key_listeners = 2131362627;
  
  @IdRes
  public static final int test_checkbox_android_button_tint = 2131362628;
  
  @IdRes
  public static final int test_checkbox_app_button_tint = 2131362629;
  
  /**
   * The text-prefixed ids from here on are consecutive in most places but skip values in a few,
   * for example from 2131362638 to 2131362640. Iterating over them by incrementing a counter would
   * hit unassigned values.
   */
  @IdRes
  public static final int text = 2131362630;
  
  @IdRes
  public static final int text2 = 2131362631;
  
  @IdRes
  public static final int textAutoComplete = 2131362632;
  
  @IdRes
  public static final int textAutoCorrect = 2131362633;
  
  @IdRes
  public static final int textCapCharacters = 2131362634;
  
  @IdRes
  public static final int textCapSentences = 2131362635;
  
  @IdRes
  public static final int textCapWords = 2131362636;
  
  @IdRes
  public static final int textEmailAddress = 2131362637;
  
  @IdRes
  public static final int textEmailSubject = 2131362638;
  
  @IdRes
  public static final int textFilter = 2131362640;
  
  @IdRes
  public static final int textImeMultiLine = 2131362641;
  
  @IdRes
  public static final int textLongMessage = 2131362642;
  
  @IdRes
  public static final int textMultiLine = 2131362643;
  
  @IdRes
  public static final int textNoSuggestions = 2131362644;
  
  @IdRes
  public static final int textPassword = 2131362645;
  
  @IdRes
  public static final int textPersonName = 2131362646;
  
  @IdRes
  public static final int textPhonetic = 2131362647;
  
  @IdRes
  public static final int textPostalAddress = 2131362648;
  
  @IdRes
  public static final int textShortMessage = 2131362649;
  
  @IdRes
  public static final int textSpacerNoButtons = 2131362650;
  
  @IdRes
  public static final int textSpacerNoTitle = 2131362651;
  
  @IdRes
  public static final int textUri = 2131362653;
  
  @IdRes
  public static final int textVisiblePassword = 2131362654;
  
  @IdRes
  public static final int textWatcher = 2131362655;
  
  @IdRes
  public static final int textWebEditText = 2131362656;
  
  @IdRes
  public static final int textWebEmailAddress = 2131362657;
  
  @IdRes
  public static final int textWebPassword = 2131362658;
  
  @IdRes
  public static final int text_input_end_icon = 2131362659;
  
  @IdRes
  public static final int text_input_start_icon = 2131362660;
  
  @IdRes
  public static final int textinput_counter = 2131362661;
  
  @IdRes
  public static final int textinput_error = 2131362662;
  
  @IdRes
  public static final int textinput_helper_text = 2131362663;
  
  @IdRes
  public static final int texture_view = 2131362664;
  
  @IdRes
  public static final int thumb = 2131362665;
  
  @IdRes
  public static final int thumbImage = 2131362666;
  
  @IdRes
  public static final int time = 2131362667;
  
  @IdRes
  public static final int timepicker = 2131362668;
  
  @IdRes
  public static final int title = 2131362670;
  
  @IdRes
  public static final int titleDividerNoCustom = 2131362671;
  
  @IdRes
  public static final int title_template = 2131362673;
  
  @IdRes
  public static final int top = 2131362675;
  
  @IdRes
  public static final int topPanel = 2131362676;
  
  @IdRes
  public static final int total = 2131362677;
  
  @IdRes
  public static final int touch_outside = 2131362678;
  
  @IdRes
  public static final int transition_current_scene = 2131362681;
  
  @IdRes
  public static final int transition_layout_save = 2131362682;
  
  @IdRes
  public static final int transition_position = 2131362683;
  
  @IdRes
  public static final int transition_scene_layoutid_cache = 2131362684;
  
  @IdRes
  public static final int transition_transform = 2131362685;
  
  @IdRes
  public static final int transparent = 2131362686;
  
  @IdRes
  public static final int triangle = 2131362687;
  
  @IdRes
  public static final int tvNoDataHint = 2131362689;
  
  @IdRes
  public static final int tvNoDataTitle = 2131362690;
  
  @IdRes
  public static final int tvTitle = 2131362691;
  
  @IdRes
  public static final int tv_current = 2131362692;
  
  @IdRes
  public static final int tv_duration = 2131362693;
  
  @IdRes
  public static final int tv_loading_tip = 2131362694;
  
  @IdRes
  public static final int tv_menu_cancel = 2131362695;
  
  @IdRes
  public static final int tv_menu_name = 2131362696;
  
  @IdRes
  public static final int tv_prompt = 2131362698;
  
  @IdRes
  public static final int unchecked = 2131362699;
  
  @IdRes
  public static final int uniform = 2131362700;
  
  @IdRes
  public static final int unlabeled = 2131362701;
  
  @IdRes
  public static final int up = 2131362702;
  
  @IdRes
  public static final int v_loading = 2131362704;
  
  @IdRes
  public static final int v_menu_line = 2131362705;
  
  /**
   * The value jumps from 2131362705 to 2131362713 here, so neighbouring names can be several
   * values apart.
   */
  @IdRes
  public static final int vertical = 2131362713;
  
  @IdRes
  public static final int video_decoder_gl_surface_view = 2131362714;
  
  @IdRes
  public static final int viewAEtSearch = 2131362715;
  
  @IdRes
  public static final int viewGuideline = 2131362716;
  
  @IdRes
  public static final int viewIvLeftIcon = 2131362717;
  
  @IdRes
  public static final int viewIvRightArrow = 2131362718;
  
  @IdRes
  public static final int viewIvRightRed = 2131362719;
  
  @IdRes
  public static final int viewRecyclerContent = 2131362720;
  
  @IdRes
  public static final int viewRefreshLayout = 2131362721;
  
  @IdRes
  public static final int viewTvSearchRight = 2131362722;
  
  @IdRes
  public static final int viewTvTitle = 2131362723;
  
  @IdRes
  public static final int viewTvValue = 2131362724;
  
  @IdRes
  public static final int view_barrier_right = 2131362725;
  
  @IdRes
  public static final int view_cb_password_show = 2131362726;
  
  @IdRes
  public static final int view_edit_password = 2131362727;
  
  @IdRes
  public static final int view_iv_right = 2131362728;
  
  @IdRes
  public static final int view_line = 2131362729;
  
  @IdRes
  public static final int view_offset_helper = 2131362730;
  
  @IdRes
  public static final int view_rl_title = 2131362731;
  
  @IdRes
  public static final int view_transition = 2131362732;
  
  @IdRes
  public static final int view_tv_content = 2131362733;
  
  @IdRes
  public static final int view_tv_menu_subtitle = 2131362734;
  
  @IdRes
  public static final int view_tv_menu_title = 2131362735;
  
  @IdRes
  public static final int view_tv_right = 2131362736;
  
  @IdRes
  public static final int view_vertical_bar = 2131362737;
  
  @IdRes
  public static final int visible = 2131362738;
  
  @IdRes
  public static final int volume_progressbar = 2131362739;
  
  /**
   * The value jumps from 2131362739 to 2131362788 before this field. Any range check built from
   * the first and last values of a group would also accept ints that belong to no field here.
   */
  @IdRes
  public static final int when_playing = 2131362788;
  
  @IdRes
  public static final int widget_container = 2131362789;
  
  @IdRes
  public static final int width = 2131362790;
  
  @IdRes
  public static final int wrap = 2131362792;
  
  @IdRes
  public static final int wrap_content = 2131362793;
  
  @IdRes
  public static final int year = 2131362794;
  
  @IdRes
  public static final int zhou_default_image_tag_id = 2131362795;
  
  /**
   * These four prefixed adapter-support ids mirror the unprefixed ones at the top of the list but
   * carry their own values (2131362796 onward against 2131361795 onward). A lookup must use the id
   * of the same family that set the value.
   */
  @IdRes
  public static final int zn_sdk_BaseQuickAdapter_databinding_support = 2131362796;
  
  @IdRes
  public static final int zn_sdk_BaseQuickAdapter_dragging_support = 2131362797;
  
  @IdRes
  public static final int zn_sdk_BaseQuickAdapter_swiping_support = 2131362798;
  
  @IdRes
  public static final int zn_sdk_BaseQuickAdapter_viewholder_support = 2131362799;
  
  @IdRes
  public static final int zn_sdk_LoadProgress = 2131362800;
  
  @IdRes
  public static final int zn_sdk_bg_image = 2131362801;
  
  @IdRes
  public static final int zn_sdk_border = 2131362802;
  
  /**
   * The value skips from 2131362802 to 2131362804 here, another single-value hole within the
   * prefixed block.
   */
  @IdRes
  public static final int zn_sdk_bottom_line = 2131362804;
  
  @IdRes
  public static final int zn_sdk_button = 2131362805;
  
  @IdRes
  public static final int zn_sdk_button_default_divider = 2131362806;
  
  @IdRes
  public static final int zn_sdk_cancel_album = 2131362807;
  
  @IdRes
  public static final int zn_sdk_cancel_button = 2131362808;
  
  @IdRes
  public static final int zn_sdk_capture_layout = 2131362809;
  
  @IdRes
  public static final int zn_sdk_capture_wave_image_bottom = 2131362810;
  
  @IdRes
  public static final int zn_sdk_capture_wave_image_top = 2131362811;
  
  @IdRes
  public static final int zn_sdk_card_bg = 2131362812;
  
  @IdRes
  public static final int zn_sdk_card_iv = 2131362813;
  
  @IdRes
  public static final int zn_sdk_change_verify_tv = 2131362814;
  
  @IdRes
  public static final int zn_sdk_check_iv = 2131362815;
  
  /**
   * The four numbered code ids happen to hold consecutive values (2131362816 to 2131362819). This
   * holds only because their names sort next to each other; adding a name between them would break
   * it, so referencing each field by name is the stable choice.
   */
  @IdRes
  public static final int zn_sdk_code1 = 2131362816;
  
  @IdRes
  public static final int zn_sdk_code2 = 2131362817;
  
  @IdRes
  public static final int zn_sdk_code3 = 2131362818;
  
  @IdRes
  public static final int zn_sdk_code4 = 2131362819;
  
  @IdRes
  public static final int zn_sdk_common_fragment_http_log_item_tv_api_name = 2131362820;
  
  @IdRes
  public static final int zn_sdk_common_fragment_http_log_item_tv_response = 2131362821;
  
  @IdRes
  public static final int zn_sdk_common_http_log_dialog_coordinator_layout = 2131362822;
  
  @IdRes
  public static final int zn_sdk_common_http_log_dialog_recyclerView = 2131362823;
  
  @IdRes
  public static final int zn_sdk_common_http_log_window_float_btn = 2131362824;
  
  @IdRes
  public static final int zn_sdk_complete_button = 2131362825;
  
  @IdRes
  public static final int zn_sdk_confirm_tv = 2131362826;
  
  @IdRes
  public static final int zn_sdk_content = 2131362827;
  
  @IdRes
  public static final int zn_sdk_content_et = 2131362828;
  
  @IdRes
  public static final int zn_sdk_content_layout = 2131362829;
  
  @IdRes
  public static final int zn_sdk_content_tv = 2131362830;
  
  @IdRes
  public static final int zn_sdk_dialog_title = 2131362831;
  
  @IdRes
  public static final int zn_sdk_divider = 2131362832;
  
  @IdRes
  public static final int zn_sdk_error_detail_tv = 2131362833;
  
  @IdRes
  public static final int zn_sdk_error_tips_tv = 2131362834;
  
  @IdRes
  public static final int zn_sdk_example_iv = 2131362835;
  
  @IdRes
  public static final int zn_sdk_example_layout = 2131362836;
  
  @IdRes
  public static final int zn_sdk_flt_used_in_DiscussFragment = 2131362837;
  
  @IdRes
  public static final int zn_sdk_frame_layout = 2131362838;
  
  @IdRes
  public static final int zn_sdk_guide_iv = 2131362839;
  
  @IdRes
  public static final int zn_sdk_guide_layout = 2131362840;
  
  @IdRes
  public static final int zn_sdk_guide_tip = 2131362841;
  
  @IdRes
  public static final int zn_sdk_header_back = 2131362842;
  
  @IdRes
  public static final int zn_sdk_header_back_2 = 2131362843;
  
  @IdRes
  public static final int zn_sdk_header_item_image = 2131362844;
  
  @IdRes
  public static final int zn_sdk_header_item_text = 2131362845;
  
  @IdRes
  public static final int zn_sdk_header_layout = 2131362846;
  
  @IdRes
  public static final int zn_sdk_header_line = 2131362847;
  
  @IdRes
  public static final int zn_sdk_header_right_1 = 2131362848;
  
  @IdRes
  public static final int zn_sdk_header_right_2 = 2131362849;
  
  @IdRes
  public static final int zn_sdk_header_right_3 = 2131362850;
  
  @IdRes
  public static final int zn_sdk_header_title = 2131362851;
  
  @IdRes
  public static final int zn_sdk_ic_vpl = 2131362852;
  
  @IdRes
  public static final int zn_sdk_id_card_error_layout = 2131362853;
  
  @IdRes
  public static final int zn_sdk_id_input_layout = 2131362854;
  
  @IdRes
  public static final int zn_sdk_id_tv = 2131362855;
  
  @IdRes
  public static final int zn_sdk_identity_tips_tv = 2131362856;
  
  @IdRes
  public static final int zn_sdk_image = 2131362857;
  
  @IdRes
  public static final int zn_sdk_img_type_select = 2131362858;
  
  @IdRes
  public static final int zn_sdk_inputView = 2131362859;
  
  @IdRes
  public static final int zn_sdk_input_group = 2131362860;
  
  @IdRes
  public static final int zn_sdk_input_ic = 2131362861;
  
  @IdRes
  public static final int zn_sdk_input_layout = 2131362862;
  
  @IdRes
  public static final int zn_sdk_iv_reminder = 2131362863;
  
  @IdRes
  public static final int zn_sdk_iv_reminder_close = 2131362864;
  
  @IdRes
  public static final int zn_sdk_ivclose = 2131362865;
  
  @IdRes
  public static final int zn_sdk_ivrefresh = 2131362866;
  
  @IdRes
  public static final int zn_sdk_ivvercode = 2131362867;
  
  @IdRes
  public static final int zn_sdk_lay_down = 2131362868;
  
  @IdRes
  public static final int zn_sdk_layout_btn = 2131362869;
  
  @IdRes
  public static final int zn_sdk_layout_close = 2131362870;
  
  @IdRes
  public static final int zn_sdk_layout_type_select = 2131362871;
  
  /**
   * The value skips from 2131362871 to 2131362873 before this field.
   */
  @IdRes
  public static final int zn_sdk_leftBlankView = 2131362873;
  
  @IdRes
  public static final int zn_sdk_left_btn = 2131362874;
  
  @IdRes
  public static final int zn_sdk_left_container = 2131362875;
  
  @IdRes
  public static final int zn_sdk_leftbutton = 2131362876;
  
  @IdRes
  public static final int zn_sdk_list_item_holder = 2131362877;
  
  @IdRes
  public static final int zn_sdk_list_view = 2131362878;
  
  @IdRes
  public static final int zn_sdk_llt_wmbutton = 2131362879;
  
  @IdRes
  public static final int zn_sdk_llvercode = 2131362880;
  
  @IdRes
  public static final int zn_sdk_load_layout = 2131362881;
  
  @IdRes
  public static final int zn_sdk_load_more_load_end_view = 2131362882;
  
  @IdRes
  public static final int zn_sdk_load_more_load_fail_view = 2131362883;
  
  @IdRes
  public static final int zn_sdk_load_more_loading_view = 2131362884;
  
  @IdRes
  public static final int zn_sdk_load_text = 2131362885;
  
  @IdRes
  public static final int zn_sdk_loading_progress = 2131362886;
  
  @IdRes
  public static final int zn_sdk_loading_text = 2131362887;
  
  @IdRes
  public static final int zn_sdk_mask = 2131362888;
  
  @IdRes
  public static final int zn_sdk_message = 2131362889;
  
  @IdRes
  public static final int zn_sdk_mobile_text = 2131362890;
  
  @IdRes
  public static final int zn_sdk_mobile_tips = 2131362891;
  
  @IdRes
  public static final int zn_sdk_name_et = 2131362892;
  
  @IdRes
  public static final int zn_sdk_name_input_layout = 2131362893;
  
  @IdRes
  public static final int zn_sdk_name_tv = 2131362894;
  
  @IdRes
  public static final int zn_sdk_next_btn = 2131362895;
  
  @IdRes
  public static final int zn_sdk_next_button = 2131362896;
  
  @IdRes
  public static final int zn_sdk_notice_tv = 2131362897;
  
  @IdRes
  public static final int zn_sdk_num_et = 2131362898;
  
  @IdRes
  public static final int zn_sdk_ok_button = 2131362899;
  
  @IdRes
  public static final int zn_sdk_open_album = 2131362900;
  
  @IdRes
  public static final int zn_sdk_open_camera = 2131362901;
  
  @IdRes
  public static final int zn_sdk_open_default = 2131362902;
  
  @IdRes
  public static final int zn_sdk_password_view = 2131362903;
  
  @IdRes
  public static final int zn_sdk_person_id_tv = 2131362904;
  
  @IdRes
  public static final int zn_sdk_person_info_ll = 2131362905;
  
  @IdRes
  public static final int zn_sdk_person_name_tv = 2131362906;
  
  @IdRes
  public static final int zn_sdk_progress_bar = 2131362907;
  
  @IdRes
  public static final int zn_sdk_progress_bar_loading = 2131362908;
  
  @IdRes
  public static final int zn_sdk_psb = 2131362909;
  
  @IdRes
  public static final int zn_sdk_pull_out = 2131362910;
  
  @IdRes
  public static final int zn_sdk_register_layout = 2131362911;
  
  @IdRes
  public static final int zn_sdk_register_success_button = 2131362912;
  
  @IdRes
  public static final int zn_sdk_register_success_layout = 2131362913;
  
  @IdRes
  public static final int zn_sdk_resend_sms = 2131362914;
  
  @IdRes
  public static final int zn_sdk_result_layout = 2131362915;
  
  @IdRes
  public static final int zn_sdk_result_status_iv = 2131362916;
  
  @IdRes
  public static final int zn_sdk_retry_tv = 2131362917;
  
  /**
   * The value skips from 2131362917 to 2131362919 before this field, so the prefixed block is not
   * gap-free either.
   */
  @IdRes
  public static final int zn_sdk_right_btn = 2131362919;
  
  @IdRes
  public static final int zn_sdk_right_container = 2131362920;
  
  @IdRes
  public static final int zn_sdk_rightbutton = 2131362921;
  
  @IdRes
  public static final int zn_sdk_rightbutton2 = 2131362922;
  
  @IdRes
  public static final int zn_sdk_rightbuttonexecise = 2131362923;
  
  @IdRes
  public static final int zn_sdk_rl_load = 2131362924;
  
  @IdRes
  public static final int zn_sdk_save_tv = 2131362925;
  
  @IdRes
  public static final int zn_sdk_searchkeyEditText = 2131362926;
  
  @IdRes
  public static final int zn_sdk_select_pic = 2131362927;
  
  @IdRes
  public static final int zn_sdk_select_pic_tip = 2131362928;
  
  @IdRes
  public static final int zn_sdk_show_password_check = 2131362929;
  
  @IdRes
  public static final int zn_sdk_space = 2131362930;
  
  @IdRes
  public static final int zn_sdk_start_capture_button = 2131362931;
  
  @IdRes
  public static final int zn_sdk_tag_first = 2131362932;
  
  @IdRes
  public static final int zn_sdk_tag_label_always = 2131362933;
  
  @IdRes
  public static final int zn_sdk_tag_label_selected = 2131362934;
  
  @IdRes
  public static final int zn_sdk_tag_label_unselected = 2131362935;
  
  @IdRes
  public static final int zn_sdk_tag_label_view_holder = 2131362936;
  
  @IdRes
  public static final int zn_sdk_tag_second = 2131362937;
  
  @IdRes
  public static final int zn_sdk_text = 2131362938;
  
  @IdRes
  public static final int zn_sdk_tip1_tv = 2131362939;
  
  @IdRes
  public static final int zn_sdk_tip2_tv = 2131362940;
  
  @IdRes
  public static final int zn_sdk_tip3_tv = 2131362941;
  
  @IdRes
  public static final int zn_sdk_tips_layout = 2131362942;
  
  @IdRes
  public static final int zn_sdk_tips_text = 2131362943;
  
  @IdRes
  public static final int zn_sdk_tips_tv = 2131362944;
  
  @IdRes
  public static final int zn_sdk_titleTextLayout = 2131362945;
  
  @IdRes
  public static final int zn_sdk_titleVideoLayout = 2131362946;
  
  @IdRes
  public static final int zn_sdk_title_content = 2131362947;
  
  @IdRes
  public static final int zn_sdk_title_content_tv = 2131362948;
  
  @IdRes
  public static final int zn_sdk_title_cut = 2131362949;
  
  @IdRes
  public static final int zn_sdk_title_left = 2131362950;
  
  @IdRes
  public static final int zn_sdk_title_left_iv = 2131362951;
  
  @IdRes
  public static final int zn_sdk_title_right = 2131362952;
  
  @IdRes
  public static final int zn_sdk_title_right_iv = 2131362953;
  
  @IdRes
  public static final int zn_sdk_title_search_content = 2131362954;
  
  @IdRes
  public static final int zn_sdk_title_search_tv = 2131362955;
  
  @IdRes
  public static final int zn_sdk_title_tv = 2131362956;
  
  @IdRes
  public static final int zn_sdk_titlebar = 2131362957;
  
  @IdRes
  public static final int zn_sdk_titlebar_layout = 2131362958;
  
  @IdRes
  public static final int zn_sdk_titlespinner = 2131362959;
  
  @IdRes
  public static final int zn_sdk_titletext = 2131362960;
  
  @IdRes
  public static final int zn_sdk_titletextVideo = 2131362961;
  
  @IdRes
  public static final int zn_sdk_toggle_layout = 2131362962;
  
  /**
   * The value skips from 2131362962 to 2131362964 before this field.
   */
  @IdRes
  public static final int zn_sdk_tv_content = 2131362964;
  
  @IdRes
  public static final int zn_sdk_tv_item = 2131362965;
  
  @IdRes
  public static final int zn_sdk_tv_loading = 2131362966;
  
  @IdRes
  public static final int zn_sdk_tv_negative = 2131362967;
  
  @IdRes
  public static final int zn_sdk_tv_positive = 2131362968;
  
  @IdRes
  public static final int zn_sdk_tv_prompt = 2131362969;
  
  @IdRes
  public static final int zn_sdk_tv_title = 2131362970;
  
  @IdRes
  public static final int zn_sdk_tv_type_select = 2131362971;
  
  @IdRes
  public static final int zn_sdk_tverror = 2131362972;
  
  @IdRes
  public static final int zn_sdk_use_face_safe_tips_tv = 2131362973;
  
  @IdRes
  public static final int zn_sdk_use_face_tips_tv = 2131362974;
  
  @IdRes
  public static final int zn_sdk_user_iv = 2131362975;
  
  @IdRes
  public static final int zn_sdk_user_layout = 2131362976;
  
  @IdRes
  public static final int zn_sdk_verify_container = 2131362977;
  
  @IdRes
  public static final int zn_sdk_verify_failed_button = 2131362978;
  
  @IdRes
  public static final int zn_sdk_verify_failed_layout = 2131362979;
  
  @IdRes
  public static final int zn_sdk_verify_layout = 2131362980;
  
  @IdRes
  public static final int zn_sdk_verify_mobile_layout = 2131362981;
  
  @IdRes
  public static final int zn_sdk_verify_password_edit = 2131362982;
  
  @IdRes
  public static final int zn_sdk_verify_password_layout = 2131362983;
  
  @IdRes
  public static final int zn_sdk_verify_success_button = 2131362984;
  
  @IdRes
  public static final int zn_sdk_verify_success_layout = 2131362985;
  
  @IdRes
  public static final int zn_sdk_verify_tip_tv = 2131362986;
  
  @IdRes
  public static final int zn_sdk_vertips = 2131362987;
  
  /**
   * The four numbered view ids hold consecutive values (2131362988 to 2131362991) only because of
   * name order. Callers should still reference each by its field name.
   */
  @IdRes
  public static final int zn_sdk_view1 = 2131362988;
  
  @IdRes
  public static final int zn_sdk_view2 = 2131362989;
  
  @IdRes
  public static final int zn_sdk_view3 = 2131362990;
  
  @IdRes
  public static final int zn_sdk_view4 = 2131362991;
  
  @IdRes
  public static final int zn_sdk_voice_print_lock_setting_tv_login_hin = 2131362992;
  
  @IdRes
  public static final int zn_sdk_voice_print_lock_setting_tv_login_zhiniao = 2131362993;
  
  @IdRes
  public static final int zn_sdk_vp_register_sub_title = 2131362994;
  
  @IdRes
  public static final int zn_sdk_vp_register_success_title = 2131362995;
  
  @IdRes
  public static final int zn_sdk_vp_verify_failed_image = 2131362996;
  
  @IdRes
  public static final int zn_sdk_vp_verify_success_image = 2131362997;
  
  @IdRes
  public static final int zn_sdk_vpl_cancel_button = 2131362998;
  
  @IdRes
  public static final int zn_sdk_vpl_init_tips = 2131362999;
  
  @IdRes
  public static final int zn_sdk_vpl_init_tips_button = 2131363000;
  
  @IdRes
  public static final int zn_sdk_vpl_init_tips_layout = 2131363001;
  
  @IdRes
  public static final int zn_sdk_vpl_init_tips_title = 2131363002;
  
  @IdRes
  public static final int zn_sdk_vpl_login_zhiniao_image = 2131363003;
  
  @IdRes
  public static final int zn_sdk_vpl_login_zhiniao_layout = 2131363004;
  
  @IdRes
  public static final int zn_sdk_vpl_register_button = 2131363005;
  
  @IdRes
  public static final int zn_sdk_vpl_register_content = 2131363006;
  
  @IdRes
  public static final int zn_sdk_vpl_register_image = 2131363007;
  
  @IdRes
  public static final int zn_sdk_vpl_register_image_tips = 2131363008;
  
  @IdRes
  public static final int zn_sdk_vpl_register_layout = 2131363009;
  
  @IdRes
  public static final int zn_sdk_vpl_register_tips = 2131363010;
  
  @IdRes
  public static final int zn_sdk_vpl_register_title = 2131363011;
  
  @IdRes
  public static final int zn_sdk_vpl_register_verify_button = 2131363012;
  
  @IdRes
  public static final int zn_sdk_vpl_reset_layout = 2131363013;
  
  @IdRes
  public static final int zn_sdk_vpl_rest_image = 2131363014;
  
  @IdRes
  public static final int zn_sdk_vpl_setup_button = 2131363015;
  
  @IdRes
  public static final int zn_sdk_vpl_setup_loading_image = 2131363016;
  
  @IdRes
  public static final int zn_sdk_vpl_setup_loading_layout = 2131363017;
  
  @IdRes
  public static final int zn_sdk_vpl_setup_tips_layout = 2131363018;
  
  @IdRes
  public static final int zn_sdk_vpl_setup_tips_text = 2131363019;
  
  @IdRes
  public static final int zn_sdk_vpl_tips = 2131363020;
  
  @IdRes
  public static final int zn_sdk_vpl_verify_button = 2131363021;
  
  @IdRes
  public static final int zn_sdk_vpl_verify_content = 2131363022;
  
  @IdRes
  public static final int zn_sdk_vpl_verify_image = 2131363023;
  
  @IdRes
  public static final int zn_sdk_vpl_verify_image_tips = 2131363024;
  
  @IdRes
  public static final int zn_sdk_vpl_verify_layout = 2131363025;
  
  @IdRes
  public static final int zn_sdk_vpl_verify_record_button = 2131363026;
  
  @IdRes
  public static final int zn_sdk_vpl_verify_record_image = 2131363027;
  
  @IdRes
  public static final int zn_sdk_vpl_verify_result_text = 2131363028;
  
  @IdRes
  public static final int zn_sdk_vpl_verify_success_image = 2131363029;
  
  @IdRes
  public static final int zn_sdk_vpl_verify_success_layout = 2131363030;
  
  @IdRes
  public static final int zn_sdk_vpl_verify_tips = 2131363031;
  
  @IdRes
  public static final int zn_sdk_vpl_verify_title = 2131363032;
  
  @IdRes
  public static final int zn_sdk_wave_layout = 2131363033;
  
  @IdRes
  public static final int zn_sdk_welcom_tips_tv = 2131363034;
  
  @IdRes
  public static final int zn_sdk_wmbutton = 2131363035;
  
  @IdRes
  public static final int zoom = 2131363036;
  
  /**
   * The final group of ids, from here to the end of the list, is consecutive from 2131363037 to
   * 2131363049. Its last value is the largest in the class and still well below the largest int,
   * so every constant is a positive int.
   */
  @IdRes
  public static final int zxing_back_button = 2131363037;
  
  @IdRes
  public static final int zxing_barcode_scanner = 2131363038;
  
  @IdRes
  public static final int zxing_barcode_surface = 2131363039;
  
  @IdRes
  public static final int zxing_camera_closed = 2131363040;
  
  @IdRes
  public static final int zxing_camera_error = 2131363041;
  
  @IdRes
  public static final int zxing_decode = 2131363042;
  
  @IdRes
  public static final int zxing_decode_failed = 2131363043;
  
  @IdRes
  public static final int zxing_decode_succeeded = 2131363044;
  
  @IdRes
  public static final int zxing_possible_result_points = 2131363045;
  
  @IdRes
  public static final int zxing_preview_failed = 2131363046;
  
  @IdRes
  public static final int zxing_prewiew_size_ready = 2131363047;
  
  @IdRes
  public static final int zxing_status_view = 2131363048;
  
  @IdRes
  public static final int zxing_viewfinder_view = 2131363049;
  
  /**
   * The only constructor is private and the class is final, so no instance or subclass can be
   * created from outside. All access goes through the static fields.
   */
  private R$id() {}
}
