import java.applet.Applet;
import java.awt.CheckboxMenuItem;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Frame for wrapping applets.
// <p>
// This allows us to create a frame which can be used to run an applet as an
// independent application.
// There is no reason for application programmers to bother themselves with
// the insides of this class.

public class AppletFrame
    extends Frame
    implements ItemListener
{
    public Applet applet;

    // * Menu responses
    public final void itemStateChanged(
        ItemEvent e )
    {
        // This compares references, so it matches only when getItem returns the same String
        // instance as the "Quit" literal given to the menu.
        if (( String )e.getItem() == "Quit" )
        {
            // The applet is stopped before exit so its processing thread can finish.
            applet.stop();
            applet = null;
            System.exit( 0 );
        }
    }

// PUBLIC *****************************************************************
// ************************************************************************

    public AppletFrame(
        String name,
        Applet applet,
        int width,
        int height )
    {
        // Initialise the frame itself.
        super( name );
        this.applet = applet;

        // Append the menu bar.
        MenuBar bar = new MenuBar();
        Menu file = new Menu( "File", true );
        bar.add( file );
        // A CheckboxMenuItem hands its item events, the "Quit" label as item, to this frame.
        CheckboxMenuItem quit = new CheckboxMenuItem( "Quit" );
        quit.addItemListener( this );
        file.add( quit );
        setMenuBar( bar );
        // The applet must be added before show so it is laid out in the frame's centre.
        add( "Center", this.applet );
        setSize( new Dimension( width, height ));

        // Show the frame and bring the applet up.
        show();
        // init and start run only after the frame is shown, so the applet already has a peer when
        // start creates its images.
        this.applet.init();
        this.applet.start();
        // As an applet host does, lay out what start added.
        validate();
        addWindowListener( new FrameCloseAdapter( this ));
    }
}
