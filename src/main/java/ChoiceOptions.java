import java.awt.Choice;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

// Class to collect related menu options together.
// <p>
// Menu options are represented by two items, the String
// label and an integer that is used internally by the program.
//

public class ChoiceOptions
    {
    public Vector     options;
    public Choice     choice;

        // Retrieve the label associated with this value for this ChoiceOptions.
        // An empty label is returned if the value isn't found.

        public final String labelFor( int value )
        {
        // Linear search; with duplicate values the first added option wins.
        Enumeration e = options.elements();

            while( e.hasMoreElements())
            {
            Option option = ( Option ) e.nextElement();

                if ( option.value == value )
                    return option.label;
            }

            // No match for the value.
                return "";
        }

        // Retrieve the value associated with this label for this
        // ChoiceOptions. -99 is returned if the label isn't found.

        public final int valueFor( String label )
        {
            // The return of -99 means no option may use -99 as its value, or it looks like a miss.
            Enumeration e = options.elements();

            while( e.hasMoreElements())
            {
                Option option = ( Option ) e.nextElement();

                // This is a reference comparison, so a label matches only if it is the same String
                // instance that was passed to add.
                if ( option.label == label )
                    return option.value;
            }

            // If there wasn't a match for the label, it isn't present in this ChoiceOptions.
            return -99;
        }

        // Add an option with the given value and label to the given ChoiceOptions.

        public final void add(
            String label,
            int value )
        {
            // The Choice and the options vector are filled together, so their entries stay in the
            // same order.
            choice.addItem( label );
            options.addElement( new Option( value, label ));
        }

    /**
     * Every ChoiceOptions reports selection changes to the one listener, which must then use
     * valueFor to work out which menu fired.
     */
    public ChoiceOptions( ItemListener listener )
        {
        choice = new Choice();
            choice.addItemListener( listener );
            options = new Vector();
        }
}
