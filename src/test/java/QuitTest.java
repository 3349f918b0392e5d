import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.ItemSelectable;
import java.awt.MenuItem;
import java.awt.event.ItemEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class QuitTest
{
    // Run in a JVM of its own: starts the program, then chooses File > Quit as the menu reports it.
    public static void main( String[] args ) throws Exception
    {
        AppletFrame frame = ProgramHarness.start();
        Runtime.getRuntime().addShutdownHook( new Thread(() ->
            System.out.println( "stopped " + firefly.g_stopped + ", applet " + frame.applet )));
        MenuItem quit = frame.getMenuBar().getMenu( 0 ).getItem( 0 );
        EventQueue.invokeAndWait(() -> quit.dispatchEvent(
            new ItemEvent(( ItemSelectable ) quit, ItemEvent.ITEM_STATE_CHANGED, quit.getLabel(), ItemEvent.SELECTED )));
        System.exit( 3 );
    }

    @Test
    void quitStopsTheProcessingThreadAndExits() throws Exception
    {
        File log = File.createTempFile( "quit", ".log" );
        Process program = new ProcessBuilder( System.getProperty( "java.home" ) + File.separator + "bin" + File.separator + "java",
                                              "-cp", System.getProperty( "java.class.path" ), "QuitTest" )
            .redirectErrorStream( true ).redirectOutput( log ).start();
        boolean ended = program.waitFor( 30, TimeUnit.SECONDS );
        program.destroyForcibly();
        String output = Files.readString( log.toPath());
        assertTrue( ended, output );
        assertEquals( 0, program.exitValue(), output );
        assertTrue( output.endsWith( "stopped 1, applet null" + System.lineSeparator()), output );
    }
}
