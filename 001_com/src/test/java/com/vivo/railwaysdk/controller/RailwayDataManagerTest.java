package com.vivo.railwaysdk.controller;

import static org.junit.Assert.assertFalse;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * With no trains stored yet, a fresh ticket list is new data, not the same as what is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class RailwayDataManagerTest {
    @Test
    public void firstTicketsAreNotTheSameAsAnEmptyStore() {
        RailwayDataManager manager = new RailwayDataManager(RuntimeEnvironment.getApplication());
        ChinaRailwayBean ticket = new ChinaRailwayBean();
        ticket.trainNo = "G101";

        assertFalse(manager.isSameDatas(Collections.singletonList(ticket)));
    }
}
