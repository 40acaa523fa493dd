package rfid;

import java.util.ArrayList;
import java.util.List;

import app.db.EpcSession;
import app.flow.Stage;
import entity.EpcEntity;

/**
 * The EPCs of one RFID run, kept in the EPC database. The Input stage takes in every EPC read; the
 * Inventory stage marks the EPCs taken in as read.
 */
public class RfidSession {

    private final EpcSession epcSession;
    private final List<EpcEntity> solmeNia = new ArrayList<>();
    private Stage stage = Stage.Input;

    public RfidSession(EpcSession epcSession) {
        this.epcSession = epcSession;
    }

    public Stage getStage() {
        return stage;
    }

    public synchronized void load() {
        solmeNia.clear();
        solmeNia.addAll(epcSession.epcEntityDao.loadAll());
    }

    public synchronized List<EpcEntity> getSolmeNia() {
        return new ArrayList<>(solmeNia);
    }

    public synchronized int getTotalCount() {
        return solmeNia.size();
    }

    public synchronized int getReadCount() {
        int count = 0;
        for (EpcEntity entity : solmeNia) {
            if (entity.getMode() == Stage.Inventory) count++;
        }
        return count;
    }

    /** EPCs were taken in and not all of them have been read yet. */
    public synchronized boolean hasUnfinished() {
        return getTotalCount() > 0 && getReadCount() < getTotalCount();
    }

    public synchronized void startInput() {
        stage = Stage.Input;
    }

    public synchronized void startInventory() {
        stage = Stage.Inventory;
    }

    /** Inventory stage and every EPC taken in has been read. */
    public synchronized boolean isFinished() {
        return stage == Stage.Inventory && getTotalCount() > 0 && getReadCount() == getTotalCount();
    }

    public synchronized void clear() {
        epcSession.epcEntityDao.deleteAll();
        solmeNia.clear();
    }

    /** True when the read changed the run. */
    public synchronized boolean read(String epc) {
        for (EpcEntity entity : solmeNia) {
            if (entity.getEpc().equals(epc)) {
                if (stage != Stage.Inventory || entity.getMode() == Stage.Inventory) return false;
                entity.setMode(Stage.Inventory);
                epcSession.epcEntityDao.update(entity);
                return true;
            }
        }
        if (stage != Stage.Input) return false;
        EpcEntity entity = new EpcEntity(null, epc, Stage.Input);
        epcSession.epcEntityDao.insert(entity);
        solmeNia.add(entity);
        return true;
    }
}
