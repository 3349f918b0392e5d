/**
 * Holds one queued command, a kind code and two integer arguments, rewritten in place when reused.
 */
public class Command
{
    public int kind;
    public int arg1;
    public int arg2;

    public Command(
        int kind,
        int arg1,
        int arg2 )
    {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
};
