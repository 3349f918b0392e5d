import java.awt.Frame;

// Test helper: starts the program as its main does, and runs the processing thread's own loop
// one pass at a time on the test thread once the program's thread is stopped.
class ProgramHarness
{
    static AppletFrame start()
    {
        firefly.main( new String[ 0 ] );

        for ( Frame frame : Frame.getFrames())
            if ( frame instanceof AppletFrame )
                return ( AppletFrame ) frame;
        throw new AssertionError( "main opened no AppletFrame" );
    }

    // Starts the program and ends its processing thread as a stop command does, the window kept
    // as it is, so that only tick drives the program.
    static firefly startStopped() throws InterruptedException
    {
        firefly app = ( firefly ) start().applet;
        while ( firefly.g_thread.isAlive())
        {
            firefly.enqueue( firefly.COMMAND_STOP, 0, 0 );
            firefly.g_thread.join( 100 );
        }
        return app;
    }

    // One pass of firefly.run: the queued commands, a generation unless paused, the shown frame.
    static void tick( firefly app )
    {
        firefly.enqueue( firefly.COMMAND_STOP, 0, 0 );
        app.run();
    }
}
