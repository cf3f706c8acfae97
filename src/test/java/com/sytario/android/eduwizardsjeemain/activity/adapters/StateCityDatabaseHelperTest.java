/*
 * Checks the shipped state and city database: it is copied in, lists states with parallel ids, and
 * gives each state's cities, even after close.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StateCityDatabaseHelperTest {

	@Test
	public void shippedDatabaseListsStatesAndTheirCities() throws Exception {
		StateCityDatabaseHelper db = new StateCityDatabaseHelper(RuntimeEnvironment.getApplication());
		db.createDatabase();
		db.openDatabase();
		// Asserted false on the shipped data.
		assertFalse(db.checkCityTableSize());
		ArrayList<String> names = db.getStateNameList();
		ArrayList<String> ids = db.getStateIdList();
		assertEquals("State", names.get(0));
		assertEquals(names.size(), ids.size());
		// Names and ids are parallel lists, so a state's id sits at the same index as its name;
		// both lists start with a heading entry.
		String maharashtra = ids.get(names.indexOf("Maharashtra"));
		db.close();

		// the profile screen's spinner asks for cities after close()
		ArrayList<String> cities = db.getCityListByState(maharashtra);
		assertEquals("City", cities.get(0));
		assertEquals(cities.size(), db.getCityIdListByState(maharashtra).size());
		assertEquals(true, cities.contains("Mumbai"));
		db.close();
	}
}
