package app.startup;

/**
 * A screen that reports itself to the log targets under a label; a null label is not reported.
 */
public interface Labeled {
    String getLabel();
}
