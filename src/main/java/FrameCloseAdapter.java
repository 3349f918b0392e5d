import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// FrameCloseAdapter
// Closes the application when the frame's window is closed.
// <p>
// This allows us to create a frame which can be used to run an applet as an
// independent application.
// There is no reason for application programmers to bother themselves with
// the insides of this class.

public class FrameCloseAdapter
    extends WindowAdapter
{
    // Hook for the frame that owns this window adapter; it keeps nothing.
    public final void attach(
        AppletFrame frame )
    {
    }

    /**
     * Minimising and restoring the window leave the applet running; nothing is done here.
     */
    public final void windowIconified(
        WindowEvent e )
    {
    }

    public final void windowDeiconified(
        WindowEvent e )
    {
    }

    public final void windowClosing(
        WindowEvent e )
    {
        // Exits without calling the applet's stop, unlike the Quit menu item.
        System.exit( 0 );
    }

// **** PUBLIC METHODS ****************************************************
// ************************************************************************

    public FrameCloseAdapter(
        AppletFrame frame )
    {
        attach( frame );
    }


}
