package com.ralterix.echo;

/**
 * Resource identifiers of the echo dialog library.
 */
public final class R {
  private R() {}

  public static final class attr {
    private attr() {}


    /** Background color of the dialog card. */
    public static int echoDialogBackgroundColor = 2130903512;

    /** Height of each dialog button. */
    public static int echoDialogButtonHeight = 2130903513;

    /** Corner radius of the dialog card. */
    public static int echoDialogCornerRadius = 2130903514;

    /** Horizontal padding between dialog edges and content. */
    public static int echoDialogHorizontalPadding = 2130903515;

    /** Maximum width of the dialog. */
    public static int echoDialogMaxWidth = 2130903516;

    /** Text color of the dialog message. */
    public static int echoDialogMessageColor = 2130903517;

    /** Background color of the negative button. */
    public static int echoDialogNegativeBg = 2130903518;

    /** Text color of the negative button. */
    public static int echoDialogNegativeTextColor = 2130903519;

    /** Background color of the positive button. */
    public static int echoDialogPositiveBg = 2130903520;

    /** Text color of the positive button. */
    public static int echoDialogPositiveTextColor = 2130903521;

    /** Theme attribute for the EchoDialog style. */
    public static int echoDialogStyle = 2130903522;

    /** Text color of the dialog title. */
    public static int echoDialogTitleColor = 2130903523;

    /** Vertical padding between dialog edges and content. */
    public static int echoDialogVerticalPadding = 2130903524;
  }

  public static final class color {
    private color() {}


    /** Dialog background. */
    public static int echo_dialog_bg = 2131034217;

    /** Main dialog message text. */
    public static int echo_dialog_message = 2131034218;

    /** Negative button background. */
    public static int echo_dialog_negative_bg = 2131034219;

    /** Negative button text. */
    public static int echo_dialog_negative_text = 2131034220;

    /** Positive button background. */
    public static int echo_dialog_positive_bg = 2131034221;

    /** Positive button text. */
    public static int echo_dialog_positive_text = 2131034222;

    /** Dialog title text. */
    public static int echo_dialog_title = 2131034223;
  }

  public static final class dimen {
    private dimen() {}


    /** Height of each dialog button. */
    public static int echo_dialog_button_height = 2131099802;

    /** Corner radius of the dialog card. */
    public static int echo_dialog_corner_radius = 2131099803;

    /** Horizontal padding between dialog edges and content. */
    public static int echo_dialog_horizontal_padding = 2131099804;

    /** Maximum width of the dialog card. */
    public static int echo_dialog_max_width = 2131099805;

    /** Vertical padding between dialog edges and content. */
    public static int echo_dialog_vertical_padding = 2131099806;
  }

  public static final class drawable {
    private drawable() {}


    /** Dialog background. */
    public static int echo_dialog_background = 2131165344;

    public static int edit_shape = 2131165346;

    public static int layout_shape = 2131165393;

    public static int text_cancel_shape = 2131165513;

    public static int text_shape = 2131165514;
  }

  public static final class id {
    private id() {}


    public static int btn_negative = 2131230858;

    public static int btn_positive = 2131230859;

    public static int cancel = 2131230865;

    public static int checkbox = 2131230893;

    public static int checkbox_container = 2131230894;

    public static int checkbox_name = 2131230895;

    public static int checkbox_resolution = 2131230896;

    public static int checkbox_size = 2131230897;

    public static int content = 2131230936;

    public static int recycler = 2131231316;

    public static int save = 2131231350;

    public static int seekBar = 2131231385;

    public static int text = 2131231486;

    public static int title = 2131231529;

    public static int tv_message = 2131231596;

    public static int tv_title = 2131231603;

    public static int valueText = 2131231622;
  }

  public static final class layout {
    private layout() {}

    public static int check_list_dialog = 2131427389;

    public static int dialog_checklist = 2131427412;

    public static int dialog_confirm = 2131427413;

    public static int dialog_privacy_policy = 2131427415;

    /** Row of action buttons of a dialog. */
    public static int echo_dialog_buttons = 2131427421;

