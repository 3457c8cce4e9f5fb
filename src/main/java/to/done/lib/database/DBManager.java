/*
 * Keeps the app's local SQLite store through ORMLite and raw SQL. A single instance wraps a
 * DatabaseHelper held in a static field that every method uses. Server responses for outlets,
 * menus, areas, cities, users and addresses are written inside transactions. Later queries read
 * them back as outlets with today's timings, filtered and sorted products with their default
 * customization, customization categories, addresses and sync times. getInstance must run before
 * any other method, and after releaseHelper the helper stays null until refreshHelper recreates
 * it.
 */
package to.done.lib.database;

import static to.done.lib.utils.Toolbox.LOG;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import to.done.lib.database.entities.DataSync;
import to.done.lib.database.entities.GcmNotification;
import to.done.lib.database.entities.areas.Area;
import to.done.lib.database.entities.areas.SolrCity;
import to.done.lib.database.entities.areas.Subarea;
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
import to.done.lib.database.mapper.AddressMapper;
import to.done.lib.database.mapper.ProductAttributeMapper;
import to.done.lib.database.mapper.ProductMapper;
import to.done.lib.database.tos.Customization;
import to.done.lib.database.tos.ProductFilter;
import to.done.lib.enums.SortType;
import to.done.lib.network.response.FindMeResponse;
import to.done.lib.network.response.OutletAreaSubareaResponse;
import to.done.lib.network.response.OutletMenuResponse;
import to.done.lib.network.response.OutletResponse;
import to.done.lib.network.response.SolrCityResponse;
import to.done.lib.utils.Toolbox;

/**
 * Many methods catch SQLException themselves and report failure by returning null, false, an empty
 * list or nothing. Methods declared with throws SQLException pass the error on to the caller
 * instead.
 */
public class DBManager {

	/**
	 * Assigned once by the constructor and then kept for the life of the process, because the
	 * instance is a singleton.
	 */
	private static Context context;
	private final static String TAG = DBManager.class.getSimpleName();
	/**
	 * Shared by every method. releaseHelper sets it to null and refreshHelper builds a new one, so
	 * code that keeps a reference to it can outlive a release.
	 */
	private static DatabaseHelper databaseHelper;
	private static DBManager dbManager;
	/**
	 * These three values are the product attribute display types. getProductAttribute's IN (3,
	 * 2,1) list covers exactly these three.
	 */
	public static final int FILTER_TEXT = 1;
	public static final int USE_IN_FILTER_AND_PRODUCT_CELL_AS_TEXT = 2;
	public static final int USE_IN_FILTER_AND_PRODUCT_CELL_AS_IMAGE = 3;

	/**
	 * Runs only from getInstance and overwrites both static fields, so it must not be called a
	 * second time.
	 */
	private DBManager(Context applicationContext) {
		context = applicationContext;
		databaseHelper = new DatabaseHelper(context);
	}

	/**
	 * Synchronized so that two threads making the first call cannot build two helpers. Later calls
	 * ignore the argument and return the first instance, so the context passed on the first call
	 * is the one kept.
	 */
	public synchronized static DBManager getInstance(Context applicationContext) {
		if (dbManager == null) {
			dbManager = new DBManager(applicationContext);
		}
		return dbManager;
	}

