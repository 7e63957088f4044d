import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;
import java.util.Date;
import java.util.StringTokenizer;

/******************************************************************************
  textbuttongrid.java
  
  @file		textbuttongrid.java
  
  @purpose	Draw a rectangular grid of text buttons that open URLs.

  @args		Parameter tag    Purpose                          e.g.
					----------------------------------------------------------
					fg       Color of text                    fg="255 0 0"
					bg       Color of background              bg="255 255 255"
					shadow   Shadow color + (x,y) offset    	shadow="0 0 0 | 2 3"
					overc    Color under cursor               overc="255 255 255"
					border   Width of border (pixels)         border=1 
					fontstyle 0=PLAIN 1=BOLD 2=ITALIC 3=BOTH  fontstyle=0
					fontface The font name                    fontface="TimesRoman"
					fontsize The point size of the font       fontsize=12
					buttonrow    Number of grid rows               buttonrow="2"
					buttoncol    Number of grid columns            buttoncol="2"
					buttonN      Properties of button N            button0="Caption | Url | _top"
					regcode      Registration code                 regcode=79056227

  @classes		none

******************************************************************************/

public class textbuttongrid extends Applet implements Runnable
{
	// init() preliminaries
	Thread t = null;
	boolean suspended = false;
	Image oi;  // off-screen image
	Graphics og;  // off-screen graphics context

	// dimension & size
	int width, height;
	boolean loaded = false;

	// text button specific
	boolean copyright = false;
	int row = 0, col = 0, nbuttons = 0, id = -1;  // id = button under cursor
	int[] XL, XH, YL, YH;  // position & size
	String[] caption, url, frame;
	int delay = 200;  // milliseconds per frame

	// colors, border, shadow
	Color bg, fg, shadc, overc;  // background, text, shadow & button-over colors
	int shadx = 0, shady = 0;  // shadow x & y offset
	
	// font name & size
	String fontface = "Helvetica";
	int fontsize = 12, fontstyle = 0;
	Font font;
	
	// control
	int buttonw = 0, buttonh = 0;
	int state = 0;  // 0 none / 1 mouse over / 2 mouse down
	int border = 1;

