/*
 * Drives the program through its controls as a user would. Menu choices, checkbox ticks, button
 * presses and mouse events go through ProgramHarness. A tick then runs the processing loop once on
 * the test thread, so queued commands take effect before the grid, the display buffer or the
 * labels are read. Each test starts paused, so a tick applies commands and redraws without
 * stepping unless the test unpauses. The program starts only once, so grid size, menu choices and
 * wrap mode carry over from test to test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.function.LongPredicate;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ControlsTest
{
    static firefly app;

    @BeforeAll
    static void startProgram() throws InterruptedException
    {
        app = ProgramHarness.startStopped();
    }

    @BeforeEach
    void pause()
    {
        firefly.g_paused = 1;
    }

    static void tick()
    {
        ProgramHarness.tick( app );
    }

    static int cell( int column, int row )
    {
        return ( int )( CellularAutomaton.stateGrid[ column ][ row ] & 1 );
    }

    static int ruleWord( int column, int row )
    {
        // The unsigned shift keeps the rule word's bits whatever its sign.
        return ( int )( CellularAutomaton.stateGrid[ column ][ row ] >>> 32 );
    }

    static int count( LongPredicate test )
    {
        int count = 0;
        for ( long[] column : CellularAutomaton.stateGrid )
            for ( long value : column )
                if ( test.test( value ))
                    count++;
        return count;
    }

    // A mouse event in the middle of a cell, handed to the canvas as AWT does.
    static void mouse( int id, int column, int row )
    {
        int size = CellularAutomaton.cellSize;
        app.g_canvas.dispatchEvent( new MouseEvent( app.g_canvas, id, 0, 0, GridCanvas.g_offsetX + column * size + size / 2,
                                                    GridCanvas.g_offsetY + row * size + size / 2, 1, false ));
    }

    /**
     * The tick applies the queued drawing before the grid is read.
     */
    static void clickCell( int column, int row )
    {
        mouse( MouseEvent.MOUSE_PRESSED, column, row );
        mouse( MouseEvent.MOUSE_RELEASED, column, row );
        tick();
    }

    @Test
    void eachTypeReseedsTheGridForItsStrategy()
    {
        CellularAutomaton.noiseRate = -1;
        int last = CellularAutomaton.lastColumn, half = CellularAutomaton.columns / 2, all = CellularAutomaton.columns * CellularAutomaton.rows;

        ProgramHarness.choose( firefly.g_typeMenu, "Slow but robust" );
        tick();
        assertEquals( all, count( value -> value >>> 32 == CellularAutomaton.initialRule ));
        // Its rule is random in part: a generation strays from the plain rule.
        long[][] before = ProgramHarness.copyOfGrid();
        firefly.g_paused = 0;
        tick();
        assertFalse( Arrays.deepEquals( ProgramHarness.nextByRule( before, CellularAutomaton.wrapMode == 0 ), CellularAutomaton.stateGrid ));

        firefly.g_paused = 1;
        ProgramHarness.choose( firefly.g_typeMenu, "Fast but brittle" );
        tick();
        assertEquals( 1, CellularAutomaton.ruleVariant );
        assertEquals( 0x0000FFFF, ruleWord( 0, 0 ));
        assertEquals( 0x33333333, ruleWord( last, 0 ));
        assertEquals( 0x00FF00FF, ruleWord( 0, last ));
        assertEquals( 0x55555555, ruleWord( last, last ));
        assertEquals( 0x0F0F0F0F, ruleWord( half, half ));

        ProgramHarness.choose( firefly.g_typeMenu, "A mixed strategy" );
        tick();
        assertEquals( 2, CellularAutomaton.ruleVariant );
        int patterned = count( value -> value >>> 32 != CellularAutomaton.initialRule );
        // Both bounds are exclusive and use integer division: a 4096-cell grid must have 683 to
        // 1364 patterned cells.
        assertTrue( patterned > all / 6 && patterned < all / 3, "" + patterned );
    }

    @Test
    void thePencilSetsAndClearsAlongADragAndWhileHeldButNotOffTheGrid()
    {
        ProgramHarness.blank( 0 );
        ProgramHarness.choose( firefly.g_toolMenu, "a pencil" );
        ProgramHarness.choose( firefly.g_clickMenu, "set" );
        mouse( MouseEvent.MOUSE_PRESSED, 2, 6 );
        // The press alone, applied at the tick, sets the cell under it.
        tick();
        assertEquals( 1, cell( 2, 6 ));
        // Held down, the tool is applied again.
        CellularAutomaton.stateGrid[ 2 ][ 6 ] = 0;
        tick();
        assertEquals( 1, cell( 2, 6 ));

        // The drag from column 2 to column 12 must fill the whole line between them, 11 cells in
        // all, not only the end points.
        mouse( MouseEvent.MOUSE_DRAGGED, 12, 6 );
        mouse( MouseEvent.MOUSE_RELEASED, 12, 6 );
        tick();
        for ( int x = 2; x <= 12; x++ )
            assertEquals( 1, cell( x, 6 ));
        assertEquals( 11, count( value -> ( value & 1 ) == 1 ));
        // After release the tool is no longer applied, so the cleared cell stays clear.
        CellularAutomaton.stateGrid[ 12 ][ 6 ] = 0;
        tick();
        assertEquals( 0, cell( 12, 6 ));

        // Column index columns lies just past the grid. The count drops to 10 only because of the
        // cell cleared above, so this click set nothing.
        clickCell( CellularAutomaton.columns, 6 );
        assertEquals( 10, count( value -> ( value & 1 ) == 1 ));

        ProgramHarness.choose( firefly.g_clickMenu, "clear" );
        clickCell( 2, 6 );
        assertEquals( 0, cell( 2, 6 ));
        // The shown state's sense flips with the generation's parity.
        CellularAutomaton.generation = 1;
        // On odd generation 1, clear stores state 1.
        clickCell( 14, 14 );
        assertEquals( 1, cell( 14, 14 ));
    }

    @Test
    void theBrushStampsItsOctagon()
    {
        ProgramHarness.blank( 0 );
        ProgramHarness.choose( firefly.g_toolMenu, "a brush" );
        ProgramHarness.choose( firefly.g_clickMenu, "set" );
        clickCell( 8, 8 );
        // Lights 51 cells around (8, 8), reaching four cells along the row but not the diagonal
        // (4, 4).
        assertEquals( 51, count( value -> ( value & 1 ) == 1 ));
        assertEquals( 1, cell( 4, 8 ));
        assertEquals( 0, cell( 4, 4 ));
    }

    @Test
    void typesMarksCellsOfAnotherRuleWordAndLightDoesNot()
    {
        firefly.g_displayMask = 0;
        ProgramHarness.blank( CellularAutomaton.initialRule );
        // A rule word unlike the initial one, with its state off.
        CellularAutomaton.stateGrid[ 5 ][ 5 ] = 0x12345678L << 32;
        // Pixels are sampled at each cell's centre, and the buffer carries no canvas offset.
        int size = CellularAutomaton.cellSize, dot = size / 2, red = java.awt.Color.red.getRGB();

        ProgramHarness.choose( firefly.g_displayMenu, "types" );
        tick();
        assertEquals( red, (( BufferedImage ) GridCanvas.g_buffer ).getRGB( 5 * size + dot, 5 * size + dot ));
        // A cell holding the initial rule word stays unmarked.
        assertNotEquals( red, (( BufferedImage ) GridCanvas.g_buffer ).getRGB( 6 * size + dot, 6 * size + dot ));

        ProgramHarness.choose( firefly.g_displayMenu, "light" );
        tick();
        assertNotEquals( red, (( BufferedImage ) GridCanvas.g_buffer ).getRGB( 5 * size + dot, 5 * size + dot ));
    }

    @Test
    void aResolutionRebuildsAndReseedsTheGridToFitTheCanvas() throws Exception
    {
        ProgramHarness.choose( firefly.g_resolutionMenu, "16x16" );
        tick();
        assertEquals( 16, CellularAutomaton.columns );
        assertEquals( 16, CellularAutomaton.rows );
        // Every cell gets a nonzero rule word on reseed.
        assertEquals( 16 * 16, count( value -> value >>> 32 != 0 ));

        // The canvas, as it paints, sizes the cells to fit itself.
        int fit = Math.min( app.g_canvas.getWidth(), app.g_canvas.getHeight()) / 16;
        // Repaints on the event thread, up to 100 times at 10 ms apart, until the buffer has
        // resized. For example, a 500 by 400 canvas gives fit 400 / 16 = 25 and a buffer 400
        // pixels wide.
        for ( int wait = 0; wait < 100 && GridCanvas.g_buffer.getWidth( null ) != 16 * fit; wait++ )
        {
            EventQueue.invokeAndWait(() -> app.g_canvas.repaint());
            Thread.sleep( 10 );
        }
        assertEquals( fit, CellularAutomaton.cellSize );
        assertEquals( 16 * fit, GridCanvas.g_buffer.getWidth( null ));

        // A canvas with fewer pixels than the grid has cells still gives each cell one pixel.
        ProgramHarness.choose( firefly.g_resolutionMenu, "512x512" );
        tick();
        // Calling update with an off-screen Graphics applies the 200 by 200 size at once. The fit
        // rule above gives 200 / 512 = 0, so a cell size of 1 is the floor, and the buffer stays
        // 512 wide, wider than the canvas.
        EventQueue.invokeAndWait(() -> {
            app.g_canvas.setSize( 200, 200 );
            app.g_canvas.update( new BufferedImage( 200, 200, BufferedImage.TYPE_INT_RGB ).getGraphics());
            app.g_canvas.getParent().validate();
        });
        assertEquals( 1, CellularAutomaton.cellSize );
        assertEquals( 512, GridCanvas.g_buffer.getWidth( null ));
    }

    @Test
    void showDrawsOnlyTheChosenFrames()
    {
        ProgramHarness.choose( firefly.g_frameMenu, "one frame in four" );
        firefly.g_paused = 0;
        // The ticks reach generations 4 to 12. The label shows the generation with its low two
        // bits cleared: 4 for generations 4 to 7 and 8 for 8 to 11.
        CellularAutomaton.generation = 3;
        for ( int frame = 0; frame < 9; frame++ )
        {
            tick();
            assertEquals( CellularAutomaton.generation & ~3, Integer.parseInt( firefly.g_generationLabel.getText()));
        }
    }

    @Test
    void delayPausesAfterEachShownFrame()
    {
        // Every frame is shown, so the delay applies on this one tick.
        firefly.g_displayMask = 0;
        ProgramHarness.choose( firefly.g_delayMenu, "50" );
        long start = System.nanoTime();
        tick();
        assertTrue( System.nanoTime() - start >= 50_000_000 );
        // Reset so that later ticks do not wait.
        ProgramHarness.choose( firefly.g_delayMenu, "0" );
    }

    @Test
    void noiseLevelsSetTheNoiseRate()
    {
        // The noise menu sets the rate at once, with no tick.
        ProgramHarness.choose( firefly.g_noiseMenu, "zero" );
        assertEquals( -1, CellularAutomaton.noiseRate );
        ProgramHarness.choose( firefly.g_noiseMenu, "very high" );
        assertEquals( 127, CellularAutomaton.noiseRate );
    }

    @Test
    void wrapAroundFoldsToolsOverTheEdgesAndUntickedCutsThem()
    {
        ProgramHarness.choose( firefly.g_toolMenu, "a brush" );
        ProgramHarness.choose( firefly.g_clickMenu, "set" );
        int last = CellularAutomaton.lastColumn;

        // The first toggle gives wrapMode 0, which wraps, so a brush at the corner reaches the
        // last column and the last row.
        ProgramHarness.tickBox( firefly.g_wrapBox );
        assertEquals( 0, CellularAutomaton.wrapMode );
        ProgramHarness.blank( 0 );
        clickCell( 0, 0 );
        assertEquals( 1, cell( last, 0 ));
        assertEquals( 1, cell( 0, last ));

        // Without wrapping the octagon is cut at both edges, leaving 15 of its 51 cells.
        ProgramHarness.tickBox( firefly.g_wrapBox );
        assertEquals( 1, CellularAutomaton.wrapMode );
        ProgramHarness.blank( 0 );
        clickCell( 0, 0 );
        assertEquals( 0, cell( last, 0 ));
        assertEquals( 15, count( value -> ( value & 1 ) == 1 ));
    }

    @Test
    void restartReseedsForTheCurrentStrategy()
    {
        CellularAutomaton.ruleVariant = 0;
        ProgramHarness.blank( 0 );
        // Restart is queued and takes effect at the tick; with variant 0 it gives every cell the
        // initial rule word.
        ProgramHarness.click( firefly.g_restartButton );
        tick();
        assertEquals( CellularAutomaton.columns * CellularAutomaton.rows, count( value -> value >>> 32 == CellularAutomaton.initialRule ));
    }

    @Test
    void clearZeroesEveryCellAndTheGeneration()
    {
        // Every cell becomes zero, rule words included, and the generation restarts at 0.
        ProgramHarness.click( firefly.g_clearButton );
        tick();
        assertEquals( CellularAutomaton.columns * CellularAutomaton.rows, count( value -> value == 0 ));
        assertEquals( 0, CellularAutomaton.generation );
    }

    @Test
    void appletInfoDescribesTheProgram()
    {
        assertEquals( "HALcell - cellular automata substrate for hardware artificial life.", app.getAppletInfo());
    }
}
