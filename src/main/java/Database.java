import java.sql.DriverManager;
import java.sql.SQLException;

// The embedded JDBC engine
class Database
{
    // shuts the embedded Derby engine down
    static void closeConnections()
    {
        try
        {
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        }
        catch (SQLException expected)
        {
            // Derby reports a completed shutdown as an exception
        }
    }
}