	// registration code
	boolean registered = false;


/******************************************************************************

  init (overridden)

******************************************************************************/
		
public void init()
{
	super.init();

	// set size
	width = size().width;
	height = size().height;

	// check registration code
	int regcode = (new Integer(getParameter("regcode"))).intValue();
	int tmpa = regcode/100000;
	int tmpb = ((regcode/10) - 10000*tmpa);
	int tmpc = (regcode%10);
	if (((tmpa == 796) && (tmpc == ((tmpa*tmpb)%10)))) {
		registered = true;
	}

	// set fonts
	fontface = getParameter("fontface");
	// Only 1, 2 and 3 select a style. Any other integer falls back to PLAIN.
	fontstyle = (new Integer(getParameter("fontstyle"))).intValue();
	if (fontstyle == 1) fontstyle = Font.BOLD;
	else if (fontstyle == 2) fontstyle = Font.ITALIC;
	else if (fontstyle == 3) fontstyle = Font.BOLD + Font.ITALIC;
	else fontstyle = Font.PLAIN;
	fontsize = (new Integer(getParameter("fontsize"))).intValue();
	font = new Font(fontface, fontstyle, fontsize);

	// set colors
  int[] color_parsedRgb = parseInt(getParameter("bg"));
	bg = new Color(color_parsedRgb[0], color_parsedRgb[1], color_parsedRgb[2]);
	color_parsedRgb = parseInt(getParameter("fg"));
	fg = new Color(color_parsedRgb[0], color_parsedRgb[1], color_parsedRgb[2]);
	// The shadow value must be "r g b | x y". The color part goes to shadc and the two offsets to
	// shadx and shady.
	String[] shadstr = parse(getParameter("shadow"));
	color_parsedRgb = parseInt(shadstr[0]);
	shadc = new Color(color_parsedRgb[0], color_parsedRgb[1], color_parsedRgb[2]);
	int[] parsedxy = parseInt(shadstr[1]);	
	shadx = parsedxy[0];
	shady = parsedxy[1];
	color_parsedRgb = parseInt(getParameter("overc"));
	overc = new Color(color_parsedRgb[0], color_parsedRgb[1], color_parsedRgb[2]);
	
	// set button(s)
	border = (new Integer(getParameter("border"))).intValue();
	row = (new Integer(getParameter("buttonrow"))).intValue();
	col = (new Integer(getParameter("buttoncol"))).intValue();
	nbuttons = row*col;
	// Integer division leaves any remainder pixels past the last column or row outside every
	// button. A zero row or column count throws ArithmeticException here.
	buttonw = width/col;
	buttonh = height/row;
	XL = new int[nbuttons]; YL = new int[nbuttons];
	XH = new int[nbuttons]; YH = new int[nbuttons];
	caption = new String[nbuttons];
	url = new String[nbuttons]; frame = new String[nbuttons];
	String[] buttonparsed;
	for (int i=0; i<nbuttons; i++) {
		// Each buttonN needs at least three "|"-separated fields, or the indexing below throws.
		// parse() trims each field, so "A | b.html | _top" yields "A", "b.html" and "_top".
		buttonparsed = parse(getParameter("button" + i));
		// Buttons fill the grid row by row: index i sits in column i%col and row i/col. For
		// example, with col=3, buttonw=50 and buttonh=20, button 4 spans x 50..99 and y 20..39.
		// The XH/YH bounds are inclusive.
		XL[i] = (i % col)*buttonw; XH[i] = XL[i]+buttonw-1;
		YL[i] = (i / col)*buttonh; YH[i] = YL[i]+buttonh-1;
		caption[i] = buttonparsed[0]; 
		url[i] = buttonparsed[1]; 
		frame[i] = buttonparsed[2];
	}
	
	// get off-screen image for double buffering
  oi = createImage(width, height);
  og = oi.getGraphics();
  
	// resize window
  this.resize(width, height);
}


/******************************************************************************

  minimumSize

******************************************************************************/

public Dimension minimumSize()
{
	return new Dimension(this.width, this.height);
}


/******************************************************************************

  mouseDown

******************************************************************************/

public synchronized boolean mouseDown(Event evt, int x, int y)
{
	// check each button for containment
	boolean inside = false;
	// The search stops at the first matching button, and id keeps that button for the status line
	// and state below.
	for (int i=0; ((i<nbuttons) && (!inside)); i++) {
		if ((x >= XL[i]) && (x <= XH[i]) && (y >= YL[i]) && (y <= YH[i])) {
			id = i;
			showStatus(this.url[id]);
			try { 
			 URL u = new URL(getDocumentBase(), this.url[id]); 
       getAppletContext().showDocument(u, frame[id]); 
			}
			catch (Exception e) { 
			 e.printStackTrace(); 
			}
			inside = true; 
		}
	} 
	// set button state to clicked or none
	if (inside) {
		state = 2;
		showStatus(this.url[id]);
	}
	else {
		state = 0;
		id = -1;
	}
	copyright = true;
	repaint();
	return true;
}


/******************************************************************************

  mouseExit

******************************************************************************/

public synchronized boolean mouseExit(Event evt, int x, int y)
{
	// set button state to none & refresh screen
	state = 0;
	id = -1;
	copyright = false;
	if (registered) showStatus(" textbuttongrid (C)2001 Acme Widgets");
	else showStatus(" textbuttongrid (C)2001 Acme Widgets                       ");
	repaint();
	return true;
}


/******************************************************************************

  mouseMove (override)

******************************************************************************/

public synchronized boolean mouseMove(Event evt, int x, int y)
{
	// check each button for button over
	boolean inside = false;
	for (int i=0; i<nbuttons; i++) {
		if ((x >= XL[i]) && (x <= XH[i]) && (y >= YL[i]) && (y <= YH[i])) {
			inside = true; id = i; break; }
	} 
	// set button state to highlighted or none
	if (inside) { 
		showStatus(url[id]); state = 1; }
	else { id = -1; state = 0; }
	copyright = true;
	repaint();
	return true;
}


/******************************************************************************

  paint

******************************************************************************/

public synchronized void paint(Graphics g)
{
	// define local vars
	int x = 0, y = 0; 

	// get font metrics
	og.setFont(font);
	int systemh = og.getFontMetrics().getHeight();
	int systemd = og.getFontMetrics().getDescent();

	// draw background
	og.setColor(bg);
	og.fillRect(0, 0, width, height);
	
	// draw highlighted
	if (id != -1) {
		og.setColor(overc);
		// The highlight fills the whole cell before the borders and captions are drawn over it.
		og.fillRect(XL[id], YL[id], buttonw, buttonh);
	}

	// draw button(s), text & shadow
	for (int i=0; i<nbuttons; i++) { 
		// draw button border
		for (int b=0; b<border; b++) {
			if ((state == 2) && (i == id)) {
				og.setColor(overc);
				// Each pass insets the rectangle by b on every side, so border is the frame
				// thickness in pixels. For example, b=1 draws at XL+1 with a width 2 pixels
				// smaller. A pressed button is drawn sunken (false), all others raised.
				og.draw3DRect(XL[i]+b, YL[i]+b, XH[i]-XL[i]-2*b, YH[i]-YL[i]-2*b, false);
			}
			else {
			 if ((state == 1) && (i == id)) og.setColor(overc);
			 else og.setColor(bg);
			 og.draw3DRect(XL[i]+b, YL[i]+b, XH[i]-XL[i]-2*b, YH[i]-YL[i]-2*b, true);
			}
		}
		// The caption is centred horizontally. A caption wider than the button gives a negative x
		// and spills left.
		x = (buttonw - og.getFontMetrics().stringWidth(caption[i]))/2;
		// The baseline is placed so the text's line height is centred in the cell. For example,
		// buttonh=40, height 14 and descent 3 give a baseline of 24.
		y = buttonh/2 + systemh/2 - systemd;
		// draw shadow
		og.setColor(shadc);
		// The shadow is drawn before the text so the text lands on top.
		og.drawString(caption[i], XL[i]+x+shadx, YL[i]+y+shady);
		// draw text
		og.setColor(fg);
		og.drawString(caption[i], XL[i]+x, YL[i]+y);
	}
	
	// copy image to screen
	g.drawImage(oi, 0, 0, this);
}


/******************************************************************************

  parse method

******************************************************************************/

String[] parse(String args)
{
	// StringTokenizer drops empty fields, so "a||b" yields two entries, not three.
	StringTokenizer st = new StringTokenizer(args, "|");
	String[] parsed = new String[st.countTokens()];
	for (int i=0; i<parsed.length; i++) parsed[i] = st.nextToken().trim();
	return parsed;  
}


/******************************************************************************

  parseInt method

******************************************************************************/

int[] parseInt(String args)
{
	StringTokenizer st = new StringTokenizer(args, " ");
	int[] parsedInt = new int[st.countTokens()];
	// A token that is not an integer throws NumberFormatException. Runs of spaces are skipped, so
	// " 0  0 0 " still gives three values.
	for (int i=0; i<parsedInt.length; i++) parsedInt[i] = (Integer.parseInt(st.nextToken()));
	return parsedInt;  
}


/******************************************************************************

  preferredSize

******************************************************************************/

public Dimension preferredSize()
{
	return new Dimension(width, height);
}


/******************************************************************************

  run (override)
  
******************************************************************************/

public void run()
{
	System.gc();  // clean up first
	
	// get graphic context
	Graphics g = getGraphics();
	int frame = 0;	

	// loop
	while (Thread.currentThread() == t) {
	
		// perform garbage collection when above frame threashold
		if (frame++ > 1000) { frame = 0; System.gc(); }
				
		// The grid is redrawn every delay milliseconds, whether or not any mouse event arrived.
		paint(g);	

		// pause
		try { 
			Thread.sleep(delay); 
		}	
	  catch (InterruptedException e) { 
		}
	  
		// redirect unregistered sites after a time delay
		if (!registered) {
			URL mySite;
			Date date = new Date();
			if (((date.getMinutes() % 5) == 0) && (date.getSeconds() < 2)) {
				try { 
 	 		 	mySite = new URL(getDocumentBase(), "http://www.acmewidgets.example"); 
  		 	getAppletContext().showDocument(mySite); 
 				}
 				catch (Exception e) { 
				 	e.printStackTrace(); 
 				}	
 			}
 			mySite = null;
		}	
	}
}


/******************************************************************************

  start (override)

******************************************************************************/

public void start()
{
	// A new thread is made only when none is running. stop resets t to null so a later start can
	// create one.
	if (t == null) {
		t = new Thread (this);
		t.start();
	}
}


/******************************************************************************

  stop (override)

******************************************************************************/

public void stop()
{
	if ((t != null) && t.isAlive()) t.stop();
	t = null;
}


/******************************************************************************

  update (override)

******************************************************************************/

public void update(Graphics g)
{
	// This skips the default background clear, since paint covers the whole area from the
	// off-screen image.
	paint(g);
}


/******************************************************************************

  end textbuttongrid.java

******************************************************************************/
}
