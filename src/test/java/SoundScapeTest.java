/*
 * Drives the running sketch end to end through state shared by every test: the applet found among
 * AWT frames, every OSC message the listener catches, and the car's height sampled over its first
 * frames. start() must run first and ends with the sketch paused, so tests advance it only through
 * step(), which requests one redraw at a time and waits for frameCount to rise. Input goes in as
 * synthetic key and mouse events through dispatchEvent. Each test checks the result on the
 * applet's fields or on the /button and /position messages. JUnit 4 runs the tests in no fixed
 * order on the one applet, so each reads its starting values rather than assuming them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import com.illposed.osc.OSCMessage;
import com.illposed.osc.messageselector.OSCPatternAddressMessageSelector;
import com.illposed.osc.transport.OSCPortIn;

import processing.core.PImage;

/**
 * Starts the sketch through its own main(), listens where the sound engine would (127.0.0.1:12000), lets it run for
 * its first frames and then steps it one frame at a time, handing it AWT's key and mouse events.
 */
public class SoundScapeTest {
	/**
	 * Found by scanning every AWT frame for a component of the sketch's class; null until the
	 * sketch window exists.
	 */
	static _soundScape app;
	/**
	 * Filled on the listener's thread; tests clear it before stepping so that a message from an
	 * earlier frame is not read as the next one.
	 */
	static LinkedBlockingQueue<OSCMessage> received = new LinkedBlockingQueue<OSCMessage>();
	/**
	 * Read only by carComesDownFrom500AndSettlesOnTheTerrain; index 0 is taken once frameCount
	 * passes 1.
	 */
	static List<Float> startHeights = new ArrayList<Float>();

	@BeforeClass
	public static void start() throws Exception {
		// Bound before main() runs, so the sketch's first UDP messages already have a receiver.
		OSCPortIn in = new OSCPortIn(new InetSocketAddress("127.0.0.1", 12000));
		in.getDispatcher().addListener(new OSCPatternAddressMessageSelector("/*"), e -> received.add(e.getMessage()));
		in.startListening();
		_soundScape.main(new String[0]);
		// After a minute app may still be null, and noLoop() below then throws.
		long end = System.currentTimeMillis() + 60000;
		while (startHeights.size() < 40 && System.currentTimeMillis() < end) {
			for (Frame f : Frame.getFrames()) {
				for (Component c : f.getComponents()) {
					if (c instanceof _soundScape) {
						app = (_soundScape) c;
					}
				}
			}
			// the car's height once a frame
			if (app != null && app.frameCount > startHeights.size() + 1) {
				startHeights.add(app.car.pos.y);
			}
			Thread.sleep(1);
		}
		// From here frames advance only through step(); the one step shows that redraw() works
		// before any test runs.
		app.noLoop();
		step(1);
	}

	/**
	 * Each frame is requested and awaited before the next, so a test reads state after exactly the
	 * given number of draws; the call fails after 10 seconds without a new frame.
	 */
	static void step(int frames) throws InterruptedException {
		for (int i = 0; i < frames; i++) {
			int count = app.frameCount;
			app.redraw();
			long end = System.currentTimeMillis() + 10000;
			while (app.frameCount == count) {
				assertTrue("the sketch stopped drawing", System.currentTimeMillis() < end);
				Thread.sleep(1);
			}
		}
	}

