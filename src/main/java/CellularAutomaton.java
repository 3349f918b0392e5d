/*
 * Runs a two-state cellular automaton on a grid of 64-bit cells and draws it with AWT. Each cell
 * keeps its live bit in bit 0 and its own 32-bit lookup rule in its upper half. step() reads
 * stateGrid, derives each cell's next bit through computeCell() from its up, left, centre, right
 * and down neighbours, and writes nextGrid; advance() then adds random flips and swaps the grids.
 * paint() redraws only cells whose display code changed, tracked in packedColorGrid. All state is
 * static and shared, including the cursor fields column and row and the neighbour fields, so calls
 * must not overlap, and setSize() or init() must run before advance() or paint().
 */
import java.awt.Color;
import java.awt.Graphics;
import java.util.Random;

/**
 * All members are static, so the program holds a single automaton and callers use the class
 * directly.
 */
public class CellularAutomaton {

	/**
	 * Current generation, indexed [column][row]: bit 0 is the live state, the upper 32 bits are
	 * the cell's rule word, and bits 1 to 31 are carried through each step unchanged.
	 */
	public static long[][] stateGrid;
	/**
	 * Target of step() and applyNoise(); step() overwrites every cell, so old contents never leak
	 * into the next generation.
	 */
	public static long[][] nextGrid;
	/**
	 * Holds the old stateGrid only while advance() swaps the two buffers.
	 */
	public static long[][] swapGrid;

	// Last drawn value of each cell, two columns packed into one int.
	public static int[][] packedColorGrid;

	/**
	 * Noise attempts per 4096 cells per generation, of which about half flip a cell; -1 turns
	 * noise off. With 15 on a 128 by 128 grid, applyNoise() makes 60 attempts.
	 */
	public static int noiseRate;
	/**
	 * Random bits consumed by applyNoise(): bit 0 decides the flip, bits from 2 up give the column
	 * and bits from 12 up give the row.
	 */
	public static int randomWord;

	/**
	 * 1 after clear(), raised by one in each advance().
	 */
	public static int generation = 1;

	/**
	 * 0 makes the grid a torus, taking edge neighbours from the opposite side; any other value
	 * substitutes the edge cell itself for the missing neighbour.
	 */
	public static int wrapMode = 1;

	public static int stepCount;

	public static int settled;

	/**
	 * When set, the next paint() clears the background and invalidates packedColorGrid so every
	 * cell is drawn again.
	 */
	public static boolean needsRedraw = true;

	/**
	 * Graphics for the current paint(); the render helpers and clearBackground() draw through this
	 * field.
	 */
	public static Graphics graphics;

	// Neighbourhood cache used by step(): cellYX holds the cell at row offset Y-1
	// and column offset X-1 from the origin of the block being computed.
	public static long cell01,
	cell02,
	cell03,
	cell04,
	cell05,
	cell06,
	cell07,
	cell08,
	cell10,
	cell11,
	cell12,
	cell13,
	cell14,
	cell15;

	public static long cell16,
	cell17,
	cell18,
	cell19,
	cell20,
	cell21,
	cell22,
	cell23,
	cell24,
	cell25,
	cell26,
	cell27,
	cell28,
	cell29,
	cell30,
	cell31,
	cell32,
	cell33,
	cell34,
	cell35,
	cell36,
	cell37,
	cell38,
	cell39,
	cell40,
	cell41;

	public static long cell42,
	cell43,
	cell44,
	cell45,
	cell46,
	cell47,
	cell48,
	cell49,
	cell50,
	cell51,
	cell52,
	cell53,
	cell54,
	cell55,
	cell56,
	cell57,
	cell58,
	cell59,
	cell60,
	cell61,
	cell62;
	public static long cell63,
	cell64,
	cell65,
	cell66,
	cell67,
	cell68,
	cell69,
	cell70,
	cell71,
	cell72,
	cell73,
	cell74,
	cell75;

	public static long cell76,
	cell77,
	cell78,
	cell79,
	cell80,
	cell81,
	cell82,
	cell83,
	cell84,
	cell85,
	cell86,
	cell87,
	cell88,
	cell89,
	cell91,
	cell92,
	cell93,
	cell94,
	cell95,
	cell96,
	cell97,
	cell98,
	upCell;

	/**
	 * Inputs of computeCell(), with upCell: only bit 0 of each neighbour is read, while centerCell
	 * also supplies the rule word and the bits copied into the new cell.
	 */
	public static long leftCell,
	centerCell,
	rightCell,
	downCell;

	/**
	 * Shared scratch: a one-hot rule mask in computeCell(), the display code in the render helpers
	 * and the attempt counter in applyNoise(), so these must not interleave.
	 */
	public static int tempState;

	/**
	 * Random word drawn by computeCell() for the cell being computed.
	 */
	public static int randomValue;

	/**
	 * Display code last drawn for the current cell, unpacked from packedColorGrid.
	 */
	public static int shownValue;

	/**
	 * Display code whose colour is currently set on graphics, letting runs of equal cells skip
	 * setColor(); -2 and -1 match no code and force the next setColor().
	 */
	public static int lastPaletteIndex;

	public static long currentCell;

	/**
	 * One generator serves both the rule randomness in computeCell() and the noise in
	 * applyNoise().
	 */
	public static Random random = new Random();

	public static int columns;
	public static int rows;
	public static int cellSize = 4;
	/**
	 * Side of each drawn square; see setCellSize().
	 */
	public static int markSize;
	/**
	 * columns - 1 and rows - 1, used both as last indices and as AND masks in applyNoise() and
	 * step().
	 */
	public static int lastColumn;
	public static int lastRow;

	/**
	 * Cell being processed: computeCell() writes nextGrid[column][row] and the render helpers read
	 * and draw this cell, so both must point at the cell whose data is loaded.
	 */
	public static int column;
	public static int row;
	public static int upValue;
	public static int downValue;

	public static int rightValue;
	public static int leftValue;
	public static int centerValue;

	/**
	 * Pixel width of the whole grid; setSize() divides it by columns, so 128 columns give 4-pixel
	 * cells.
	 */
	public static int defaultSize = 512;

	/**
	 * Neighbourhood patterns, one bit per index from computeCell(), whose looked-up rule bit is
	 * replaced by a random one unless ruleVariant is 1.
	 */
	public static final int randomRuleMask = (int)Long.parseLong("00011001011001100110011010011000", 2);
	public static final int mixedNeighbourhoodMask = (int)Long.parseLong("01111111111111111111111111111110", 2);
	public static final int lowBitsMask = (int)Long.parseLong("00000000000000000001111111111111", 2);

	/**
	 * Rule word that renderColor() treats as the default; a cell with any other upper half gets a
	 * marker dot.
	 */
	public static final int initialRule = (int)Long.parseLong("00000001000101110001011101111111", 2);

