/*
 * Starts the program with its processing thread running and checks the window. It must be shown,
 * its first menu must be File, and the canvas must exceed 100 pixels each way. Every control in
 * each group of the side and status panels must have a nonzero size.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import org.junit.jupiter.api.Test;

class StartTest
{
    @Test
    void mainOpensTheWindowWithEverythingLaidOut()
    {
        AppletFrame frame = ProgramHarness.start();
        firefly app = ( firefly ) frame.applet;
        try
        {
            assertTrue( frame.isShowing());
            assertEquals( "File", frame.getMenuBar().getMenu( 0 ).getLabel());
            assertTrue( app.g_canvas.getWidth() > 100 && app.g_canvas.getHeight() > 100 );
            assertEquals( 11, firefly.g_sidePanel.getComponentCount());
            for ( Container panel : new Container[] { firefly.g_sidePanel, firefly.g_statusPanel } )
                for ( Component group : panel.getComponents())
                    for ( Component control : (( Container ) group ).getComponents())
                        assertTrue( control.getWidth() > 0 && control.getHeight() > 0, control.toString());
        }
        finally
        {
            // Stops the program even when a check fails.
            app.stop();
        }
    }
}
