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
        // The hook prints as the JVM ends, so the parent can read whether the thread stopped and
        // whether the frame's applet is null.
        Runtime.getRuntime().addShutdownHook( new Thread(() ->
            System.out.println( "stopped " + firefly.g_stopped + ", applet " + frame.applet )));
        if ( args[ 0 ].equals( "full" ))
        {
            // The thread now sleeps half a second after each frame while the queue is filled.
            ProgramHarness.choose( firefly.g_frameMenu, "every frame" );
            ProgramHarness.choose( firefly.g_delayMenu, "500" );
            // The sleep gives the thread time to take the two choices before the queue is filled.
            Thread.sleep( 100 );
            while ( firefly.g_commandCount < 32 )
                firefly.enqueue( firefly.COMMAND_SETLAST, 0, 0 );
        }
        // The first item of the first menu is taken to be Quit.
        MenuItem quit = frame.getMenuBar().getMenu( 0 ).getItem( 0 );
        EventQueue.invokeAndWait(() -> quit.dispatchEvent(
            new ItemEvent(( ItemSelectable ) quit, ItemEvent.ITEM_STATE_CHANGED, quit.getLabel(), ItemEvent.SELECTED )));
        // Reached only if quitting leaves the JVM running. Exit value 3 then fails the parent,
        // which expects 0.
        System.exit( 3 );
    }

    @Test
    void quitStopsTheProcessingThreadAndExits() throws Exception
    {
        quit( "plain" );
    }

    @Test
    void quitWithAFullCommandQueueStillStopsTheThread() throws Exception
    {
        quit( "full" );
    }

    static void quit( String queue ) throws Exception
    {
        File log = File.createTempFile( "quit", ".log" );
        Process program = new ProcessBuilder( System.getProperty( "java.home" ) + File.separator + "bin" + File.separator + "java",
                                              "-cp", System.getProperty( "java.class.path" ), "QuitTest", queue )
            .redirectErrorStream( true ).redirectOutput( log ).start();
        boolean ended = program.waitFor( 30, TimeUnit.SECONDS );
        // A program still running after 30 s is ended here, so it does not outlive the test.
        program.destroyForcibly();
        String output = Files.readString( log.toPath());
        // A hung stop prints without end; the last of it is enough to show.
        output = output.substring( Math.max( 0, output.length() - 2000 ));
        assertTrue( ended, output );
        // Checked after ended, so exitValue only reads a finished process.
        assertEquals( 0, program.exitValue(), output );
        // The hook's line must be the last output: the thread stopped and no applet is left in the
        // frame.
        assertTrue( output.endsWith( "stopped 1, applet null" + System.lineSeparator()), output );
    }
}