	/**
	 * Background colour filled by clearBackground().
	 */
	public static Color deadColor = Color.black;

	public static Color typeDotColor = Color.red;

	/**
	 * 512 colours indexed by the low nine bits of a display code; built in init().
	 */
	public static Color[] palette;

	/**
	 * 0 draws with renderPlain(), 1 with renderColor(); any other value draws nothing after the
	 * optional reset.
	 */
	public static int mode = 0;
	/**
	 * Value 1 makes computeCell() deterministic; any other value enables its random replacements.
	 */
	public static int ruleVariant = 2;

	/**
	 * Draws the grid, fully after a reset or otherwise only the cells whose stored display code
	 * differs from the one they would get now.
	 */
	public static final void paint(Graphics graphics) {
		// Must come first, since clearBackground() and the render helpers draw through the static
		// field.
		CellularAutomaton.graphics = graphics;

		if (needsRedraw) {
			clearBackground(graphics);

			// -2 is never a display code, so the first changed cell always sets its colour.
			lastPaletteIndex = -2;

			// Each int holds two columns, so there are columns >>> 1 entries per row; -1 gives
			// both halves 0xFFFF, which no display code (at most 16895) equals, forcing every cell
			// to be redrawn.
			column = columns >>> 1;
			while (column-- > 0) {
				row = rows;
				while (row-- > 0) {
					packedColorGrid[column][row] = -1;
				}
			}

			needsRedraw = false;
		}

		// Walks every cell from the last column and row down to 0; each helper reads column and
		// row from the shared fields.
		switch (mode) {
		case 0:
			column = columns;
			while (column-- > 0) {
				row = rows;
				while (row-- > 0)
					renderPlain();
			}
			break;

		case 1:
			column = columns;
			while (column-- > 0) {
				row = rows;
				while (row-- > 0)
					renderColor();
			}
			break;
		}
	}

	/**
	 * Colour mode: as renderPlain, but cells whose rule word (upper 32 bits) differs from
	 * initialRule also get a dot in typeDotColor.
	 */
	private static void renderColor() {
		currentCell = stateGrid[column][row];

		if ((currentCell & 1) == 1)
			tempState = 511;
		else {
			tempState = 0;
		}

		// Bit 14 flags a non-default rule word without touching the nine palette bits; initialRule
		// has its top bit clear, so comparing it widened to long with the unsigned shift is exact.
		if (currentCell >>> 32 != initialRule) {
			tempState |= 16384;
		}

		// Odd columns live in the high 16 bits of packedColorGrid[column >>> 1], even ones in the
		// low 16; column 5 uses the high half of entry 2.
		shownValue = ((column & 0x1) == 1) ? packedColorGrid[(column >>> 1)][row] >>> 16 : packedColorGrid[(column >>> 1)][row] & 0xFFFF;

		if (shownValue != tempState) {
			// Rewrites only this column's half and keeps the neighbouring column's half intact.
			packedColorGrid[(column >>> 1)][row] = ((column & 0x1) == 1) ? packedColorGrid[(column >>> 1)][row] & 0xFFFF | tempState << 16 : packedColorGrid[(column >>> 1)][row] & 0xFFFF0000 | tempState;

			if (lastPaletteIndex != tempState) {
				// The flag bit is masked off, so a flagged live cell still uses palette[511].
				graphics.setColor(palette[(tempState & 0x1FF)]);
				lastPaletteIndex = tempState;
			}

			// The +1 offset with markSize leaves a one-pixel gap at the top and left of each cell
			// when cellSize is 3 or more.
			graphics.fillRect(column * cellSize + 1, row * cellSize + 1, markSize, markSize);

			// A single-pixel centre dot, drawn only for cells of at least 4 pixels (with 4 it sits
			// 2 pixels in); the colour is then no palette entry, so lastPaletteIndex becomes -1 to
			// force the next setColor().
			if (((tempState & 0x4000) != 0) && (cellSize > 3)) {
				graphics.setColor(typeDotColor);

				graphics.fillRect(column * cellSize + (cellSize >> 1), row * cellSize + (cellSize >> 1), 1, 1);

				lastPaletteIndex = -1;
			}
		}
	}

	/**
	 * Draws a cell only when its live bit changed since it was last drawn; live maps to code 511
	 * and dead to 0.
	 */
	private static void renderPlain() {
		tempState = (int)stateGrid[column][row];

		// With the palette from init(), palette[511] is (224, 224, 224) and palette[0] is (64, 64,
		// 64), so live cells are light grey and dead ones dark grey.
		if ((tempState & 0x1) == 1) {
			tempState = 511;
		} else {
			tempState = 0;
		}

		shownValue = ((column & 0x1) == 1) ? packedColorGrid[(column >>> 1)][row] >>> 16 : packedColorGrid[(column >>> 1)][row] & 0xFFFF;

		if (shownValue != tempState) {
			packedColorGrid[(column >>> 1)][row] = ((column & 0x1) == 1) ? packedColorGrid[(column >>> 1)][row] & 0xFFFF | tempState << 16 : packedColorGrid[(column >>> 1)][row] & 0xFFFF0000 | tempState;

			if (lastPaletteIndex != tempState) {
				graphics.setColor(palette[(tempState & 0x1FF)]);
				lastPaletteIndex = tempState;
			}

			graphics.fillRect(column * cellSize + 1, row * cellSize + 1, markSize, markSize);
		}
	}

	/**
	 * Fills a square of columns * cellSize + 1 pixels with deadColor, using the column count for
	 * the height too; it draws through the static field, which is why paint() stores its argument
	 * there first.
	 */
	public static final void clearBackground(Graphics graphics) {
		int width = columns * cellSize;

		CellularAutomaton.graphics.setColor(deadColor);
		CellularAutomaton.graphics.fillRect(0, 0, width + 1, width + 1);
	}

	// The five neighbourhood bits select one bit of the centre cell's rule word (its upper 32 bits).
	public static final void computeCell() {
		// Casting keeps the low 32 bits, of which only bit 0 is used.
		upValue = (int)upCell;
		leftValue = (int)leftCell;
		centerValue = (int)centerCell;
		rightValue = (int)rightCell;
		downValue = (int)downCell;

		// Addition binds tighter than <<, so the sum of the five bits (0 to 31) is the shift; up 1
		// and centre 1 with the rest 0 give index 5 and tempState 32.
		tempState = 1 << (upValue & 0x1) + ((leftValue & 0x1) << 1) + ((centerValue & 0x1) << 2) + ((rightValue & 0x1) << 3) + ((downValue & 0x1) << 4);

		// mixedNeighbourhoodMask has every bit but 0 and 31 set, so the random branch is skipped
		// only when all five bits agree. ruleVariant 1 turns it off entirely.
		if ((ruleVariant != 1) && ((mixedNeighbourhoodMask & tempState) != 0)) {
			// One random int feeds both replacement cases below.
			randomValue = random.nextInt();

			// For patterns in randomRuleMask the looked-up bit is replaced by one of the 32 chosen at
			// random.
			if ((randomRuleMask & tempState) != 0) {
				tempState = 1 << (randomValue & 0x1F);
			} else if ((randomValue & 0xF) == 0) {
				// Otherwise, when the low four random bits are all zero (1 time in 16), the top
				// five bits pick the rule bit instead.
				tempState = 1 << (randomValue >>> 27);
			}

		}

		// The rule word is the centre's upper 32 bits; the new cell keeps every bit of centerCell
		// except bit 0, which becomes the selected rule bit, so the rule word travels with the
		// cell into nextGrid.
		nextGrid[column][row] = (centerCell & 0xFFFFFFFFFFFFFFFEL | (((int)(centerCell >>> 32) & tempState) != 0 ? 1 : 0L));
	}

