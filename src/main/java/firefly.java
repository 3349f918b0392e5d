import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Random;

public class firefly
    extends Applet
    implements ActionListener, ItemListener, MouseListener, MouseMotionListener, Runnable
{
    // ***** CONSTANTS **********************************************************
    // *************************************************************************

    // Bit patterns used for grid initialisation.
    public final static int PATTERN_01_01_01_01_01_01_01_01                   = 0x55555555;
    /**
     * Each of these values becomes the upper 32 bits of a cell in randomizeGrid.
     */
    public final static int PATTERN_00_00_00_00_00_00_00_00_FF_FF_FF_FF_FF_FF_FF_FF = 0x0000FFFF;
    public final static int PATTERN_00_00_00_00_FF_FF_FF_FF_00_00_00_00_FF_FF_FF_FF = 0x00FF00FF;
    public final static int PATTERN_00_11_00_11_00_11_00_11_00_11_00_11_00_11_00_11 = 0x33333333;
    public final static int PATTERN_00_00_11_11_00_00_11_11_00_00_11_11_00_00_11_11 = 0x0F0F0F0F;

    // Convenience copy of the automaton's initial cell pattern.
    public final static int INITIAL = CellularAutomaton.initialRule;

    // ******************** GLOBAL DATA ******************************************
    // ***************************************************************************
    // * Command queue. Events from the user interface are queued here and
    //   handled between the graphical update and the next automaton update.
    public static volatile int g_commandCount  = 0;
        /**
         * Fixed pool of 32 Command objects created in start; enqueue reuses them rather than
         * allocating.
         */
        public static Command[]  g_commands;

        /**
         * Non-zero while a mouse button is held; processCommands then repeats the tool at the last
         * position each tick.
         */
        public static int        g_mouseDown = 0;
        public static int        g_lastX;
        public static int        g_lastY;

        public static int        g_paused    = 0;
        public static int        g_stepRequested = 0;

        public static int        g_idleCount = 0;
        /**
         * Used as a bit mask against the generation: a frame is shown when generation &
         * g_displayMask is zero. Values of the form 2^k-1 show one frame in 2^k, so 3 shows one
         * in four.
         */
        public static int        g_displayMask = 1;

        // Command queue instructions.
        static final int COMMAND_SETPIXEL         = 0x01;     // Apply the tool at the given co-ordinates.
        static final int COMMAND_DRAWLINE         = 0x02;     // Draw a line to the given co-ordinates.
    static final int COMMAND_SETLAST      = 0x03;     // Set the last mouse position to the given co-ordinates.
        static final int COMMAND_RESET            = 0x04;     // Reset the automaton.
        static final int COMMAND_RESIZE       = 0x05;     // Resize the automaton to the given resolution.
    static final int COMMAND_CLEARALL     = 0x06;     // Clear all automaton cells.
        static final int COMMAND_SINGLESTEP   = 0x07;     // Step the automaton once and then pause.
        /**
         * The value 0x08 is not used.
         */
        static final int COMMAND_STOP             = 0x09;     // Signal the thread to stop.

    public static volatile Thread g_thread;                              // Thread reference.
        public static volatile int g_stopRequested;                  // Thread control.
        public static volatile int g_stopped;                                // Thread control.

    // Back buffer.
    public static Image       g_backBuffer;          // Backing buffer

    // Random number generator.
    public static Random     g_random = new Random();

    // * Temporary loop indices.
    public static int g_x;
    public static int g_y;

    // Scratch value shared by several methods (tool step, mask, cell pattern).
    public static int scratch;

// access to the system clock to enable timing
	public static long startTime = 0;
	public static long endTime = 0;

    // Menus and buttons and fonts and things.
    public static Panel       g_typePanel;           // Panel for strategy selector group.
    public static Panel       g_usePanel;            // Panel for tool selector group.
    public static Panel       g_clickPanel;
    public static Panel       g_displayPanel;        // Panel for display selector group.
    public static Panel       g_resolutionPanel;     // Panel for resolution selector group.
    public static Panel       g_framePanel;          // Panel for screen refresh rate selector group.
    public static Panel       g_noisePanel;          // Panel for noise selector group.
    public static Panel       g_wrapPanel;
    public static Panel       g_generationPanel;
    public static Panel       g_timePanel;
    public static Panel       g_buttonPanel;
    public static Panel       g_stepPanel;
    public static Panel       g_delayPanel;
    public static Panel       g_sidePanel;           // Panel for side controls.
    public static Panel       g_statusPanel;

    public static Button      g_restartButton;
    public static Button      g_clearButton;
        public static Button     g_stepButton;
    public static Checkbox    g_pausedBox;
    public static Checkbox    g_wrapBox;
    public static Label       g_generationLabel;
    public static Label       g_timeLabel;

        public static ChoiceOptions g_resolutionMenu;
    public static ChoiceOptions g_displayMenu;
    public static ChoiceOptions g_clickMenu;
        public static ChoiceOptions g_toolMenu;
        public static ChoiceOptions g_typeMenu;
        public static ChoiceOptions g_frameMenu;
        public static ChoiceOptions g_noiseMenu;
        public static ChoiceOptions g_delayMenu;

        public static Font   g_buttonFont = new Font( "Dialog", Font.BOLD, 12 );
        public static Color  g_panelColor = Color.gray;

    public static int    editMode = 3;       // What a click does to a cell.
    public static int    toolMode = 3;       // Which drawing tool is in use.
        public static int resolution = 64;          // Resolution of the grid in cells.
    public static int    g_delay = 0;

    // Window geometry.
    public GridCanvas   g_canvas;

    // Draw a big blob.

    public static void paintBlob(
        int centerX,
        int centerY,
        int radius,
        int density )
    {
        // Visits a square from -radius to radius-1 on each axis; the four diagonal tests trim its
        // corners into an octagon with a half-width of 1.5 times the radius along the diagonals.
        g_x = - radius;

        while ( g_x < radius )
        {
            g_y = - radius;

            while ( g_y < radius )
            {
                // density is a bit mask on a random int: 0 sets every cell, 0x7 sets about one in
                // eight, and 255 about one in 256.
                if ((( g_random.nextInt() & density ) == 0 )
                    &&    ( g_x + g_y > ( radius * -1.5 ))
                    &&    ( g_x + g_y < ( radius *  1.5 ))
                    &&    ( g_x - g_y > ( radius * -1.5 ))
                    &&    ( g_x - g_y < ( radius *  1.5 )))
                {
                    // Cells off the grid are skipped in this branch; in the other, setCell masks
                    // the co-ordinates so the blob folds over to the other side.
                    if ( CellularAutomaton.wrapMode != 0 )
                    {
                        if ((( centerX + g_x >= 0 )
                        &&       ( centerX + g_x < CellularAutomaton.columns )
                        &&       ( centerY + g_y >= 0 )
                        &&       ( centerY + g_y < CellularAutomaton.rows )))
                            setCell( centerX + g_x, centerY + g_y );
                    }
                    else
                        setCell( centerX + g_x, centerY + g_y );
                }
                g_y++;
            }
            g_x++;
        }

    }

    // Point a given tool at a given location.

    private static final int EDIT_MODE_ON  = 0x02;
    private static final int EDIT_MODE_OFF = 0x03;

    public static void applyTool(
        int x,
        int y )
    {
        // If we're out of bounds, just return.
        if (( x < 0 || y < 0 ) || ( x >= CellularAutomaton.columns ) || ( y >= CellularAutomaton.rows ))
            return;

        // Any toolMode outside 0 to 4 draws nothing.
        switch( toolMode )
        {

        // Pencil.
        case 0:
          setCell( x, y );
          break;

        // Tiny Blob.
        case 1:
          paintBlob(x,y,4,0);
          break;

        // Big Blob.
        case 2:
          paintBlob(x,y,20,255);
          break;

        // Spray Pattern.
        case 3:
          paintBlob( x, y, 8, 0x7 );
          break;

        // Batik Pattern.
        case 4:
          paintBlob(x,y,10,0);
          break;
        }
    }

    // Fire the tool.
        public static void applyAt(
            int x,
            int y )
    {
        applyTool( x, y );

            // Update the last mouse current position.
        g_lastX = x;
        g_lastY = y;
    }

        public static void applyLine(
            int x,
            int y )
    {
        drawLine( x, y, g_lastX, g_lastY );

            // Update the last mouse current position.
        g_lastX = x;
        g_lastY = y;
    }

    public final void mouseExited( MouseEvent e )
    {
    }

    public final void mouseEntered(
        MouseEvent e )
    {
        // The 4 pixels subtracted match the canvas offset used when the back buffer is drawn;
        // integer division by cellSize gives a cell index.
        enqueue( COMMAND_SETLAST, ( e.getX() - 4 ) / CellularAutomaton.cellSize, ( e.getY() - 4 ) / CellularAutomaton.cellSize );
    }

    public final void mouseClicked(
        MouseEvent e )
    {
    }

    public final void mouseMoved(
        MouseEvent e )
    {
    }

    public final void mouseDragged(
        MouseEvent e )
    {
       enqueue( COMMAND_DRAWLINE, ( e.getX() - 4 ) / CellularAutomaton.cellSize, ( e.getY() - 4 ) / CellularAutomaton.cellSize );
    }

    public final void mousePressed(
        MouseEvent event )
    {
        // This is set on every press, but a command is only queued for presses on the applet
        // itself.
        g_mouseDown = 1;

        if ( event.getComponent() == this )
            enqueue( COMMAND_SETPIXEL, ( event.getX() - 4 ) / CellularAutomaton.cellSize, ( event.getY() - 4 ) / CellularAutomaton.cellSize );
    }

    public final void mouseReleased(
        MouseEvent event )
    {
            g_mouseDown = 0;

        if ( event.getComponent() == this )
            enqueue( COMMAND_SETPIXEL, ( event.getX() - 4 ) / CellularAutomaton.cellSize, ( event.getY() - 4 ) / CellularAutomaton.cellSize );
    }

    /**
     * Co-ordinates are reduced by bitwise AND with lastColumn and lastRow, which maps them back
     * onto the grid only if the column and row counts are powers of two.
     */
    private static final void setCell( int x, int y )
    {
        // Mask for converting out-of-bounds values into in-bounds values.
        x &= CellularAutomaton.lastColumn;
        y &= CellularAutomaton.lastRow;

        switch ( editMode )
    {
        case EDIT_MODE_ON:
          // Bit 0 is the state shown to the user and its sense flips with the parity of the
          // generation, so "set" writes 1 on even generations and 0 on odd ones.
          if (( CellularAutomaton.generation & 1 ) == 0 )
              CellularAutomaton.stateGrid[ x ][ y ] |= 1L;
          else
              CellularAutomaton.stateGrid[ x ][ y ] &= ~1L;
          break;

        case EDIT_MODE_OFF:
          if (( CellularAutomaton.generation & 1 ) == 0 )
              CellularAutomaton.stateGrid[ x ][ y ] &= ~1L;
          else
              CellularAutomaton.stateGrid[ x ][ y ] |= 1L;
          break;

        case 7:
          // nextInt() >>> 31 is a random 0 or 1, so the cell's low bit is flipped half the time.
          CellularAutomaton.stateGrid[ x ][ y ] ^= g_random.nextInt() >>> 31;
          break;

      // Any other edit mode leaves the cell unchanged.
      default:
        }
    }

    // * Draw a line of the current tool by stamping it at evenly spaced points.

    private final static void drawLine( int x0, int y0, int x1, int y1 )
    {
        // * Float coordinates are truncated to ints when the tool is applied.
        float stampX = x0;
        float stampY = y0;

        // * Spacing between stamps depends on the tool.
        scratch = 1;
        switch ( toolMode )
        {
            case 0:            break;
            case 1: scratch = 2;  break;
            case 2: scratch = 16; break;
            case 3: scratch = 4;  break;
            case 4: scratch = 6;  break;

            default:
                break;
        }

        // *   The faster the mouse moves, the longer the line and the more
        //     stamps are put down per event.
        float lineLength              = ( int ) Math.sqrt( (( x0 - x1 ) * ( x0 - x1 )) + (( y0 - y1 ) * ( y0 - y1 )));
        lineLength += 2;

        // * Now find out how many stamps we're going to need (based on the line
        //   length and the tool spacing).
        float stampCount;
        if ( lineLength <= scratch )
            stampCount = lineLength;
        else
                stampCount = lineLength/scratch;

        // * Now make sure that we put at least two stamps down.
        if ( stampCount < 2 )
            stampCount = 2;

        // * Step per stamp along each axis.
        float drawX = ( x1 - x0 ) / stampCount;
        float drawY = ( y1 - y0 ) / stampCount;

        // * Loop through the line
        for ( int count = 0; count < ( int ) stampCount; count++ )
        {
            applyTool((int) stampX, (int) stampY );

            // * Advance X and Y.
            stampX += drawX;
            stampY += drawY;
        }
    }

        public static void updateStepButton()
    {
        if ( g_paused != 0 )
        {
            g_stepButton.setEnabled( true );
        }
        else
        {
            g_stepButton.setEnabled( false );
        }
    }

        public final void actionPerformed(
            ActionEvent e )
    {
        String item = e.getActionCommand();

        // Button labels double as action commands, so renaming a button also needs this to change.
        if ( item.equals( "Restart" ))
        {
            enqueue( COMMAND_RESET, 0, 0 );
        }
        else if ( item.equals( "Clear" ))
        {
            enqueue( COMMAND_CLEARALL, 0, 0 );
        }
        else if ( item.equals( "Step" ))
        {
            enqueue( COMMAND_SINGLESTEP, 0, 0 );
        }
    }

    public final void itemStateChanged(
        ItemEvent e )
    {
        // Every menu is searched for the selected label; this relies on labels being unique across
        // all menus, since valueFor matches a label against every menu.
        if ( g_clickMenu.valueFor((( String ) e.getItem())) != -99 )
            {
            editMode = g_clickMenu.valueFor(( String )e.getItem());
        }
        if ( g_toolMenu.valueFor((( String ) e.getItem())) != -99 )
        {
                toolMode = g_toolMenu.valueFor(( String )e.getItem());
        }
        if ( g_displayMenu.valueFor((( String ) e.getItem())) != -99 )
        {
            CellularAutomaton.mode = g_displayMenu.valueFor(( String )e.getItem());
            // Redraw needed because only the way cells are drawn has changed.
            CellularAutomaton.needsRedraw = true;
        }
        if ( g_typeMenu.valueFor((( String ) e.getItem())) != -99 )
        {
            CellularAutomaton.ruleVariant = g_typeMenu.valueFor(( String )e.getItem());
            // A new strategy reseeds the grid through the queue so the processing thread does it
            // between steps.
            enqueue( COMMAND_RESET, 0, 0 );
        }
        if ( g_resolutionMenu.valueFor((( String ) e.getItem())) != -99 )
        {
            // Resizing is also queued so it never happens in the middle of a step.
            enqueue( COMMAND_RESIZE, g_resolutionMenu.valueFor(( String )e.getItem()), 0 );
        }
        if ( g_frameMenu.valueFor((( String ) e.getItem())) != -99 )
        {
                g_displayMask = g_frameMenu.valueFor(( String )e.getItem());
        }
        if ( g_noiseMenu.valueFor((( String ) e.getItem())) != -99 )
        {
            CellularAutomaton.noiseRate = g_noiseMenu.valueFor(( String )e.getItem());
        }
        if ( g_delayMenu.valueFor((( String ) e.getItem())) != -99 )
        {
            g_delay = g_delayMenu.valueFor(( String )e.getItem());
        }
        // This is a reference comparison with the checkbox label; it matches only when the same
        // String instance is passed back.
        if (( String ) e.getItem() == "Paused" )
        {
            g_paused ^= 1;
                    updateStepButton();
        }
        if (( String ) e.getItem() == "Wrap around" )
        {
                    CellularAutomaton.wrapMode ^= 1;
            System.out.println( "wibble" );
        }
    }

        public static final synchronized void enqueue(
            int command,
            int arg1,
            int arg2 )
    {
            // The queue holds at most 32 commands; further ones are silently dropped until
            // processCommands empties it.
            if ( g_commandCount < 32 )
        {
            // Event threads and the processing thread call this; the lock keeps their commands
            // whole and apart.
            g_commands[ g_commandCount ].kind = command;
            g_commands[ g_commandCount ].arg1 = arg1;
            g_commands[ g_commandCount ].arg2 = arg2;
            g_commandCount++;
        }
    }

        // * Process the commands that have been sent to us by the user interface.
        //   While the mouse is held down, a new tool command is queued for the
        //   last mouse position.
        //
        private static final synchronized void processCommands()
        {
        // Commands run in the order they arrived, so a SETLAST followed by a DRAWLINE joins the
        // line to the new point.
        for ( int i = 0; i < g_commandCount; i++ )
        {
        switch( g_commands[ i ].kind )
            {
                case COMMAND_SETPIXEL:
                    applyAt( g_commands[ i ].arg1, g_commands[ i ].arg2 );
            break;

                case COMMAND_DRAWLINE:
                    applyLine( g_commands[ i ].arg1, g_commands[ i ].arg2 );
                        break;

                case COMMAND_SETLAST:
                    g_lastX = g_commands[ i ].arg1;
                    g_lastY = g_commands[ i ].arg2;
            break;

                case COMMAND_RESET:
                    reset();
                break;

            case COMMAND_RESIZE:
            {
                        // The grid is always square; arg1 gives both dimensions.
                        resolution = g_commands[ i ].arg1;
                CellularAutomaton.setSize(resolution,resolution);
                reset();
            }
            break;

                case COMMAND_CLEARALL:
                    CellularAutomaton.clear();
            // The generation is zeroed so that, from bit 0's parity rule in setCell, a cleared
            // grid starts on an even generation.
            CellularAutomaton.generation = 0;
            break;

                case COMMAND_SINGLESTEP:
                        // Unpausing lets exactly one step run; run sets g_paused back on the next
                        // shown frame.
                        g_paused = 0;
                        g_stepRequested = 1;
                        break;

                        case COMMAND_STOP:
                                g_stopRequested = 1;
                                break;
            }
        }
        // Emptying the queue before re-queuing below leaves one tool stamp waiting per tick while
        // the button is held, which keeps a stationary press painting.
        g_commandCount = 0;
            if ( g_mouseDown != 0 )
            enqueue( COMMAND_SETPIXEL, g_lastX, g_lastY );
    }

    // * Update the display with the current parameters and statistics.

    private static final void updateStats()
    {
            g_generationLabel.setText( "" + CellularAutomaton.generation );

        // Timing is averaged over at least 16 generations: the mask is at least 15, and the
        // elapsed time is divided by mask+1.
        if ( g_displayMask < 14 )
            scratch = 15;
        else
                scratch = g_displayMask;

        if ((( CellularAutomaton.generation & scratch ) == 0 ))
        {
                    endTime = System.currentTimeMillis();
            g_timeLabel.setText( "" + (( endTime - startTime ) / ( scratch + 1 )));
            startTime = endTime;
        }
        // The labels were sized for their first text; lay them out again for the new one.
        g_statusPanel.validate();
    }

    // ***** PUBLIC METHODS ********************************************


    public final void	update( Graphics g )
    {
            // The same frame-skip mask as run, so painting only happens on generations that were
            // drawn.
            if ((( CellularAutomaton.generation & g_displayMask) == 0 ) && ( g_backBuffer != null ))
                g.drawImage( g_backBuffer, 4, 4, this );
    }


    public final void	stop()
    {
        // * Stop the thread, once the queue has room for the command.
        while (( g_commandCount == 32 ) && ( g_stopped == 0 ))
            Thread.yield();
        enqueue( COMMAND_STOP, 0, 0 );
        // Yielding lets the processing thread reach processCommands, which sets g_stopRequested.
        Thread.yield();

            // * Wait for it to actually take effect...
        while ( g_stopped == 0 )
            System.out.print( "Apologies! " );

        // * Free up any resources hanging off the Applet.
        removeAll();
    }

        public final void allocateBuffer()
        {
        g_backBuffer = createImage(
                        ( CellularAutomaton.columns * CellularAutomaton.cellSize ),
                        ( CellularAutomaton.rows * CellularAutomaton.cellSize ));
        // The Graphics object obtained here is not kept.
        g_backBuffer.getGraphics();

            CellularAutomaton.needsRedraw = true;
        }

        // * The processing thread. It runs until a stop command is processed.
    public final void 	run()
    {
                // Both flags are cleared at the start, so a thread restarted after stop runs
                // again.
                g_stopRequested = 0;
                g_stopped = 0;


            // * Processing.
            while ( g_stopRequested == 0 )
            {
            // * Tick over the arrays.
            tick();

            // * Only every few generations are shown, as set by the display mask.
            if (( CellularAutomaton.generation & g_displayMask ) == 0 )
            {

                // * Dump the pixels onto the screen.

                            CellularAutomaton.paint(g_canvas.g);

                g_canvas.repaint();

                // * Pause for the user in single-step mode.
                if ( g_stepRequested != 0 )
                    {
                                g_paused = 1;
                        g_stepRequested = 0;
                    }

                    if ( g_delay > 0 )
                    {
                        try
                        {
                                            // g_delay is in milliseconds, as Thread.sleep takes
                                            // them.
                                            Thread.sleep( g_delay );
                        }
                        catch( InterruptedException e )
                        {
                        }
                    }

                // * Update the status panel display.
                updateStats();

                        // settled is set back to 0 only once the idle count is above 20; nothing
                        // in this class raises g_idleCount.
                        if ((( CellularAutomaton.settled == 1 ) && ( g_idleCount > 20 )))
                                CellularAutomaton.settled = 0;

                //	yield lets event handlers run.
                Thread.yield();
            }
            }

                // Tells stop that the loop has finished, releasing its wait.
                g_stopped = 1;

                Thread.yield();

    }

    private static final void tick()
    {
            // * Process any commands from the user interface.
            if ( g_commandCount != 0 )
                processCommands();

            if ( g_paused == 0 )
        {
                    // * Step the automaton.
                CellularAutomaton.advance();
        }
    }



    public static void randomizeGrid()
    {
            // Centre of the grid, splitting it into quadrants.
                    final int h = CellularAutomaton.columns >>> 1;
                    final int v = CellularAutomaton.rows  >>> 1;

            g_x = CellularAutomaton.columns;

            while ( g_x-- > 0 )
            {
                g_y = CellularAutomaton.rows;

                while ( g_y-- > 0 )
                {
                        // Formulate the value for this pixel.
                        switch ( CellularAutomaton.ruleVariant )
                        {
                            case 1:
                            case 2:
                                {
                                    if (( g_x > h ) && ( g_y <= v ))
                                            scratch = PATTERN_00_11_00_11_00_11_00_11_00_11_00_11_00_11_00_11;
                                    else if (( g_x <= h ) && ( g_y < v ))
                                            scratch = PATTERN_00_00_00_00_00_00_00_00_FF_FF_FF_FF_FF_FF_FF_FF;
                                    else if (( g_x < h ) && ( g_y >= v ))
                                            scratch = PATTERN_00_00_00_00_FF_FF_FF_FF_00_00_00_00_FF_FF_FF_FF;
                                    else if (( g_x >= h ) && ( g_y > v ))
                                            scratch = PATTERN_01_01_01_01_01_01_01_01;
                                    else if (( g_x == h ) && ( g_y == v ))
                                            scratch = ( CellularAutomaton.ruleVariant == 1 ? PATTERN_00_00_11_11_00_00_11_11_00_00_11_11_00_00_11_11 : INITIAL );
                                }
                                break;

                            case 0:
                                    scratch = INITIAL;
                                    break;

                            default:
                        }

                        // Under the mixed strategy three cells in four, on average, are reset to
                        // INITIAL, so the quadrant patterns appear only in a sparse scatter.
                        if ((( CellularAutomaton.ruleVariant == 2 ) && ( g_random.nextInt() & 0x3 ) != 0 ))
                            scratch = INITIAL;

                        // Set the pixel in the grid.
                        CellularAutomaton.stateGrid[ g_x ][ g_y ] = (( long ) scratch << 32 ) | ( g_random.nextInt() & 1 );
                }
            }


    }

    // Restart the grid with initial values.

    public static void reset()
    {
                randomizeGrid();

                    g_idleCount = 0;
            CellularAutomaton.needsRedraw = true;
    }

	public final void init()
	{
	}

    /**
     * String returned by getAppletInfo.
     */
    final static private String appletInfo = "HALcell - cellular automata substrate for hardware artificial life.";

    public final String getAppletInfo()
    {
        return appletInfo;
    }

    public static void main( String[] args )
    {
                firefly app = new firefly();
                // Running as an application wraps the applet in a frame of 760 by 640 pixels; the
                // frame's constructor then calls init and start.
                new AppletFrame( "HALcell", app, 760, 640 );
    }


    public final void start()
    {
                // The grid must exist before the canvas and buffers are sized from its columns and
                // rows.
                CellularAutomaton.init(resolution);

            // Prepare the array canvas.
            g_canvas = new GridCanvas( this );

                    allocateBuffer();

            // * Set the default speed and mode.
                    g_paused = 0;
                g_delay = 0;

            // Create the panels.
            g_sidePanel       = new Panel();
            g_sidePanel.setLayout( new GridLayout( 0, 1, 0, 0 ));

            g_statusPanel     = new Panel();
            g_typePanel       = new Panel();
            g_usePanel        = new Panel();
            g_clickPanel      = new Panel();
            g_displayPanel    = new Panel();
            g_resolutionPanel = new Panel();
            g_framePanel      = new Panel();
            g_noisePanel      = new Panel();
            g_wrapPanel       = new Panel();
            g_generationPanel = new Panel();
            g_timePanel       = new Panel();
            g_buttonPanel     = new Panel();
            g_stepPanel       = new Panel();
            g_delayPanel      = new Panel();

            // Create the menus.
            setBackground( Color.black );

            g_statusPanel .setBackground( g_panelColor );
                    g_sidePanel  .setBackground( Color.lightGray );

                        g_buttonPanel.setForeground( Color.red );

                    g_typePanel.add( new Label( "Type:", Label.RIGHT ));
                        g_typeMenu = new ChoiceOptions( this );
                        g_typeMenu.add( "A mixed strategy", 2 );
                        g_typeMenu.add( "Slow but robust", 0 );
                        g_typeMenu.add( "Fast but brittle", 1 );
                    g_typeMenu.choice.select( g_typeMenu.labelFor( CellularAutomaton.ruleVariant ));
                    g_typePanel.add( g_typeMenu.choice );

            g_usePanel .add( new Label( "Use", Label.RIGHT ));
                    g_toolMenu = new ChoiceOptions( this );
                        g_toolMenu.add( "a pencil", 0 );
                        g_toolMenu.add( "a brush", 1 );
                        g_toolMenu.add( "a toothbrush", 2 );
                        g_toolMenu.add( "an aerosol", 3 );
                        g_toolMenu.add( "potato printing", 4 );
                    g_toolMenu.choice.select( g_toolMenu.labelFor( toolMode ));
                    g_usePanel.add( g_toolMenu.choice );

            g_clickPanel .add( new Label( "Click to", Label.RIGHT ));
                    g_clickMenu = new ChoiceOptions( this );
                        g_clickMenu.add( "randomise", 7 );
                        g_clickMenu.add( "set",       EDIT_MODE_ON );
                        g_clickMenu.add( "clear",     EDIT_MODE_OFF );
                    g_clickMenu.choice.select( g_clickMenu.labelFor( editMode ));
                    g_clickPanel.add( g_clickMenu.choice );

            g_displayPanel     .add( new Label( "Display:", Label.RIGHT ));
                    g_displayMenu = new ChoiceOptions( this );
                        g_displayMenu.add( "light",  0 );
                        g_displayMenu.add( "types",  1 );
                    g_displayMenu.choice.select( g_displayMenu.labelFor( CellularAutomaton.mode ));
                    g_displayPanel.add( g_displayMenu.choice );

            g_resolutionPanel .add( new Label( "Resolution:", Label.RIGHT ));
                    g_resolutionMenu = new ChoiceOptions( this );
                        g_resolutionMenu.add( "16x16",     16 );
                        g_resolutionMenu.add( "32x32",     32 );
                        g_resolutionMenu.add( "64x64",     64 );
                        g_resolutionMenu.add( "128x128",  128 );
                        g_resolutionMenu.add( "256x256",  256 );
                        g_resolutionMenu.add( "512x512",  512 );
                    g_resolutionMenu.choice.select( g_resolutionMenu.labelFor( resolution ));
                    g_resolutionPanel.add( g_resolutionMenu.choice );

            g_framePanel     .add( new Label( "Show", Label.RIGHT ));
                    g_frameMenu = new ChoiceOptions( this );
                        g_frameMenu.add( "every frame",                                0x00 );
                        g_frameMenu.add( "every other frame",                      0x01 );
                        g_frameMenu.add( "one frame in four",                      0x03 );
                        g_frameMenu.add( "one frame in eight",                     0x07 );
                        g_frameMenu.add( "frames rarely",                          0x0F );
                        g_frameMenu.add( "very few frames",                        0x1F );
                    g_frameMenu.choice.select( g_frameMenu.labelFor( g_displayMask ));
                    g_framePanel.add( g_frameMenu.choice );

                    g_delayPanel.add( new Label( "Delay:", Label.RIGHT ));
                        g_delayMenu = new ChoiceOptions( this );
                        g_delayMenu.add ( "0", 0 );
                        g_delayMenu.add( "1", 1 );
                        g_delayMenu.add( "2", 2 );
                        g_delayMenu.add( "5", 5 );
                        g_delayMenu.add( "10", 10 );
                        g_delayMenu.add( "20", 20 );
                        g_delayMenu.add( "50", 50 );
                        g_delayMenu.add( "100", 100 );
                        g_delayMenu.add( "200", 200 );
                        g_delayMenu.add( "500", 500 );
                    g_delayMenu.choice.select( g_delayMenu.labelFor( g_delay ));
                    g_delayPanel.add( g_delayMenu.choice );

            g_noisePanel.add( new Label( "Noise level:", Label.RIGHT ));
                    g_noiseMenu = new ChoiceOptions( this );
                        // Zero noise uses -1, since -99 is reserved as the not-found value of
                        // valueFor; the other levels are all 2^k-1.
                        g_noiseMenu.add( "zero",      -1 );
                        g_noiseMenu.add( "very low",   1 );
                        g_noiseMenu.add( "low",        3 );
                        g_noiseMenu.add( "quite low",  7 );
                        g_noiseMenu.add( "medium",    15 );
                        g_noiseMenu.add( "quite high",31 );
                        g_noiseMenu.add( "high",      63 );
                        g_noiseMenu.add( "very high",127 );
                    g_noiseMenu.choice.select( g_noiseMenu.labelFor( CellularAutomaton.noiseRate));
                    g_noisePanel.add( g_noiseMenu.choice );

                    g_wrapBox = new Checkbox( "Wrap around" );
                        g_wrapBox.addItemListener( this );
                        g_wrapPanel.add( g_wrapBox );

            g_generationPanel.add( new Label( "Generation:", Label.RIGHT ));
                    g_generationLabel = new Label( "0       ", Label.LEFT );
             g_generationPanel.add( g_generationLabel );

            g_timePanel.add( new Label( "Time/gen:", Label.RIGHT ));
                    g_timeLabel = new Label( "0  ", Label.LEFT );
            g_timePanel.add( g_timeLabel );

                    g_restartButton = new Button( "Restart" );
                    g_restartButton.addActionListener( this );
            g_restartButton.setFont( g_buttonFont );
            g_restartButton.setForeground( Color.red );
            g_buttonPanel.add( g_restartButton );

                    g_clearButton = new Button( "Clear" );
            g_clearButton.addActionListener( this );
                        g_clearButton.setFont( g_buttonFont );
            g_clearButton.setForeground( Color.red );
            g_buttonPanel.add( g_clearButton );

                        g_stepButton = new Button( "Step" );
                        g_stepButton.addActionListener( this );
                        g_stepPanel.add( g_stepButton );

                        g_pausedBox = new Checkbox( "Paused" );
                        g_pausedBox.addItemListener( this );
                        g_stepPanel.add( g_pausedBox );

            // Arrange the applet with the array at the centre, controls to the east and status below.
                    setLayout( new BorderLayout( 0, 0 ));
                    add( "East", g_sidePanel );
                    add( "South", g_statusPanel );
                    add( "Center", g_canvas );

                    g_sidePanel.add( g_typePanel );
                    g_sidePanel.add( g_usePanel );
                    g_sidePanel.add( g_clickPanel );
                    g_sidePanel.add( g_displayPanel );
                    g_sidePanel.add( g_resolutionPanel );
                    g_sidePanel.add( g_framePanel );
                    g_sidePanel.add( g_delayPanel );
                    g_sidePanel.add( g_noisePanel );
                    g_sidePanel.add( g_wrapPanel );
                    g_sidePanel.add( g_stepPanel );
                    g_sidePanel.add( g_buttonPanel );

            g_statusPanel.add( g_generationPanel );
            g_statusPanel.add( g_timePanel );

            // Create a command queue.
            g_commands = new Command[ 32 ];

            for ( int i = 0; i < 32; i++ )
                    g_commands[ i ] = new Command( 0, 0, 0 );

                updateStepButton();

                // Randomise the grid.
                    reset();

            // Prepare the canvas buffer and draw the grid into it.
            g_canvas.allocateBuffer();
            CellularAutomaton.paint(g_canvas.g);

                    g_thread = new Thread( this );
                    // Maximum priority means the explicit yields in run are what let the interface
                    // threads get time.
                    g_thread.setPriority( Thread.MAX_PRIORITY );
            g_thread.start();
        }
}
