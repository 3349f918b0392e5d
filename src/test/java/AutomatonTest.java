/*
 * Checks the automaton's stepping against ProgramHarness.nextByRule. Each test sets
 * CellularAutomaton's static fields directly and fills or blanks the shared grid. It then advances
 * either through CellularAutomaton.advance or through a ProgramHarness.tick, which also draws the
 * frame and updates the status bar. One stopped program serves every test, so wrapMode,
 * ruleVariant, the display mask and the pause flag carry over from test to test unless a test sets
 * them.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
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

    /**
     * Fills the live grid in place: every cell gets ruleWord in its upper 32 bits and a random
     * state bit, and the same seed gives the same grid. Both loops use the column count, so the
     * grid is taken as square. The returned copy serves as the before-state for nextByRule, since
     * advancing overwrites the live grid.
     */
    static long[][] randomGrid( long seed, int ruleWord )
    {
        Random random = new Random( seed );
        long[][] grid = CellularAutomaton.stateGrid;
        for ( int x = 0; x < grid.length; x++ )
            for ( int y = 0; y < grid.length; y++ )
                grid[ x ][ y ] = (( long ) ruleWord << 32 ) | ( random.nextInt() & 1 );
        return ProgramHarness.copyOfGrid();
    }

    static void assertGrid( long[][] expected )
    {
        for ( int x = 0; x < expected.length; x++ )
            assertArrayEquals( expected[ x ], CellularAutomaton.stateGrid[ x ], "column " + x );
    }

    @Test
    void aGenerationFollowsTheRuleAndIsDrawn()
    {
        // Variant 1 with noise rate -1 (the zero level) lets the step match nextByRule exactly,
        // and display mask 0 draws every generation.
        CellularAutomaton.ruleVariant = 1;
        CellularAutomaton.noiseRate = -1;
        firefly.g_displayMask = 0;
        firefly.g_paused = 0;
        long[][] before = randomGrid( 1, 0x2468ACE1 );
        int generation = CellularAutomaton.generation;

        ProgramHarness.tick( app );

        assertEquals( generation + 1, CellularAutomaton.generation );
        assertGrid( ProgramHarness.nextByRule( before, CellularAutomaton.wrapMode == 0 ));
        BufferedImage shown = ( BufferedImage ) GridCanvas.g_buffer;
        int size = CellularAutomaton.cellSize;
        // The buffer carries no canvas offset, so cell (x, y) starts at pixel (x * size, y *
        // size), and the +1 keeps the sample inside that cell.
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
        // Both edge modes are run, and wrapMode is left at 1 afterward.
        for ( int wrapMode = 0; wrapMode < 2; wrapMode++ )
        {
            CellularAutomaton.wrapMode = wrapMode;
            // A lone cell in the corner turns off only where it sees itself beyond both edges.
            ProgramHarness.blank( CellularAutomaton.initialRule );
            CellularAutomaton.stateGrid[ 0 ][ 0 ] |= 1;
            CellularAutomaton.advance();
            // With wrapping (mode 0) the corner must stay on; without it (mode 1) it must go off.
            assertEquals( wrapMode, 1 - ( int )( CellularAutomaton.stateGrid[ 0 ][ 0 ] & 1 ));
            // (lastColumn, 0) has the lit corner as its right neighbour only when wrapping, yet it
            // is expected on in both modes.
            assertEquals( 1, CellularAutomaton.stateGrid[ CellularAutomaton.lastColumn ][ 0 ] & 1 );

            for ( int seed = 0; seed < 32; seed++ )
            {
                long[][] before = randomGrid( seed, CellularAutomaton.initialRule );
                CellularAutomaton.advance();
                assertGrid( ProgramHarness.nextByRule( before, wrapMode == 0 ));
            }
        }
    }

    @Test
    void noiseFlipsSomeCellsAndKeepsTheRuleWords()
    {
        CellularAutomaton.ruleVariant = 1;
        CellularAutomaton.noiseRate = 127;
        long[][] expected = ProgramHarness.nextByRule( randomGrid( 4, CellularAutomaton.initialRule ), CellularAutomaton.wrapMode == 0 );
        CellularAutomaton.advance();
        int flipped = 0;
        for ( int x = 0; x < expected.length; x++ )
            for ( int y = 0; y < expected.length; y++ )
            {
                // OR-ing bit 0 into both sides hides the state, so noise must leave every rule
                // word untouched and may change only the state bit.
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
        firefly.g_displayMask = 3;
        ProgramHarness.tickBox( firefly.g_pausedBox );
        assertTrue( firefly.g_stepButton.isEnabled());
        int paused = CellularAutomaton.generation;
        ProgramHarness.tick( app );
        assertEquals( paused, CellularAutomaton.generation );

        ProgramHarness.click( firefly.g_stepButton );
        for ( int tick = 0; tick < 8; tick++ )
            ProgramHarness.tick( app );

        // With mask 3, a step runs to the next generation whose low two bits are clear and then
        // pauses again: from 5, 5 | 3 = 7 plus 1 gives 8, and from 8 it runs to 12. Eight ticks
        // cover the at most four generations needed.
        assertEquals(( paused | 3 ) + 1, CellularAutomaton.generation );
        assertEquals( 1, firefly.g_paused );
    }
}