	/**
	 * Flips random cells of nextGrid after step() has filled it. Masking with lastColumn and
	 * lastRow keeps every index in range for any size and reaches every cell when the sizes are
	 * powers of two. Only words with bit 0 set change the cell, so about half the attempts flip
	 * something.
	 */
	public static final void applyNoise() {
		if (noiseRate != -1) {
			randomWord = random.nextInt();

			// Integer division: 15 * 128 * 128 / 4096 = 60 attempts, and a product below 4096
			// gives none.
			tempState = noiseRate * columns * rows / 4096;
			while (tempState-- > 0) {
				column = randomWord >>> 2 & lastColumn;
				row = randomWord >>> 12 & lastRow;

				nextGrid[column][row] ^= (randomWord & 0x1);

				// A fresh word per attempt; column and row are left at the last attempted cell.
				randomWord = random.nextInt();
			}

		}
	}

	/**
	 * Fills every cell of nextGrid from stateGrid: the four corners, then the left and right edge
	 * columns, then the top and bottom rows, with wrapMode supplying missing neighbours, then the
	 * interior in bands that take neighbourhoods from the cellYX cache so array cells are read
	 * fewer times. The bands are columns 1-2 and rows 1-2 in 2x2 blocks, columns 3-6 and rows 3-6
	 * in 4x4 blocks and the rest in 8x8 blocks, which tile the interior exactly when both sizes
	 * are multiples of 8. Before each computeCell() call, column and row name the cell whose
	 * neighbourhood was just loaded.
	 */
	public static final void step() {
		column = 0;
		row = 0;

		// Top-left corner (0, 0).
		centerCell = stateGrid[0][0];

		// On a torus the left neighbour is in the last column and the up neighbour in the last
		// row; otherwise the cell stands in for both.
		if (wrapMode == 0) {
			leftCell = stateGrid[lastColumn][0];
			upCell = stateGrid[0][lastRow];
		} else {
			upCell = leftCell = centerCell;
		}

		rightCell = stateGrid[1][0];
		downCell = stateGrid[0][1];

		computeCell();

		// Top-right corner: right wraps to column 0, up to the last row.
		column = lastColumn;
		row = 0;
		centerCell = stateGrid[lastColumn][0];

		if (wrapMode == 0) {
			rightCell = stateGrid[0][0];
			upCell = stateGrid[lastColumn][lastRow];
		} else {
			upCell = rightCell = centerCell;
		}

		leftCell = stateGrid[lastColumn - 1][0];
		downCell = stateGrid[lastColumn][1];

		computeCell();

		// Bottom-left corner: left wraps to the last column, down to row 0.
		column = 0;
		row = lastRow;

		centerCell = stateGrid[0][lastRow];

		if (wrapMode == 0) {
			leftCell = stateGrid[lastColumn][lastRow];
			downCell = stateGrid[0][0];
		} else {
			downCell = leftCell = centerCell;
		}

		rightCell = stateGrid[1][lastRow];
		upCell = stateGrid[0][lastRow - 1];

		computeCell();

		// Bottom-right corner.
		column = lastColumn;
		row = lastRow;

		centerCell = stateGrid[lastColumn][lastRow];

		if (wrapMode == 0) {
			rightCell = stateGrid[0][lastRow];
			downCell = stateGrid[lastColumn][0];
		} else {
			downCell = rightCell = centerCell;
		}

		leftCell = stateGrid[lastColumn - 1][lastRow];
		upCell = stateGrid[lastColumn][lastRow - 1];

		computeCell();

		// Left and right edge columns for rows 1 to lastRow - 1; cell10 and cell11 hold the two
		// edge cells so each serves as the other's wrap neighbour.
		for (row = 1; row < lastRow; row++) {
			column = 0;

			cell10 = stateGrid[lastColumn][row];
			cell11 = stateGrid[0][row];
			// For rows in 1 to lastRow - 1, masking with lastRow leaves row - 1 and row + 1
			// unchanged when rows is a power of two.
			upCell = stateGrid[0][(row - 1 & lastRow)];

			if (wrapMode != 0)
				leftCell = cell11;
			else {
				leftCell = cell10;
			}

			centerCell = cell11;
			rightCell = stateGrid[1][row];

			downCell = stateGrid[0][(row + 1 & lastRow)];

			computeCell();

			column = lastColumn;

			upCell = stateGrid[lastColumn][(row - 1 & lastRow)];
			leftCell = stateGrid[lastColumn - 1][row];
			centerCell = cell10;

			if (wrapMode != 0)
				rightCell = cell10;
			else {
				rightCell = cell11;
			}

			downCell = stateGrid[lastColumn][(row + 1 & lastRow)];

			computeCell();
		}

		// Top and bottom rows for columns 1 to lastColumn - 1; cell11 is the top cell and cell01
		// the bottom one, each the other's wrap neighbour.
		for (column = 1; column < lastColumn; column++) {
			row = 0;

			cell01 = stateGrid[column][lastRow];
			cell11 = stateGrid[column][0];

			if (wrapMode != 0)
				upCell = cell11;
			else {
				upCell = cell01;
			}

			leftCell = stateGrid[(column - 1 & lastColumn)][0];
			centerCell = cell11;
			rightCell = stateGrid[(column + 1 & lastColumn)][0];
			downCell = stateGrid[column][1];

			computeCell();

			row = lastRow;

			upCell = stateGrid[column][(lastRow - 1)];
			leftCell = stateGrid[(column - 1 & lastColumn)][lastRow];
			centerCell = cell01;

			rightCell = stateGrid[(column + 1 & lastColumn)][lastRow];

			if (wrapMode != 0)
				downCell = cell01;
			else {
				downCell = cell11;
			}

			computeCell();
		}

		// Columns 1-2 in 2x2 blocks.
		column = 1;

		// Seeds rows 0 and 1 of columns 1 and 2, which the first pass renames to the up row and
		// the block's first row.
		cell21 = stateGrid[1][0];
		cell22 = stateGrid[2][0];
		cell31 = stateGrid[1][1];
		cell32 = stateGrid[2][1];

		// Each pass computes (1,row), (2,row), (2,row+1) and (1,row+1), then advances two rows;
		// the block's second row and the row below carry over as the next block's up and first
		// rows, so only eight cells are read per pass.
		for (row = 1; row < lastRow; row++) {
			cell01 = cell21;
			cell02 = cell22;
			cell11 = cell31;
			cell12 = cell32;
			cell10 = stateGrid[0][row];
			cell13 = stateGrid[3][row];
			cell20 = stateGrid[0][(row + 1)];
			cell21 = stateGrid[1][(row + 1)];
			cell22 = stateGrid[2][(row + 1)];
			cell23 = stateGrid[3][(row + 1)];
			cell31 = stateGrid[1][(row + 2)];
			cell32 = stateGrid[2][(row + 2)];

			upCell = cell01;
			leftCell = cell10;
			centerCell = cell11;
			rightCell = cell12;
			downCell = cell21;

			computeCell();

			column++;

			upCell = cell02;
			leftCell = cell11;
			centerCell = cell12;
			rightCell = cell13;
			downCell = cell22;

			computeCell();

			row++;

			upCell = cell12;
			leftCell = cell21;
			centerCell = cell22;
			rightCell = cell23;
			downCell = cell32;

			computeCell();

			column--;

			upCell = cell11;
			leftCell = cell20;
			centerCell = cell21;
			rightCell = cell22;
			downCell = cell31;

			computeCell();

			// Leaves row at row + 1, so the loop's row++ makes the step two.
			row--;
			row++;
		}

		// Rows 1-2 from column 3 in 2x2 blocks.
		row = 1;

		// Seeds rows 1 and 2 of columns 2 and 3, carried in as the left neighbour column and the
		// block's first column.
		cell12 = stateGrid[2][1];
		cell22 = stateGrid[2][2];
		cell13 = stateGrid[3][1];
		cell23 = stateGrid[3][2];

		// Pairs of columns from 3 in the same order; the block's right column and the one beyond
		// carry over as the next pass's left and first columns.
		for (column = 3; column < lastColumn; column++) {
			cell10 = cell12;
			cell20 = cell22;
			cell11 = cell13;
			cell21 = cell23;
			cell01 = stateGrid[column][0];
			cell02 = stateGrid[(column + 1)][0];
			cell12 = stateGrid[(column + 1)][1];
			cell13 = stateGrid[(column + 2)][1];
			cell22 = stateGrid[(column + 1)][2];
			cell23 = stateGrid[(column + 2)][2];
			cell31 = stateGrid[column][3];
			cell32 = stateGrid[(column + 1)][3];

			upCell = cell01;
			leftCell = cell10;
			centerCell = cell11;
			rightCell = cell12;
			downCell = cell21;

			computeCell();

			column++;

			upCell = cell02;
			leftCell = cell11;
			centerCell = cell12;
			rightCell = cell13;
			downCell = cell22;

			computeCell();

			row++;

			upCell = cell12;
			leftCell = cell21;
			centerCell = cell22;
			rightCell = cell23;
			downCell = cell32;

			computeCell();

			column--;

			upCell = cell11;
			leftCell = cell20;
			centerCell = cell21;
			rightCell = cell22;
			downCell = cell31;

			computeCell();

			// row returns to 1 and column becomes column + 1, so the loop's column++ steps by two.
			row--;
			column++;
		}

		// Columns 3-6 in 4x4 blocks.
		column = 3;

		// Seeds rows 2 and 3 of columns 3 to 6, renamed by the first pass to the up row and the
		// block's first row.
		cell41 = stateGrid[3][2];
		cell42 = stateGrid[4][2];
		cell43 = stateGrid[5][2];
		cell44 = stateGrid[6][2];
		cell51 = stateGrid[3][3];
		cell52 = stateGrid[4][3];
		cell53 = stateGrid[5][3];
		cell54 = stateGrid[6][3];

		// Each pass computes a 4x4 block at columns 3 to 6, visiting all 16 cells along a path
		// that moves one cell at a time, so a single ++ or -- keeps column and row on the cell
		// being computed; the path ends at (3, row + 1).
		for (row = 3; row < lastRow; row++) {
			cell01 = cell41;
			cell02 = cell42;
			cell03 = cell43;
			cell04 = cell44;
			cell11 = cell51;
			cell12 = cell52;
			cell13 = cell53;
			cell14 = cell54;
			cell10 = stateGrid[2][row];
			cell15 = stateGrid[7][row];

			cell20 = stateGrid[2][(row + 1)];
			cell21 = stateGrid[3][(row + 1)];
			cell22 = stateGrid[4][(row + 1)];
			cell23 = stateGrid[5][(row + 1)];
			cell24 = stateGrid[6][(row + 1)];
			cell25 = stateGrid[7][(row + 1)];

			cell30 = stateGrid[2][(row + 2)];
			cell31 = stateGrid[3][(row + 2)];
			cell32 = stateGrid[4][(row + 2)];
			cell33 = stateGrid[5][(row + 2)];
			cell34 = stateGrid[6][(row + 2)];
			cell35 = stateGrid[7][(row + 2)];

			cell40 = stateGrid[2][(row + 3)];
			cell41 = stateGrid[3][(row + 3)];
			cell42 = stateGrid[4][(row + 3)];
			cell43 = stateGrid[5][(row + 3)];
			cell44 = stateGrid[6][(row + 3)];
			cell45 = stateGrid[7][(row + 3)];

			cell51 = stateGrid[3][(row + 4)];
			cell52 = stateGrid[4][(row + 4)];
			cell53 = stateGrid[5][(row + 4)];
			cell54 = stateGrid[6][(row + 4)];

			upCell = cell01;
			leftCell = cell10;
			centerCell = cell11;
			rightCell = cell12;
			downCell = cell21;

			computeCell();

			column++;

			upCell = cell02;
			leftCell = cell11;
			centerCell = cell12;
			rightCell = cell13;
			downCell = cell22;

			computeCell();

			column++;

			upCell = cell03;
			leftCell = cell12;
			centerCell = cell13;
			rightCell = cell14;
			downCell = cell23;

			computeCell();

			column++;

			upCell = cell04;
			leftCell = cell13;
			centerCell = cell14;
			rightCell = cell15;
			downCell = cell24;

			computeCell();

			row++;

			upCell = cell14;
			leftCell = cell23;
			centerCell = cell24;
			rightCell = cell25;
			downCell = cell34;

			computeCell();

			column--;

			upCell = cell13;
			leftCell = cell22;
			centerCell = cell23;
			rightCell = cell24;
			downCell = cell33;

			computeCell();

			row++;

			upCell = cell23;
			leftCell = cell32;
			centerCell = cell33;
			rightCell = cell34;
			downCell = cell43;

			computeCell();

			column++;

			upCell = cell24;
			leftCell = cell33;
			centerCell = cell34;
			rightCell = cell35;
			downCell = cell44;

			computeCell();

			row++;

			upCell = cell34;
			leftCell = cell43;
			centerCell = cell44;
			rightCell = cell45;
			downCell = cell54;

			computeCell();

			column--;

			upCell = cell33;
			leftCell = cell42;
			centerCell = cell43;
			rightCell = cell44;
			downCell = cell53;

			computeCell();

			column--;

			upCell = cell32;
			leftCell = cell41;
			centerCell = cell42;
			rightCell = cell43;
			downCell = cell52;

			computeCell();

			column--;

			upCell = cell31;
			leftCell = cell40;
			centerCell = cell41;
			rightCell = cell42;
			downCell = cell51;

			computeCell();

			row--;

			upCell = cell21;
			leftCell = cell30;
			centerCell = cell31;
			rightCell = cell32;
			downCell = cell41;

			computeCell();

			column++;

			upCell = cell22;
			leftCell = cell31;
			centerCell = cell32;
			rightCell = cell33;
			downCell = cell42;

			computeCell();

			row--;

			upCell = cell12;
			leftCell = cell21;
			centerCell = cell22;
			rightCell = cell23;
			downCell = cell32;

			computeCell();

			column--;

			upCell = cell11;
			leftCell = cell20;
			centerCell = cell21;
			rightCell = cell22;
			downCell = cell31;

			computeCell();

			// row goes from row + 1 to row + 3, and the loop's row++ completes a step of four.
			row++;
			row++;
		}

		// Rows 3-6 from column 7 in 4x4 blocks.
		row = 3;

		// Seeds columns 6 and 7 of rows 3 to 6 as the left neighbour column and the first block
		// column.
		cell14 = stateGrid[6][3];
		cell24 = stateGrid[6][4];
		cell34 = stateGrid[6][5];
		cell44 = stateGrid[6][6];
		cell15 = stateGrid[7][3];
		cell25 = stateGrid[7][4];
		cell35 = stateGrid[7][5];
		cell45 = stateGrid[7][6];

		// 4x4 blocks along rows 3 to 6 from column 7, stepping four columns; the cells at offsets
		// 3 and 4 carry into the next block as its left and first columns.
		for (column = 7; column < lastColumn; column++) {
			cell10 = cell14;
			cell20 = cell24;
			cell30 = cell34;
			cell40 = cell44;
			cell11 = cell15;
			cell21 = cell25;
			cell31 = cell35;
			cell41 = cell45;
			cell01 = stateGrid[column][2];
			cell02 = stateGrid[(column + 1)][2];
			cell03 = stateGrid[(column + 2)][2];
			cell04 = stateGrid[(column + 3)][2];
			cell12 = stateGrid[(column + 1)][3];
			cell13 = stateGrid[(column + 2)][3];
			cell14 = stateGrid[(column + 3)][3];
			cell15 = stateGrid[(column + 4)][3];
			cell22 = stateGrid[(column + 1)][4];
			cell23 = stateGrid[(column + 2)][4];
			cell24 = stateGrid[(column + 3)][4];
			cell25 = stateGrid[(column + 4)][4];
			cell32 = stateGrid[(column + 1)][5];
			cell33 = stateGrid[(column + 2)][5];
			cell34 = stateGrid[(column + 3)][5];
			cell35 = stateGrid[(column + 4)][5];
			cell42 = stateGrid[(column + 1)][6];
			cell43 = stateGrid[(column + 2)][6];
			cell44 = stateGrid[(column + 3)][6];
			cell45 = stateGrid[(column + 4)][6];
			cell51 = stateGrid[column][7];
			cell52 = stateGrid[(column + 1)][7];
			cell53 = stateGrid[(column + 2)][7];
			cell54 = stateGrid[(column + 3)][7];

			upCell = cell01;
			leftCell = cell10;
			centerCell = cell11;
			rightCell = cell12;
			downCell = cell21;

			computeCell();

			column++;

			upCell = cell02;
			leftCell = cell11;
			centerCell = cell12;
			rightCell = cell13;
			downCell = cell22;

			computeCell();

			column++;

			upCell = cell03;
			leftCell = cell12;
			centerCell = cell13;
			rightCell = cell14;
			downCell = cell23;

			computeCell();

			column++;

			upCell = cell04;
			leftCell = cell13;
			centerCell = cell14;
			rightCell = cell15;
			downCell = cell24;

			computeCell();

			row++;

			upCell = cell14;
			leftCell = cell23;
			centerCell = cell24;
			rightCell = cell25;
			downCell = cell34;

			computeCell();

			column--;

			upCell = cell13;
			leftCell = cell22;
			centerCell = cell23;
			rightCell = cell24;
			downCell = cell33;

			computeCell();

			row++;

			upCell = cell23;
			leftCell = cell32;
			centerCell = cell33;
			rightCell = cell34;
			downCell = cell43;

			computeCell();

			column++;

			upCell = cell24;
			leftCell = cell33;
			centerCell = cell34;
			rightCell = cell35;
			downCell = cell44;

			computeCell();

			row++;

			upCell = cell34;
			leftCell = cell43;
			centerCell = cell44;
			rightCell = cell45;
			downCell = cell54;

			computeCell();

			column--;

			upCell = cell33;
			leftCell = cell42;
			centerCell = cell43;
			rightCell = cell44;
			downCell = cell53;

			computeCell();

			column--;

			upCell = cell32;
			leftCell = cell41;
			centerCell = cell42;
			rightCell = cell43;
			downCell = cell52;

			computeCell();

			column--;

			upCell = cell31;
			leftCell = cell40;
			centerCell = cell41;
			rightCell = cell42;
			downCell = cell51;

			computeCell();

			row--;

			upCell = cell21;
			leftCell = cell30;
			centerCell = cell31;
			rightCell = cell32;
			downCell = cell41;

			computeCell();

			column++;

			upCell = cell22;
			leftCell = cell31;
			centerCell = cell32;
			rightCell = cell33;
			downCell = cell42;

			computeCell();

			row--;

			upCell = cell12;
			leftCell = cell21;
			centerCell = cell22;
			rightCell = cell23;
			downCell = cell32;

			computeCell();

			column--;

			upCell = cell11;
			leftCell = cell20;
			centerCell = cell21;
			rightCell = cell22;
			downCell = cell31;

			computeCell();

			// Back to row 3 with column at column + 3, so the loop's column++ makes the step four.
			row--;
			column++;
			column++;
			column++;
		}

		// Remaining interior in 8x8 blocks.
		row = 7;

		// Each band of eight rows starts from columns 6 and 7, the left neighbour and first column
		// of the band's first block.
		while (row < lastRow) {
			cell18 = stateGrid[6][row];
			cell28 = stateGrid[6][(row + 1)];
			cell38 = stateGrid[6][(row + 2)];
			cell48 = stateGrid[6][(row + 3)];
			cell58 = stateGrid[6][(row + 4)];
			cell68 = stateGrid[6][(row + 5)];
			cell78 = stateGrid[6][(row + 6)];
			cell88 = stateGrid[6][(row + 7)];
			cell19 = stateGrid[7][row];
			cell29 = stateGrid[7][(row + 1)];
			cell39 = stateGrid[7][(row + 2)];
			cell49 = stateGrid[7][(row + 3)];
			cell59 = stateGrid[7][(row + 4)];
			cell69 = stateGrid[7][(row + 5)];
			cell79 = stateGrid[7][(row + 6)];
			cell89 = stateGrid[7][(row + 7)];

			// 8x8 blocks stepping eight columns: each pass reads the row above, offsets 1 to 8 of
			// the eight block rows (offset 8 is the next block's first column) and the row below,
			// then reuses the cells at offsets 7 and 8 as the next block's left and first columns.
			for (column = 7; column < lastColumn; column++) {
				cell10 = cell18;
				cell20 = cell28;
				cell30 = cell38;
				cell40 = cell48;
				cell50 = cell58;
				cell60 = cell68;
				cell70 = cell78;
				cell80 = cell88;
				cell11 = cell19;
				cell21 = cell29;
				cell31 = cell39;
				cell41 = cell49;
				cell51 = cell59;
				cell61 = cell69;
				cell71 = cell79;
				cell81 = cell89;
				cell01 = stateGrid[column][(row - 1)];
				cell02 = stateGrid[(column + 1)][(row - 1)];
				cell03 = stateGrid[(column + 2)][(row - 1)];
				cell04 = stateGrid[(column + 3)][(row - 1)];
				cell05 = stateGrid[(column + 4)][(row - 1)];
				cell06 = stateGrid[(column + 5)][(row - 1)];
				cell07 = stateGrid[(column + 6)][(row - 1)];
				cell08 = stateGrid[(column + 7)][(row - 1)];
				cell12 = stateGrid[(column + 1)][row];
				cell13 = stateGrid[(column + 2)][row];
				cell14 = stateGrid[(column + 3)][row];
				cell15 = stateGrid[(column + 4)][row];
				cell16 = stateGrid[(column + 5)][row];
				cell17 = stateGrid[(column + 6)][row];
				cell18 = stateGrid[(column + 7)][row];
				cell19 = stateGrid[(column + 8)][row];
				cell22 = stateGrid[(column + 1)][(row + 1)];
				cell23 = stateGrid[(column + 2)][(row + 1)];
				cell24 = stateGrid[(column + 3)][(row + 1)];
				cell25 = stateGrid[(column + 4)][(row + 1)];
				cell26 = stateGrid[(column + 5)][(row + 1)];
				cell27 = stateGrid[(column + 6)][(row + 1)];
				cell28 = stateGrid[(column + 7)][(row + 1)];
				cell29 = stateGrid[(column + 8)][(row + 1)];
				cell32 = stateGrid[(column + 1)][(row + 2)];
				cell33 = stateGrid[(column + 2)][(row + 2)];
				cell34 = stateGrid[(column + 3)][(row + 2)];
				cell35 = stateGrid[(column + 4)][(row + 2)];
				cell36 = stateGrid[(column + 5)][(row + 2)];
				cell37 = stateGrid[(column + 6)][(row + 2)];
				cell38 = stateGrid[(column + 7)][(row + 2)];
				cell39 = stateGrid[(column + 8)][(row + 2)];
				cell42 = stateGrid[(column + 1)][(row + 3)];
				cell43 = stateGrid[(column + 2)][(row + 3)];
				cell44 = stateGrid[(column + 3)][(row + 3)];
				cell45 = stateGrid[(column + 4)][(row + 3)];
				cell46 = stateGrid[(column + 5)][(row + 3)];
				cell47 = stateGrid[(column + 6)][(row + 3)];
				cell48 = stateGrid[(column + 7)][(row + 3)];
				cell49 = stateGrid[(column + 8)][(row + 3)];
				cell52 = stateGrid[(column + 1)][(row + 4)];
				cell53 = stateGrid[(column + 2)][(row + 4)];
				cell54 = stateGrid[(column + 3)][(row + 4)];
				cell55 = stateGrid[(column + 4)][(row + 4)];
				cell56 = stateGrid[(column + 5)][(row + 4)];
				cell57 = stateGrid[(column + 6)][(row + 4)];
				cell58 = stateGrid[(column + 7)][(row + 4)];
				cell59 = stateGrid[(column + 8)][(row + 4)];
				cell62 = stateGrid[(column + 1)][(row + 5)];
				cell63 = stateGrid[(column + 2)][(row + 5)];
				cell64 = stateGrid[(column + 3)][(row + 5)];
				cell65 = stateGrid[(column + 4)][(row + 5)];
				cell66 = stateGrid[(column + 5)][(row + 5)];
				cell67 = stateGrid[(column + 6)][(row + 5)];
				cell68 = stateGrid[(column + 7)][(row + 5)];
				cell69 = stateGrid[(column + 8)][(row + 5)];
				cell72 = stateGrid[(column + 1)][(row + 6)];
				cell73 = stateGrid[(column + 2)][(row + 6)];
				cell74 = stateGrid[(column + 3)][(row + 6)];
				cell75 = stateGrid[(column + 4)][(row + 6)];
				cell76 = stateGrid[(column + 5)][(row + 6)];
				cell77 = stateGrid[(column + 6)][(row + 6)];
				cell78 = stateGrid[(column + 7)][(row + 6)];
				cell79 = stateGrid[(column + 8)][(row + 6)];
				cell82 = stateGrid[(column + 1)][(row + 7)];
				cell83 = stateGrid[(column + 2)][(row + 7)];
				cell84 = stateGrid[(column + 3)][(row + 7)];
				cell85 = stateGrid[(column + 4)][(row + 7)];
				cell86 = stateGrid[(column + 5)][(row + 7)];
				cell87 = stateGrid[(column + 6)][(row + 7)];
				cell88 = stateGrid[(column + 7)][(row + 7)];
				cell89 = stateGrid[(column + 8)][(row + 7)];
				cell91 = stateGrid[column][(row + 8)];
				cell92 = stateGrid[(column + 1)][(row + 8)];
				cell93 = stateGrid[(column + 2)][(row + 8)];
				cell94 = stateGrid[(column + 3)][(row + 8)];
				cell95 = stateGrid[(column + 4)][(row + 8)];
				cell96 = stateGrid[(column + 5)][(row + 8)];
				cell97 = stateGrid[(column + 6)][(row + 8)];
				cell98 = stateGrid[(column + 7)][(row + 8)];

				// The 64 cells are visited along a path that moves one cell per call, ending at
				// (column, row + 1).
				upCell = cell01;
				leftCell = cell10;
				centerCell = cell11;
				rightCell = cell12;
				downCell = cell21;

				computeCell();

				column++;

				upCell = cell02;
				leftCell = cell11;
				centerCell = cell12;
				rightCell = cell13;
				downCell = cell22;

				computeCell();

				column++;

				upCell = cell03;
				leftCell = cell12;
				centerCell = cell13;
				rightCell = cell14;
				downCell = cell23;

				computeCell();

				column++;

				upCell = cell04;
				leftCell = cell13;
				centerCell = cell14;
				rightCell = cell15;
				downCell = cell24;

				computeCell();

				column++;

				upCell = cell05;
				leftCell = cell14;
				centerCell = cell15;
				rightCell = cell16;
				downCell = cell25;

				computeCell();

				column++;

				upCell = cell06;
				leftCell = cell15;
				centerCell = cell16;
				rightCell = cell17;
				downCell = cell26;

				computeCell();

				column++;

				upCell = cell07;
				leftCell = cell16;
				centerCell = cell17;
				rightCell = cell18;
				downCell = cell27;

				computeCell();

				column++;

				upCell = cell08;
				leftCell = cell17;
				centerCell = cell18;
				rightCell = cell19;
				downCell = cell28;

				computeCell();

				row++;

				upCell = cell18;
				leftCell = cell27;
				centerCell = cell28;
				rightCell = cell29;
				downCell = cell38;

				computeCell();

				column--;

				upCell = cell17;
				leftCell = cell26;
				centerCell = cell27;
				rightCell = cell28;
				downCell = cell37;

				computeCell();

				column--;

				upCell = cell16;
				leftCell = cell25;
				centerCell = cell26;
				rightCell = cell27;
				downCell = cell36;

				computeCell();

				column--;

				upCell = cell15;
				leftCell = cell24;
				centerCell = cell25;
				rightCell = cell26;
				downCell = cell35;

				computeCell();

				column--;

				upCell = cell14;
				leftCell = cell23;
				centerCell = cell24;
				rightCell = cell25;
				downCell = cell34;

				computeCell();

				column--;

				upCell = cell13;
				leftCell = cell22;
				centerCell = cell23;
				rightCell = cell24;
				downCell = cell33;

				computeCell();

				column--;

				upCell = cell12;
				leftCell = cell21;
				centerCell = cell22;
				rightCell = cell23;
				downCell = cell32;

				computeCell();

				row++;

				upCell = cell22;
				leftCell = cell31;
				centerCell = cell32;
				rightCell = cell33;
				downCell = cell42;

				computeCell();

				column++;

				upCell = cell23;
				leftCell = cell32;
				centerCell = cell33;
				rightCell = cell34;
				downCell = cell43;

				computeCell();

				column++;

				upCell = cell24;
				leftCell = cell33;
				centerCell = cell34;
				rightCell = cell35;
				downCell = cell44;

				computeCell();

				column++;

				upCell = cell25;
				leftCell = cell34;
				centerCell = cell35;
				rightCell = cell36;
				downCell = cell45;

				computeCell();

				column++;

				upCell = cell26;
				leftCell = cell35;
				centerCell = cell36;
				rightCell = cell37;
				downCell = cell46;

				computeCell();

				column++;

				upCell = cell27;
				leftCell = cell36;
				centerCell = cell37;
				rightCell = cell38;
				downCell = cell47;

				computeCell();

				column++;

				upCell = cell28;
				leftCell = cell37;
				centerCell = cell38;
				rightCell = cell39;
				downCell = cell48;

				computeCell();

				row++;

				upCell = cell38;
				leftCell = cell47;
				centerCell = cell48;
				rightCell = cell49;
				downCell = cell58;

				computeCell();

				column--;

				upCell = cell37;
				leftCell = cell46;
				centerCell = cell47;
				rightCell = cell48;
				downCell = cell57;

				computeCell();

				column--;

				upCell = cell36;
				leftCell = cell45;
				centerCell = cell46;
				rightCell = cell47;
				downCell = cell56;

				computeCell();

				column--;

				upCell = cell35;
				leftCell = cell44;
				centerCell = cell45;
				rightCell = cell46;
				downCell = cell55;

				computeCell();

				column--;

				upCell = cell34;
				leftCell = cell43;
				centerCell = cell44;
				rightCell = cell45;
				downCell = cell54;

				computeCell();

				column--;

				upCell = cell33;
				leftCell = cell42;
				centerCell = cell43;
				rightCell = cell44;
				downCell = cell53;

				computeCell();

				column--;

				upCell = cell32;
				leftCell = cell41;
				centerCell = cell42;
				rightCell = cell43;
				downCell = cell52;

				computeCell();

				row++;

				upCell = cell42;
				leftCell = cell51;
				centerCell = cell52;
				rightCell = cell53;
				downCell = cell62;

				computeCell();

				column++;

				upCell = cell43;
				leftCell = cell52;
				centerCell = cell53;
				rightCell = cell54;
				downCell = cell63;

				computeCell();

				column++;

				upCell = cell44;
				leftCell = cell53;
				centerCell = cell54;
				rightCell = cell55;
				downCell = cell64;

				computeCell();

				column++;

				upCell = cell45;
				leftCell = cell54;
				centerCell = cell55;
				rightCell = cell56;
				downCell = cell65;

				computeCell();

				column++;

				upCell = cell46;
				leftCell = cell55;
				centerCell = cell56;
				rightCell = cell57;
				downCell = cell66;

				computeCell();

				column++;

				upCell = cell47;
				leftCell = cell56;
				centerCell = cell57;
				rightCell = cell58;
				downCell = cell67;

				computeCell();

				column++;

				upCell = cell48;
				leftCell = cell57;
				centerCell = cell58;
				rightCell = cell59;
				downCell = cell68;

				computeCell();

				row++;

				upCell = cell58;
				leftCell = cell67;
				centerCell = cell68;
				rightCell = cell69;
				downCell = cell78;

				computeCell();

				column--;

				upCell = cell57;
				leftCell = cell66;
				centerCell = cell67;
				rightCell = cell68;
				downCell = cell77;

				computeCell();

				column--;

				upCell = cell56;
				leftCell = cell65;
				centerCell = cell66;
				rightCell = cell67;
				downCell = cell76;

				computeCell();

				column--;

				upCell = cell55;
				leftCell = cell64;
				centerCell = cell65;
				rightCell = cell66;
				downCell = cell75;

				computeCell();

				column--;

				upCell = cell54;
				leftCell = cell63;
				centerCell = cell64;
				rightCell = cell65;
				downCell = cell74;

				computeCell();

				column--;

				upCell = cell53;
				leftCell = cell62;
				centerCell = cell63;
				rightCell = cell64;
				downCell = cell73;

				computeCell();

				column--;

				upCell = cell52;
				leftCell = cell61;
				centerCell = cell62;
				rightCell = cell63;
				downCell = cell72;

				computeCell();

				row++;

				upCell = cell62;
				leftCell = cell71;
				centerCell = cell72;
				rightCell = cell73;
				downCell = cell82;

				computeCell();

				column++;

				upCell = cell63;
				leftCell = cell72;
				centerCell = cell73;
				rightCell = cell74;
				downCell = cell83;

				computeCell();

				column++;

				upCell = cell64;
				leftCell = cell73;
				centerCell = cell74;
				rightCell = cell75;
				downCell = cell84;

				computeCell();

				column++;

				upCell = cell65;
				leftCell = cell74;
				centerCell = cell75;
				rightCell = cell76;
				downCell = cell85;

				computeCell();

				column++;

				upCell = cell66;
				leftCell = cell75;
				centerCell = cell76;
				rightCell = cell77;
				downCell = cell86;

				computeCell();

				column++;

				upCell = cell67;
				leftCell = cell76;
				centerCell = cell77;
				rightCell = cell78;
				downCell = cell87;

				computeCell();

				column++;

				upCell = cell68;
				leftCell = cell77;
				centerCell = cell78;
				rightCell = cell79;
				downCell = cell88;

				computeCell();

				row++;

				upCell = cell78;
				leftCell = cell87;
				centerCell = cell88;
				rightCell = cell89;
				downCell = cell98;

				computeCell();

				column--;

				upCell = cell77;
				leftCell = cell86;
				centerCell = cell87;
				rightCell = cell88;
				downCell = cell97;

				computeCell();

				column--;

				upCell = cell76;
				leftCell = cell85;
				centerCell = cell86;
				rightCell = cell87;
				downCell = cell96;

				computeCell();

				column--;

				upCell = cell75;
				leftCell = cell84;
				centerCell = cell85;
				rightCell = cell86;
				downCell = cell95;

				computeCell();

				column--;

				upCell = cell74;
				leftCell = cell83;
				centerCell = cell84;
				rightCell = cell85;
				downCell = cell94;

				computeCell();

				column--;

				upCell = cell73;
				leftCell = cell82;
				centerCell = cell83;
				rightCell = cell84;
				downCell = cell93;

				computeCell();

				column--;

				upCell = cell72;
				leftCell = cell81;
				centerCell = cell82;
				rightCell = cell83;
				downCell = cell92;

				computeCell();

				column--;

				upCell = cell71;
				leftCell = cell80;
				centerCell = cell81;
				rightCell = cell82;
				downCell = cell91;

				computeCell();

				row--;

				upCell = cell61;
				leftCell = cell70;
				centerCell = cell71;
				rightCell = cell72;
				downCell = cell81;

				computeCell();

				row--;

				upCell = cell51;
				leftCell = cell60;
				centerCell = cell61;
				rightCell = cell62;
				downCell = cell71;

				computeCell();

				row--;

				upCell = cell41;
				leftCell = cell50;
				centerCell = cell51;
				rightCell = cell52;
				downCell = cell61;

				computeCell();

				row--;

				upCell = cell31;
				leftCell = cell40;
				centerCell = cell41;
				rightCell = cell42;
				downCell = cell51;

				computeCell();

				row--;

				upCell = cell21;
				leftCell = cell30;
				centerCell = cell31;
				rightCell = cell32;
				downCell = cell41;

				computeCell();

				row--;

				upCell = cell11;
				leftCell = cell20;
				centerCell = cell21;
				rightCell = cell22;
				downCell = cell31;

				computeCell();

				// row returns to the band's first row and column to the block origin + 7, so the
				// loop's column++ steps by eight.
				row--;
				column++;
				column++;
				column++;
				column++;
				column++;
				column++;
				column++;
			}

			// Moves on to the next band of eight rows.
			row++;
			row++;
			row++;
			row++;
			row++;
			row++;
			row++;
			row++;
		}
	}

