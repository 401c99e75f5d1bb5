package com.zenvelix.kakuroGameSeriesHDDEMO;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.SydaVan.common.HW;
import com.SydaVan.common.SW;
import com.SydaVan.graphics.CRenderClassAbstract;
import com.SydaVan.logic.CStateMachine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of running the game under Robolectric, and no game code: a bitmap-backed
 * 320x528 surface as the screen (the 320x480 game canvas 1:1 under the 48-pixel ad strip),
 * silent media players, and a user's touches and keys while the main looper is pumped.
 */
public class GameHost {
	public static final int SCREEN_WIDTH = 320;
	/**
	 * 480 canvas rows plus the 48-row ad strip.
	 */
	public static final int SCREEN_HEIGHT = 528;
	public static final int AD_STRIP = 48;

	private static BitmapSurfaceHolder lastHolder;

	/** The screen: SurfaceView's holder draws into a bitmap and keeps the last posted frame. */
	@Implements(SurfaceView.class)
	public static class ShadowBitmapSurfaceView extends ShadowSurfaceView {
		private final BitmapSurfaceHolder holder = new BitmapSurfaceHolder();

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			// Kept statically so the host can create the surface and read the frames of the holder
			// the view got.
			lastHolder = holder;
			return holder;
		}
	}

	public static class BitmapSurfaceHolder implements SurfaceHolder {
		private final List<Callback> callbacks = new ArrayList<Callback>();
		private final Bitmap screen = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		private Bitmap posted;

		public void addCallback(Callback callback) { callbacks.add(callback); }
		public void removeCallback(Callback callback) { callbacks.remove(callback); }
		public boolean isCreating() { return false; }
		public void setType(int type) { }
		public void setFixedSize(int width, int height) { }
		public void setSizeFromLayout() { }
		public void setFormat(int format) { }
		public void setKeepScreenOn(boolean screenOn) { }
		public Canvas lockCanvas() { return new Canvas(screen); }
		public Canvas lockCanvas(Rect dirty) { return new Canvas(screen); }
		/**
		 * Copied under the lock, so screen() gets a whole frame while the next one is drawn into
		 * screen.
		 */
		public synchronized void unlockCanvasAndPost(Canvas canvas) { posted = screen.copy(Bitmap.Config.ARGB_8888, false); }
		public synchronized Bitmap getPosted() { return posted; }
		public Rect getSurfaceFrame() { return new Rect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT); }
		public Surface getSurface() { return null; }

		void create() {
			// Iterates over a copy, since a callback may add or remove callbacks. Each gets
			// created then changed, in the order Android uses.
			for (Callback callback : new ArrayList<Callback>(callbacks)) {
				callback.surfaceCreated(this);
				callback.surfaceChanged(this, PixelFormat.RGB_565, SCREEN_WIDTH, SCREEN_HEIGHT);
			}
		}
	}

	public ActivityController<KakuroHDGameSeriesDEMO> controller;
	public KakuroHDGameSeriesDEMO activity;
	private Thread logicThread;
	private Thread renderThread;

	/** Starts the app as the launcher does, with a new process's static state. */
	public GameHost start() {
		// Static fields outlive a test in the same JVM, so they are reset to a new process's
		// values.
		CGamePreferences.tableroMEM = null;
		CGamePreferences.idCurrentIdioma = 0;
		CGamePreferences.currentTableroPractica = false;
		java.util.Arrays.fill(CGamePreferences.levelFreePractica, false);
		HW.views = null;
		SW.subnivel = 8;
		silentMediaPlayers();
		controller = Robolectric.buildActivity(KakuroHDGameSeriesDEMO.class).setup();
		activity = controller.get();
		// Read after setup started the logic thread. The render thread exists only once the
		// surface is created, hence after create().
		logicThread = CStateMachine.thread;
		lastHolder.create();
		renderThread = CRenderClassAbstract.thread;
		((View) HW.renderClass).requestFocus();
		pump(300);
		return this;
	}

	/** The audio device: every player plays silently, the effects for 200 ms and the looping music for an hour. */
	private static void silentMediaPlayers() {
		Set<DataSource> music = new HashSet<DataSource>();
		// Looping tracks last an hour, so they never end during a test; anything else ends after
		// 200 ms.
		for (int id : new int[] { R.raw.kakuro01, R.raw.sudoku01, R.raw.tutorial, R.raw.menus })
			music.add(DataSource.toDataSource("android.resource://com.zenvelix.kakuroGameSeriesHDDEMO/" + id));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(music.contains(source) ? 3600000 : 200, 0));
	}

	/** Lets the game's threads run for ms of real time, pumping the main looper meanwhile. */
	public void pump(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			try {
				// Real sleeps let the game threads run. Idling the main looper 20 ms runs whatever
				// they posted to it.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		} while (System.currentTimeMillis() < end);
	}

	/** Pumps until the condition holds or ms pass; says whether it held. */
	public boolean waitFor(java.util.function.BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			// The condition is checked before the deadline, so one that already holds passes even
			// with 0 ms.
			if (System.currentTimeMillis() > end)
				return false;
			pump(50);
		}
		return true;
	}

	/** Waits for a module, and for its fade in to end. */
	public boolean waitForModule(String name, long ms) {
		boolean reached = waitFor(() -> name.equals(moduleName()), ms);
		// Extra time for the fade-in; the result only says whether the module was reached.
		pump(600);
		return reached;
	}

	public void eula(boolean accept) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(accept ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the work the click posted to the main looper.
		ShadowLooper.idleMainLooper();
	}

	/** A touch at screen pixel (x, y), held for ms. */
	public void tap(int x, int y, long ms) {
		long time = SystemClock.uptimeMillis();
		View view = (View) HW.renderClass;
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		pump(ms);
		time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
		pump(250);
	}

	/** A touch at game point (x, y) of the 320x480 canvas. */
	public void tapGame(int x, int y) {
		// The game canvas sits below the ad strip; x is unchanged.
		tap(x, y + AD_STRIP, 250);
	}

	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		pump(250);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		pump(250);
	}

	/** Game points of the first screens. */
	public static final int[] FLAG_SPAIN = { 90, 170 }, SOUND_NO = { 100, 211 }, SOUND_YES = { 220, 211 };

	public void tapGame(int[] point) {
		tapGame(point[0], point[1]);
	}

	/** Taps at a game point and waits for the module it leads to. */
	public void go(int[] point, String module) {
		tapGame(point);
		if (!waitForModule(module, 15000))
			throw new AssertionError("expected " + module + ", in " + moduleName());
	}

	/** A new user's start up to the language choice: the licence accepted. */
	public GameHost toLogo() {
		start();
		eula(true);
		if (!waitForModule("LOGO", 10000))
			throw new AssertionError("expected LOGO, in " + moduleName());
		return this;
	}

	/** A new user's way from the start to the main menu: licence, Spanish, sound on, the cover. */
	public GameHost toMainMenu() {
		toLogo();
		go(FLAG_SPAIN, "MENUS_SOUND_OFF");
		return soundQuestionToMainMenu();
	}

	/** From the sound question to the main menu: sound on, then the cover. */
	public GameHost soundQuestionToMainMenu() {
		go(SOUND_NO, "MODULE_PRE_PORTADA");
		go(new int[] { 160, 300 }, "MODULE_PORTADA");
		return this;
	}

	public String moduleName() {
		return HW.currentModule == null ? "" : HW.currentModule.getModuleName();
	}

	public boolean ended() {
		// A null render thread means it was never started.
		return !logicThread.isAlive() && (renderThread == null || !renderThread.isAlive());
	}

	public Intent nextStartedActivity() {
		return shadowOf(activity).getNextStartedActivity();
	}

	public Bitmap screen() {
		return lastHolder.getPosted();
	}

	/** Writes the last posted screen as a PNG. */
	public File shot(File dir, String name) throws IOException {
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		screen().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Ends the game's threads, as a process end would. */
	public void stop() {
		// Nothing to stop if start() never ran.
		if (logicThread == null)
			return;
		// Lets the game threads leave their loops, then waits up to 20 s for both to end.
		HW.running = false;
		waitFor(this::ended, 20000);
	}
}
