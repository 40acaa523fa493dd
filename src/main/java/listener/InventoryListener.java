package listener;

/** Progress of an RFID run: the counts or list changed; all input EPCs have been read. */
public interface InventoryListener {

    void onUpdate();

    void onFinish();
}
