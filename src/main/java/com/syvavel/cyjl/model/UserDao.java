/*
 * Maps User objects to rows of the USER table for greenDAO. On writes, bindValues puts the five
 * fields into statement slots 1 to 5 and skips nulls, which leaves those slots NULL. A NULL id
 * lets SQLite assign the AUTOINCREMENT key. On reads, readEntity takes cursor columns offset+0 to
 * offset+4 in the same order. After an insert, updateKeyAfterInsert copies the new row id into the
 * entity, so hasKey then answers true. The Properties ordinals, the CREATE TABLE column order and
 * both bindValues overloads must stay in step.
 */
package com.syvavel.cyjl.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * GreenDAO mapper between User entities and the USER table, in AnalyseDao's form: keyed by the
 * nullable Long id, with updates allowed.
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Ordinals are the readEntity column offsets, one less than the bindValues indices.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Balance = new Property(3, int.class, "balance", false, "BALANCE");
        public final static Property Last_reward = new Property(4, int.class, "last_reward", false, "LAST_REWARD");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // DbManager's onCreate passes false, and onCreate runs only for a fresh database, so the
        // plain CREATE meets no existing table there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: user_id
                "\"NAME\" TEXT," + // 2: name
                "\"BALANCE\" INTEGER NOT NULL ," + // 3: balance
                "\"LAST_REWARD\" INTEGER NOT NULL );"); // 4: last_reward
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Statements are reused, so clearing first makes a skipped null field write NULL instead
        // of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays NULL so SQLite picks the next AUTOINCREMENT key. A set id is written
            // as given.
            stmt.bindLong(1, id);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // BALANCE and LAST_REWARD are NOT NULL, so both ints are always bound.
        stmt.bindLong(4, entity.getBalance());
        stmt.bindLong(5, entity.getLast_reward());
    }

    /** Same bindings as the DatabaseStatement overload; change both together. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getBalance());
        stmt.bindLong(5, entity.getLast_reward());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset+0, the _id; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Offsets match the Properties ordinals. With offset 0, a row (7, u1, NULL, 30, 5) builds
        // a User with id 7, user_id u1, name null, balance 30 and last_reward 5.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // balance
            cursor.getInt(offset + 4) // last_reward
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing User in place with the same offsets as the constructor form and
        // overwrites every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBalance(cursor.getInt(offset + 3));
        entity.setLast_reward(cursor.getInt(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Writes the new row id back into the entity. For a row inserted with a null id, this is
        // the AUTOINCREMENT value SQLite chose.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Expects a non-null entity. It turns true once the caller or updateKeyAfterInsert sets an
        // id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update User rows, matched by id.
        return true;
    }

}
