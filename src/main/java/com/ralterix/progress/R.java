package com.ralterix.progress;

/**
 * Resource identifiers of the progress bar library.
 */
public final class R {
  private R() {}

  public static final class attr {
    private attr() {}


    /** Whether to animate the progress from 0 or smoothly from previous progress. */
    public static int animateFromZero = 2130903096;

    /** Duration of the animation. */
    public static int animationDuration = 2130903100;

    /** Corner radius of the progress bar. */
    public static int cornerRadius = 2130903420;

    /** Whether to enable animation. */
    public static int enableAnimation = 2130903533;

    /** Current progress value. */
    public static int progress = 2130904142;

    /** Background color of the track. */
    public static int progressBackgroundColor = 2130904143;

    /** Color of the progress bar. */
    public static int progressColor = 2130904146;

    /** Height of the progress bar. */
    public static int progressHeight = 2130904148;
  }

  public static final class styleable {
    private styleable() {}

    /**
     * CircularProgressBar attributes
     *  <p>Includes the following attribute(s):</p>
     *  <table>
     *  <colgroup align="left" />
     *  <colgroup align="left" />
     *  <tr><th>Attribute</th><th>Description</th></tr>
     *  <tr><td><code>{@link #CircularProgressBar_animateFromZero com.ralterix.progress:animateFromZero}</code></td><td>Whether to animate the progress from 0 or smoothly from previous progress.</td></tr>
     *  <tr><td><code>{@link #CircularProgressBar_animationDuration com.ralterix.progress:animationDuration}</code></td><td>Duration of the animation.</td></tr>
     *  <tr><td><code>{@link #CircularProgressBar_cornerRadius com.ralterix.progress:cornerRadius}</code></td><td>Corner radius of the progress bar.</td></tr>
     *  <tr><td><code>{@link #CircularProgressBar_enableAnimation com.ralterix.progress:enableAnimation}</code></td><td>Whether to enable animation.</td></tr>
     *  <tr><td><code>{@link #CircularProgressBar_progress com.ralterix.progress:progress}</code></td><td>Current progress value.</td></tr>
     *  <tr><td><code>{@link #CircularProgressBar_progressBackgroundColor com.ralterix.progress:progressBackgroundColor}</code></td><td>Background color of the track.</td></tr>
     *  <tr><td><code>{@link #CircularProgressBar_progressColor com.ralterix.progress:progressColor}</code></td><td>Color of the progress bar.</td></tr>
     *  <tr><td><code>{@link #CircularProgressBar_progressHeight com.ralterix.progress:progressHeight}</code></td><td>Height of the progress bar.</td></tr>
     *  </table>
     * @see R.attr#animateFromZero
     */
    public static int[] CircularProgressBar = {
      2130903096, 2130903100, 2130903420, 2130903533,
      2130904142, 2130904143, 2130904146, 2130904148
    };
    /**
     * <p>This symbol is the offset where the {@link #CircularProgressBar_animateFromZero}
     * attribute's value can be found in the {@link #CircularProgressBar} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code animateFromZero}.
     *
     * @attr com.ralterix.progress:animateFromZero
     * @see #CircularProgressBar
     */
    public static int CircularProgressBar_animateFromZero = 0;

    /**
     * <p>This symbol is the offset where the {@link #CircularProgressBar_animationDuration}
     * attribute's value can be found in the {@link #CircularProgressBar} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code animationDuration}.
     *
     * @attr com.ralterix.progress:animationDuration
     * @see #CircularProgressBar
     */
    public static int CircularProgressBar_animationDuration = 1;

    /**
     * <p>This symbol is the offset where the {@link #CircularProgressBar_cornerRadius}
     * attribute's value can be found in the {@link #CircularProgressBar} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code cornerRadius}.
     *
     * @attr com.ralterix.progress:cornerRadius
     * @see #CircularProgressBar
     */
    public static int CircularProgressBar_cornerRadius = 2;

    /**
     * <p>This symbol is the offset where the {@link #CircularProgressBar_enableAnimation}
     * attribute's value can be found in the {@link #CircularProgressBar} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code enableAnimation}.
     *
     * @attr com.ralterix.progress:enableAnimation
     * @see #CircularProgressBar
     */
    public static int CircularProgressBar_enableAnimation = 3;

    /**
     * <p>This symbol is the offset where the {@link #CircularProgressBar_progress}
     * attribute's value can be found in the {@link #CircularProgressBar} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code progress}.
     *
     * @attr com.ralterix.progress:progress
     * @see #CircularProgressBar
     */
    public static int CircularProgressBar_progress = 4;

    /**
     * <p>This symbol is the offset where the {@link #CircularProgressBar_progressBackgroundColor}
     * attribute's value can be found in the {@link #CircularProgressBar} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code progressBackgroundColor}.
     *
     * @attr com.ralterix.progress:progressBackgroundColor
     * @see #CircularProgressBar
     */
    public static int CircularProgressBar_progressBackgroundColor = 5;

    /**
     * <p>This symbol is the offset where the {@link #CircularProgressBar_progressColor}
     * attribute's value can be found in the {@link #CircularProgressBar} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code progressColor}.
     *
     * @attr com.ralterix.progress:progressColor
     * @see #CircularProgressBar
     */
    public static int CircularProgressBar_progressColor = 6;

