/*
 * Checks that a DAO built by DAOFactory on JDBIMocker's DBI returns the rows handed to the mocker,
 * and that the mocker records each statement's SQL as it was generated, in call order.
 */
package com.lorlara.service.test.utils;

import com.lorlara.supply.dataaccess.DAOFactory;
import com.lorlara.supply.example.Item;
import com.lorlara.supply.example.ItemDAO;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class JDBIMockerTest {

	@Test
	public void daoServesMockedRowsAndSqlIsRecorded() throws Exception {
		List<Item> rows = Arrays.asList(new Item("nut"), new Item("bolt"));
		JDBIMocker mocker = new JDBIMocker(rows);
		ItemDAO dao = DAOFactory.createDAO(mocker.getJdbi(), ItemDAO.class);

		assertEquals(rows, dao.findByIds(Arrays.asList(1, 2)));
		assertEquals("nut", dao.findItem("item", 1).getName());
		// The IN list is expanded into one named parameter per element. The file query has its
		// table name substituted for <table> and keeps the trailing newline of its file.
		assertEquals(Arrays.asList("SELECT * FROM item WHERE id IN (:ids_0, :ids_1) ORDER BY id",
				"SELECT * FROM item WHERE id = :id\n"), mocker.getGeneratedSQLList());
	}
}
