/*
 * Lists the steps of the business flow, each with an int code; fromValue maps a code back to its
 * step and returns Input for any unknown code.
 */
package app.flow;

import java.util.Arrays;

/**
 * 此类用于标识当前页面处于业务流程的哪一步<br>
 */
public enum Stage {
    Input(0),
    Inventory(1),
    Upload(2),
    Finish(3);

    public int value;

    Stage(int value) {
        this.value = value;
    }

    public static Stage fromValue(int value) {
        return Arrays.stream(Stage.values()).filter(stage -> stage.getValue() == value).findFirst().orElse(Input);
    }

    public int getValue() {
        return value;
    }
}
