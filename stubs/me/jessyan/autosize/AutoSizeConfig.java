/* Stand-in for AndroidAutoSize (not served): screens keep Android's own density. */
package me.jessyan.autosize;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private boolean log;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLog() {
        return log;
    }

    public AutoSizeConfig setLog(boolean log) {
        this.log = log;
        return this;
    }
}
