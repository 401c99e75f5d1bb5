package com.zenvelix.kakuroGameSeriesHDDEMO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts behind its licence: accepted it reaches the language choice, refused it ends. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private final GameHost host = new GameHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void acceptedLicenceReachesTheLanguageChoice() {
		host.start();
		assertEquals("EULA", host.moduleName());
		host.eula(true);
		assertTrue(host.waitForModule("LOGO", 10000));
	}

	@Test
	public void refusedLicenceEndsTheApp() {
		host.start();
		host.eula(false);
		assertTrue(host.waitFor(host::ended, 15000));
		assertTrue(host.activity.isFinishing());
	}
}
