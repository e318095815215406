package com.syvavel.cyjl.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syvavel.cyjl.model.Analyse;
import com.syvavel.cyjl.model.AnalyseDao;
import com.syvavel.cyjl.model.DaoSession;
import com.syvavel.cyjl.model.User;
import com.syvavel.cyjl.model.UserDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app's SQLite database (cyjl.db) through greenDAO: the one registered user, cached in memory,
 * and the answered 成语填空 questions. Opened once by AppApplication.onCreate.
 */
public class DbManager {

    public static DbManager INSTANCE;

    private final DaoSession session;
    private User cacheUser;

    private DbManager(Context context) {
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, "cyjl.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                Database database = new StandardDatabase(db);
                AnalyseDao.createTable(database, false);
                UserDao.createTable(database, false);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        Database db = new StandardDatabase(helper.getWritableDatabase());
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        configs.put(AnalyseDao.class, new DaoConfig(db, AnalyseDao.class));
        configs.put(UserDao.class, new DaoConfig(db, UserDao.class));
        session = new DaoSession(db, IdentityScopeType.None, configs);
        cacheUser = userInfo();
    }

    public static synchronized DbManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DbManager(context.getApplicationContext());
        }
        return INSTANCE;
    }

    /** The stored user as last inserted, or null before registration. */
    public User getCacheUser() {
        return cacheUser;
    }

    public String getUserId() {
        return cacheUser == null ? null : cacheUser.getUser_id();
    }

    /** The user id as read from the database. */
    public String dbUserId() {
        User user = userInfo();
        return user == null ? null : user.getUser_id();
    }

    /** The stored user read from the database, or null. */
    public User userInfo() {
        List<User> users = session.getUserDao().loadAll();
        return users.isEmpty() ? null : users.get(0);
    }

    /** Replaces the stored user and the cache; a null user (a reply without one) changes nothing. */
    public void insertUser(User user) {
        if (user == null) {
            return;
        }
        session.runInTx(() -> {
            session.getUserDao().deleteAll();
            session.getUserDao().insert(user);
        });
        cacheUser = user;
    }

    public boolean hasRegister() {
        return getUserId() != null;
    }

    /** Stores an answer, stamped with the current user and time when the caller left them empty. */
    public void insertAnayse(Analyse analyse) {
        if (analyse.getUser_id() == null) {
            analyse.setUser_id(getUserId());
        }
        if (analyse.getCreate_time() == null) {
            analyse.setCreate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        }
        session.getAnalyseDao().insert(analyse);
    }

    /** Every stored answer, newest first. */
    public List<Analyse> getAllAnayse() {
        return session.getAnalyseDao().queryBuilder().orderDesc(AnalyseDao.Properties.Id).list();
    }
}