    /**
     * <p>This symbol is the offset where the {@link #CircularProgressBar_progressHeight}
     * attribute's value can be found in the {@link #CircularProgressBar} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code progressHeight}.
     *
     * @attr com.ralterix.progress:progressHeight
     * @see #CircularProgressBar
     */
    public static int CircularProgressBar_progressHeight = 7;

    /**
     * HorizontalProgressBar attributes
     * <p>Includes the following attribute(s):</p>
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #HorizontalProgressBar_animateFromZero com.ralterix.progress:animateFromZero}</code></td><td>Whether to animate the progress from 0 or smoothly from previous progress.</td></tr>
     * <tr><td><code>{@link #HorizontalProgressBar_animationDuration com.ralterix.progress:animationDuration}</code></td><td>Duration of the animation.</td></tr>
     * <tr><td><code>{@link #HorizontalProgressBar_cornerRadius com.ralterix.progress:cornerRadius}</code></td><td>Corner radius of the progress bar.</td></tr>
     * <tr><td><code>{@link #HorizontalProgressBar_enableAnimation com.ralterix.progress:enableAnimation}</code></td><td>Whether to enable animation.</td></tr>
     * <tr><td><code>{@link #HorizontalProgressBar_progress com.ralterix.progress:progress}</code></td><td>Current progress value.</td></tr>
     * <tr><td><code>{@link #HorizontalProgressBar_progressBackgroundColor com.ralterix.progress:progressBackgroundColor}</code></td><td>Background color of the track.</td></tr>
     * <tr><td><code>{@link #HorizontalProgressBar_progressColor com.ralterix.progress:progressColor}</code></td><td>Color of the progress bar.</td></tr>
     * <tr><td><code>{@link #HorizontalProgressBar_progressHeight com.ralterix.progress:progressHeight}</code></td><td>Height of the progress bar.</td></tr>
     * </table>
     * @see #HorizontalProgressBar_animateFromZero
     * @see #HorizontalProgressBar_animationDuration
     * @see #HorizontalProgressBar_cornerRadius
     * @see #HorizontalProgressBar_enableAnimation
     * @see #HorizontalProgressBar_progress
     * @see #HorizontalProgressBar_progressBackgroundColor
     * @see #HorizontalProgressBar_progressColor
     * @see #HorizontalProgressBar_progressHeight
     */
    public static int[] HorizontalProgressBar = {
      2130903096, 2130903100, 2130903420, 2130903533,
      2130904142, 2130904143, 2130904146, 2130904148
    };
    /**
     * <p>This symbol is the offset where the {@link #HorizontalProgressBar_animateFromZero}
     * attribute's value can be found in the {@link #HorizontalProgressBar} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code animateFromZero}.
     *
     * @attr com.ralterix.progress:animateFromZero
     * @see #HorizontalProgressBar
     */
    public static int HorizontalProgressBar_animateFromZero = 0;

    /**
     * <p>This symbol is the offset where the {@link #HorizontalProgressBar_animationDuration}
     * attribute's value can be found in the {@link #HorizontalProgressBar} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code animationDuration}.
     *
     * @attr com.ralterix.progress:animationDuration
     * @see #HorizontalProgressBar
     */
    public static int HorizontalProgressBar_animationDuration = 1;

    /**
     * <p>This symbol is the offset where the {@link #HorizontalProgressBar_cornerRadius}
     * attribute's value can be found in the {@link #HorizontalProgressBar} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code cornerRadius}.
     *
     * @attr com.ralterix.progress:cornerRadius
     * @see #HorizontalProgressBar
     */
    public static int HorizontalProgressBar_cornerRadius = 2;

    /**
     * <p>This symbol is the offset where the {@link #HorizontalProgressBar_enableAnimation}
     * attribute's value can be found in the {@link #HorizontalProgressBar} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code enableAnimation}.
     *
     * @attr com.ralterix.progress:enableAnimation
     * @see #HorizontalProgressBar
     */
    public static int HorizontalProgressBar_enableAnimation = 3;

    /**
     * <p>This symbol is the offset where the {@link #HorizontalProgressBar_progress}
     * attribute's value can be found in the {@link #HorizontalProgressBar} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code progress}.
     *
     * @attr com.ralterix.progress:progress
     * @see #HorizontalProgressBar
     */
    public static int HorizontalProgressBar_progress = 4;

    /**
     * <p>This symbol is the offset where the {@link #HorizontalProgressBar_progressBackgroundColor}
     * attribute's value can be found in the {@link #HorizontalProgressBar} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code progressBackgroundColor}.
     *
     * @attr com.ralterix.progress:progressBackgroundColor
     * @see #HorizontalProgressBar
     */
    public static int HorizontalProgressBar_progressBackgroundColor = 5;

    /**
     * <p>This symbol is the offset where the {@link #HorizontalProgressBar_progressColor}
     * attribute's value can be found in the {@link #HorizontalProgressBar} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code progressColor}.
     *
     * @attr com.ralterix.progress:progressColor
     * @see #HorizontalProgressBar
     */
    public static int HorizontalProgressBar_progressColor = 6;

    /**
     * <p>This symbol is the offset where the {@link #HorizontalProgressBar_progressHeight}
     * attribute's value can be found in the {@link #HorizontalProgressBar} array.
     * <p>This corresponds to the global attribute
     * resource symbol {@code progressHeight}.
     *
     * @attr com.ralterix.progress:progressHeight
     * @see #HorizontalProgressBar
     */
    public static int HorizontalProgressBar_progressHeight = 7;
  }
}
