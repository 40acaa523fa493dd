package statistics;

import android.app.Activity;

/**
 * Stand-in for an analytics SDK (usage statistics): the app reports each activity's start and stop
 * here. No SDK is named anywhere in the code, so nothing is counted or sent.
 */
public class StatisticsAgent {
    private static final StatisticsAgent INSTANCE = new StatisticsAgent();

    public static StatisticsAgent getInstance() {
        return INSTANCE;
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }
}
