/*
 * Exercises the DAO features end to end on H2. Each test gets a fresh in-memory database from
 * Example.database, and setUp fills it with four items created by alice (ids 1 to 4) and pin,
 * created by bob (id 5). The tests then cover binding, IN lists, a missing SQL file, API query
 * input with filter, order, paging and count, auditing, batches, bean validation and authorization
 * managers. Each test checks either the rows returned or the status of the SupplyException thrown.
 */
package com.lorlara.supply.dataaccess;

import com.lorlara.service.supply.v2auth.V2AuthUser;
import com.lorlara.supply.SupplyException;
import com.lorlara.supply.example.Example;
import com.lorlara.supply.example.Item;
import com.lorlara.supply.example.ItemDAO;
import com.lorlara.supply.dataaccess.authorization.AuthorizationContext;
import com.lorlara.tech.core.api.v3.TCID;
import com.lorlara.tech.core.api.v3.request.LimitQuery;
import com.lorlara.tech.core.api.v3.request.QueryParameter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * The DAO features, through DAOFactory over H2.
 */
public class DAOTest {

	/**
	 * Appended to the database name so that each setUp opens a new database. Named in-memory
	 * databases opened with DB_CLOSE_DELAY=-1 outlive their connections, so reusing a name would
	 * keep an earlier test's rows.
	 */
	private static int databases;

	private final V2AuthUser alice = user("alice");
	private final V2AuthUser bob = user("bob");
	private ItemDAO dao;

	@Before
	public void setUp() throws Exception {
		dao = DAOFactory.createDAO(Example.database("dao" + databases++), ItemDAO.class);
		// The ids follow insert order: nut 1, bolt 2, screw 3, washer 4, then pin 5.
		dao.insertAll(Arrays.asList(new Item("nut"), new Item("bolt"), new Item("screw"), new Item("washer")), alice);
		dao.insert(new Item("pin"), bob);
	}

	@Test
	public void queryBindsParameters() throws Exception {
		Item bolt = dao.findItem("item", 2);
		assertEquals("bolt", bolt.getName());
		// The bean's properties are bound by name, so an example Item named screw finds row id 3.
		List<Map<String, Object>> rows = dao.findNamed(new Item("screw"));
		assertEquals(3, rows.get(0).get("id"));
		// With a null query the rows are still limited to those bob created: one row out of five.
		QueryResult<Item> bobs = dao.findItems(bob, null);
		assertEquals("pin", bobs.getData().get(0).getName());
		assertEquals(1, bobs.getCount());
		assertEquals(5, dao.countItems());
		// Define writes the count into the SQL text, giving LIMIT 2.
		assertEquals(2, dao.firstItems(2).size());
	}

	@Test
	public void inListReturnsThoseRows() throws Exception {
		// Rows come back in id order because of ORDER BY id, not in the order the ids were given.
		List<Item> items = dao.findByIds(Arrays.asList(1, 3, 4));
		assertEquals("nut", items.get(0).getName());
		assertEquals("screw", items.get(1).getName());
		assertEquals("washer", items.get(2).getName());
		assertEquals(3, items.size());
	}

	@Test
	public void missingSqlFileIsRefused() {
		try {
			// The call must throw a SupplyException carrying a message; fail() is reached only if
			// it returns.
			dao.findMissing();
			fail();
		} catch (SupplyException e) {
			assertNotNull(e.getMessage());
		}
	}

	@Test
	public void apiQueryFiltersOrdersPagesAndCounts() throws Exception {
		// Worked example: alice's items sorted by name descending are washer, screw, nut, bolt.
		// Offset 1 skips washer and limit 2 takes screw and nut, while the count stays 4, the
		// total before paging.
		QueryParameter query = query(null, "name", 2, 1);
		query.setOrderDescending(true);
		QueryResult<Item> page = dao.findItems(alice, query);
		assertEquals(Arrays.asList("screw", "nut"), names(page.getData()));
		assertEquals(4, page.getCount());

		// A name filter narrows both the page and the count to the one match.
		page = dao.findItems(alice, query(Collections.<String, Object>singletonMap("name", "bolt"), null, null, null));
		assertEquals(Arrays.asList("bolt"), names(page.getData()));
		assertEquals(1, page.getCount());
	}

