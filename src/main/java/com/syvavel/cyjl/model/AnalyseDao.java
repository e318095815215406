/*
 * Maps Analyse objects to rows of the SQLite table ANALYSE through greenDAO's AbstractDao, which
 * calls the overrides here during insert, update, load and delete. Four things describe the same
 * eighteen columns: the Properties ordinals, the column order in createTable, the 1-based
 * parameter indices in bindValues and the 0-based cursor offsets in readEntity. A column can only
 * be added or moved by changing all four together. Writing goes from the entity through bindValues
 * into a statement, and reading goes from a cursor through readKey or readEntity into an entity.
 * After an insert, updateKeyAfterInsert puts the new row id back into the entity.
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
 * The Long key type matches the boxed id, so a null key stands for an entity that has no row yet.
 */
public class AnalyseDao extends AbstractDao<Analyse, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which spell it out again
     * rather than using this constant.
     */
    public static final String TABLENAME = "ANALYSE";

    /**
     * Properties of entity Analyse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the true primary-key flag mark _id as the key column; every other property
         * passes false.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        /**
         * Properties typed int map to INTEGER NOT NULL columns and String ones to nullable TEXT,
         * which is why bindValues null-checks only the strings.
         */
        public final static Property Category = new Property(2, int.class, "category", false, "CATEGORY");
        public final static Property Question_id = new Property(3, String.class, "question_id", false, "QUESTION_ID");
        public final static Property Is_right = new Property(4, int.class, "is_right", false, "IS_RIGHT");
        public final static Property Create_time = new Property(5, String.class, "create_time", false, "CREATE_TIME");
        public final static Property Amount = new Property(6, int.class, "amount", false, "AMOUNT");
        public final static Property TotalAnswerInDay = new Property(7, int.class, "totalAnswerInDay", false, "TOTAL_ANSWER_IN_DAY");
        public final static Property AnswerRate = new Property(8, int.class, "answerRate", false, "ANSWER_RATE");
        public final static Property Percent = new Property(9, int.class, "percent", false, "PERCENT");
        public final static Property Title = new Property(10, String.class, "title", false, "TITLE");
        public final static Property Category_name = new Property(11, String.class, "category_name", false, "CATEGORY_NAME");
        public final static Property Choose = new Property(12, int.class, "choose", false, "CHOOSE");
        public final static Property A1 = new Property(13, String.class, "a1", false, "A1");
        public final static Property A2 = new Property(14, String.class, "a2", false, "A2");
        public final static Property A3 = new Property(15, String.class, "a3", false, "A3");
        public final static Property A4 = new Property(16, String.class, "a4", false, "A4");
        /**
         * The last ordinal is 17, so a row spans 18 columns and readEntity reads from offset+0
         * through offset+17.
         */
        public final static Property Answer = new Property(17, String.class, "answer", false, "ANSWER");
    }


    /**
     * Builds a DAO with no session; DaoSession uses the two-argument form instead.
     */
    public AnalyseDao(DaoConfig config) {
        super(config);
    }

    public AnalyseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE fails when ANALYSE already exists, so callers pass
        // true when the table may already be there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of columns here fixes each column's position, _id first and ANSWER last, and
        // must match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"ANALYSE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: user_id
                "\"CATEGORY\" INTEGER NOT NULL ," + // 2: category
                "\"QUESTION_ID\" TEXT," + // 3: question_id
                "\"IS_RIGHT\" INTEGER NOT NULL ," + // 4: is_right
                "\"CREATE_TIME\" TEXT," + // 5: create_time
                "\"AMOUNT\" INTEGER NOT NULL ," + // 6: amount
                "\"TOTAL_ANSWER_IN_DAY\" INTEGER NOT NULL ," + // 7: totalAnswerInDay
                "\"ANSWER_RATE\" INTEGER NOT NULL ," + // 8: answerRate
                "\"PERCENT\" INTEGER NOT NULL ," + // 9: percent
                "\"TITLE\" TEXT," + // 10: title
                "\"CATEGORY_NAME\" TEXT," + // 11: category_name
                "\"CHOOSE\" INTEGER NOT NULL ," + // 12: choose
                "\"A1\" TEXT," + // 13: a1
                "\"A2\" TEXT," + // 14: a2
                "\"A3\" TEXT," + // 15: a3
                "\"A4\" TEXT," + // 16: a4
                "\"ANSWER\" TEXT);"); // 17: answer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For ifExists true this builds DROP TABLE IF EXISTS "ANALYSE"; with false, dropping a
        // table that is not there makes the statement fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ANALYSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Analyse entity) {
        // Statements are reused across entities, so old bindings are cleared first. A null string
        // skipped below then goes in as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // The parameter index is the property ordinal plus one; for example, user_id has ordinal 1
        // and binds at 2. A null id is left unbound, so the insert writes NULL and SQLite's
        // AUTOINCREMENT picks the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
        // int getters cannot return null, so the NOT NULL integer columns are bound without a
        // check.
        stmt.bindLong(3, entity.getCategory());
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(4, question_id);
        }
        stmt.bindLong(5, entity.getIs_right());
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(6, create_time);
        }
        stmt.bindLong(7, entity.getAmount());
        stmt.bindLong(8, entity.getTotalAnswerInDay());
        stmt.bindLong(9, entity.getAnswerRate());
        stmt.bindLong(10, entity.getPercent());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(12, category_name);
        }
        stmt.bindLong(13, entity.getChoose());
 
        String a1 = entity.getA1();
        if (a1 != null) {
            stmt.bindString(14, a1);
        }
 
        String a2 = entity.getA2();
        if (a2 != null) {
            stmt.bindString(15, a2);
        }
 
        String a3 = entity.getA3();
        if (a3 != null) {
            stmt.bindString(16, a3);
        }
 
        String a4 = entity.getA4();
        if (a4 != null) {
            stmt.bindString(17, a4);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(18, answer);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, for Android's own SQLiteStatement,
     * so the two bodies have to be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Analyse entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
        stmt.bindLong(3, entity.getCategory());
 
        String question_id = entity.getQuestion_id();
        if (question_id != null) {
            stmt.bindString(4, question_id);
        }
        stmt.bindLong(5, entity.getIs_right());
 
        String create_time = entity.getCreate_time();
        if (create_time != null) {
            stmt.bindString(6, create_time);
        }
        stmt.bindLong(7, entity.getAmount());
        stmt.bindLong(8, entity.getTotalAnswerInDay());
        stmt.bindLong(9, entity.getAnswerRate());
        stmt.bindLong(10, entity.getPercent());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
 
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(12, category_name);
        }
        stmt.bindLong(13, entity.getChoose());
 
        String a1 = entity.getA1();
        if (a1 != null) {
            stmt.bindString(14, a1);
        }
 
        String a2 = entity.getA2();
        if (a2 != null) {
            stmt.bindString(15, a2);
        }
 
        String a3 = entity.getA3();
        if (a3 != null) {
            stmt.bindString(16, a3);
        }
 
        String a4 = entity.getA4();
        if (a4 != null) {
            stmt.bindString(17, a4);
        }
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(18, answer);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so _id is read at
        // offset+0; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Analyse readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order from offset+0 to offset+17. TEXT columns go
        // through isNull so that NULL becomes null, while the NOT NULL integer columns are read
        // directly.
        Analyse entity = new Analyse( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.getInt(offset + 2), // category
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // question_id
            cursor.getInt(offset + 4), // is_right
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // create_time
            cursor.getInt(offset + 6), // amount
            cursor.getInt(offset + 7), // totalAnswerInDay
            cursor.getInt(offset + 8), // answerRate
            cursor.getInt(offset + 9), // percent
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // title
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // category_name
            cursor.getInt(offset + 12), // choose
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // a1
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // a2
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // a3
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // a4
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // answer
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Analyse entity, int offset) {
        // Refills an existing instance from the same column positions instead of allocating a new
        // one, so every field, including id, is overwritten by the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory(cursor.getInt(offset + 2));
        entity.setQuestion_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIs_right(cursor.getInt(offset + 4));
        entity.setCreate_time(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAmount(cursor.getInt(offset + 6));
        entity.setTotalAnswerInDay(cursor.getInt(offset + 7));
        entity.setAnswerRate(cursor.getInt(offset + 8));
        entity.setPercent(cursor.getInt(offset + 9));
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCategory_name(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setChoose(cursor.getInt(offset + 12));
        entity.setA1(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setA2(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setA3(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setA4(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAnswer(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Analyse entity, long rowId) {
        // rowId is the id SQLite gave the new row; storing it in the entity lets later update and
        // delete calls find that row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Analyse entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Analyse entity) {
        // Unlike getKey, this reads the id with no null check on the entity. It is true once the
        // caller has set an id or updateKeyAfterInsert has run.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update statements for Analyse rows, not just inserts
        // and deletes.
        return true;
    }
    
}