	/**
	 * No modifiers and no character, so the sketch can tell these keys apart only by keyCode.
	 */
	static void key(int id, int code) {
		app.dispatchEvent(new KeyEvent(app, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * Every event, moves and releases included, carries the left button's down mask and a click
	 * count of 1.
	 */
	static void mouse(int id, int x, int y) {
		app.dispatchEvent(new MouseEvent(app, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
				MouseEvent.BUTTON1));
	}

	// As AWT does, the pointer moves there before the button goes down: Processing 1.2.1 reads its position then.
	static void press(int x, int y) {
		mouse(MouseEvent.MOUSE_MOVED, x, y);
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
	}

	static void click(int x, int y) {
		press(x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
	}

	// The next message to the address within a second, or null.
	static OSCMessage next(String address) throws InterruptedException {
		// Messages to other addresses are removed and dropped, so no later call can see them; the
		// one-second wait restarts after each message.
		for (OSCMessage m; (m = received.poll(1, TimeUnit.SECONDS)) != null;) {
			if (m.getAddress().equals(address)) {
				return m;
			}
		}
		return null;
	}

	static String nextButton() throws InterruptedException {
		OSCMessage m = next("/button");
		return m == null ? null : (String) m.getArguments().get(0);
	}

	static float ground() {
		// car.y is passed as the z coordinate. The 10 is the height above the surface that the
		// tests expect the car to rest at.
		return app.terrain.intersectAtPoint(app.car.x, app.car.y).pos.y + 10;
	}

	@Test
	public void startLoadsEverythingAndDraws() throws Exception {
		for (Field f : _soundScape.class.getDeclaredFields()) {
			if (f.getType() == PImage.class) {
				PImage image = (PImage) f.get(app);
				assertNotNull(f.getName(), image);
				assertTrue(f.getName(), image.width > 0);
			}
		}
		assertNotNull(app.myFont);
		// The face count that Terrain.toMesh gives for an 80 by 80 grid: 79 x 79 cells of two
		// triangles, 12482 faces.
		assertEquals(79 * 79 * 2, app.mesh.faces.size());
		assertEquals(1200, app.width);
		int count = app.frameCount;
		step(3);
		assertEquals(count + 3, app.frameCount);
		// the car is the only red in the frame
		int red = 0;
		app.loadPixels();
		for (int c : app.pixels) {
			// In Processing's ARGB int, c >> 16 & 0xff is red; a pixel counts if red is over 40
			// while green and blue are both under 8.
			if ((c >> 16 & 0xff) > 40 && (c >> 8 & 0xff) < 8 && (c & 0xff) < 8) {
				red++;
			}
		}
		assertTrue("car pixels: " + red, red > 100);
	}

	@Test
	public void carComesDownFrom500AndSettlesOnTheTerrain() {
		assertTrue(startHeights.toString(), startHeights.get(0) > 400);
		for (int i = 1; i < startHeights.size(); i++) {
			assertTrue(startHeights.toString(), startHeights.get(i) <= startHeights.get(i - 1));
		}
		// Car(0, 0) starts above the terrain's centre
		assertEquals(app.terrain.intersectAtPoint(0, 0).pos.y + 10, startHeights.get(startHeights.size() - 1), 0.5f);
	}

	@Test
	public void keysDriveAndTurnTheCarOverTheTerrain() throws Exception {
		float theta = app.car.targetTheta;
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
		step(3);
		// 0.3 over three frames means 0.1 per frame held.
		assertEquals(theta + 0.3f, app.car.targetTheta, 1e-4f);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
		step(6);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT);
		// Left is never released. The asserts expect right, pressed later, to take over and
		// subtract 0.1 a frame: six frames move the heading from theta + 0.3 to theta - 0.3.
		assertEquals(theta - 0.3f, app.car.targetTheta, 1e-4f);

		float x = app.car.x, z = app.car.y;
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
		step(30);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_UP);
		assertTrue(app.car.targetSpeed <= 20 && app.car.targetSpeed > 19);
		// Projects the displacement onto the heading, treating car.y as z.
		float forward = (app.car.x - x) * (float) Math.cos(app.car.currTheta)
				+ (app.car.y - z) * (float) Math.sin(app.car.currTheta);
		assertTrue(forward > 100);
		float speed = app.car.targetSpeed;
		step(5);
		assertTrue(app.car.targetSpeed < speed);

		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN);
		while (app.car.targetSpeed > 0.5f) {
			step(1);
		}
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_DOWN);
		step(60);
		// Once stopped and given 60 idle frames, the car must lie within 1 of ground().
		assertEquals(ground(), app.car.pos.y, 1);

		// held on, it stops at the edge of 99% of the terrain, 3950 units across
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_UP);
		step(200);
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_UP);
		// 3950 * 0.99 / 2 = 1955.125: the larger of |x| and |y| must stop there.
		assertEquals(3950 * 0.99f / 2, Math.max(Math.abs(app.car.x), Math.abs(app.car.y)), 0.01f);
		assertTrue(app.terrain.intersectAtPoint(app.car.x, app.car.y).isIntersection);
	}

	@Test
	public void mouseHeldAtAnEdgeSteersOrSpeedsUp() throws Exception {
		float theta = app.car.targetTheta;
		// At x 50, two frames add 0.2. After release the heading must hold. At x 1150, four frames
		// subtract 0.4, which ends at theta - 0.2.
		press(50, 200);
		step(2);
		assertEquals(theta + 0.2f, app.car.targetTheta, 1e-4f);
		mouse(MouseEvent.MOUSE_RELEASED, 50, 200);
		step(2);
		assertEquals(theta + 0.2f, app.car.targetTheta, 1e-4f);
		press(1150, 200);
		step(4);
		mouse(MouseEvent.MOUSE_RELEASED, 1150, 200);
		assertEquals(theta - 0.2f, app.car.targetTheta, 1e-4f);

		// Near the top edge (y 50), two frames must raise the speed by over 1.5.
		press(600, 50);
		float speed = app.car.targetSpeed;
		step(2);
		assertTrue(app.car.targetSpeed > speed + 1.5f);
		mouse(MouseEvent.MOUSE_RELEASED, 600, 50);
		speed = app.car.targetSpeed;
		step(2);
		assertTrue(app.car.targetSpeed < speed);
	}

	@Test
	public void sceneButtonsSendTheirLetterAndShowOnlyTheirText() throws Exception {
		String letters = "abcde";
		for (int i = 0; i < 5; i++) {
			app.infoVis = true;
			// Buttons lie on y 380, 205 apart from x 140: 140, 345, 550, 755 and 960 send a to e.
			click(140 + 205 * i, 380);
			assertEquals(letters.substring(i, i + 1), nextButton());
			boolean[] shown = { app.aVis, app.bVis, app.cVis, app.dVis, app.eVis };
			for (int j = 0; j < 5; j++) {
				assertEquals(i == j, shown[j]);
			}
			assertTrue(!app.infoVis);
		}
		// A point off the button row must send nothing.
		click(140, 300);
		step(1);
		assertNull(nextButton());
	}

	@Test
	public void infoButtonSendsFAndTogglesTheInfoText() throws Exception {
		boolean shown = app.infoVis;
		click(1115, 380);
		assertEquals("f", nextButton());
		assertEquals(!shown, app.infoVis);
		click(1115, 380);
		assertEquals("f", nextButton());
		assertEquals(shown, app.infoVis);
	}

	@Test
	public void gainSliderFollowsADragWithinItsBar() throws Exception {
		// The handle is grabbed 5 pixels right of spos and dragged past each end of the bar, so it
		// must stop at 435 and then at 245.
		int[] drags = { 500, 200 };
		float[] ends = { 435, 245 };
		for (int i = 0; i < 2; i++) {
			press((int) app.hs.spos + 5, 340);
			step(1);
			mouse(MouseEvent.MOUSE_DRAGGED, drags[i], 340);
			step(40);
			mouse(MouseEvent.MOUSE_RELEASED, drags[i], 340);
			assertEquals(ends[i], app.hs.spos, 1);
			assertTrue(app.hs.spos >= 245 && app.hs.spos <= 435);
			// Clears older messages so that the /position read next comes from the frame after the
			// drag.
			received.clear();
			step(1);
			// At 435 this is about 457.9; at 245, about 257.9.
			assertEquals(app.hs.spos * 200 / 190, (Float) next("/position").getArguments().get(3), 1e-3f);
		}
	}

	@Test
	public void positionGoesOutEachFrameOffsetBy1980() throws Exception {
		for (int i = 0; i < 2; i++) {
			received.clear();
			step(1);
			List<Object> args = next("/position").getArguments();
			assertEquals(4, args.size());
			// The tolerance is 0, so each coordinate must be exactly pos plus 1980.
			float[] sent = { app.car.pos.x + 1980, app.car.pos.y + 1980, app.car.pos.z + 1980, app.gain };
			for (int j = 0; j < 4; j++) {
				assertEquals(sent[j], (Float) args.get(j), 0);
			}
		}
	}
}