	/**
	 * Produces one generation: step() overwrites all of nextGrid, applyNoise() flips cells in that
	 * new generation, and the swap makes it current while the old array becomes the next target.
	 * Noise must follow step(), which would otherwise overwrite it.
	 */
	public static final void advance() {
		generation++;
		step();
		applyNoise();

		swapGrid = stateGrid;
		stateGrid = nextGrid;
		nextGrid = swapGrid;
	}

	/**
	 * Zeros both grids, rule words included, resets the generation to 1 and requests a full
	 * repaint.
	 */
	public static void clear() {
		int x = columns;
		while (x-- > 0) {
			int y = rows;
			while (y-- > 0) {
				stateGrid[x][y] = 0L;
				nextGrid[x][y] = 0L;
			}
		}

		generation = 1;
		needsRedraw = true;
	}

	/**
	 * markSize is one less than the cell so each cell keeps a one-pixel gap; cells under 3 pixels
	 * are drawn full size, so 4 gives 3 and 2 gives 2.
	 */
	public static void setCellSize(int cellSize) {
		CellularAutomaton.cellSize = cellSize;

		markSize = (CellularAutomaton.cellSize - 1);
		if (CellularAutomaton.cellSize < 3) {
			markSize = CellularAutomaton.cellSize;
		}
	}