    public static int input_dialog = 2131427441;

    public static int item_checklist = 2131427443;

    public static int seek_bar_dialog = 2131427529;
  }

  public static final class style {
    private style() {}


    /** Theme overlay for EchoDialog. */
    public static int ThemeOverlay_EchoDialog = 2131886813;
  }

  public static final class styleable {
    private styleable() {}

    /**
     * EchoDialog attributes
     *  <p>Includes the following attribute(s):</p>
     *  <table>
     *  <colgroup align="left" />
     *  <colgroup align="left" />
     *  <tr><th>Attribute</th><th>Description</th></tr>
     *  <tr><td><code>{@link #EchoDialog_echoDialogBackgroundColor com.ralterix.echo:echoDialogBackgroundColor}</code></td><td>Background color of the dialog card.</td></tr>
     *  <tr><td><code>{@link #EchoDialog_echoDialogButtonHeight com.ralterix.echo:echoDialogButtonHeight}</code></td><td>Height of each dialog button.</td></tr>
     *  <tr><td><code>{@link #EchoDialog_echoDialogCornerRadius com.ralterix.echo:echoDialogCornerRadius}</code></td><td>Corner radius of the dialog card.</td></tr>
     *  <tr><td><code>{@link #EchoDialog_echoDialogHorizontalPadding com.ralterix.echo:echoDialogHorizontalPadding}</code></td><td>Horizontal padding between dialog edges and content.</td></tr>
     *  <tr><td><code>{@link #EchoDialog_echoDialogMaxWidth com.ralterix.echo:echoDialogMaxWidth}</code></td><td>Maximum width of the dialog.</td></tr>
     *  <tr><td><code>{@link #EchoDialog_echoDialogMessageColor com.ralterix.echo:echoDialogMessageColor}</code></td><td>Text color of the dialog message.</td></tr>
     *  <tr><td><code>{@link #EchoDialog_echoDialogNegativeBg com.ralterix.echo:echoDialogNegativeBg}</code></td><td>Background color of the negative button.</td></tr>
     *  <tr><td><code>{@link #EchoDialog_echoDialogNegativeTextColor com.ralterix.echo:echoDialogNegativeTextColor}</code></td><td>Text color of the negative button.</td></tr>
     *  <tr><td><code>{@link #EchoDialog_echoDialogPositiveBg com.ralterix.echo:echoDialogPositiveBg}</code></td><td>Background color of the positive button.</td></tr>
     *  <tr><td><code>{@link #EchoDialog_echoDialogPositiveTextColor com.ralterix.echo:echoDialogPositiveTextColor}</code></td><td>Text color of the positive button.</td></tr>
     *  <tr><td><code>{@link #EchoDialog_echoDialogTitleColor com.ralterix.echo:echoDialogTitleColor}</code></td><td>Text color of the dialog title.</td></tr>
     *  <tr><td><code>{@link #EchoDialog_echoDialogVerticalPadding com.ralterix.echo:echoDialogVerticalPadding}</code></td><td>Vertical padding between dialog edges and content.</td></tr>
     *  </table>
     */
    public static int[] EchoDialog = {
      2130903512, 2130903513, 2130903514, 2130903515,
      2130903516, 2130903517, 2130903518, 2130903519,
      2130903520, 2130903521, 2130903523, 2130903524
    };
    /**
     * <p>This symbol is the offset where the {@link #EchoDialog_echoDialogBackgroundColor}
     * attribute's value can be found in the {@link #EchoDialog} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code echoDialogBackgroundColor}.
     *
     * @attr com.ralterix.echo:echoDialogBackgroundColor
     * @see #EchoDialog
     */
    public static int EchoDialog_echoDialogBackgroundColor = 0;

    /**
     * <p>This symbol is the offset where the {@link #EchoDialog_echoDialogButtonHeight}
     * attribute's value can be found in the {@link #EchoDialog} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code echoDialogButtonHeight}.
     *
     * @attr com.ralterix.echo:echoDialogButtonHeight
     * @see #EchoDialog
     */
    public static int EchoDialog_echoDialogButtonHeight = 1;

