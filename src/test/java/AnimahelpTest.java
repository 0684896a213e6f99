/*
 * Runs Animahelp in a real Frame, with the test itself acting as applet stub and context:
 * parameters come from a map, web/ is both base URL, images load through the default Toolkit, and
 * status text is captured. Each test calls host, then usually start, then samples the applet's
 * orbit thread and flag field until the thread dies. Arrow position is checked by reading one
 * screen pixel with Robot, and the expiry notice by comparing two offscreen paints. close stops
 * the applet and disposes the frame after every test, and a headless environment cannot run these
 * tests.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.junit.After;
import org.junit.Test;
import static org.junit.Assert.*;

// Hosts the applet as a viewer does: parameters, web/ as document base, images from the Toolkit.
public class AnimahelpTest implements AppletStub, AppletContext
{
 /**
  * Lists are '#'-delimited and paired by position, so the last screen, screen3.gif, goes with
  * x=150 and y=150, which is where the tour test expects the arrow to end.
  */
 private static final String SCREENS="#screen1.gif#screen2.gif#screen3.gif#",XS="#50#250#150#",YS="#40#60#150#";
 private final Map<String,String> params=new HashMap<String,String>();
 private String status;
 private Frame frame=new Frame();
 private Animahelp applet=new Animahelp();

/**
 * setStub must come before init, since init can only reach parameters and base URLs through the
 * stub.
 */
private void host(String screens, String xs, String ys)
  { params.put("BackGround","background.gif");  params.put("Arrow","arrow.gif");
    params.put("Screens",screens);  params.put("Xs",xs);  params.put("Ys",ys);
    applet.setStub(this);
    applet.setVisible(false);
    frame.add(applet);
    frame.setSize(400,300);
    frame.setVisible(true);
    applet.init();
    applet.setVisible(true);
    frame.validate(); }

// Screens shown until the animation thread ends by itself.
private String playToEnd() throws Exception
  { Set<Integer> seen=new TreeSet<Integer>();
    // The 30 s cap turns a thread that never ends into a failed assertion instead of a hung build.
    long end=System.currentTimeMillis()+30000;
    while (applet.orbit.isAlive())
     { seen.add(applet.flag);
       assertTrue("tour never ended",System.currentTimeMillis()<end);
       Thread.sleep(10); }
    return seen.toString(); }

private void assertArrowNear(int x, int y) throws Exception
  { Point p=applet.getLocationOnScreen();
    // The point 6 pixels inside the arrow's corner is expected to be red, and getLocationOnScreen
    // needs the frame to be showing.
    assertEquals(Color.red,new Robot().getPixelColor(p.x+x+6,p.y+y+6)); }

private void click(int x, int y)
  { applet.dispatchEvent(new MouseEvent(applet,MouseEvent.MOUSE_PRESSED,0,0,x,y,1,false,MouseEvent.BUTTON1)); }

@After
public void close()
  { applet.stop();
    frame.dispose(); }

@Test
public void tourShowsEachScreenAndEnds() throws Exception
  { host(SCREENS,XS,YS);
    applet.start();
    assertEquals("[0, 1, 2]",playToEnd());
    assertArrowNear(150,150); }

@Test
public void clickPausesAndSecondClickResumes() throws Exception
  { host(SCREENS,XS,YS);
    applet.start();
    Thread.sleep(500);
    click(12,34);
    assertEquals("x=12 y=34",status);
    // Waiting longer than one screen's time proves the pause held if flag is still 0.
    Thread.sleep(3000);     // one screen takes 2.5 s
    assertEquals(0,applet.flag);
    click(12,34);
    assertEquals("[0, 1, 2]",playToEnd()); }

@Test
public void resetPlaysNewTour() throws Exception
  { host(SCREENS,XS,YS);
    applet.start();
    Thread.sleep(300);
    // The replacement tour has two screens, so the arrow should end at its last pair, (100,200).
    applet.reset("#screen3.gif#screen1.gif#","#300#100#","#30#200#");
    assertEquals("[0, 1]",playToEnd());
    assertArrowNear(100,200); }

@Test
public void missingImageStillEndsTour() throws Exception
  { host("#screen1.gif#missing.gif#","#50#60#","#70#80#");
    applet.start();
    assertEquals("[0, 1]",playToEnd()); }

private BufferedImage paintWithDeadline(Date date) throws Exception
  { Field deadline=Animahelp.class.getDeclaredField("deadline");
    deadline.setAccessible(true);
    if (date!=null) deadline.set(applet,date);
    BufferedImage image=new BufferedImage(400,300,BufferedImage.TYPE_INT_RGB);
    applet.paint(image.getGraphics());
    return image; }

// Height of what the notice adds to the screen painted with the applet's own deadline.
private int noticeHeight(BufferedImage plain, double days) throws Exception
  { BufferedImage shown=paintWithDeadline(new Date(System.currentTimeMillis()-(long) (days*24*3600*1000)));
    // top and bottom track the first and last differing rows; with no difference bottom stays -1
    // and the height is 0.
    int top=0,bottom=-1;
    for (int y=0;y<300;y++)
     for (int x=0;x<400;x++)
      if (plain.getRGB(x,y)!=shown.getRGB(x,y)) { if (bottom<0) top=y;  bottom=y; }
    return bottom-top+1; }

@Test
public void expiredNoticeIsSizedAndColouredByDaysPast() throws Exception
  { host(SCREENS,XS,YS);
    BufferedImage plain=paintWithDeadline(null);
    assertEquals("no notice before the deadline",0,noticeHeight(plain,-1));
    // At 10.5 days past, the foreground is white; at 71.5 days it is black and the notice is
    // taller; from 72.5 days on its height no longer changes.
    int small=noticeHeight(plain,10.5);
    assertEquals(Color.white,applet.getForeground());
    assertTrue(small>0);
    assertTrue(noticeHeight(plain,71.5)>small);
    assertEquals(Color.black,applet.getForeground());
    assertEquals(noticeHeight(plain,72.5),noticeHeight(plain,400)); }

public boolean isActive() { return true; }
/**
 * web/ is resolved against the working directory.
 */
public URL getDocumentBase()
  { try { return new File("web/").toURI().toURL(); }
    catch (Exception e) { throw new RuntimeException(e); } }
public URL getCodeBase() { return getDocumentBase(); }
public String getParameter(String name) { return params.get(name); }
public AppletContext getAppletContext() { return this; }
public void appletResize(int width, int height) { }
public AudioClip getAudioClip(URL url) { return null; }
public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
public Applet getApplet(String name) { return null; }
public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.<Applet>emptyList()); }
public void showDocument(URL url) { }
public void showDocument(URL url, String target) { }
/**
 * Stored so a test can check the text the applet reports on a click.
 */
public void showStatus(String status) { this.status=status; }
public void setStream(String key, InputStream stream) { }
public InputStream getStream(String key) { return null; }
public Iterator<String> getStreamKeys() { return null; }
}