	/**
	 * Stores the size, derives the cell size from defaultSize (512 / 128 = 4) and allocates both
	 * grids and the display cache, which has one int per two columns and so needs an even column
	 * count. A column count of 0 throws ArithmeticException from the division.
	 */
	public static void setSize(int columns, int rows) {
		CellularAutomaton.columns = columns;
		CellularAutomaton.rows = rows;
		lastColumn = (columns - 1);
		lastRow = (rows - 1);
		setCellSize(defaultSize / columns);

		stateGrid = new long[columns][rows];
		nextGrid = new long[columns][rows];

		packedColorGrid = new int[columns >>> 1][rows];

		for (int x = 0; x < CellularAutomaton.columns; x++) {
			for (int y = 0; y < CellularAutomaton.rows; y++) {
				stateGrid[x][y] = 0L;
				nextGrid[x][y] = 0L;
			}
		}

		// Also resets the generation and sets needsRedraw, so the next paint() draws the whole new
		// grid.
		clear();
	}

	/**
	 * Sets up a size by size grid with noiseRate 15 and builds the palette that paint() needs.
	 */
	public static void init(int size) {
		noiseRate = 15;

		setSize(size, size);

		// Index bits 0-2, 3-5 and 6-8 give red, green and blue in steps of 32 (0 to 224), so index
		// 511 is (224, 224, 224); entry 0 is set to dark grey rather than black.
		CellularAutomaton.palette = new Color[512];
		palette[0] = new Color(64, 64, 64);
		for (int index = 1; index < 512; index++)
			palette[index] = new Color((index & 0x7) * 32, (index & 0x38) * 4, (index & 0x1C0) / 2);
	}
}
