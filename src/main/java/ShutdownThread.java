/**
 * Thread whose run closes the shared AppContext if one exists, calling EntryHasher.cleanup
 * afterwards only when MainFrame.state is nonzero, or calls cleanup directly when no context
 * exists. It then closes database connections and prints a stored message.
 */
class ShutdownThread extends Thread
    {
    final MainFrame mainForm;
    
    ShutdownThread(MainFrame frame)
    {
        mainForm = frame;
    }
    
    public void run()
    {
        try
        {
            if(AppContext.instance != null)
            {
                AppContext.instance.close();
                if(MainFrame.state != 0)
                    EntryHasher.cleanup();
            }
            else
            {
                EntryHasher.cleanup();
            }
        }
        catch(Exception e)
        {
            // Any exception here is ignored so the connection close and message below still run.
            ;
        }
        
        Database.closeConnections();
        System.out.println(text);        
    }
    
    
    
    private static final String text;
static
{
// Each character is XORed with one of five key values chosen by its position modulo 5, and the
// result is interned once.
String s = "";
char ac[] = s.toCharArray();
int j = 0;
while(j < ac.length)
{
    char c = ac[j];
    char c1;
    switch(j % 5)
    {
        case 0:
        c1 = 39;
        break;

        case 1:
        c1 = 45;
        break;

        case 2:
        c1 = 77;
        break;

        case 3:
        c1 = 9;
        break;

        default:
        c1 = 23;
        break;
    }
    ac[j] = (char)(c ^ c1);
    j++;
}

s = new String(ac);
text = s.intern();
}    
}
