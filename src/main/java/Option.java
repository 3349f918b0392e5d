// Class to bundle user-visible labels and internal numbers for
// associating with option menu entries.
//

public class Option
{
    /**
     * Internal number handed back by ChoiceOptions.valueFor.
     */
    public int value;
    public String label;

    public Option(
        int value,
        String label )
    {
        this.value = value;
        this.label = label;
    }
}
