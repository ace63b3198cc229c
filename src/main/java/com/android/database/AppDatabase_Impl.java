/*
 * Implements the Room database behind AppDatabase for seven tables: groupTable, ingredient,
 * recipe, load and the joins recipe_ingredient_join, load_recipe_join and load_group_join. Room
 * calls createOpenHelper and createInvalidationTracker while initialising. The open helper's
 * delegate creates the tables on first use, checks the stored schema against the expected one, and
 * on each open turns on foreign keys and starts change tracking. Every DAO accessor lazily builds
 * a single implementation, passing `this`, so all DAOs share this object's connection and
 * transactions. clearAllTables empties every table and must not be called on the main thread.
 */
package com.android.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.android.database.dao.BookmarkDao;
import com.android.database.dao.CategoryDao;
import com.android.database.dao.GroupDaoImpl;
import com.android.database.dao.IngredientDaoImpl;
import com.android.database.dao.ItemDao;
import com.android.database.dao.LoadDaoImpl;
import com.android.database.dao.LoadGroupJoinDaoImpl;
import com.android.database.dao.LoadRecipeJoinDaoImpl;
import com.android.database.dao.NotebookDao;
import com.android.database.dao.PageDao;
import com.android.database.dao.RecipeDaoImpl;
import com.android.database.dao.RecipeIngredientDaoImpl;
import com.android.database.dao.ReminderDao;
import com.android.database.dao.TagDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is volatile so that an instance built under the lock in its accessor is fully
   * visible to threads that later read it on the lock-free fast path.
   */
  private volatile TagDao _tagDao;

  private volatile ReminderDao _reminderDao;

  private volatile ItemDao _itemDao;

  private volatile NotebookDao _notebookDao;

  private volatile PageDao _pageDao;

  private volatile BookmarkDao _bookmarkDao;

  /**
   * Holds the CategoryDao that loadGroupJoinDao builds as a LoadGroupJoinDaoImpl.
   */
  private volatile CategoryDao _settingKey;

  /**
   * Returns the cached ItemDao, building a GroupDaoImpl on first use with double-checked locking,
   * so concurrent first callers all receive the same instance.
   */
  @Override
  public ItemDao groupDao() {
    // Fast path: once the field is set, no lock is taken.
    if (_itemDao != null) {
      return _itemDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock because another thread may have built the DAO while this one
        // waited; without this check two instances could be created and one caller would keep a
        // stray copy.
        if(_itemDao == null) {
          _itemDao = new GroupDaoImpl(this);
        }
        return _itemDao;
      }
    }
  }

  /**
   * Same double-checked pattern as groupDao; caches an IngredientDaoImpl in _tagDao.
   */
  @Override
  public TagDao ingredientDao() {
    if (_tagDao != null) {
      return _tagDao;
    } else {
      synchronized(this) {
        if(_tagDao == null) {
          _tagDao = new IngredientDaoImpl(this);
        }
        return _tagDao;
      }
    }
  }

  /**
   * Same double-checked pattern; caches a LoadDaoImpl in _pageDao.
   */
  @Override
  public PageDao loadDao() {
    if (_pageDao != null) {
      return _pageDao;
    } else {
      synchronized(this) {
        if(_pageDao == null) {
          _pageDao = new LoadDaoImpl(this);
        }
        return _pageDao;
      }
    }
  }

  /**
   * Same double-checked pattern; caches a LoadGroupJoinDaoImpl in _settingKey.
   */
  @Override
  public CategoryDao loadGroupJoinDao() {
    if (_settingKey != null) {
      return _settingKey;
    } else {
      synchronized(this) {
        if(_settingKey == null) {
          _settingKey = new LoadGroupJoinDaoImpl(this);
        }
        return _settingKey;
      }
    }
  }

  /**
   * Same double-checked pattern; caches a LoadRecipeJoinDaoImpl in _bookmarkDao.
   */
  @Override
  public BookmarkDao loadRecipeJoinDao() {
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        if(_bookmarkDao == null) {
          _bookmarkDao = new LoadRecipeJoinDaoImpl(this);
        }
        return _bookmarkDao;
      }
    }
  }

  /**
   * Same double-checked pattern; caches a RecipeDaoImpl in _reminderDao.
   */
  @Override
  public ReminderDao recipeDao() {
    if (_reminderDao != null) {
      return _reminderDao;
    } else {
      synchronized(this) {
        if(_reminderDao == null) {
          _reminderDao = new RecipeDaoImpl(this);
        }
        return _reminderDao;
      }
    }
  }

  /**
   * Same double-checked pattern; caches a RecipeIngredientDaoImpl in _notebookDao.
   */
  @Override
  public NotebookDao recipeIngredientJoinDao() {
    if (_notebookDao != null) {
      return _notebookDao;
    } else {
      synchronized(this) {
        if(_notebookDao == null) {
          _notebookDao = new RecipeIngredientDaoImpl(this);
        }
        return _notebookDao;
      }
    }
  }

  /**
   * Empties every table in one transaction; foreign keys are checked only at commit (or switched
   * off where deferring is not supported), so the order of the deletes does not matter.
   */
  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, unless the database was built to allow
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // API 21 (LOLLIPOP) and later take the deferred-check path; older versions switch foreign keys
    // off for the duration instead.
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // SQLite resets defer_foreign_keys at every commit or rollback, so it must be set after
        // the transaction begins.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Deferral is what lets this order work: ingredient rows are deleted while
      // recipe_ingredient_join rows still point at them (their key is NO ACTION), and the check
      // passes at commit because the join table is empty by then.
      _db.execSQL("DELETE FROM `groupTable`");
      _db.execSQL("DELETE FROM `ingredient`");
      _db.execSQL("DELETE FROM `recipe`");
      _db.execSQL("DELETE FROM `recipe_ingredient_join`");
      _db.execSQL("DELETE FROM `load`");
      _db.execSQL("DELETE FROM `load_recipe_join`");
      _db.execSQL("DELETE FROM `load_group_join`");
      // Only marked successful after all seven deletes; if any delete throws, endTransaction rolls
      // everything back.
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs on failure as well, so foreign keys are always switched back on for
      // pre-21 devices.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint moves write-ahead-log pages into the main file; the returned cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still holds
      // an outer transaction; otherwise it rebuilds the file to release the space the deletes
      // freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Registers the seven table names whose writes notify observers; there are no shadow (FTS)
   * tables and no views, so both maps are empty.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "groupTable","ingredient","recipe","recipe_ingredient_join","load","load_recipe_join","load_group_join");
  }

  /**
   * Wraps the delegate in a RoomOpenHelper for schema version 1, together with the identity hash
   * that createAllTables stores and a legacy hash, then asks the configured factory for the actual
   * SQLite helper.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT stops _ID values from being reused after deletes, and the unique index
        // rejects a second group with an existing name; the next three tables follow the same
        // pattern.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groupTable` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL, `animalNumber` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_groupTable_name` ON `groupTable` (`name`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ingredient` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ingredient_name` ON `ingredient` (`name`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recipe` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_recipe_name` ON `recipe` (`name`)");
        // The composite key allows one row per recipe and ingredient pair. Deleting a recipe
        // cascades to its rows, but an ingredient still referenced here cannot be deleted (NO
        // ACTION) while foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `recipe_ingredient_join` (`recipeId` INTEGER NOT NULL, `ingredientId` INTEGER NOT NULL, `quantity` REAL NOT NULL, `sorting` INTEGER NOT NULL, PRIMARY KEY(`recipeId`, `ingredientId`), FOREIGN KEY(`recipeId`) REFERENCES `recipe`(`_ID`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`ingredientId`) REFERENCES `ingredient`(`_ID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `load` (`_ID` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_load_name` ON `load` (`name`)");
        // Deleting a load removes its rows here, while a recipe that is still linked to a load
        // cannot be deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `load_recipe_join` (`loadId` INTEGER NOT NULL, `recipeId` INTEGER NOT NULL, PRIMARY KEY(`loadId`, `recipeId`), FOREIGN KEY(`loadId`) REFERENCES `load`(`_ID`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`recipeId`) REFERENCES `recipe`(`_ID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Same shape as load_recipe_join: rows follow their load on delete, and a referenced group
        // is protected from deletion.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `load_group_join` (`loadId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, PRIMARY KEY(`loadId`, `groupId`), FOREIGN KEY(`loadId`) REFERENCES `load`(`_ID`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`groupId`) REFERENCES `groupTable`(`_ID`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // room_master_table keeps one row under a fixed id; INSERT OR REPLACE overwrites it, and
        // Room compares the stored hash on open to detect a schema that does not match this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4a72e635e1b7ad2da687ac414515d7ee')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called for destructive migration; after the drops, every registered callback is told
        // through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `groupTable`");
        _db.execSQL("DROP TABLE IF EXISTS `ingredient`");
        _db.execSQL("DROP TABLE IF EXISTS `recipe`");
        _db.execSQL("DROP TABLE IF EXISTS `recipe_ingredient_join`");
        _db.execSQL("DROP TABLE IF EXISTS `load`");
        _db.execSQL("DROP TABLE IF EXISTS `load_recipe_join`");
        _db.execSQL("DROP TABLE IF EXISTS `load_group_join`");
        // mCallbacks is null when the database was built without callbacks, hence the guard here
        // and in onCreate and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection first so that RoomDatabase's own calls use it before any callback
        // runs.
        mDatabase = _db;
        // SQLite enforces foreign keys per connection and leaves them off by default; without
        // this, the CASCADE and NO ACTION rules above would be ignored.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection before user callbacks can write, so their
        // changes also reach observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before migrations run, so migrations do not trip over them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsgroupTable = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, type, not-null, primary-key position (0 means not part of the
        // key), default value and origin. _ID is not marked not-null because the DDL declares
        // INTEGER PRIMARY KEY without NOT NULL, and SQLite reports it that way.
        _columnsgroupTable.put("_ID", new TableInfo.Column("_ID", "INTEGER", false, 1, null, 1));
        _columnsgroupTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsgroupTable.put("animalNumber", new TableInfo.Column("animalNumber", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysgroupTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesgroupTable = new HashSet<TableInfo.Index>(1);
        _indicesgroupTable.add(new TableInfo.Index("index_groupTable_name", true, Arrays.asList("name")));
        final TableInfo _infogroupTable = new TableInfo("groupTable", _columnsgroupTable, _foreignKeysgroupTable, _indicesgroupTable);
        final TableInfo _existinggroupTable = TableInfo.read(_db, "groupTable");
        // Equality covers columns, foreign keys and indices. For example, a file whose groupTable
        // lacks animalNumber fails here, and the message names com.android.database.model.Group.
        if (! _infogroupTable.equals(_existinggroupTable)) {
          return new RoomOpenHelper.ValidationResult(false, "groupTable(com.android.database.model.Group).\n"
                  + " Expected:\n" + _infogroupTable + "\n"
                  + " Found:\n" + _existinggroupTable);
        }
        final HashMap<String, TableInfo.Column> _columnsingredient = new HashMap<String, TableInfo.Column>(2);
        _columnsingredient.put("_ID", new TableInfo.Column("_ID", "INTEGER", false, 1, null, 1));
        _columnsingredient.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysingredient = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesingredient = new HashSet<TableInfo.Index>(1);
        _indicesingredient.add(new TableInfo.Index("index_ingredient_name", true, Arrays.asList("name")));
        final TableInfo _infoingredient = new TableInfo("ingredient", _columnsingredient, _foreignKeysingredient, _indicesingredient);
        final TableInfo _existingingredient = TableInfo.read(_db, "ingredient");
        if (! _infoingredient.equals(_existingingredient)) {
          return new RoomOpenHelper.ValidationResult(false, "ingredient(com.android.database.model.Ingredient).\n"
                  + " Expected:\n" + _infoingredient + "\n"
                  + " Found:\n" + _existingingredient);
        }
        final HashMap<String, TableInfo.Column> _columnsrecipe = new HashMap<String, TableInfo.Column>(2);
        _columnsrecipe.put("_ID", new TableInfo.Column("_ID", "INTEGER", false, 1, null, 1));
        _columnsrecipe.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysrecipe = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesrecipe = new HashSet<TableInfo.Index>(1);
        _indicesrecipe.add(new TableInfo.Index("index_recipe_name", true, Arrays.asList("name")));
        final TableInfo _inforecipe = new TableInfo("recipe", _columnsrecipe, _foreignKeysrecipe, _indicesrecipe);
        final TableInfo _existingrecipe = TableInfo.read(_db, "recipe");
        if (! _inforecipe.equals(_existingrecipe)) {
          return new RoomOpenHelper.ValidationResult(false, "recipe(com.android.database.model.Recipe).\n"
                  + " Expected:\n" + _inforecipe + "\n"
                  + " Found:\n" + _existingrecipe);
        }
        final HashMap<String, TableInfo.Column> _columnsrecipeIngredientJoin = new HashMap<String, TableInfo.Column>(4);
        // Key positions 1 and 2 mirror PRIMARY KEY(`recipeId`, `ingredientId`); swapping them
        // would make validation fail against tables created above.
        _columnsrecipeIngredientJoin.put("recipeId", new TableInfo.Column("recipeId", "INTEGER", true, 1, null, 1));
        _columnsrecipeIngredientJoin.put("ingredientId", new TableInfo.Column("ingredientId", "INTEGER", true, 2, null, 1));
        _columnsrecipeIngredientJoin.put("quantity", new TableInfo.Column("quantity", "REAL", true, 0, null, 1));
        _columnsrecipeIngredientJoin.put("sorting", new TableInfo.Column("sorting", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysrecipeIngredientJoin = new HashSet<TableInfo.ForeignKey>(2);
        // ForeignKey arguments are referenced table, on-delete action, on-update action, local
        // columns and referenced columns; they must match the DDL's ON DELETE CASCADE and ON
        // UPDATE NO ACTION exactly.
        _foreignKeysrecipeIngredientJoin.add(new TableInfo.ForeignKey("recipe", "CASCADE", "NO ACTION",Arrays.asList("recipeId"),Arrays.asList("_ID")));
        _foreignKeysrecipeIngredientJoin.add(new TableInfo.ForeignKey("ingredient", "NO ACTION", "NO ACTION",Arrays.asList("ingredientId"),Arrays.asList("_ID")));
        // No explicit indexes: the composite primary key is not reported as a separate index.
        final HashSet<TableInfo.Index> _indicesrecipeIngredientJoin = new HashSet<TableInfo.Index>(0);
        final TableInfo _inforecipeIngredientJoin = new TableInfo("recipe_ingredient_join", _columnsrecipeIngredientJoin, _foreignKeysrecipeIngredientJoin, _indicesrecipeIngredientJoin);
        final TableInfo _existingrecipeIngredientJoin = TableInfo.read(_db, "recipe_ingredient_join");
        if (! _inforecipeIngredientJoin.equals(_existingrecipeIngredientJoin)) {
          return new RoomOpenHelper.ValidationResult(false, "recipe_ingredient_join(com.android.database.model.RecipeIngredientJoin).\n"
                  + " Expected:\n" + _inforecipeIngredientJoin + "\n"
                  + " Found:\n" + _existingrecipeIngredientJoin);
        }
        final HashMap<String, TableInfo.Column> _columnsload = new HashMap<String, TableInfo.Column>(2);
        _columnsload.put("_ID", new TableInfo.Column("_ID", "INTEGER", false, 1, null, 1));
        _columnsload.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesload = new HashSet<TableInfo.Index>(1);
        _indicesload.add(new TableInfo.Index("index_load_name", true, Arrays.asList("name")));
        final TableInfo _infoload = new TableInfo("load", _columnsload, _foreignKeysload, _indicesload);
        final TableInfo _existingload = TableInfo.read(_db, "load");
        if (! _infoload.equals(_existingload)) {
          return new RoomOpenHelper.ValidationResult(false, "load(com.android.database.model.Load).\n"
                  + " Expected:\n" + _infoload + "\n"
                  + " Found:\n" + _existingload);
        }
        final HashMap<String, TableInfo.Column> _columnsloadRecipeJoin = new HashMap<String, TableInfo.Column>(2);
        _columnsloadRecipeJoin.put("loadId", new TableInfo.Column("loadId", "INTEGER", true, 1, null, 1));
        _columnsloadRecipeJoin.put("recipeId", new TableInfo.Column("recipeId", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysloadRecipeJoin = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysloadRecipeJoin.add(new TableInfo.ForeignKey("load", "CASCADE", "NO ACTION",Arrays.asList("loadId"),Arrays.asList("_ID")));
        _foreignKeysloadRecipeJoin.add(new TableInfo.ForeignKey("recipe", "NO ACTION", "NO ACTION",Arrays.asList("recipeId"),Arrays.asList("_ID")));
        final HashSet<TableInfo.Index> _indicesloadRecipeJoin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoloadRecipeJoin = new TableInfo("load_recipe_join", _columnsloadRecipeJoin, _foreignKeysloadRecipeJoin, _indicesloadRecipeJoin);
        final TableInfo _existingloadRecipeJoin = TableInfo.read(_db, "load_recipe_join");
        if (! _infoloadRecipeJoin.equals(_existingloadRecipeJoin)) {
          return new RoomOpenHelper.ValidationResult(false, "load_recipe_join(com.android.database.model.LoadRecipeJoin).\n"
                  + " Expected:\n" + _infoloadRecipeJoin + "\n"
                  + " Found:\n" + _existingloadRecipeJoin);
        }
        final HashMap<String, TableInfo.Column> _columnsloadGroupJoin = new HashMap<String, TableInfo.Column>(2);
        _columnsloadGroupJoin.put("loadId", new TableInfo.Column("loadId", "INTEGER", true, 1, null, 1));
        _columnsloadGroupJoin.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysloadGroupJoin = new HashSet<TableInfo.ForeignKey>(2);
        _foreignKeysloadGroupJoin.add(new TableInfo.ForeignKey("load", "CASCADE", "NO ACTION",Arrays.asList("loadId"),Arrays.asList("_ID")));
        _foreignKeysloadGroupJoin.add(new TableInfo.ForeignKey("groupTable", "NO ACTION", "NO ACTION",Arrays.asList("groupId"),Arrays.asList("_ID")));
        final HashSet<TableInfo.Index> _indicesloadGroupJoin = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoloadGroupJoin = new TableInfo("load_group_join", _columnsloadGroupJoin, _foreignKeysloadGroupJoin, _indicesloadGroupJoin);
        final TableInfo _existingloadGroupJoin = TableInfo.read(_db, "load_group_join");
        if (! _infoloadGroupJoin.equals(_existingloadGroupJoin)) {
          return new RoomOpenHelper.ValidationResult(false, "load_group_join(com.android.database.model.LoadGroupJoin).\n"
                  + " Expected:\n" + _infoloadGroupJoin + "\n"
                  + " Found:\n" + _existingloadGroupJoin);
        }
        // Reached only when all seven tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // No work is needed after migrations, since this schema defines nothing for migrations to
      // restore.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "4a72e635e1b7ad2da687ac414515d7ee", "b3c4a00ef149e26956afb42cc096b327");
    // With a null configuration name the framework helper keeps the database in memory; otherwise
    // it opens the named file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the database builder, so tests or alternative SQLite backends can be
    // swapped in without touching this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Maps each DAO interface to the converter classes reported by the static methods of the
   * implementation its accessor builds; Room uses this to check that required type converters were
   * supplied.
   */
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TagDao.class, IngredientDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ReminderDao.class, RecipeDaoImpl.emptyClassList());
    _typeConvertersMap.put(ItemDao.class, GroupDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(NotebookDao.class, RecipeIngredientDaoImpl.emptyClassList());
    _typeConvertersMap.put(PageDao.class, LoadDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BookmarkDao.class, LoadRecipeJoinDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CategoryDao.class, LoadGroupJoinDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
