/*
 * Checks the temporary tables that link a tapped view to its test, its payment and its
 * instructions, and that clearing empties them.
 */
package com.sytario.android.eduwizardsjeemain.activity.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TempDatabaseHandlerTest {

	@Test
	public void tappedTileFindsItsTestsPaymentUntilCleared() {
		TempDatabaseHandler db = new TempDatabaseHandler(RuntimeEnvironment.getApplication());
		db.open();
		assertTrue(db.insert("T1", "p", "n") > 0);
		assertTrue(db.insertIntoTestIDTable("T1", 123456789) > 0);
		assertTrue(db.insertInstruction("T1", "{}") > 0);
		assertEquals("p", db.getTestPayment(db.getTestIdByViewID(123456789)));
		assertTrue(db.isTestInstructionExists("T1"));

		// 3 is the three rows inserted above. Afterwards a payment lookup gives an empty string,
		// and a second close must not throw.
		assertEquals(3, db.clearData());
		assertEquals("", db.getTestPayment("T1"));
		db.close();
		db.close();
	}
}
