package ht.spotlig.rcheck.share;

/**
 * The apps the invitation code can be shared to, one button each: a known app by its package, or
 * (no package) any app that takes text.
 */
public enum SnsApp {
    LINE("Line", "LINE", "jp.naver.line.android"),
    TWITTER("Twitter", "Twitter", "com.twitter.android"),
    FACEBOOK("Facebook", "Facebook", "com.facebook.katana"),
    OTHER("Other", "other apps", "");

    private final String name;
    private final String label;
    private final String packageName;

    SnsApp(String name, String label, String packageName) {
        this.name = name;
        this.label = label;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    /** Every app is offered; one that is not installed leads to its store page. */
    public boolean isAvailable() {
        return true;
    }
}
