package entity;

import app.flow.Stage;

/**
 * One EPC of an RFID run (table EPC_ENTITY); mode is the stage that last saw it: Input when it was
 * taken in, Inventory once the inventory has read it.
 */
public class EpcEntity {

    private Long id;
    private String epc;
    private Stage mode;

    public EpcEntity(Long id, String epc, Stage mode) {
        this.id = id;
        this.epc = epc;
        this.mode = mode;
    }

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEpc() {
        return epc;
    }

    public void setEpc(String epc) {
        this.epc = epc;
    }

    public Stage getMode() {
        return mode;
    }

    public void setMode(Stage mode) {
        this.mode = mode;
    }
}
