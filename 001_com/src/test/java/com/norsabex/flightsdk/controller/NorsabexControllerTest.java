/*
 * Sets up the assistant business wrapper with a proxy IDevAbility whose every method returns 2. It
 * then hands updateCustomField a null list of stored flights and two new flights, f1 and f2. Both
 * beans must end up with version 2, the value the proxy supplies.
 */
package com.norsabex.flightsdk.controller;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.common.BusinessType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.Arrays;

/** With no stored flights yet, every new flight gets the UI version of the device, not only the first. */
@RunWith(RobolectricTestRunner.class)
public class NorsabexControllerTest {

    @Test
    public void everyNewFlightGetsTheUiVersionWithoutOldFlights() {
        Application app = RuntimeEnvironment.getApplication();
        IDevAbility ability = (IDevAbility) Proxy.newProxyInstance(IDevAbility.class.getClassLoader(),
                new Class<?>[] {IDevAbility.class}, (proxy, method, args) -> 2);
        BusinessWrapperFactory.createBusinessWrapperByBusinessType(BusinessType.ASSISTANT, null, app, ability);
        NorsabexFlightBean first = new NorsabexFlightBean();
        first.setCardId("f1");
        NorsabexFlightBean second = new NorsabexFlightBean();
        second.setCardId("f2");

        // The null first argument stands for having no stored flights.
        NorsabexController.getInstance(app).updateCustomField(null, Arrays.asList(first, second));

        assertEquals(2, first.getVersion());
        assertEquals(2, second.getVersion());
    }
}