	/**
	 * All writes share one transaction, so a failing row rolls back both the outlets and the
	 * timings. The error is logged and not rethrown, and a null response does nothing.
	 */
	public void insertOutletDataInTx(final OutletResponse outletResponse) {
		if (outletResponse != null) {
			Callable<Void> insertOutletDetails = new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					// Both lists must be non-null. The size checks only skip lists that are empty.
					if (outletResponse.getOutlets().size() > 0) {
						for (Outlet outlet : outletResponse.getOutlets()) {
							databaseHelper.getOutletDao().create(outlet);
							// Each outlet gets a DataSync row keyed by its id.
							// insertOutletMenuInTx later stamps last_product_sync on that row, and
							// getLastProductDataSync reads it.
							DataSync d = new DataSync();
							d.setOutletId(outlet.getId());
							databaseHelper.getDataSyncDao().create(d);
						}
					}
					if (outletResponse.getOutletTiming().size() > 0) {
						for (OutletTiming outlet : outletResponse.getOutletTiming()) {
							databaseHelper.getOutletTimingDao().create(outlet);
						}
					}

					return null;
				}
			};
			try {
				databaseHelper.callInTransaction(insertOutletDetails);
			} catch (SQLException e) {
				LOG(Log.ERROR, TAG, "Can't insert data of outlets");
				e.printStackTrace();
			}
		}
	}

	/**
	 * When one outlet's transaction fails, the error is printed and the loop goes on to the next
	 * outlet. Menus committed earlier stay in the database.
	 */
	public void insertOutletMenuInTx(final List<OutletMenuResponse> outletMenuResponses) {

		Callable<Void> insertOutletMenu = null;
		if (outletMenuResponses != null && outletMenuResponses.size() > 0) {
			for (final OutletMenuResponse outletMenuResponse : outletMenuResponses) {
				insertOutletMenu = new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						// Set only when the response has at least one outlet-product mapping. With
						// no mappings, categories are stored with a null outlet id and the
						// DataSync stamp below is skipped.
						Long outletId = null;
						// This list is read without a null check, so every response must carry a
						// non-null mapping list. The other lists may be null.
						if (outletMenuResponse.getOutletProductMappings().size() > 0) {
							for (OutletProductMapping outletProductMapping : outletMenuResponse.getOutletProductMappings()) {
								databaseHelper.getOutletProductMappingDao().create(outletProductMapping);
								outletId = outletMenuResponse.getOutletId();
							}
						}
						if (outletMenuResponse.getCategories() != null && outletMenuResponse.getCategories().size() > 0) {
							for (Category category : outletMenuResponse.getCategories()) {
								category.setOutletId(outletId);
								databaseHelper.getCategoryDao().create(category);
							}
						}

						if (outletMenuResponse.getProducts() != null && outletMenuResponse.getProducts().size() > 0) {
							for (Product product : outletMenuResponse.getProducts()) {
								databaseHelper.getProductDao().create(product);
							}
						}

						if (outletMenuResponse.getProductCategoryMappings() != null && outletMenuResponse.getProductCategoryMappings().size() > 0) {
							for (ProductCategoryMapping productCategoryMapping : outletMenuResponse.getProductCategoryMappings()) {
								databaseHelper.getProductCategoryMappingDao().create(productCategoryMapping);
							}
						}

						if (outletMenuResponse.getProductAttributes() != null && outletMenuResponse.getProductAttributes().size() > 0) {
							for (ProductAttribute productAttribute : outletMenuResponse.getProductAttributes()) {
								databaseHelper.getProductAttributeDao().create(productAttribute);
							}
						}

						if (outletMenuResponse.getProductAttributeGroups() != null && outletMenuResponse.getProductAttributeGroups().size() > 0) {
							for (ProductAttributeGroup productAttributeGroup : outletMenuResponse.getProductAttributeGroups()) {
								databaseHelper.getProductAttributeGroupDao().create(productAttributeGroup);
							}
						}

						if (outletMenuResponse.getProductAttributeMappings() != null && outletMenuResponse.getProductAttributeMappings().size() > 0) {
							for (ProductAttributeMapping productAttributeMapping : outletMenuResponse.getProductAttributeMappings()) {
								databaseHelper.getProductAttributeMappingDao().create(productAttributeMapping);
							}
						}
						// Updates the DataSync row that insertOutletDataInTx created. If no row
						// exists for this outlet, the update matches nothing and the stamp is
						// lost.
						if (outletId != null) {
							UpdateBuilder<DataSync, Integer> updateBuilder = databaseHelper.getDataSyncDao().updateBuilder();
							updateBuilder.where().eq("outlet_id", outletId);
							// The stamp is in epoch milliseconds, which is the unit
							// getLastProductDataSync returns.
							updateBuilder.updateColumnValue("last_product_sync", new Date().getTime());
							updateBuilder.update();
						}
						return null;
					}
				};

				// Each outlet's menu goes in its own transaction; nothing runs for a null or empty
				// list.
				try {
					databaseHelper.callInTransaction(insertOutletMenu);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Keying by id removes duplicates, and the last entry wins. For example, two areas with id 5
	 * leave only the second. createOrUpdate then updates rows that already exist instead of
	 * failing on them. HashMap iteration order is unspecified, so rows are not written in response
	 * order. The whole call runs in one transaction; failures are logged and not rethrown.
	 */
	public void insertAreasAndSubAreaInTx(final OutletAreaSubareaResponse areaSubareaResponse, final long outletId) {
		Callable<Void> insertAreaAndSubarea = new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				// Both the areas and subareas lists must be non-null. Every row is stamped with
				// outletId before it is saved.
				if (areaSubareaResponse.getAreas().size() > 0) {
					HashMap<Long, Area> areaHashMap = new HashMap<Long, Area>();
					for (Area area : areaSubareaResponse.getAreas()) {
						areaHashMap.put(area.getId(), area);
					}
					for (Area area : areaHashMap.values()) {
						area.setOutletId(outletId);
						databaseHelper.getAreaDao().createOrUpdate(area);
					}
				}
				// Subareas get the same de-duplication by id and the same outlet stamp as areas.
				if (areaSubareaResponse.getSubareas().size() > 0) {
					HashMap<Long, Subarea> subAreaHashMap = new HashMap<Long, Subarea>();
					for (Subarea subarea : areaSubareaResponse.getSubareas()) {
						subAreaHashMap.put(subarea.getId(), subarea);
					}
					for (Subarea subarea : subAreaHashMap.values()) {
						subarea.setOutletId(outletId);
						databaseHelper.getSubareaDao().createOrUpdate(subarea);
					}
				}

				return null;
			}
		};
		try {
			databaseHelper.callInTransaction(insertAreaAndSubarea);
		} catch (SQLException e) {
			LOG(Log.ERROR, TAG, "Can't insert area subarea");
			e.printStackTrace();
		}
	}

	/**
	 * Empties the rows but keeps the tables. The clears run outside a transaction, so a failure
	 * partway leaves the earlier tables empty and the later ones intact. Clearing DataSync also
	 * drops every stored product sync time.
	 */
	public void clearOutletData() {
		try {
			TableUtils.clearTable(databaseHelper.getConnectionSource(), Outlet.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), OutletTiming.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), OutletAttribute.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), OutletAttributesGroup.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), OutletAttributesMapping.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), DataSync.class);

			LOG(TAG, "outlet data cleared");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the seven menu tables but not Outlet or DataSync, so outlets and their
	 * last_product_sync values survive a menu reload.
	 */
	public void clearOutletMenuData() {
		try {
			TableUtils.clearTable(databaseHelper.getConnectionSource(), Category.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), Product.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), ProductCategoryMapping.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), OutletProductMapping.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), ProductAttribute.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), ProductAttributeMapping.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), ProductAttributeGroup.class);
			LOG(TAG, "outlet menu data cleared");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void clearOutletMenuDataByOultetId(long outletId) {
		try {
			TableUtils.clearTable(databaseHelper.getConnectionSource(), Category.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), Product.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), ProductCategoryMapping.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), OutletProductMapping.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), ProductAttribute.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), ProductAttributeMapping.class);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), ProductAttributeGroup.class);
			LOG(TAG, "outlet menu data cleared");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sorted by id, descending. For each outlet this runs an open-now check and a query for
	 * today's timings, so the cost grows with the outlet count. Any exception, including one from
	 * the timing queries, turns the whole result into null.
	 */
	public List<Outlet> getOutletsByCompany() {
		List<Outlet> outletList = null;
		try {
			outletList = databaseHelper.getOutletDao().queryBuilder().orderBy("id", false).query();
			for (int count = 0; count < outletList.size(); count++) {
				Outlet ot = outletList.get(count);
				ot.setOutletOpen(isOutletOpenNow(ot.getId()));
				ot.setOutletTimings(getOutletTimings(ot.getId(), Calendar.getInstance()));
				outletList.set(count, ot);

			}

		} catch (Exception e) {
			e.printStackTrace();
			LOG(TAG, "error in getting outlets");
			outletList = null;
		}

		return outletList;
	}

	/**
	 * close_time is computed in SQLite as TIME(open_time, duration), so duration must be a
	 * modifier that SQLite's time function accepts. Both times are then turned into 12-hour text
	 * by Toolbox. The weekday is Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
	 * Saturday. SQL errors are thrown to the caller.
	 */
	public List<OutletTiming> getOutletTimings(long outletId, Calendar cal) throws SQLException {
		String query = "SELECT open_time,TIME(open_time,duration) AS close_time,duration FROM outlet_timing WHERE outlet_id='" + outletId + "' AND day_of_week='"
				+ cal.get(Calendar.DAY_OF_WEEK) + "'";
		LOG(TAG, " timing query " + query);
		GenericRawResults<OutletTiming> outletTimingGenericRawResults = databaseHelper.getOutletTimingDao().queryRaw(query, databaseHelper.getOutletTimingDao().getRawRowMapper());
		List<OutletTiming> outletTimings = outletTimingGenericRawResults.getResults();
		for (OutletTiming outletTiming : outletTimings) {
			outletTiming.setOpenTime(Toolbox.convert24hrFormatTo12hr(outletTiming.getOpenTime()));
			outletTiming.setCloseTime(Toolbox.convert24hrFormatTo12hr(outletTiming.getCloseTime()));
			// The result depends only on the outlet and the Calendar, not on the row, so every row
			// gets the same message and show-menu flag. When the outlet has no open slot at that
			// time, null comes back and both stay unset.
			OutletTiming ot = getOutletCloseMessage(outletId, cal);
			if (ot != null) {
				outletTiming.setOutletMessage((ot.getOutletMessage()));
				outletTiming.setShowMenu((ot.getShowMenu()));
			}
		}

		return outletTimings;
	}

	/**
	 * Returns null when the id is not stored or when the query fails. The timings attached are for
	 * the current day.
	 */
	public Outlet getOutlet(long outletId) {
		Outlet outlet = null;
		try {
			outlet = databaseHelper.getOutletDao().queryForId((int) outletId);
			if (outlet != null) {
				outlet.setOutletTimings(getCurrentOutletTimings(outlet.getId(), Calendar.getInstance()));
			}
		} catch (SQLException e) {

			e.printStackTrace();
			outlet = null;
		}
		return outlet;
	}

	public List<OutletTiming> getCurrentOutletTimings(long outletId, Calendar cal) throws SQLException {
		// Modifies the Calendar passed in. getOutlet passes a fresh instance, so nothing else sees
		// the change.
		cal.set(Calendar.SECOND, 00);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		sdf.format(cal.getTime());
		List<OutletTiming> finalOutletTimings = new ArrayList<OutletTiming>();
		// A raw value query ignores which DAO runs it, because the table is named in the SQL
		// itself.
		long count = databaseHelper.getProductDao().queryRawValue(
				"select COUNT(open_time) from outlet_timing WHERE outlet_id='" + outletId + "' AND day_of_week='" + cal.get(Calendar.DAY_OF_WEEK) + "'");
		for (int i = 1; i <= count; i++) {
			String query = "SELECT open_time,TIME(open_time,duration) AS close_time FROM outlet_timing WHERE outlet_id='" + outletId + "' AND day_of_week='"
					+ cal.get(Calendar.DAY_OF_WEEK) + "'";
			if (i > 1) {
				String currTimeString1 = "00:02:00";
				query = "SELECT open_time,TIME(open_time,duration) AS close_time FROM outlet_timing WHERE '" + currTimeString1
						+ "' BETWEEN open_time AND time(open_time,duration) AND outlet_id='" + outletId + "' AND day_of_week='" + cal.get(Calendar.DAY_OF_WEEK) + "'";
			}
			LOG(TAG, " timing query " + query);
			GenericRawResults<OutletTiming> outletTimingGenericRawResults = databaseHelper.getOutletTimingDao().queryRaw(query,
					databaseHelper.getOutletTimingDao().getRawRowMapper());
			List<OutletTiming> outletTimings = outletTimingGenericRawResults.getResults();
			for (OutletTiming outletTiming : outletTimings) {
				outletTiming.setOpenTime(Toolbox.convert24hrFormatTo12hr(outletTiming.getOpenTime()));
				outletTiming.setCloseTime(Toolbox.convert24hrFormatTo12hr(outletTiming.getCloseTime()));

			}
			finalOutletTimings.addAll(outletTimings);
		}
		return finalOutletTimings;
	}

	/**
	 * All categories from every outlet, ordered by sr ascending. Returns null on failure.
	 */
	public List<Category> getCategories() {
		List<Category> categoryList = null;
		try {
			categoryList = databaseHelper.getCategoryDao().queryBuilder().orderBy("sr", true).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return categoryList;
	}

	/**
	 * Counts the categories whose outlet_id was set by insertOutletMenuInTx. Returns 0 both when
	 * there are none and when the query fails.
	 */
	public int getCategories(long outletId) {
		List<Category> categoryList = null;
		int categoryCount = 0;
		try {
			categoryList = databaseHelper.getCategoryDao().queryForEq("outlet_id", outletId);
			categoryCount = categoryList.size();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return categoryCount;
	}

	/**
	 * Cities ordered by name, ascending. Returns null on failure.
	 */
	public List<SolrCity> getCities() {
		List<SolrCity> cityList = null;
		try {
			cityList = databaseHelper.getCityDao().queryBuilder().orderBy("city_name", true).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return cityList;
	}

	/**
	 * Passes a fresh ProductFilter and no category list, so no category restriction applies.
	 */
	public List<Product> getProductsForOutlet(long outletId, SortType sortType) {
		return getProductsForOutletByFilters(outletId, new ProductFilter(), null, sortType);
	}

	/**
	 * Rows come only from top-level outlet mappings, those with no parent. Child mappings are
	 * joined as def_opm and counted as cust_count. default_price is the child's price when the
	 * child is default-selected, else 0. In SQLite, bare columns in a query with a single MAX
	 * aggregate come from the row holding that maximum. So a default-selected child, when one
	 * exists, supplies the default_* columns. The effective price opm.price+default_price is used
	 * for both filtering and sorting.
	 */
	public List<Product> getProductsForOutletByFilters(long outletId, ProductFilter productFilter, List<Long> categoryIdsList, SortType sortType) {
		StringBuilder attrInBuilder = new StringBuilder();
		// Stays empty when the query fails.
		List<Product> productList = new ArrayList<Product>();
		LOG(TAG, "getProductsForOutletByFilters -> " + productFilter);
		List<Long> productAttributeIdsList = productFilter.getProductAttributeIds();

		// When both filters are set, this clause opens a bracket that the category clause closes.
		// For attribute ids [4,9] and category [2] the text becomes AND ( pam.product_attribute_id
		// IN ('4','9') AND pcm.category_id IN ('2') ).
		if (productAttributeIdsList != null && productAttributeIdsList.size() > 0) {
			attrInBuilder.append(" AND ");
			if (categoryIdsList != null && categoryIdsList.size() > 0) {
				attrInBuilder.append(" ( ");
			}
			attrInBuilder.append(" pam.product_attribute_id IN ( ");
			for (int i = 0; i < productAttributeIdsList.size(); i++) {
				Long id = productAttributeIdsList.get(i);
				attrInBuilder.append("'");
				attrInBuilder.append(id);
				attrInBuilder.append("'");
				if (i < productAttributeIdsList.size() - 1) {
					attrInBuilder.append(",");
				}
			}
			attrInBuilder.append(" ) ");
		}

		StringBuilder catInBuilder = new StringBuilder();
		// When attribute ids are present, the extra " ) " closes the bracket opened in the
		// attribute clause. Without attribute ids, no bracket is opened and none is closed.
		if (categoryIdsList != null && categoryIdsList.size() > 0) {
			catInBuilder.append(" AND ");
			catInBuilder.append(" pcm.category_id IN ( ");
			for (int i = 0; i < categoryIdsList.size(); i++) {
				Long id = categoryIdsList.get(i);
				catInBuilder.append("'");
				catInBuilder.append(id);
				catInBuilder.append("'");
				if (i < categoryIdsList.size() - 1) {
					catInBuilder.append(",");
				}
			}
			catInBuilder.append(" ) ");
			if (productAttributeIdsList != null && productAttributeIdsList.size() > 0) {
				catInBuilder.append(" ) ");
			}
		}

		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT p.id,p.code,p.name,p.description,p.photo_url,p.row_status,p.created_at,p.modified_at,p.company_id,")
				.append("opm.id AS outlet_product_id, opm.parent_outlet_product_id,opm.outlet_id,opm.sort_no,opm.price, p.current_stock, ")
				.append(" count(def_opm.id) AS cust_count, def_opm.id AS default_outlet_product_id, ")
				.append(" def_opm.product_id AS default_product_id, def_opm.parent_outlet_product_id AS default_parent_outlet_product_id, ")
				.append(" CASE WHEN def_opm.default_selected = 1 THEN def_opm.price ELSE 0 END AS default_price, ")
				.append(" CASE WHEN def_opm.default_selected = 1 THEN def_p.name ELSE '' END AS default_name, ")
				.append(" CASE WHEN def_opm.default_selected = 1 THEN def_p.description ELSE '' END AS default_description,  ")
				.append(" pcm.category_id, MAX(def_opm.default_selected) AS default_selected ")
				.append(" FROM product p INNER JOIN outlet_product_mapping opm ON p.id=opm.product_id ")
				.append(" LEFT JOIN outlet_product_mapping def_opm ON opm.id=def_opm.parent_outlet_product_id ")
				.append(" LEFT JOIN product def_p ON def_p.id=def_opm.product_id ")
				.append(" LEFT JOIN product_attribute_mapping pam ON pam.product_id=p.id ").append(" INNER JOIN product_category_mapping pcm ON pcm.product_id=p.id")
				.append(" INNER JOIN category c ON c.id=pcm.category_id ").append(" WHERE opm.parent_outlet_product_id IS NULL ")
				.append("AND opm.outlet_id='" + outletId + "'").append(attrInBuilder.toString()).append(catInBuilder.toString());

		// A price of -1 means that bound is unset. With min 100 and max 300, the clause is a
		// BETWEEN on the effective price. With only min 100, it is > 100. When min is -1, no price
		// clause is added, whatever max is.
		if (productFilter.getMinPrice() != -1 && productFilter.getMaxPrice() != -1) {
			queryBuilder.append(" and (opm.price+default_price) between  ").append(productFilter.getMinPrice()).append(" and ").append(productFilter.getMaxPrice());
		} else if (productFilter.getMinPrice() != -1 && productFilter.getMaxPrice() == -1) {
			queryBuilder.append(" and (opm.price+default_price) > ").append(productFilter.getMinPrice());
		}

		// The joins give one row per child mapping, attribute and category. Grouping by product id
		// collapses them to one row per product.
		queryBuilder.append(" GROUP BY p.id ");
		queryBuilder.append(" ORDER BY ");

		// PRICE sorts by effective price, highest first. ALPHABETICAL sorts by name, and CATEGORY
		// sorts by category sr and then the outlet sort number.
		if (sortType == SortType.PRICE) {
			queryBuilder.append(" (opm.price+default_price) DESC ");
		} else if (sortType == SortType.ALPHABETICAL) {
			queryBuilder.append(" p.name ASC ");
		}
		
		if(sortType == SortType.CATEGORY){
			queryBuilder.append(" c.sr,opm.sort_no ASC ");
		}
		if(sortType == SortType.PRICE_AND_NAME){
			
			if(productFilter.getSortPrice() == 7){
			queryBuilder.append(" (opm.price+default_price) DESC ");
			}else{
				queryBuilder.append(" (opm.price+default_price) ASC ");
			}
			
			if(productFilter.getSortPrice() == 7){
				queryBuilder.append(" , (opm.price+default_price) DESC ");
				}else{
					queryBuilder.append(" , (opm.price+default_price) ASC ");
				}
		}
		

		LOG(TAG, "FILTER QUERY --> " + queryBuilder.toString());
		try {
			// ProductMapper turns each raw row into a Product. If the query fails, the list stays
			// empty, so the attribute loop below runs zero times.
			productList = databaseHelper.getProductDao().queryRaw(queryBuilder.toString(), new ProductMapper()).getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		LOG(TAG, "getProductsForOutletByFilters -> " + queryBuilder.toString());

		// Runs one extra attribute query for each product returned.
		for (Product product : productList) {
			product.setProductAttributes(getAttributesForProduct(product.getId()));
		}

		return productList;
	}

	/**
	 * Uses the same select and joins as the filter query, with a fixed name order. The search text
	 * is bound as a parameter rather than spliced into the SQL.
	 */
	public List<Product> searchProducts(long outletId, String searchText) {
		// Stays empty when the query fails.
		List<Product> productList = new ArrayList<Product>();
		LOG(TAG, "search -> " + searchText);
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT p.id,p.code,p.name,p.description,p.photo_url,p.row_status,p.created_at,p.modified_at,p.company_id,")
				.append("opm.id AS outlet_product_id, opm.parent_outlet_product_id,opm.outlet_id,opm.sort_no,opm.price, p.current_stock,")
				.append(" count(def_opm.id) AS cust_count, def_opm.id AS default_outlet_product_id, ")
				.append(" def_opm.product_id AS default_product_id, def_opm.parent_outlet_product_id AS default_parent_outlet_product_id, ")
				.append(" CASE WHEN def_opm.default_selected = 1 THEN def_opm.price ELSE 0 END AS default_price, ")
				.append(" CASE WHEN def_opm.default_selected = 1 THEN def_p.name ELSE '' END AS default_name, ")
				.append(" CASE WHEN def_opm.default_selected = 1 THEN def_p.description ELSE '' END AS default_description,  ")
				.append(" pcm.category_id, MAX(def_opm.default_selected) AS default_selected ")
				.append(" FROM product p INNER JOIN outlet_product_mapping opm ON p.id=opm.product_id ")
				.append(" LEFT JOIN outlet_product_mapping def_opm ON opm.id=def_opm.parent_outlet_product_id ")
				.append(" LEFT JOIN product def_p ON def_p.id=def_opm.product_id ")
				.append(" LEFT JOIN product_attribute_mapping pam ON pam.product_id=p.id ")
				.append(" INNER JOIN product_category_mapping pcm ON pcm.product_id=p.id")
				.append(" INNER JOIN category c ON c.id=pcm.category_id ")
				.append(" WHERE opm.parent_outlet_product_id IS NULL ")
				.append(" AND opm.outlet_id='" + outletId + "'")
				.append(" AND (lower(p.name) like ?")
				.append(" OR lower(p.description) like ?)")
				.append(" GROUP BY p.id ")
				.append(" ORDER BY p.name ASC ");
		// For example, "pan" becomes "%pan%". It is bound twice, once for the name and once for
		// the description.
		String searchPattern = "%" + searchText + "%";
		try {
			productList = databaseHelper.getProductDao()
					.queryRaw(queryBuilder.toString(), new ProductMapper(), searchPattern, searchPattern)
					.getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		LOG(TAG, "getProductsForOutletByFilters -> " + queryBuilder.toString());

		for (Product product : productList) {
			product.setProductAttributes(getAttributesForProduct(product.getId()));
		}

		return productList;
	}


	/**
	 * Returns null for a null id or a failed query. Attributes come ordered by sr, and the raw
	 * results are closed after reading.
	 */
	public List<ProductAttribute> getAttributesForProduct(Long productId) {
		String query = "SELECT pa.* FROM `product` p inner join product_attribute_mapping pam on p.id=pam.product_id " + "inner join product_attribute pa on pa.id=pam.product_attribute_id "
				+ "where p.id =" + productId + " order by pa.sr";
		List<ProductAttribute> productAttributes = null;
		if (productId == null) {
			return null;
		}

		try {
			GenericRawResults<ProductAttribute> productAttributeGenericRawResults = databaseHelper.getProductAttributeDao().queryRaw(query,
					databaseHelper.getProductAttributeDao().getRawRowMapper());
			productAttributes = productAttributeGenericRawResults.getResults();
			productAttributeGenericRawResults.close();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		return productAttributes;
	}

	/**
	 * Unlike the filter query, this joins the child mapping and child product with INNER JOIN. An
	 * outlet product with no children therefore gives no row, and null is returned. default_price
	 * is the child's price whether or not it is default-selected. There is no ORDER BY, so when
	 * there are several children, which child fills the first row is not fixed.
	 */
	public Product getProductByOutletProductId(long outletProductId) {
		StringBuilder query = new StringBuilder();
		query.append("SELECT p.id,p.code,p.name,p.description,p.photo_url,p.row_status,p.created_at,p.modified_at,p.company_id,")
				.append("opm.id AS outlet_product_id, opm.parent_outlet_product_id,opm.outlet_id,opm.sort_no,opm.price, ")
				.append(" def_opm.id AS default_outlet_product_id, def_opm.product_id AS default_product_id, def_opm.parent_outlet_product_id AS default_parent_outlet_product_id,def_opm.price AS default_price, ")
				.append(" def_p.name AS default_name, def_p.description AS default_description,")
				.append(" pcm.category_id ").append(" FROM product p INNER JOIN outlet_product_mapping opm ON p.id=opm.product_id ")
				.append(" INNER JOIN outlet_product_mapping def_opm ON opm.id=def_opm.parent_outlet_product_id ")
				.append(" INNER JOIN product def_p ON def_p.id=def_opm.product_id ").append(" INNER JOIN product_category_mapping pcm ON pcm.product_id=p.id")
				.append(" WHERE opm.parent_outlet_product_id IS NULL AND ").append(" opm.id='" + outletProductId + "' ");

		LOG(TAG, " getProductByOutletProductId -> " + query);

		try {
			List<Product> productList = databaseHelper.getProductDao().queryRaw(query.toString(), new ProductMapper()).getResults();
			if (productList != null && productList.size() > 0) {
				return productList.get(0);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Turns ids like [12,15] into "('12','15')". It finds the categories of every child mapping
	 * whose parent is in that list, grouped by id and ordered by sr. Each category then gets its
	 * products through getProductsForCustomization with the same list, one query per category. Any
	 * SQL failure returns null.
	 */
	public List<Category> getCustomizationCategoryWithProducts(List<Long> outletProductIdList) {
		List<Category> results;

		StringBuilder inBuilder = new StringBuilder();
		inBuilder.append("(");
		for (int i = 0; i < outletProductIdList.size(); i++) {
			Long id = outletProductIdList.get(i);
			inBuilder.append("'");
			inBuilder.append(id);
			inBuilder.append("'");
			if (i < outletProductIdList.size() - 1) {
				inBuilder.append(",");
			}
		}
		inBuilder.append(")");

		try {
			StringBuilder queryBuilder = new StringBuilder();
			queryBuilder.append(" SELECT c.*  FROM ").append(" outlet_product_mapping opm ")
					.append(" INNER JOIN product_category_mapping pcm ON opm.product_id=pcm.product_id ")
					.append(" INNER JOIN category c ON pcm.category_id=c.id ").append(" WHERE opm.parent_outlet_product_id IN ").append(inBuilder.toString())
					.append(" GROUP BY c.id ORDER BY c.sr");
			LOG(TAG, "getCustomizationCategoryWithProducts -> " + queryBuilder.toString());
			GenericRawResults<Category> rawResults = databaseHelper.getCategoryDao().queryRaw(queryBuilder.toString(), databaseHelper.getCategoryDao().getRawRowMapper());
			results = rawResults.getResults();
			rawResults.close();

			for (Category c : results) {
				c.setProducts(getProductsForCustomization(c.getId(), inBuilder.toString()));
			}
		} catch (SQLException e) {
			results = null;
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Child products of the given parents within one category, with their own price and
	 * default_selected flag. Grouping by product id lists a product shared by two parents only
	 * once. Returns null on failure.
	 */
	private List<Product> getProductsForCustomization(long categoryId, String outletProductIds) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append(" SELECT p.id,p.code,p.name,p.description,p.photo_url,p.row_status,p.created_at,p.modified_at,p.company_id, ")
				.append(" opm.id AS outlet_product_id, opm.parent_outlet_product_id,opm.outlet_id,opm.sort_no,opm.price, opm.default_selected ")
				.append(" FROM product_category_mapping pcm ").append(" INNER JOIN product p ON pcm.product_id=p.id ")
				.append(" INNER JOIN outlet_product_mapping opm ON p.id=opm.product_id ").append(" WHERE pcm.category_id='").append(categoryId).append("'")
				.append(" AND opm.parent_outlet_product_id IN ").append(outletProductIds).append(" GROUP BY p.id ");

		List<Product> productList = null;

		try {
			productList = databaseHelper.getProductDao().queryRaw(queryBuilder.toString(), new ProductMapper()).getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		LOG(TAG, "getProductsForCustomization -> " + queryBuilder.toString());

		return productList;
	}

	/**
	 * Joins the product names of the chosen mappings with ", " and sums their prices. For example,
	 * "Cheese" at 20 and "Olives" at 30 give "Cheese, Olives" and 50.0. SQLite does not fix the
	 * order of GROUP_CONCAT. The aggregate always returns one row.
	 */
	public Customization getCustomizationString(List<Customization> customizationList) {

		StringBuilder values = new StringBuilder();
		for (int i = 0; i < customizationList.size(); i++) {
			values.append("'");
			values.append(customizationList.get(i).getOutletProductId());
			values.append("'");
			if (i < customizationList.size() - 1) {
				values.append(",");
			}
		}
		String query = "SELECT GROUP_CONCAT(p.name,', ') as customization, sum(opm.price) as price FROM product p inner join outlet_product_mapping opm ON p.id=opm.product_id WHERE opm.id IN ("
				+ values.toString() + ")";

		Cursor c = databaseHelper.getWritableDatabase().rawQuery(query, null);
		c.moveToFirst();
		Customization customization = new Customization();
		customization.setCustomizationString(c.getString(0) != null ? c.getString(0) : "");
		customization.setPrice(c.getString(1) != null ? Double.parseDouble(c.getString(1)) : 0.0);
		// A non-empty list whose ids match no row gives null. An empty list never takes this
		// branch, so it returns the object built from the cursor.
		if (customizationList.size() > 0 && c.getString(0) == null) {
			c.close();
			customization = null;
		} else {
			c.close();
		}
		return customization;
	}

	/**
	 * Returns the attributes of every group that has at least one attribute mapped to a product
	 * sold at this outlet. products_count counts each attribute's mappings across all products.
	 * Results are limited to the three display types and ordered by sr. Returns null on failure.
	 */
	public List<ProductAttribute> getProductAttribute(Long outletId) {
		List<ProductAttribute> productAttributes = null;
		try {
			StringBuilder queryBuilder = new StringBuilder("SELECT pa.id as id,pa.name as name,pa.product_attribute_group_id as product_attribute_group_id,pa.photo_url as photo_url, pa.sr  as sr ,pa.display_type as display_type")
					.append(" ,count(*) as products_count FROM product_attribute pa ")
					.append(" INNER JOIN product_attribute_mapping pam ON pa.id=pam.product_attribute_id WHERE pa.product_attribute_group_id in ( ")
					.append(" SELECT distinct(pag.id) FROM product_attribute_group pag ")
					.append(" INNER JOIN product_attribute pa ON pag.id=pa.product_attribute_group_id ")
					.append(" INNER JOIN product_attribute_mapping pam ON pa.id=pam.product_attribute_id ").append(" INNER JOIN product p ON pam.product_id=p.id ")
					.append(" INNER JOIN outlet_product_mapping opm ON opm.product_id=p.id ").append(" WHERE opm.outlet_id='" + outletId + "') AND  pa.display_type IN (")
					.append("3, 2,1)").append(" GROUP BY pa.id order by pa.sr");

			LOG(TAG, "getProductAttribute " + queryBuilder.toString());

			productAttributes = databaseHelper.getProductAttributeDao().queryRaw(queryBuilder.toString(), new ProductAttributeMapper()).getResults();

		} catch (SQLException e) {

			e.printStackTrace();
		}
		return productAttributes;
	}

	/**
	 * Reads the epoch-millisecond stamp written by insertOutletMenuInTx. The cursor is read
	 * without checking moveToFirst, so a DataSync row must already exist for the outlet.
	 */
	public long getLastProductDataSync(long outletId) {
		String query = "SELECT last_product_sync FROM data_sync where outlet_id = " + outletId;
		Cursor c = databaseHelper.getWritableDatabase().rawQuery(query, null);
		c.moveToFirst();
		long timestamp = c.getLong(0);
		c.close();
		LOG(TAG, "product Timestamp -> " + timestamp);
		return timestamp;
	}

	/**
	 * After this call, every method uses a null helper until refreshHelper runs.
	 */
	public void releaseHelper() {
		OpenHelperManager.releaseHelper();
		databaseHelper = null;
	}

	/**
	 * Builds a helper only when there is none, so it is harmless to call repeatedly. The static
	 * context field is left unchanged.
	 */
	public void refreshHelper(Context ct) {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(ct);
		}
	}

	/**
	 * Returns null before getInstance has run or after releaseHelper.
	 */
	public static DatabaseHelper getDatabaseHelper() {
		return databaseHelper;
	}

	/**
	 * Empties the whole Subarea and Area tables, subareas first. The outlet id appears only in the
	 * log messages.
	 */
	public void clearAreaSubarea(long outletId) {
		try {
			TableUtils.clearTable(databaseHelper.getConnectionSource(), Subarea.class);
			LOG(TAG, "subarea deleted for outlet -> " + outletId);
			TableUtils.clearTable(databaseHelper.getConnectionSource(), Area.class);
			LOG(TAG, "area deleted for outlet -> " + outletId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first user with this primary phone. It returns null when there is none or when
	 * the query fails.
	 */
	public User getUserByPrimaryMobile(String mobile) {
		User user = null;
		try {
			List<User> users = databaseHelper.getUserDao().queryForEq("primary_phone", mobile);
			if (users != null && users.size() > 0) {
				user = users.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * Inserts the user, or updates it if its id is already stored. A null user is ignored, and SQL
	 * errors go to the caller.
	 */
	public void insertUser(User user) throws SQLException {
		if (user != null) {
			databaseHelper.getUserDao().createOrUpdate(user);
		}
	}

	/**
	 * Inserts the city, or updates it by id. A null city is ignored.
	 */
	public void insertCity(SolrCity city) throws SQLException {
		if (city != null) {
			databaseHelper.getCityDao().createOrUpdate(city);
		}
	}

	/**
	 * Inserts the address, or updates it by id. A null address is ignored.
	 */
	public void insertAddress(Address address) throws SQLException {
		if (address != null) {
			databaseHelper.getAddressDao().createOrUpdate(address);
		}
	}

	/**
	 * Each status is saved on its own, outside any transaction. A failure partway leaves the
	 * earlier statuses written and throws to the caller.
	 */
	public void insertOrderStatus(List<OrderStatus> orderStatusList) throws SQLException {
		if (orderStatusList != null) {
			for (OrderStatus os : orderStatusList) {
				databaseHelper.getOrderStatusDao().createOrUpdate(os);
			}
		}
	}

	/**
	 * The tag is bound as a parameter, while the id is written into the SQL text. Nothing runs
	 * unless both are non-null.
	 */
	public void insertAddressTag(final Long addressId, final String tag) throws SQLException {

		if (addressId != null && tag != null) {
			databaseHelper.getAddressDao().executeRaw("update 'address' set tag= ? where id= " + addressId, tag);
		}
	}

	/**
	 * The transaction deletes every stored user before saving this one, so afterwards it is the
	 * only user. Its addresses are tagged with the user id and, when an outlet is given, with that
	 * outlet's state and city. A failure rolls back everything, including the delete.
	 */
	public void insertUserAndAddressInTx(final FindMeResponse findMeResponse, final Outlet outlet) {

		final User user = new User();
		user.setId(findMeResponse.getId());
		user.setName(findMeResponse.getName());
		user.setPrimaryEmail(findMeResponse.getPrimaryEmail());
		user.setPrimaryPhone(findMeResponse.getPrimaryPhone());
		Callable<Void> insertUserAddress = new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				databaseHelper.getUserDao().deleteBuilder().delete();
				databaseHelper.getUserDao().createOrUpdate(user);
				for (Address a : findMeResponse.getAddresses()) {
					a.setUserId(findMeResponse.getId());
					if (outlet != null) {
						a.setStateId(outlet.getStateId());
						a.setCityId(outlet.getCityId());
					}
					databaseHelper.getAddressDao().createOrUpdate(a);
				}
				return null;
			}
		};

		if (insertUserAddress != null) {
			try {
				databaseHelper.callInTransaction(insertUserAddress);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Saves every city in one transaction. Unlike most writers here, it throws a failure to the
	 * caller.
	 */
	public void insertCityInTx(final SolrCityResponse cityResponse) throws SQLException {
		Callable<Void> insertCity = new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				for (SolrCity city : cityResponse.getDocs()) {
					databaseHelper.getCityDao().createOrUpdate(city);
				}
				return null;
			}
		};
		databaseHelper.callInTransaction(insertCity);

	}

	/**
	 * City and state come from the outlet reached through the address's area, not from the address
	 * row. Rows flagged is_new_address are appended by the trailing OR. An empty result or a
	 * failed query returns null.
	 */
	public List<Address> getAddressesForUser(Long userId, Long outletId) {
		List<Address> addresses;
		try {
			StringBuilder queryBuilder = new StringBuilder("select ad.id,ad.flat_no,ad.society,ad.street,ad.landmark,ad.tag,outlet.city_id,outlet.state_id,s.subarea_name as sub_areaname , ");
			queryBuilder.append(" a.area_name as area_name,a.id as area_id,s.id as subarea_id,s.subarea_name as subarea_name,ad.user_id as user_id, ad.is_new_address as new_address ");
			queryBuilder.append(" from address ad ");
			queryBuilder.append(" inner join area a on  a.id = ad.area_id ");
			queryBuilder.append(" inner join subarea s on s.id = ad.subarea_id ");
			queryBuilder.append(" inner join outlet outlet on outlet.id = a.outlet_id ");
			queryBuilder.append(" where (ad.subarea_id in(select s.id from subarea s ");
			queryBuilder.append(" inner join area a on a.id=s.area_id inner join outlet o on a.outlet_id=o.id ");
			queryBuilder.append(" where o.id="+outletId+") or ad.subarea_id is null) ");
			if (userId != null) {
				queryBuilder.append("and ad.user_id=" +userId);
			}else{
				queryBuilder.append("and ad.user_id is null");
			}
			queryBuilder.append(" or is_new_address = 1 ");
			LOG(TAG, "getAddressesForUser -> " + queryBuilder.toString());
			List<Address> addresses2 = databaseHelper.getProductDao().queryRaw(queryBuilder.toString(), new AddressMapper()).getResults();

				if(addresses2!=null && addresses2.size() > 0) {
				addresses = addresses2;
				} else {
				addresses = null;
				}
			} catch(SQLException e){

				addresses = null;
				e.printStackTrace();
			}
		return addresses;
	}

	/**
	 * Uses the same joins and WHERE clause as getAddressesForUser but counts the rows. The two
	 * queries must be changed together to stay in agreement. Returns true when the count is above
	 * zero and false on SQL failure.
	 */
	public boolean isAddressAvailable(Long userId, Long outletId) {
		Integer noCount ;
		try {
			StringBuilder queryBuilder = new StringBuilder("select count(*) as no_count ");
			queryBuilder.append(" from address ad ");
			queryBuilder.append(" inner join area a on  a.id = ad.area_id ");
			queryBuilder.append(" inner join subarea s on s.id = ad.subarea_id ");
			queryBuilder.append(" inner join outlet outlet on outlet.id = a.outlet_id ");
			queryBuilder.append(" where (ad.subarea_id in(select s.id from subarea s ");
			queryBuilder.append(" inner join area a on a.id=s.area_id inner join outlet o on a.outlet_id=o.id ");
			queryBuilder.append(" where o.id="+outletId+") or ad.subarea_id is null) ");
			if (userId != null) {
				queryBuilder.append("and ad.user_id=" +userId);
			}else{
				queryBuilder.append("and ad.user_id is null");
			}
			queryBuilder.append(" or is_new_address = 1 ");

			LOG(TAG, "isAddressAvailable -> " + queryBuilder.toString());
			 GenericRawResults<String[]> rawResults = databaseHelper.getProductDao().queryRaw(queryBuilder.toString());
			String[] results = rawResults.getFirstResult();
			noCount = Integer.parseInt(results[0]);
			return noCount > 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Runs the same category query as getCustomizationCategoryWithProducts, without logging. Each
	 * category's products are loaded through getCustForCatByMappingId.
	 */
	public List<Category> getCustomCatsWithProdsByMappingId(List<Long> outletProductIdList) {
		List<Category> results;

		StringBuilder inBuidlder = new StringBuilder();
		inBuidlder.append("(");
		for (int i = 0; i < outletProductIdList.size(); i++) {
			Long id = outletProductIdList.get(i);
			inBuidlder.append("'");
			inBuidlder.append(id);
			inBuidlder.append("'");
			if (i < outletProductIdList.size() - 1) {
				inBuidlder.append(",");
			}
		}
		inBuidlder.append(")");

		try {
			String query = " SELECT c.*  FROM " + " outlet_product_mapping opm " + " INNER JOIN product_category_mapping pcm ON opm.product_id=pcm.product_id "
					+ " INNER JOIN category c ON pcm.category_id=c.id " + " WHERE opm.parent_outlet_product_id IN " + inBuidlder.toString()
					+ " GROUP BY c.id ORDER BY c.sr";
			GenericRawResults<Category> rawResults = databaseHelper.getCategoryDao().queryRaw(query, databaseHelper.getCategoryDao().getRawRowMapper());
			results = rawResults.getResults();
			rawResults.close();
			for (Category c : results) {
				c.setProducts(getCustForCatByMappingId(c.getId(), inBuidlder.toString()));
			}
		} catch (SQLException e) {
			results = null;
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * inString must be a bracketed, quoted list such as ('12','15'), as the caller builds it.
	 * Returns null on failure.
	 */
	public List<Product> getCustForCatByMappingId(long categoryId, String inString) {
		String query = " SELECT p.id,p.code,p.name,p.description,p.photo_url,p.row_status,p.created_at,p.modified_at,p.company_id, "

				+ " opm.id AS outlet_product_id, opm.parent_outlet_product_id,opm.outlet_id,opm.sort_no,opm.price, opm.default_selected " + " FROM product_category_mapping pcm "
				+ " INNER JOIN product p ON pcm.product_id=p.id " + " INNER JOIN outlet_product_mapping opm ON p.id=opm.product_id " + " WHERE pcm.category_id='" + categoryId
				+ "'" + " AND opm.parent_outlet_product_id IN " + inString + " GROUP BY p.id ";

		List<Product> productList = null;

		try {
			productList = databaseHelper.getProductDao().queryRaw(query, new ProductMapper()).getResults();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return productList;
	}

	/**
	 * Checks against the device's current local time and weekday.
	 */
	public boolean isOutletOpenNow(long outletId) {
		return isOutletOpenAt(outletId, Calendar.getInstance());
	}

	/**
	 * Counts the timing rows for this outlet and weekday whose window, from open_time to
	 * TIME(open_time, duration), contains the formatted time. The outlet is open when that count
	 * is above zero. A query failure or a count that is not a number both give false.
	 */
	public boolean isOutletOpenAt(long outletId, Calendar cal) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm aa");
		String currTimeString = sdf.format(cal.getTime());
		String query = "SELECT COUNT(*) FROM outlet_timing " + "WHERE '" + currTimeString + "' BETWEEN open_time AND time(open_time,duration) " + "AND outlet_id='" + outletId
				+ "' AND day_of_week='" + cal.get(Calendar.DAY_OF_WEEK) + "'";

		boolean isOpen = false;
		int ctr;
		LOG(TAG, "isOutletOpenAt " + query);

		try {
			GenericRawResults<String[]> rawResults = databaseHelper.getOutletTimingDao().queryRaw(query);
			String[] results = rawResults.getFirstResult();
			String ctr1 = results[0];
			LOG(TAG, "firstresult: " + ctr1);
			try {
				ctr = Integer.parseInt(ctr1);
				isOpen = ctr > 0;
			} catch (NumberFormatException e) {
				ctr = 0;
				isOpen = false;
				e.printStackTrace();
			}
		} catch (Exception e) {
			ctr = 0;
			isOpen = false;
			e.printStackTrace();
		}
		return isOpen;
	}

	/**
	 * Matches subareas by the outlet_id that insertAreasAndSubAreaInTx stamped on them, sorted by
	 * name. Only id, name and area id are selected, so other fields keep their defaults. Returns
	 * null on failure.
	 */
	public List<Subarea> getAllSubsForOutlet(Long outletid) {
		List<Subarea> results;
		try {
			String query = "SELECT s.id,s.subarea_name,s.area_id from subarea s  " + "inner join outlet o on o.id=s.outlet_id "
					+ "where o.id="+outletid+" order by s.subarea_name";
			GenericRawResults<Subarea> subarea = databaseHelper.getSubareaDao().queryRaw(query, databaseHelper.getSubareaDao().getRawRowMapper());
			results = subarea.getResults();

		} catch (Exception e) {
			results = null;
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * The id is cast to int for the DAO lookup. Returns null when it is not found, and SQL errors
	 * go to the caller.
	 */
	public Area getAreaById(long areaId) throws SQLException {
		return databaseHelper.getAreaDao().queryForId((int) areaId);
	}

	/**
	 * Empties the city table and keeps its structure. Failures are only printed.
	 */
	public void clearCities() {
		try {

			TableUtils.clearTable(databaseHelper.getConnectionSource(), SolrCity.class);
			LOG(TAG, "city data cleared");
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes the row that has the given address's id.
	 */
	public void deleteAddress(Address address) {
		try {
			databaseHelper.getAddressDao().delete(address);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Removes every address flagged is_new_address. Those are the rows that getAddressesForUser
	 * and isAddressAvailable always include.
	 */
	public void deleteAddressWhereFlag() {
		try {
			DeleteBuilder<Address, Integer> db = databaseHelper.getAddressDao().deleteBuilder();
			db.where().eq("is_new_address", true);
			db.delete();
			
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes every user with this primary phone, not just one.
	 */
	public void deleteDuplicateUser(String phoneNo) {


			try {
				DeleteBuilder<User, Integer> db = databaseHelper.getUserDao().deleteBuilder();
				db.where().eq("primary_phone", phoneNo);
				db.delete();

			} catch (SQLException e) {
				e.printStackTrace();
			}


	}

	/**
	 * Direct children of the given category, ordered by sr. Returns null on failure.
	 */
	public List<Category> getChildCategory(Long id) {

		List<Category> categoryList = null;
		try {
			categoryList = databaseHelper.getCategoryDao().queryBuilder().orderBy("sr", true).where().eq("parent_category_id", id).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return categoryList;



	}

	public String getOrderStatus(long orderStatusId){
		String orderStatus = null;
		try {
			// An id that is not stored gives null, as a failed query does.
			OrderStatus status = databaseHelper.getOrderStatusDao().queryBuilder().where().eq("id", orderStatusId).queryForFirst();
			orderStatus = status == null ? null : status.getDisplayText();
		}catch(SQLException e){
			e.printStackTrace();
		}
		return orderStatus;
	}

	/**
	 * Reads MIN and MAX of the price column from the product table. The result is a two-element
	 * string array holding min then max, or null on failure.
	 */
	public String[] getMinMaxPrice(long outletId){

		String[] priceArr;
		try {
			priceArr = databaseHelper.getProductDao().queryBuilder().selectRaw(" MIN(price), MAX(price)").queryRaw().getFirstResult();
		} catch (SQLException e) {
			priceArr = null;
			e.printStackTrace();
		}

		return priceArr;

	}
	
	/**
	 * Returns a timing carrying the outlet message and the show-menu flag for a slot open at the
	 * given time. The message defaults to "" and the flag to 1 when the column is null. The
	 * aggregate query always yields one row. With count(*), SQLite fills the bare outlet_msg and
	 * show_menu columns from one matching row, so when slots overlap, which slot's message is used
	 * is not fixed.
	 */
	public OutletTiming getOutletCloseMessage(long outletId, Calendar cal) {
		OutletTiming timing;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm aa");
		String currTimeString = sdf.format(cal.getTime());
		String s = "SELECT TIME(open_time,duration) AS close_time FROM outlet_timing WHERE outlet_id='" + outletId + "' AND day_of_week='"
				+ cal.get(Calendar.DAY_OF_WEEK) + "'";
		
		String query = "SELECT count(*), outlet_msg , show_menu FROM outlet_timing " + "WHERE '" + currTimeString + "' BETWEEN open_time AND time(open_time,duration) " + "AND outlet_id='" + outletId
				+ "' AND day_of_week='" + cal.get(Calendar.DAY_OF_WEEK) + "'";

		int i;
		LOG(TAG, "isOutletOpenAt " + query);

		try {
			GenericRawResults<String[]> rawResults = databaseHelper.getOutletTimingDao().queryRaw(query);
			String[] results = rawResults.getFirstResult();
			LOG(TAG, "firstresult: " + results[0]+" "+results[1]+" "+results[2]);
			timing = new OutletTiming();
			try {
				i = Integer.parseInt(results[0]);
				timing.setOutletMessage(results[1] != null && results[1]!="" ? results[1] : "");
				timing.setShowMenu(results[2] != null && results[2]!=""? Integer.parseInt(results[2]) : 1);
				// no matching open slot right now
				if (i <= 0) {
					timing = null;
				}
				
			} catch (NumberFormatException e) {
				i = 0;
				timing = null;
				e.printStackTrace();
			}
		} catch (Exception e) {
			
			timing = null;
			e.printStackTrace();
		}
		return timing;
	}
	
	/**
	 * Stores the notification with its creation time in epoch milliseconds. Failures are only
	 * printed.
	 */
	public void insertGcmMsg (String title, String msg){
		GcmNotification gcmNotification = new GcmNotification();
		gcmNotification.setCreatedAt(new Date().getTime());
		gcmNotification.setMsg(msg);
		gcmNotification.setTitle(title);
		try {
			databaseHelper.getGcmBeanDao().create(gcmNotification);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns every stored notification in no specified order, or null on failure.
	 */
	public List<GcmNotification> getAllNotification(){
		List<GcmNotification> notificationList = null;
		try {
			notificationList = databaseHelper.getGcmBeanDao().queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return notificationList;
		
	}
	
	/**
	 * Empties the address table. Any exception, not just SQLException, is caught and printed.
	 */
	public void deleteAllAddress(){
		try{
			TableUtils.clearTable(databaseHelper.getConnectionSource(), Address.class);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

}
