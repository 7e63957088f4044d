/*
 * Runs the textbuttongrid applet in a displayable but unshown Frame, with one dynamic proxy acting
 * as both AppletStub and AppletContext. The proxy answers getParameter from params and records
 * showStatus messages and showDocument calls so the tests can check them. Each test may override
 * params, then must call load before drawing or sending mouse events. It then checks cell bounds,
 * the font, painted pixels and the recorded calls. close stops the applet and disposes the Frame
 * after every test.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/******************************************************************************

  textbuttongridTest: runs the applet as its page does, in a displayable Frame,
  with the page's AppletStub and AppletContext played by the test.

******************************************************************************/

public class textbuttongridTest
{
	/**
	 * These match the fg, bg, shadow and overc parameters, so pixel checks compare against their
	 * getRGB values.
	 */
	static final Color BG = new Color(0, 0, 128), FG = new Color(255, 255, 0);
	static final Color SHADOW = new Color(255, 0, 0), OVER = new Color(0, 128, 0);

	Map<String, String> params = new HashMap<String, String>();
	/**
	 * Holds messages in arrival order, so the last entry is the most recent one.
	 */
	List<String> status = new ArrayList<String>();
	/**
	 * Each entry is the argument array of one showDocument call: the URL, then the target.
	 */
	List<Object[]> shown = new ArrayList<Object[]>();
	Frame frame = new Frame();
	textbuttongrid a = new textbuttongrid();

	/**
	 * These defaults are read by init, so a test must change them before load. The grid is 2 rows
	 * by 3 columns, so button0 to button5 each give a caption, URL and target.
	 */
	public textbuttongridTest()
	{
		params.put("fg", "255 255 0");
		params.put("bg", "0 0 128");
		params.put("shadow", "255 0 0 | 2 2");
		params.put("overc", "0 128 0");
		params.put("border", "1");
		params.put("fontstyle", "3");
		params.put("fontface", "SansSerif");
		params.put("fontsize", "14");
		params.put("buttonrow", "2");
		params.put("buttoncol", "3");
		for (int i=0; i<6; i++) params.put("button" + i, "B" + i + "|p" + i + ".html|_self");
		params.put("regcode", "79056227");
	}

