/*
 * Manages the app's local SQLite database through OrmLite. The constructor names the database file
 * and version and points OrmLite at a table-config resource. onCreate builds a table for each
 * entity class, and onUpgrade drops all of those tables and then calls onCreate again. DAOs are
 * fetched on first request and kept in fields, so a getter returns the same object on later calls
 * until close clears some of them. callInTransaction runs a caller's unit of work inside one
 * transaction on this helper's connection source. Failures during creation or dropping are
 * rethrown unchecked, so opening the database fails instead of carrying on with a partial schema.
 */
package to.done.lib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import to.done.lib.R;
import to.done.lib.database.entities.DataSync;
import to.done.lib.database.entities.GcmNotification;
import to.done.lib.database.entities.areas.Area;
import to.done.lib.database.entities.areas.SolrCity;
import to.done.lib.database.entities.areas.Subarea;
import to.done.lib.database.entities.order.OfferRules;
import to.done.lib.database.entities.order.OrderStatus;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.outlet.OutletAttribute;
import to.done.lib.database.entities.outlet.OutletAttributesGroup;
import to.done.lib.database.entities.outlet.OutletAttributesMapping;
import to.done.lib.database.entities.outlet.OutletProductMapping;
import to.done.lib.database.entities.outlet.OutletTiming;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.entities.products.ProductAttribute;
import to.done.lib.database.entities.products.ProductAttributeGroup;
import to.done.lib.database.entities.products.ProductAttributeMapping;
import to.done.lib.database.entities.products.ProductCategoryMapping;
import to.done.lib.database.entities.user.Address;
import to.done.lib.database.entities.user.User;
import to.done.lib.utils.Toolbox;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name of the database in the app's private database storage.
     */
    private static final String DATABASE_NAME = "done.db";
    /**
     * Raising this number makes the open helper call onUpgrade, which deletes every table listed
     * there along with all their rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * Each DAO field is null until its getter first runs; every entity here uses Integer as its id
     * type.
     */
    private Dao<Outlet, Integer> outletDao = null;
    private Dao<OutletAttribute, Integer> outletAttributeDao = null;
    private Dao<OutletTiming, Integer> outletTimingDao = null;
    private Dao<OutletAttributesGroup, Integer> outletAttributesGroupDao = null;
    private Dao<OutletAttributesMapping, Integer> outletAttributesMappingDao = null;
    private Dao<Category, Integer> categoryDao = null;

    private Dao<Product, Integer> productDao = null;
    private Dao<ProductCategoryMapping, Integer> productCategoryMappingDao = null;
    private Dao<OutletProductMapping, Integer> outletProductMappingDao = null;
    private Dao<ProductAttribute, Integer> productAttributeDao = null;
    private Dao<ProductAttributeGroup, Integer> productAttributeGroupDao = null;
    private Dao<ProductAttributeMapping, Integer> productAttributeMappingDao = null;

    private Dao<DataSync, Integer> dataSyncDao = null;
    private Dao<Area, Integer> areaDao = null;
    private Dao<Subarea, Integer> subAreaDao = null;
    private Dao<User, Integer> userDao = null;
    private Dao<Address, Integer> addressDao = null;
    private Dao<SolrCity, Integer> cityDao = null;
    private Dao<OrderStatus, Integer> orderStatusDao = null;
    private Dao<GcmNotification, Integer> gcmBeanDao = null;

    public DatabaseHelper(Context context) {
        // A null cursor factory means SQLite's default cursors. OrmLite reads the table
        // configuration from the raw resource instead of scanning entity annotations.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    /**
     * Called by the open helper when the database does not exist yet. The 21 listed entities each
     * get a table, created in this order.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            Toolbox.LOG(DatabaseHelper.class.getName(), "onCreate");
            TableUtils.createTable(connectionSource, Outlet.class);
            TableUtils.createTable(connectionSource, OutletAttribute.class);
            TableUtils.createTable(connectionSource, OutletAttributesGroup.class);
            TableUtils.createTable(connectionSource, OutletAttributesMapping.class);
            TableUtils.createTable(connectionSource, OutletTiming.class);
            TableUtils.createTable(connectionSource, Category.class);
            TableUtils.createTable(connectionSource, Product.class);
            TableUtils.createTable(connectionSource, ProductCategoryMapping.class);
            TableUtils.createTable(connectionSource, OutletProductMapping.class);
            TableUtils.createTable(connectionSource, ProductAttribute.class);
            TableUtils.createTable(connectionSource, ProductAttributeMapping.class);
            TableUtils.createTable(connectionSource, ProductAttributeGroup.class);
            // OfferRules gets a table here even though this helper has no DAO getter for it.
            TableUtils.createTable(connectionSource, OfferRules.class);
            TableUtils.createTable(connectionSource, Area.class);
            TableUtils.createTable(connectionSource, Subarea.class);
            TableUtils.createTable(connectionSource, DataSync.class);
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, Address.class);
            TableUtils.createTable(connectionSource, SolrCity.class);
            TableUtils.createTable(connectionSource, OrderStatus.class);
            TableUtils.createTable(connectionSource, GcmNotification.class);
        } catch (SQLException e) {
            // Rethrown unchecked because the overridden method cannot throw SQLException; creation
            // stops at the first failing table.
            Toolbox.LOG(Log.ERROR, DatabaseHelper.class.getName(), "Can't create database");
            throw new RuntimeException(e);
        }
    }

    /**
     * oldVersion and newVersion are not read, so any version change discards all stored data
     * before the schema is rebuilt by onCreate. A class created in onCreate but missing from this
     * list would still exist when onCreate runs again, and its createTable call would fail.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            Toolbox.LOG(DatabaseHelper.class.getName(), "onUpgrade");
            // The true argument makes OrmLite ignore errors, so a table that is already missing
            // does not abort the upgrade.
            TableUtils.dropTable(connectionSource, Outlet.class, true);
            TableUtils.dropTable(connectionSource, OutletAttribute.class, true);
            TableUtils.dropTable(connectionSource, OutletAttributesMapping.class, true);
            TableUtils.dropTable(connectionSource, OutletAttributesGroup.class, true);
            TableUtils.dropTable(connectionSource, OutletTiming.class, true);
            TableUtils.dropTable(connectionSource, Category.class, true);
            TableUtils.dropTable(connectionSource, Product.class, true);
            TableUtils.dropTable(connectionSource, ProductCategoryMapping.class, true);
            TableUtils.dropTable(connectionSource, OutletProductMapping.class, true);
            TableUtils.dropTable(connectionSource, ProductAttribute.class, true);
            TableUtils.dropTable(connectionSource, ProductAttributeMapping.class, true);
            TableUtils.dropTable(connectionSource, ProductAttributeGroup.class, true);
            TableUtils.dropTable(connectionSource, OfferRules.class, true);
            TableUtils.dropTable(connectionSource, Area.class, true);
            TableUtils.dropTable(connectionSource, Subarea.class, true);
            TableUtils.dropTable(connectionSource, DataSync.class, true);
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, Address.class, true);
            TableUtils.dropTable(connectionSource, SolrCity.class, true);
            TableUtils.dropTable(connectionSource, OrderStatus.class, true);
            TableUtils.dropTable(connectionSource, GcmNotification.class, true);
            // A failure inside onCreate surfaces as its RuntimeException, which the SQLException
            // catch below does not intercept.
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            Toolbox.LOG(Log.ERROR, DatabaseHelper.class.getName(), "Can't drop databases");
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the callable in one transaction on this helper's connection source. OrmLite commits
     * when the callable returns and rolls back when it throws, rethrowing as SQLException; the
     * callable's result is discarded.
     */
    public void callInTransaction(Callable callable) throws SQLException {
        TransactionManager.callInTransaction(getConnectionSource(), callable);
    }

    /**
     * Looks the DAO up on the first call and caches it in the field; every getter below follows
     * the same pattern.
     */
    public Dao<Outlet, Integer> getOutletDao() throws SQLException {
        if (outletDao == null) {
            outletDao = getDao(Outlet.class);
        }
        return outletDao;
    }

    public Dao<OutletAttribute, Integer> getOutletAttributeDao() throws SQLException {
        if (outletAttributeDao == null) {
            outletAttributeDao = getDao(OutletAttribute.class);
        }
        return outletAttributeDao;
    }

    public Dao<OutletTiming, Integer> getOutletTimingDao() throws SQLException {
        if (outletTimingDao == null) {
            outletTimingDao = getDao(OutletTiming.class);
        }
        return outletTimingDao;
    }

    public Dao<OutletAttributesGroup, Integer> getOutletAttributesGroupDao() throws SQLException {
        if (outletAttributesGroupDao == null) {
            outletAttributesGroupDao = getDao(OutletAttributesGroup.class);
        }
        return outletAttributesGroupDao;
    }

    public Dao<OutletAttributesMapping, Integer> getOutletAttributesMappingDao() throws SQLException {
        if (outletAttributesMappingDao == null) {
            outletAttributesMappingDao = getDao(OutletAttributesMapping.class);
        }
        return outletAttributesMappingDao;
    }

    public Dao<Category, Integer> getCategoryDao() throws SQLException {
        if (categoryDao == null) {
            categoryDao = getDao(Category.class);
        }
        return categoryDao;
    }

    /**
     * DAO for the same Product entity that Cart keeps in its orders.
     */
    public Dao<Product, Integer> getProductDao() throws SQLException {
        if (productDao == null) {
            productDao = getDao(Product.class);
        }
        return productDao;
    }

    public Dao<ProductCategoryMapping, Integer> getProductCategoryMappingDao() throws SQLException {
        if (productCategoryMappingDao == null) {
            productCategoryMappingDao = getDao(ProductCategoryMapping.class);
        }
        return productCategoryMappingDao;
    }

    public Dao<OutletProductMapping, Integer> getOutletProductMappingDao() throws SQLException {
        if (outletProductMappingDao == null) {
            outletProductMappingDao = getDao(OutletProductMapping.class);
        }
        return outletProductMappingDao;
    }

    public Dao<ProductAttribute, Integer> getProductAttributeDao() throws SQLException {
        if (productAttributeDao == null) {
            productAttributeDao = getDao(ProductAttribute.class);
        }
        return productAttributeDao;
    }

    public Dao<ProductAttributeGroup, Integer> getProductAttributeGroupDao() throws SQLException {
        if (productAttributeGroupDao == null) {
            productAttributeGroupDao = getDao(ProductAttributeGroup.class);
        }
        return productAttributeGroupDao;
    }

    public Dao<ProductAttributeMapping, Integer> getProductAttributeMappingDao() throws SQLException {
        if (productAttributeMappingDao == null) {
            productAttributeMappingDao = getDao(ProductAttributeMapping.class);
        }
        return productAttributeMappingDao;
    }

    public Dao<DataSync, Integer> getDataSyncDao() throws SQLException {
        if (dataSyncDao == null) {
            dataSyncDao = getDao(DataSync.class);
        }
        return dataSyncDao;
    }

    public Dao<Area, Integer> getAreaDao() throws SQLException {
        if (areaDao == null) {
            areaDao = getDao(Area.class);
        }
        return areaDao;
    }

    public Dao<Subarea, Integer> getSubareaDao() throws SQLException {
        if (subAreaDao == null) {
            subAreaDao = getDao(Subarea.class);
        }
        return subAreaDao;
    }

    /**
     * DAO for the same User entity that Cart holds in its user field.
     */
    public Dao<User, Integer> getUserDao() throws SQLException {
        if (userDao == null) {
            userDao = getDao(User.class);
        }
        return userDao;
    }

    public Dao<Address, Integer> getAddressDao() throws SQLException {
        if (addressDao == null) {
            addressDao = getDao(Address.class);
        }
        return addressDao;
    }

    /**
     * Returns the SolrCity DAO, cached in cityDao.
     */
    public Dao<SolrCity, Integer> getCityDao() throws SQLException {
        if (cityDao == null) {
            cityDao = getDao(SolrCity.class);
        }
        return cityDao;
    }

    public Dao<OrderStatus, Integer> getOrderStatusDao() throws SQLException {
        if (orderStatusDao == null) {
            orderStatusDao = getDao(OrderStatus.class);
        }
        return orderStatusDao;
    }

    /**
     * Returns the GcmNotification DAO, cached in gcmBeanDao.
     */
    public Dao<GcmNotification, Integer> getGcmBeanDao() throws SQLException {
        if (gcmBeanDao == null) {
            gcmBeanDao = getDao(GcmNotification.class);
        }
        return gcmBeanDao;
    }

    /**
     * After the parent close, only the five outlet DAO fields are cleared. The other cached DAOs
     * keep their references, so their getters return the earlier objects after close.
     */
    @Override
    public void close() {
        super.close();
        outletDao = null;
        outletAttributeDao = null;
        outletTimingDao = null;
        outletAttributesGroupDao = null;
        outletAttributesMappingDao = null;
    }
}
