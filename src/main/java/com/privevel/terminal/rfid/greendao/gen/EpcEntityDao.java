/*
 * Maps EpcEntity objects to rows of the EPC_ENTITY table for greenDAO. createTable and dropTable
 * manage the schema, and the two bindValues overloads copy an entity's fields into a prepared
 * statement. The readKey and readEntity methods rebuild keys and entities from cursor columns
 * starting at a given offset. Every one of these methods uses the same column positions: id at 0,
 * EPC at 1 and MODE at 2. The Stage mode goes through modeConverter in both directions, and
 * updateKeyAfterInsert writes the new row id back onto the entity.
 */
package com.privevel.terminal.rfid.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.EpcSession;
import app.flow.Stage;

import converter.ModeConverter;
import entity.EpcEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EPC_ENTITY".
 */
public class EpcEntityDao extends AbstractDao<EpcEntity, Long> {

    public static final String TABLENAME = "EPC_ENTITY";

    /**
     * Properties of entity EpcEntity.
     */
    public static class Properties {
        /**
         * Property ordinals 0..2 match the column order in createTable and the cursor offsets in
         * readEntity(). Bind indexes in both bindValues are ordinal + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Epc = new Property(1, String.class, "epc", false, "EPC");
        public final static Property Mode = new Property(2, Integer.class, "mode", false, "MODE");
    };

    /**
     * One converter instance serves both binding and reading. The integer it produces is exactly
     * what the MODE column stores, so changing its mapping changes how existing rows read back.
     */
    public final ModeConverter modeConverter = new ModeConverter();

    public EpcEntityDao(DaoConfig config, EpcSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index statements, so createTable(db,
        // true) on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is AUTOINCREMENT, an entity whose id is null gets a new row id from SQLite.
        // The unique index on EPC rejects a second row with the same EPC string, while SQLite
        // still allows several rows whose EPC is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EPC_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EPC\" TEXT," + // 1: epc
                "\"MODE\" INTEGER);"); // 2: mode
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_EPC_ENTITY_EPC ON \"EPC_ENTITY\"" +
                " (\"EPC\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EPC_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, EpcEntity entity) {
        // Clearing first stops values from a previously bound entity from lingering at an index
        // this entity skips, so a null field is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so on insert SQLite assigns the key, which
        // updateKeyAfterInsert then copies onto the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String epc = entity.getEpc();
        if (epc != null) {
            stmt.bindString(2, epc);
        }
 
        Stage mode = entity.getMode();
        if (mode != null) {
            // Stage is stored as an integer through modeConverter. readEntity reverses the conversion on
            // read.
            stmt.bindLong(3, modeConverter.convertToDatabaseValue(mode));
        }
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, EpcEntity entity) {
        // Binds the same fields at the same indexes 1..3 as the other bindValues, with the same null skipping.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String epc = entity.getEpc();
        if (epc != null) {
            stmt.bindString(2, epc);
        }
 
        Stage mode = entity.getMode();
        if (mode != null) {
            stmt.bindLong(3, modeConverter.convertToDatabaseValue(mode));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EpcEntity readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so the entity's columns need not be first in the
        // cursor. A NULL MODE becomes a null Stage without calling the converter.
        EpcEntity entity = new EpcEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // epc
            cursor.isNull(offset + 2) ? null : modeConverter.convertToEntityProperty(cursor.getInt(offset + 2)) // mode
        );
        return entity;
    }
    
    @Override
    public final Long updateKeyAfterInsert(EpcEntity entity, long rowId) {
        // Copying the new row id onto the entity lets later updates and deletes by key reach the
        // row that was just inserted.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(EpcEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
@Override
    public void readEntity(Cursor cursor, EpcEntity entity, int offset) {
        // Fills an existing entity in place, using the same offsets as the constructor-based
        // readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setEpc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMode(cursor.isNull(offset + 2) ? null : modeConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
    }

    @Override
    public boolean hasKey(EpcEntity entity) {
        // True only once the entity carries an id, i.e. after an insert or a load.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