	// Adds the applet to a displayable Frame, sizes it as the page does and runs init().
	void load(int w, int h) throws Exception
	{
		// Relative button URLs resolve against this page's directory, so sub/page4.html becomes
		// file:/site/dir/sub/page4.html.
		final URL base = new URL("file:/site/dir/page.html");
		Object page = Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { AppletStub.class, AppletContext.class }, (proxy, m, args) -> {
				switch (m.getName()) {
				case "getParameter": return params.get(args[0]);
				case "getDocumentBase": case "getCodeBase": return base;
				// The same proxy also plays the context, so the applet's status and document calls
				// reach the lists above.
				case "getAppletContext": return proxy;
				case "showStatus": status.add((String)args[0]); return null;
				case "showDocument": shown.add(args); return null;
				case "isActive": return true;
				default: return null;
				}
			});
		a.setStub((AppletStub)page);
		// A null layout keeps the size set below from being changed by a layout manager.
		frame.setLayout(null);
		frame.add(a);
		frame.addNotify();
		a.setSize(w, h);
		a.init();
	}

	// Paints the applet on the event thread, after the repaints already asked for.
	BufferedImage draw() throws Exception
	{
		// The image takes the applet's own width and height fields.
		final BufferedImage img = new BufferedImage(a.width, a.height, BufferedImage.TYPE_INT_RGB);
		// invokeAndWait queues behind the events already posted and blocks until paint returns.
		EventQueue.invokeAndWait(() -> a.paint(img.getGraphics()));
		return img;
	}

	/**
	 * Scans the half-open box from x0 to x1 and y0 to y1, and returns on the first exact colour
	 * match.
	 */
	static boolean has(BufferedImage img, Color c, int x0, int y0, int x1, int y1)
	{
		for (int x=x0; x<x1; x++) for (int y=y0; y<y1; y++) if (img.getRGB(x, y) == c.getRGB()) return true;
		return false;
	}

	@After
	public void close()
	{
		a.stop();
		frame.dispose();
	}

	@Test
	public void drawsGridFromParameters() throws Exception
	{
		// With a width of 301, each of the 3 columns is 100 pixels and 1 pixel is left over. Each
		// of the 2 rows is 60/2 = 30 pixels high.
		load(301, 60);
		// button 4 sits in row 1, column 1 of a 3-column grid of 100x30 cells
		assertArrayEquals(new int[] { 100, 199, 30, 59 }, new int[] { a.XL[4], a.XH[4], a.YL[4], a.YH[4] });
		assertEquals(Font.BOLD + Font.ITALIC, a.font.getStyle());
		BufferedImage img = draw();
		assertEquals(BG.getRGB(), img.getRGB(105, 35));
		assertTrue(has(img, FG, 100, 30, 200, 60));
		assertTrue(has(img, SHADOW, 100, 30, 200, 60));
		// Nothing is hovered yet, so the highlight colour must appear nowhere.
		assertFalse(has(img, OVER, 0, 0, 301, 60));
	}

	@Test
	public void fontStyleOutsideOneToThreeIsPlain() throws Exception
	{
		params.put("fontstyle", "7");
		load(300, 60);
		assertEquals(Font.PLAIN, a.font.getStyle());
	}

	@Test
	public void hoverHighlightsCellAndShowsUrl() throws Exception
	{
		load(301, 60);
		// The point (150, 45) lies in cell 4.
		a.mouseMove(null, 150, 45);
		assertEquals("p4.html", status.get(status.size()-1));
		assertEquals(OVER.getRGB(), draw().getRGB(105, 35));
		// x=300 is the remainder pixel past the last 100-pixel column
		a.mouseMove(null, 300, 45);
		// -1 stands for no cell under the pointer.
		assertEquals(-1, a.id);
		assertEquals(BG.getRGB(), draw().getRGB(105, 35));
	}

	@Test
	public void clickOpensUrlInTargetFrame() throws Exception
	{
		// The spaces around each part are trimmed away.
		params.put("button4", "Caption | sub/page4.html | _top");
		load(301, 60);
		assertEquals("Caption", a.caption[4]);
		a.mouseDown(null, 150, 45);
		assertEquals(1, shown.size());
		assertEquals(new URL("file:/site/dir/sub/page4.html"), shown.get(0)[0]);
		assertEquals("_top", shown.get(0)[1]);
		// pressed: the cell's top-left border is drawn sunken, in the darker highlight
		assertEquals(OVER.darker().getRGB(), draw().getRGB(100, 30));
		// A click on the leftover pixel opens nothing and clears the id.
		a.mouseDown(null, 300, 45);
		assertEquals(1, shown.size());
		assertEquals(-1, a.id);
	}

	@Test
	public void mouseExitClearsHighlightAndShowsCopyright() throws Exception
	{
		load(301, 60);
		a.mouseMove(null, 150, 45);
		a.mouseExit(null, 400, 45);
		assertEquals(" textbuttongrid (C)2001 Acme Widgets                       ", status.get(status.size()-1));
		assertEquals(BG.getRGB(), draw().getRGB(105, 35));
	}

	@Test
	public void codeThatIsNoKeyLeavesCopyUnregistered() throws Exception
	{
		load(300, 60);
		assertFalse(a.registered);
	}

	@Test
	public void startStopAndRestartRedrawThread() throws Exception
	{
		load(300, 60);
		a.start();
		Thread first = a.t;
		assertTrue(first.isAlive());
		a.stop();
		// Waits at most 5 seconds for the stopped thread to end.
		first.join(5000);
		assertFalse(first.isAlive());
		assertNull(a.t);
		a.start();
		assertNotSame(first, a.t);
		assertTrue(a.t.isAlive());
	}

	@Test
	public void parseRules()
	{
		// Empty fields between separators are dropped.
		assertArrayEquals(new String[] { "a", "b" }, a.parse("a||b"));
		assertArrayEquals(new String[] { "A", "b.html", "_top" }, a.parse("A | b.html | _top"));
		assertArrayEquals(new int[] { 0, 0, 0 }, a.parseInt(" 0  0 0 "));
		try {
			a.parseInt("1 x 3");
			fail("a word that is not a number throws");
		}
		catch (NumberFormatException e) {
		}
	}
}
