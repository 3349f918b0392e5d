import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class GridCanvas
    extends Canvas
    implements MouseListener, MouseMotionListener
{
    /**
     * Top-left pixel of the grid within the canvas; update recomputes it, and mouse handlers
     * subtract it before dividing by cellSize.
     */
    public  static int    g_offsetX = 4;
        public  static int    g_offsetY = 4;

        public Dimension g_size;

        public int width;
        public int height;

        /**
         * -99 cannot be a real cell size, so the first update always sizes the cell and allocates
         * the buffer.
         */
        public int g_lastCellSize = -99;

        public  static Image    g_buffer;
        public  static Graphics g;

  // Event handling.

    public final void mouseEntered(MouseEvent e) { firefly.enqueue( firefly.COMMAND_SETLAST, ( e.getX() - g_offsetX ) / CellularAutomaton.cellSize, ( e.getY() - g_offsetY ) / CellularAutomaton.cellSize ); }
    public final void mouseExited(MouseEvent e) { }
    public final void mouseClicked(MouseEvent e)  { }
    public final void mouseMoved(MouseEvent e)   { }
    public final void mousePressed(MouseEvent e)  { firefly.g_mouseDown = 1; firefly.enqueue( firefly.COMMAND_SETPIXEL, ( e.getX() - g_offsetX ) / CellularAutomaton.cellSize, ( e.getY() - g_offsetY ) / CellularAutomaton.cellSize ); }
    public final void mouseReleased(MouseEvent e)  { firefly.g_mouseDown = 0; firefly.enqueue( firefly.COMMAND_SETPIXEL, ( e.getX() - g_offsetX ) / CellularAutomaton.cellSize, ( e.getY() - g_offsetY ) / CellularAutomaton.cellSize ); }
    public final void mouseDragged(MouseEvent e)  { firefly.enqueue( firefly.COMMAND_DRAWLINE, ( e.getX() - g_offsetX ) / CellularAutomaton.cellSize, ( e.getY() - g_offsetY ) / CellularAutomaton.cellSize ); }

    public final void paint (Graphics g) { update( g ); }


    public final void update (Graphics g)
    {
                    g_size = getSize();
                    width = g_size.width;
                    height = g_size.height;

                    // Find out the width and depth of one cell.
            g_cellWidth = width / CellularAutomaton.columns;
                g_cellHeight = height / CellularAutomaton.rows;
            // The smaller of the two fits means square cells that fit both ways: a 600 by 400
            // canvas with a 64 by 64 grid gives 9 and 6, so 6 pixels.
            g_cellSize =  g_cellWidth > g_cellHeight ? g_cellHeight : g_cellWidth;
            // A canvas with fewer pixels than the grid has cells still gives each cell one pixel.
            if ( g_cellSize < 1 )
                g_cellSize = 1;

                if ( g_cellSize != g_lastCellSize )
                {
                        g.setColor( Color.black );
                        // Clears the whole canvas when the cell size changes so the old, larger
                        // image leaves no traces around the new one.
                        g.fillRect( 0, 0, 9999, 9999 );

                        g_lastCellSize = g_cellSize;
                        CellularAutomaton.setCellSize( g_cellSize );
                        // The buffer is rebuilt because its pixel size is columns or rows times
                        // cellSize.
                        allocateBuffer();
                } 
                
                        CellularAutomaton.cellSize =  g_cellSize;

                        // * Centre the grid in the canvas.
                        g_offsetX = ( width >> 1 )  - (( CellularAutomaton.cellSize * CellularAutomaton.columns ) >> 1 );
                        g_offsetY = ( height >> 1 ) - (( CellularAutomaton.cellSize * CellularAutomaton.rows ) >> 1 );

            if ((( CellularAutomaton.generation & firefly.g_displayMask ) == 0 ) && ( g_buffer != null ))
                g.drawImage( g_buffer, g_offsetX, g_offsetY, this );
        }


    public final void allocateBuffer()
    {
                // Allocate canvas storage.
            g_buffer = createImage( ( CellularAutomaton.columns * CellularAutomaton.cellSize ),
                                                                      ( CellularAutomaton.rows * CellularAutomaton.cellSize ));
                // The static g is the buffer's Graphics; CellularAutomaton.paint paints into it,
                // and it hides update's parameter of the same name inside that method.
                g = g_buffer.getGraphics();

                    CellularAutomaton.needsRedraw = true;
    }

    public int g_cellSize;        // Edge length of a cell in pixels.
    public int g_cellWidth;  // Widest cell that fits the canvas horizontally.
    public int g_cellHeight; // Tallest cell that fits the canvas vertically.

    public GridCanvas( firefly parent )
    {
      // * Listen to our own mouse events.

            addMouseMotionListener( this );
            // The canvas takes its own mouse events and queues them through firefly's static
            // command queue.
            addMouseListener( this );
    }

}
