/*
 * Declares the example's queries and updates as annotated methods, which DAOFactory reads to build
 * an implementation. That implementation runs SQL given inline or read from a classpath file, and
 * binds arguments by name or from bean properties. It also applies the project's extras: API query
 * input with paging and count, auditing of the acting user, bean validation and authorization
 * managers.
 */
package com.lorlara.supply.example;

import com.lorlara.supply.SupplyException;
import com.lorlara.supply.dataaccess.ApiQueryInput;
import com.lorlara.supply.dataaccess.ApiUser;
import com.lorlara.supply.dataaccess.QueryResult;
import com.lorlara.supply.dataaccess.SqlBatchFile;
import com.lorlara.supply.dataaccess.SqlQueryFile;
import com.lorlara.supply.dataaccess.SqlUpdateFile;
import com.lorlara.supply.dataaccess.api.audit.Audit;
import com.lorlara.supply.dataaccess.api.audit.AuditActionPerformer;
import com.lorlara.supply.dataaccess.api.validation.Validate;
import com.lorlara.supply.dataaccess.authorization.AuthContext;
import com.lorlara.supply.dataaccess.authorization.AuthManager;
import com.lorlara.supply.dataaccess.authorization.AuthorizationContext;
import com.lorlara.tech.core.api.v3.request.QueryParameter;
import com.lorlara.tech.core.auth.AuthUser;

import java.util.List;
import java.util.Map;

import org.skife.jdbi.v2.sqlobject.Bind;
import org.skife.jdbi.v2.sqlobject.BindBean;
import org.skife.jdbi.v2.sqlobject.SqlQuery;
import org.skife.jdbi.v2.sqlobject.customizers.Define;

/**
 * The example's DAO, which DAOFactory turns into an object.
 */
public interface ItemDAO {

	/**
	 * Define writes the table name into the SQL text, while id is a bound parameter.
	 */
	@SqlQueryFile("sql/findItem.sql")
	Item findItem(@Define("table") String table, @Bind("id") int id) throws SupplyException;

	@SqlQueryFile("sql/findNamed.sql")
	List<Map<String, Object>> findNamed(@BindBean Item example) throws SupplyException;

	/**
	 * The user limits rows to those they created, and the query input adds filter, order and
	 * paging. QueryResult carries the page and the total count.
	 */
	@SqlQueryFile("sql/findItems.sql")
	QueryResult<Item> findItems(@ApiUser AuthUser user, @ApiQueryInput QueryParameter query) throws SupplyException;

	/**
	 * The list is expanded into one parameter per element (:ids_0, :ids_1, and so on), as
	 * JDBIMockerTest records.
	 */
	@SqlQuery("SELECT * FROM item WHERE id IN (:ids) ORDER BY id")
	List<Item> findByIds(@Bind("ids") List<Integer> ids) throws SupplyException;

	/**
	 * Define puts the count into the SQL text rather than binding it.
	 */
	@SqlQuery("SELECT * FROM item ORDER BY id LIMIT <count>")
	List<Item> firstItems(@Define("count") int count) throws SupplyException;

	@SqlQuery("SELECT COUNT(*) FROM item")
	int countItems() throws SupplyException;

	/**
	 * DAOTest expects this call to throw a SupplyException.
	 */
	@SqlQueryFile("sql/missing.sql")
	Item findMissing() throws SupplyException;

	/**
	 * The item is validated and stamped with the performer's id before the SQL runs; the result is
	 * the generated key.
	 */
	@SqlUpdateFile("sql/insertItem.sql")
	Integer insert(@Validate @Audit @BindBean Item item, @AuditActionPerformer AuthUser user) throws SupplyException;

	/**
	 * Runs the same file once per bean; each element of the result is that bean's update count.
	 */
	@SqlBatchFile("sql/insertItem.sql")
	int[] insertAll(@Audit @BindBean List<Item> items, @AuditActionPerformer AuthUser user) throws SupplyException;

	/**
	 * CreatorOnly judges the item argument against the context's user before the update; a refusal
	 * gives status 403 and leaves the row unchanged.
	 */
	@SqlUpdateFile("sql/updateItem.sql")
	Integer update(@AuthContext AuthorizationContext context, @AuthManager(CreatorOnly.class) @Audit @BindBean Item item,
			@AuditActionPerformer AuthUser user) throws SupplyException;

	/**
	 * Placed on the method, the manager judges the returned row instead of an argument.
	 */
	@SqlQueryFile("sql/findItem.sql")
	@AuthManager(CreatorOnly.class)
	Item findOwnItem(@AuthContext AuthorizationContext context, @Define("table") String table, @Bind("id") int id)
			throws SupplyException;
}
