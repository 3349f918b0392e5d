import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Arrays;

// Test helper: starts the program as its main does, and runs the processing thread's own loop
// one pass at a time on the test thread once the program's thread is stopped.
class ProgramHarness
{
    static AppletFrame start()
    {
        // main is run as the program starts, then the new AppletFrame is found among the open
        // frames.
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
        // The stop is sent again every 100 ms until the thread has ended. The timed join keeps the
        // loop from waiting on one command.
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
        // Queued behind any waiting commands, the stop makes run return after this one pass
        // instead of looping.
        firefly.enqueue( firefly.COMMAND_STOP, 0, 0 );
        app.run();
    }

    // A user's choice in a menu, a tick of a checkbox, a button press, as AWT hands them on.
    static void choose( ChoiceOptions menu, String label )
    {
        // Selecting from code fires no listeners in AWT, so the event a user's choice brings is
        // dispatched by hand.
        menu.choice.select( label );
        menu.choice.dispatchEvent( new ItemEvent( menu.choice, ItemEvent.ITEM_STATE_CHANGED, menu.choice.getSelectedItem(), ItemEvent.SELECTED ));
    }

    static void tickBox( Checkbox box )
    {
        // As with choose, setState alone fires no listener.
        box.setState( !box.getState());
        box.dispatchEvent( new ItemEvent( box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(), box.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED ));
    }

    static void click( Button button )
    {
        button.dispatchEvent( new ActionEvent( button, ActionEvent.ACTION_PERFORMED, button.getActionCommand()));
    }

    // Every cell off with the given rule word, on an even generation.
    static void blank( int ruleWord )
    {
        for ( long[] column : CellularAutomaton.stateGrid )
            Arrays.fill( column, ( long ) ruleWord << 32 );
        CellularAutomaton.generation = 0;
    }

    static long[][] copyOfGrid()
    {
        // Columns are cloned one by one. A copy of only the outer array would share them with the
        // live grid.
        long[][] copy = new long[ CellularAutomaton.columns ][];
        for ( int x = 0; x < copy.length; x++ )
            copy[ x ] = CellularAutomaton.stateGrid[ x ].clone();
        return copy;
    }

    // The rule read off the grid: bit (up + 2 left + 4 centre + 8 right + 16 down) of a cell's
    // rule word; an edge cell sees the opposite edge when wrapping, else itself.
    static long[][] nextByRule( long[][] grid, boolean wrap )
    {
        // n serves as both width and height, so the grid must be square.
        int n = grid.length;
        long[][] next = new long[ n ][ n ];
        for ( int x = 0; x < n; x++ )
            for ( int y = 0; y < n; y++ )
            {
                int up = y > 0 ? y - 1 : wrap ? n - 1 : y, down = y < n - 1 ? y + 1 : wrap ? 0 : y;
                int left = x > 0 ? x - 1 : wrap ? n - 1 : x, right = x < n - 1 ? x + 1 : wrap ? 0 : x;
                long index = ( grid[ x ][ up ] & 1 ) + 2 * ( grid[ left ][ y ] & 1 ) + 4 * ( grid[ x ][ y ] & 1 )
                           + 8 * ( grid[ right ][ y ] & 1 ) + 16 * ( grid[ x ][ down ] & 1 );
                // Only bit 0 is replaced. A lone on cell with its four neighbours off has index 4
                // and takes bit 36 of its long, which is bit 4 of the rule word.
                next[ x ][ y ] = ( grid[ x ][ y ] & ~1L ) | (( grid[ x ][ y ] >>> ( 32 + index )) & 1 );
            }
        return next;
    }
}
