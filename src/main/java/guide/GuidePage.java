package guide;

import java.io.Serializable;

/**
 * One page of the first-run guide: background, picture, title, description, and whether it shows
 * the start button. Serializable, as a guide fragment keeps its page in its arguments.
 */
public class GuidePage implements Serializable {
    public final int backgroundRes;
    public final int imageRes;
    public final int titleRes;
    public final int describeRes;
    public final boolean showStartButton;

    public GuidePage(int backgroundRes, int imageRes, int titleRes, int describeRes, boolean showStartButton) {
        this.backgroundRes = backgroundRes;
        this.imageRes = imageRes;
        this.titleRes = titleRes;
        this.describeRes = describeRes;
        this.showStartButton = showStartButton;
    }
}
