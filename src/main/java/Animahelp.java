import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Date;

public class Animahelp extends Applet implements Runnable 
{ 
 private int X=0,Y=0,fbh=0,fbw=0;
 protected int devmode=1, flag; // set it to 0 for real
 private int ImgsNum;           // number of screens to show
 private String text;
 protected Image stator[]; //image of each frame movement
 private String statorParm[];
 private int arrx []; //x values
 private int arry []; //y values
 private int once=0,demover=1;
 private Date deadline=new Date(201,04,01);
 protected String statorParms;
 protected String allXs,allYs;
 private Image arrowImage;  //image for the request/response instruction arrow
 private Image backGround; //for the back GROUND BG image
 protected Thread orbit = null; //animation thread
 protected boolean cont_swirl = true; // animation thread 
 private int imagewidth=0,imageheight=0;
 private MediaTracker tracker;
////////////////////////////////////////////////////////////////////////////////
// Start using Thread Constructor
public void start()
  { orbit = new Thread(this);
    orbit.start(); }

// reads the parameters and loads all images
public void init()
  {  int count=0,x=0,i=0,j=0; 
     String hole="";
     String arrow="Arrow";
     String BGnd="BackGround";  // to get image name
     String arrows,bgnd;

     bgnd=getParameter(BGnd);
     
    if (once == 0)    // dont need to re-read in parameter if done already
      {  statorParms = new String (getParameter("Screens"));
         allXs = new String (getParameter("Xs"));
         allYs = new String (getParameter("Ys"));
         once=1;
         x=0;            // position in whole array revised by each x= 
         i=0; //first #
         // Entries are written as "#a#b#c#". Index 0 is taken to be a '#', so the count is the
         // number of '#' after it: "#a.gif#b.gif#" gives 2 images.
         while ((j=statorParms.indexOf("#",x+1))>=0)  //+1 past last #
            { count++; //## in the parms
              x=j; }
         // Post-increment, so ImgsNum gets the count before it is bumped.
         ImgsNum=count++;    //number of images to dislay in order
      }
     else {
           x=0;            // position in whole array revised by each x= 
           i=0; //first #
           while ((j=statorParms.indexOf("#",x+1))>=0)  //+1 past last #
              { count++; //## in the parms
                x=j; }
           ImgsNum=count++;    //number of images to dislay in order
          } 
    
    stator = new Image[ImgsNum];
    statorParm = new String [ImgsNum];
    arrx = new int[ImgsNum];
    arry = new int[ImgsNum];
    x=0;
    i=0; j=0; count=0;
     while ((j=statorParms.indexOf("#",x+1))>=0)  //+1 to get past last #
     {  hole=statorParms.substring(x+1,j);
        statorParm[i]=hole;
        x=j;
        i++; }
    
     hole="";
     x=0;i=0;j=0;
     // Xs and Ys use the same '#' format. Each must have at least ImgsNum entries, and more than
     // ImgsNum throws ArrayIndexOutOfBoundsException.
     while ((j=allXs.indexOf("#",x+1))>=0)  //+1 to get past last #
     {  hole=allXs.substring(x+1,j);
        arrx[i]=Integer.parseInt(hole);
        x=j;    
        i++; }
     x=0;i=0;j=0;
     while ((j=allYs.indexOf("#",x+1))>=0)  //+1 to get past last #
     {  hole=allYs.substring(x+1,j);
        arry[i]=Integer.parseInt(hole);
        x=j;
        i++; }
     
     arrows=getParameter(arrow); 
     tracker=new MediaTracker(this);
     backGround=getImage(getDocumentBase(),bgnd);
     arrowImage=getImage(getDocumentBase(),arrows);
    for (i=0;i<ImgsNum;i++)
       {  stator[i]=getImage(getDocumentBase(),statorParm[i]);
        }
     tracker.addImage(backGround,0);
     tracker.addImage(arrowImage,0);
     for (i=0;i<ImgsNum;i++)
      {  tracker.addImage(stator[i],0);
      }
     showStatus("Loading images...");

     // Blocks until every image in group 0 is loaded, so the sizes read below are real.
     try {     tracker.waitForID(0); }
     catch ( InterruptedException e ) { } 
     // On a load error the sizes stay 0.
     if (tracker.isErrorID(0)) return;
      
     fbh=stator[0].getHeight(this);fbw=stator[0].getWidth(this); 
  } // end of method init
 

public void stop()
  { if(orbit != null ) { orbit.stop(); }
    orbit = null; } // id now garbage

public boolean mouseDown(Event evt,  int x, int y)
 { if (devmode==1) showStatus ("x="+x+" y="+y);
   // A click pauses or resumes the animation thread.
   if(cont_swirl)
    { cont_swirl = false;  orbit.suspend(); }
   else {  cont_swirl = true;  orbit.resume(); }
 return (true); }

public boolean mouseOver(Event evt,  int x, int y)
 {  return (true);
 }


public void drawGraphic()
{ Image offscreenImage = null; 
  float xincrement,yincrement,xdelta1,ydelta1;
  int steps = 50,ix,iy,tx,ty,x1,y1,squaredDistance;
  Dimension d = size();

  if(offscreenImage == null || imagewidth != d.width || imageheight != d.height)
   { offscreenImage = createImage(d.width,d.height); 
     imagewidth = d.width;  imageheight = d.height;}

  Graphics goff; 
  // Only the first arrow starts here. Later ones start where the previous arrow stopped.
  ix= imagewidth/2; // starting at the bottom centre
  iy= imageheight;
  while (cont_swirl)        //this needs redoing !WRONG since this is same as diagonals
   {  flag=0;     //this is the one
     while (flag<ImgsNum)
       {  tx=ix; ty=iy; //last one determines start of next arrow
          // The path is split into 50 steps: from (100,200) to (100,100) gives yincrement -2, so
          // about 50 frames of 50 ms each.
          xincrement= (float) (arrx[flag]-tx)/steps;
          yincrement= (float) (arry[flag]-ty)/steps;
          x1=arrx[flag]; y1=arry[flag];
          squaredDistance=(x1-tx)*(x1-tx)+(y1-ty)*(y1-ty); //from start to target of this arrow
          xdelta1=tx; ydelta1=ty; //starter for arrow length
         
          // Squared distances are compared, so the arrow stops once it has travelled as far as the
          // target is from its start.
          while (squaredDistance>(ydelta1-ty)*(ydelta1-ty)+(xdelta1-tx)*(xdelta1-tx))
           {  ix=(int) xdelta1;
              iy=(int) ydelta1;
              goff = offscreenImage.getGraphics(); //offscreen creation
              stator[0]=getImage(getDocumentBase(),statorParm[flag]);
              paint(goff);  //clear and print backgrnd and ;
            
              goff.drawImage(arrowImage,ix,iy,this); //this in last time,plot at ix/iy start
              goff.dispose();
              Graphics g= getGraphics();
              g.drawImage(offscreenImage,0,0,this);
              g.dispose();
              try {    
                Thread.sleep(50);  }
              catch (InterruptedException e) {};
              xdelta1= xdelta1+xincrement;  //next arrow position
              ydelta1= ydelta1+yincrement;
           } //end of this arrow
          // stop() runs on the animation thread itself, so the run ends after the last arrow.
          if (flag==ImgsNum-1)  // has to turn off at end else flow repeats
           {   cont_swirl = false;
               stop();  }  //trip die flag in multimedia loop
        flag++;
     }
  
 }

 
} 
public void paint (Graphics gpaint)
 { Date curr = new Date(); //java.util
   drawBackground (gpaint);
   if (demover==1&&deadline.getTime()<curr.getTime())
    {long floater=0;
     // Whole days past the deadline. The value becomes the font size, clamped so that under 1
     // gives 3 and over 72 gives 72. 10 days gives size 10 in white, since even sizes are white
     // and odd ones black.
     floater= (curr.getTime()-deadline.getTime())/(24*3600*1000);
     if (floater<1) floater=3;
     if (floater>72) floater=72;
     if ((floater%2)==0)  setForeground(Color.white); else setForeground(Color.black);
     gpaint.setFont(new Font("TimesRoman",Font.PLAIN,(int) floater));
     gpaint.drawString("Expired :-( ---> demo-vendor.example",40,125);
   }
 }
 
public void drawBackground(Graphics g)  //g=graphicsThread
 {
   g.drawImage(backGround,0,0,this);
   g.drawImage(stator[flag],0,0,this); //fix each individual run
 }

public void run() {
   Dimension d = size();
   X = d.width / 2;  Y = d.height /2;  //default start from center
   while (true)
    { 
     drawGraphic();
    } } // end of method run

public void reset(String ns, String nx, String ny)
  { statorParms=new String(ns);
    allXs=new String(nx);
    allYs=new String(ny);
    // Cleared before stop() so the drawing loop exits, then set again for the new run.
    cont_swirl=false;
    stop();
    cont_swirl=true;
    init();
    flag=0;
    start(); }

}