    /**
     * <p>This symbol is the offset where the {@link #EchoDialog_echoDialogCornerRadius}
     * attribute's value can be found in the {@link #EchoDialog} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code echoDialogCornerRadius}.
     *
     * @attr com.ralterix.echo:echoDialogCornerRadius
     * @see #EchoDialog
     */
    public static int EchoDialog_echoDialogCornerRadius = 2;

    /**
     * <p>This symbol is the offset where the {@link #EchoDialog_echoDialogHorizontalPadding}
     * attribute's value can be found in the {@link #EchoDialog} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code echoDialogHorizontalPadding}.
     *
     * @attr com.ralterix.echo:echoDialogHorizontalPadding
     * @see #EchoDialog
     */
    public static int EchoDialog_echoDialogHorizontalPadding = 3;

    /**
     * <p>This symbol is the offset where the {@link #EchoDialog_echoDialogMaxWidth}
     * attribute's value can be found in the {@link #EchoDialog} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code echoDialogMaxWidth}.
     *
     * @attr com.ralterix.echo:echoDialogMaxWidth
     * @see #EchoDialog
     */
    public static int EchoDialog_echoDialogMaxWidth = 4;

    /**
     * <p>This symbol is the offset where the {@link #EchoDialog_echoDialogMessageColor}
     * attribute's value can be found in the {@link #EchoDialog} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code echoDialogMessageColor}.
     *
     * @attr com.ralterix.echo:echoDialogMessageColor
     * @see #EchoDialog
     */
    public static int EchoDialog_echoDialogMessageColor = 5;

    /**
     * <p>This symbol is the offset where the {@link #EchoDialog_echoDialogNegativeBg}
     * attribute's value can be found in the {@link #EchoDialog} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code echoDialogNegativeBg}.
     *
     * @attr com.ralterix.echo:echoDialogNegativeBg
     * @see #EchoDialog
     */
    public static int EchoDialog_echoDialogNegativeBg = 6;

    /**
     * <p>This symbol is the offset where the {@link #EchoDialog_echoDialogNegativeTextColor}
     * attribute's value can be found in the {@link #EchoDialog} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code echoDialogNegativeTextColor}.
     *
     * @attr com.ralterix.echo:echoDialogNegativeTextColor
     * @see #EchoDialog
     */
    public static int EchoDialog_echoDialogNegativeTextColor = 7;

    /**
     * <p>This symbol is the offset where the {@link #EchoDialog_echoDialogPositiveBg}
     * attribute's value can be found in the {@link #EchoDialog} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code echoDialogPositiveBg}.
     *
     * @attr com.ralterix.echo:echoDialogPositiveBg
     * @see #EchoDialog
     */
    public static int EchoDialog_echoDialogPositiveBg = 8;

    /**
     * <p>This symbol is the offset where the {@link #EchoDialog_echoDialogPositiveTextColor}
     * attribute's value can be found in the {@link #EchoDialog} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code echoDialogPositiveTextColor}.
     *
     * @attr com.ralterix.echo:echoDialogPositiveTextColor
     * @see #EchoDialog
     */
    public static int EchoDialog_echoDialogPositiveTextColor = 9;

    /**
     * <p>This symbol is the offset where the {@link #EchoDialog_echoDialogTitleColor}
     * attribute's value can be found in the {@link #EchoDialog} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code echoDialogTitleColor}.
     *
     * @attr com.ralterix.echo:echoDialogTitleColor
     * @see #EchoDialog
     */
    public static int EchoDialog_echoDialogTitleColor = 10;

    /**
     * <p>This symbol is the offset where the {@link #EchoDialog_echoDialogVerticalPadding}
     * attribute's value can be found in the {@link #EchoDialog} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code echoDialogVerticalPadding}.
     *
     * @attr com.ralterix.echo:echoDialogVerticalPadding
     * @see #EchoDialog
     */
    public static int EchoDialog_echoDialogVerticalPadding = 11;
  }
}
