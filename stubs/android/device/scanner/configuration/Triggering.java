// Stand-in for the Urovo platform SDK (android.device, not served): scanner trigger modes.
package android.device.scanner.configuration;

public enum Triggering {
    HOST(8), CONTINUOUS(4), PULSE(2);

    private final int value;

    Triggering(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
