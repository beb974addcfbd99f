/*
 * Reads IAP.QueryManager's lookups over three products: path_1, the free one, and two paid
 * products of path 2. It then checks the purchased and downloaded flags stored in those rows, and
 * deletion by product id.
 */
package com.dallatix.virtuallyyours.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallatix.visitdolceacqua.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Purchase records only: no store answers here, and a path counts as bought only by its rows. */
@RunWith(RobolectricTestRunner.class)
public class IAPTest {

    @Before
    public void setUp() {
        Host.newProcess();
    }

    @Test
    public void freeAndPaidProductsOfAPath() {
        assertEquals(3, IAP.QueryManager.getAllIAP().size());
        assertEquals(2, IAP.QueryManager.getAllPaidIap().size());
        assertEquals(2, IAP.QueryManager.getPaidIapByIdPath(2).size());
        assertTrue(IAP.QueryManager.getPaidIapByIdPath(1).isEmpty());
        assertEquals("path_1", IAP.QueryManager.getFreeIapByIdPath(1).productId);
        assertNull(IAP.QueryManager.getFreeIapByIdPath(2));
        assertEquals(2, IAP.QueryManager.getIapByIdPath(2).size());
        assertEquals("P2A", IAP.QueryManager.getIapByUUID("iap-2").code);
        assertEquals(3, IAP.QueryManager.getIapById(3).id);
    }

    @Test
    public void theHighestPurchasedPartIsTheOneWithTheLargestOrdering() {
        // With nothing bought yet, path 2 has no purchased rows and the highest purchase is null.
        assertTrue(IAP.QueryManager.getPurchasedIapByIdPath(2).isEmpty());
        assertNull(IAP.QueryManager.getMaxPurchasedIapbyIdPath(2));

        // Buying path_2_base and then path_2_full moves the answer to path_2_full. Both products
        // are counted as purchased afterwards.
        IAP.QueryManager.setPurchased("path_2_base");
        assertEquals("path_2_base", IAP.QueryManager.getMaxPurchasedIapbyIdPath(2).productId);
        IAP.QueryManager.setPurchased("path_2_full");
        assertEquals("path_2_full", IAP.QueryManager.getMaxPurchasedIapbyIdPath(2).productId);
        assertEquals(2, IAP.QueryManager.getPurchasedIapByIdPath(2).size());
    }

    @Test
    public void downloadsAreRecordedAndRowsDeleted() {
        // setDownloaded writes the flag in both directions. After delete, the same product id
        // finds no row.
        IAP.QueryManager.setDownloaded("path_2_base", true);
        assertTrue(IAP.QueryManager.getIapByProductId("path_2_base").isDownloaded);
        IAP.QueryManager.setDownloaded("path_2_base", false);
        assertFalse(IAP.QueryManager.getIapByProductId("path_2_base").isDownloaded);

        IAP.QueryManager.getIapByProductId("path_2_base").delete();
        assertNull(IAP.QueryManager.getIapByProductId("path_2_base"));
    }
}
