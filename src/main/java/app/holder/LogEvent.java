package app.holder;

/**
 * One logged event as the log targets receive it. With flag set, attr is part of the event's name
 * rather than a free value.
 */
public final class LogEvent {
    public final String screen;
    public final String category;
    public final String action;
    public final String label;
    public final String attr;
    public final boolean flag;

    public LogEvent(String screen, String category, String action, String label, String attr, boolean flag) {
        this.screen = screen;
        this.category = category;
        this.action = action;
        this.label = label;
        this.attr = attr;
        this.flag = flag;
    }
}
