/*
 * Each test starts the real activity with a fresh GameHost. The host drives the dialog, touches
 * and the looper while the game's threads run, and the test checks the module reached or the
 * threads' end. The other two tests go straight to the render class: a 320x480 surface frame and a
 * surface whose canvas can't be locked.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.SydaVan.common.HW;
import com.SydaVan.graphics.CRenderClassCPU;
import com.SydaVan.graphics.CSprite2DCPU;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts behind its licence: accepted it reaches the language choice, refused it ends. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	/**
	 * A new host for each test; stop() after each ends the game threads, so the next start begins
	 * fresh.
	 */
	private final GameHost host = new GameHost();

	@After
	public void stop() {
		host.stop();
	}

	@Test
	public void acceptedLicenceReachesTheLanguageChoice() {
		host.start();
		// While the dialog is up, the state machine reports the EULA module.
		assertEquals("EULA", host.moduleName());
		host.eula(true);
		assertTrue(host.waitForModule("LOGO", 10000));
	}

	@Test
	public void refusedLicenceEndsTheApp() {
		host.start();
		host.eula(false);
		// Waits until both the logic and render threads have ended.
		assertTrue(host.waitFor(host::ended, 15000));
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void aSurfaceRecreatedWithoutSpareHeightDrawsTheGameFromTheTop() {
		host.start();
		HW.renderClass.surfaceCreated(new GameHost.BitmapSurfaceHolder() {
			@Override
			public Rect getSurfaceFrame() {
				// The frame is exactly the game canvas, so no vertical offset is left.
				return new Rect(0, 0, 320, 480);
			}
		});
		assertEquals(0, HW.displacementScreenY);
	}

	@Test
	public void aSpriteDrawnAloneOnASurfaceWithoutCanvasIsSkipped() {
		CRenderClassCPU renderer = new CRenderClassCPU(RuntimeEnvironment.getApplication()) {
			{
				// lockCanvas returns null, as when a surface has no canvas to give.
				sHolder = new GameHost.BitmapSurfaceHolder() {
					@Override
					public Canvas lockCanvas(Rect dirty) {
						return null;
					}
				};
			}
		};
		// The test passes if this draw returns without throwing.
		renderer.drawSprite2DLock(new CSprite2DCPU(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}
}