	@Test
	public void apiQueryRefusesBadInput() throws Exception {
		// Each case must be refused with 400: filtering on createdBy, ordering by createdBy, a
		// negative offset, and a limit of 0.
		assertStatus(400, query(Collections.<String, Object>singletonMap("createdBy", "bob"), null, null, null));
		assertStatus(400, query(null, "createdBy", null, null));
		assertStatus(400, query(null, null, 10, -1));
		assertStatus(400, query(null, null, 0, 0));
	}

	@Test
	public void insertAuditsAndUpdateKeepsCreator() throws Exception {
		// insert returns the generated key, which is 6 after the five rows from setUp.
		Integer id = dao.insert(new Item("rivet"), alice);
		assertEquals(Integer.valueOf(6), id);
		Item rivet = dao.findItem("item", id);
		assertEquals("alice", rivet.getCreatedBy());
		assertEquals("alice", rivet.getModifiedBy());
		assertNotNull(rivet.getCreatedAt());

		rivet.setName("big rivet");
		// The context user alice created the rivet, so CreatorOnly lets the update through. The
		// audit then sets modifiedBy to bob, the performer, and leaves createdBy as alice.
		dao.update(new AuthorizationContext(alice), rivet, bob);
		rivet = dao.findItem("item", id);
		assertEquals("big rivet", rivet.getName());
		assertEquals("alice", rivet.getCreatedBy());
		assertEquals("bob", rivet.getModifiedBy());
	}

	@Test
	public void batchStoresEachBean() throws Exception {
		// Each bean in the batch updates one row, so the count goes from 5 to 8.
		int[] counts = dao.insertAll(Arrays.asList(new Item("a"), new Item("b"), new Item("c")), alice);
		assertArrayEquals(new int[] { 1, 1, 1 }, counts);
		assertEquals(8, dao.countItems());
	}

	@Test
	public void invalidBeanIsRefusedBeforeSql() throws Exception {
		try {
			// A null name breaks @NotNull on Item. The unchanged count of 5 shows the 400 came
			// before any SQL ran.
			dao.insert(new Item(null), alice);
			fail();
		} catch (SupplyException e) {
			assertEquals(400, e.getStatus());
		}
		assertEquals(5, dao.countItems());
	}

	@Test
	public void authorizationManagersJudgeArgumentAndResult() throws Exception {
		// pin was created by bob, so alice's update is refused with 403 and the stored name stays
		// pin.
		Item pin = dao.findItem("item", 5);
		pin.setName("stolen");
		try {
			dao.update(new AuthorizationContext(alice), pin, alice);
			fail();
		} catch (SupplyException e) {
			assertEquals(403, e.getStatus());
		}
		assertEquals("pin", dao.findItem("item", 5).getName());

		// On findOwnItem the manager judges the returned row: bob may read his pin, and alice may
		// not.
		assertEquals("pin", dao.findOwnItem(new AuthorizationContext(bob), "item", 5).getName());
		try {
			dao.findOwnItem(new AuthorizationContext(alice), "item", 5);
			fail();
		} catch (SupplyException e) {
			assertEquals(403, e.getStatus());
		}
	}

	/**
	 * Calls findItems as alice and passes only if it throws a SupplyException with the given
	 * status.
	 */
	private void assertStatus(int status, QueryParameter query) {
		try {
			dao.findItems(alice, query);
			fail();
		} catch (SupplyException e) {
			assertEquals(status, e.getStatus());
		}
	}

	/**
	 * A LimitQuery is set only when a limit or offset is given, so passing two nulls leaves paging
	 * unset.
	 */
	private static QueryParameter query(Map<String, Object> filter, String orderBy, Integer limit, Integer offset) {
		QueryParameter query = new QueryParameter();
		query.setFilter(filter);
		query.setOrderBy(orderBy);
		if (limit != null || offset != null) {
			query.setLimitQuery(new LimitQuery(limit, offset));
		}
		return query;
	}

	/**
	 * Collects the item names in list order, for comparing a page with an expected list.
	 */
	private static List<String> names(List<Item> items) {
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).getName();
		}
		return Arrays.asList(names);
	}

	/**
	 * A V2AuthUser with only its user id set; that id, such as "alice", is what the audit writes
	 * into createdBy and modifiedBy.
	 */
	private static V2AuthUser user(String id) {
		V2AuthUser user = new V2AuthUser();
		user.setUserId(new TCID(id));
		return user;
	}
}
