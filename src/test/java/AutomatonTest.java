import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Random;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AutomatonTest
{
    static firefly app;

    @BeforeAll
    static void startProgram() throws InterruptedException
    {
        app = ProgramHarness.startStopped();
        // It ran by itself after start.
        assertTrue( CellularAutomaton.generation > 1 );
    }

    // The rule read off the grid: bit (up + 2 left + 4 centre + 8 right + 16 down) of a cell's
    // rule word; an edge cell sees the opposite edge when wrapping, else itself.
    static long[][] nextByRule( long[][] grid, boolean wrap )
    {
        int n = grid.length;
        long[][] next = new long[ n ][ n ];
        for ( int x = 0; x < n; x++ )
            for ( int y = 0; y < n; y++ )
            {
                int up = y > 0 ? y - 1 : wrap ? n - 1 : y, down = y < n - 1 ? y + 1 : wrap ? 0 : y;
                int left = x > 0 ? x - 1 : wrap ? n - 1 : x, right = x < n - 1 ? x + 1 : wrap ? 0 : x;
                long index = ( grid[ x ][ up ] & 1 ) + 2 * ( grid[ left ][ y ] & 1 ) + 4 * ( grid[ x ][ y ] & 1 )
                           + 8 * ( grid[ right ][ y ] & 1 ) + 16 * ( grid[ x ][ down ] & 1 );
                next[ x ][ y ] = ( grid[ x ][ y ] & ~1L ) | (( grid[ x ][ y ] >>> ( 32 + index )) & 1 );
            }
        return next;
    }

    static long[][] randomGrid( long seed, int ruleWord )
    {
        Random random = new Random( seed );
        long[][] grid = CellularAutomaton.stateGrid;
        for ( int x = 0; x < grid.length; x++ )
            for ( int y = 0; y < grid.length; y++ )
                grid[ x ][ y ] = (( long ) ruleWord << 32 ) | ( random.nextInt() & 1 );
        long[][] copy = new long[ grid.length ][];
        for ( int x = 0; x < grid.length; x++ )
            copy[ x ] = grid[ x ].clone();
        return copy;
    }

    static void assertGrid( long[][] expected )
    {
        for ( int x = 0; x < expected.length; x++ )
            assertArrayEquals( expected[ x ], CellularAutomaton.stateGrid[ x ], "column " + x );
    }

    @Test
    void aGenerationFollowsTheRuleAndIsDrawn()
    {
        CellularAutomaton.ruleVariant = 1;
        CellularAutomaton.noiseRate = -1;
        firefly.g_displayCounter = 0;
        firefly.g_paused = 0;
        long[][] before = randomGrid( 1, 0x2468ACE1 );
        int generation = CellularAutomaton.generation;

        ProgramHarness.tick( app );

        assertEquals( generation + 1, CellularAutomaton.generation );
        assertGrid( nextByRule( before, CellularAutomaton.wrapMode == 0 ));
        BufferedImage shown = ( BufferedImage ) GridCanvas.g_buffer;
        int size = CellularAutomaton.cellSize;
        for ( int x = 0; x < before.length; x++ )
            for ( int y = 0; y < before.length; y++ )
                assertEquals( CellularAutomaton.palette[ ( CellularAutomaton.stateGrid[ x ][ y ] & 1 ) == 1 ? 511 : 0 ].getRGB(),
                              shown.getRGB( x * size + 1, y * size + 1 ));
    }

    @Test
    void theRuleHoldsAtCornersAndEdgesWithAndWithoutWrap()
    {
        CellularAutomaton.ruleVariant = 1;
        CellularAutomaton.noiseRate = -1;
        for ( int wrapMode = 0; wrapMode < 2; wrapMode++ )
        {
            CellularAutomaton.wrapMode = wrapMode;
            // A lone cell in the corner turns off only where it sees itself beyond both edges.
            for ( long[] column : CellularAutomaton.stateGrid )
                Arrays.fill( column, ( long ) CellularAutomaton.liveTagValue << 32 );
            CellularAutomaton.stateGrid[ 0 ][ 0 ] |= 1;
            CellularAutomaton.advance();
            assertEquals( wrapMode, 1 - ( int )( CellularAutomaton.stateGrid[ 0 ][ 0 ] & 1 ));
            assertEquals( 1, CellularAutomaton.stateGrid[ CellularAutomaton.lastColumn ][ 0 ] & 1 );

            for ( int seed = 0; seed < 32; seed++ )
            {
                long[][] before = randomGrid( seed, CellularAutomaton.liveTagValue );
                CellularAutomaton.advance();
                assertGrid( nextByRule( before, wrapMode == 0 ));
            }
        }
    }

    @Test
    void noiseFlipsSomeCellsAndKeepsTheRuleWords()
    {
        CellularAutomaton.ruleVariant = 1;
        CellularAutomaton.noiseRate = 127;
        long[][] expected = nextByRule( randomGrid( 4, CellularAutomaton.liveTagValue ), CellularAutomaton.wrapMode == 0 );
        CellularAutomaton.advance();
        int flipped = 0;
        for ( int x = 0; x < expected.length; x++ )
            for ( int y = 0; y < expected.length; y++ )
            {
                assertEquals( expected[ x ][ y ] | 1, CellularAutomaton.stateGrid[ x ][ y ] | 1 );
                if ( expected[ x ][ y ] != CellularAutomaton.stateGrid[ x ][ y ] )
                    flipped++;
            }
        assertTrue( flipped > 0 );
    }

    @Test
    void theStatusBarShowsTheGenerationAndTheTimePerGeneration()
    {
        firefly.g_paused = 0;
        CellularAutomaton.generation = 123455;
        firefly.startTime = System.currentTimeMillis() - 1600;

        ProgramHarness.tick( app );

        assertEquals( "123456", firefly.g_generationLabel.getText());
        assertTrue( firefly.g_generationLabel.getWidth() >= firefly.g_generationLabel.getPreferredSize().width );
        assertTrue( Integer.parseInt( firefly.g_timeLabel.getText()) >= 100 );
    }

    @Test
    void pausedStopsTheCountAndStepRunsToTheNextShownFrame()
    {
        firefly.g_paused = 0;
        firefly.g_displayCounter = 3;
        app.itemStateChanged( new ItemEvent( firefly.g_pausedBox, ItemEvent.ITEM_STATE_CHANGED, firefly.g_pausedBox.getLabel(), ItemEvent.SELECTED ));
        assertTrue( firefly.g_stepButton.isEnabled());
        int paused = CellularAutomaton.generation;
        ProgramHarness.tick( app );
        assertEquals( paused, CellularAutomaton.generation );

        app.actionPerformed( new ActionEvent( firefly.g_stepButton, ActionEvent.ACTION_PERFORMED, "Step" ));
        for ( int tick = 0; tick < 8; tick++ )
            ProgramHarness.tick( app );

        assertEquals(( paused | 3 ) + 1, CellularAutomaton.generation );
        assertEquals( 1, firefly.g_paused );
    }
}
