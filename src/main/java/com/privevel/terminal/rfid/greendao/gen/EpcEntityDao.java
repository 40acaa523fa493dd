package com.privevel.terminal.rfid.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.db.EpcSession;
import app.flow.Stage;

import converter.ModeConverter;
import entity.EpcEntity;

import org.greenrobot.greendao.database.c_2;

import ya.a_2;
import ya.f_2;

/**
 * DAO for table "EPC_ENTITY".
 */
public class EpcEntityDao extends a_2<EpcEntity, Long> {

    public static final String TABLENAME = "EPC_ENTITY";

    /**
     * Properties of entity EpcEntity.
     */
    public static class Properties {
        /**
         * Property ordinals 0..2 match the column order in createTable and the cursor offsets in
         * q(). Bind indexes in d() and e() are ordinal + 1.
         */
        public final static f_2 Id = new f_2(0, Long.class, "id", true, "_id");
        public final static f_2 Epc = new f_2(1, String.class, "epc", false, "EPC");
        public final static f_2 Mode = new f_2(2, Integer.class, "mode", false, "MODE");
    };

    public final ModeConverter modeConverter = new ModeConverter();

    public EpcEntityDao(ab.a_2 config, EpcSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.a_2 db, boolean ifNotExists) {
        // The same prefix applies to both the table and the index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.b("CREATE TABLE " + constraint + "\"EPC_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"EPC\" TEXT," + // 1: epc
                "\"MODE\" INTEGER);"); // 2: mode
        // Add Indexes
        db.b("CREATE UNIQUE INDEX " + constraint + "IDX_EPC_ENTITY_EPC ON \"EPC_ENTITY\"" +
                " (\"EPC\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EPC_ENTITY\"";
        db.b(sql);
    }

    @Override
    public final void d(SQLiteStatement stmt, EpcEntity entity) {
        // Clearing first matters because fields skipped below stay NULL. Otherwise they would keep
        // the values bound for the previous row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unset id is left NULL, so AUTOINCREMENT assigns the key.
            stmt.bindLong(1, id);
        }
 
        String epc = entity.getEpc();
        if (epc != null) {
            stmt.bindString(2, epc);
        }
 
        Stage mode = entity.getMode();
        if (mode != null) {
            // Stage is stored as an integer through modeConverter. q() reverses the conversion on
            // read.
            stmt.bindLong(3, modeConverter.convertToDatabaseValue(mode));
        }
    }

    @Override
    public final void e(c_2 stmt, EpcEntity entity) {
        // Binds the same fields at the same indexes 1..3 as d(), with the same null skipping.
        stmt.c();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.b(1, id);
        }
 
        String epc = entity.getEpc();
        if (epc != null) {
            stmt.a(2, epc);
        }
 
        Stage mode = entity.getMode();
        if (mode != null) {
            stmt.b(3, modeConverter.convertToDatabaseValue(mode));
        }
    }

    @Override
    public Long r(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public EpcEntity q(Cursor cursor, int offset) {
        // Reads columns at offset + 0..2 in property order. A NULL column becomes a null field.
        EpcEntity entity = new EpcEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // epc
            cursor.isNull(offset + 2) ? null : modeConverter.convertToEntityProperty(cursor.getInt(offset + 2)) // mode
        );
        return entity;
    }
    
    @Override
    public final Long v(EpcEntity entity, long rowId) {
        // Writes the new row id back into the entity and returns it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long h(EpcEntity entity) {
        // Returns null for a null entity and for one that has not been saved yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
    
}
