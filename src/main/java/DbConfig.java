/**
 * A single static JDBC connection URL, shared by any code that reads it.
 */
class DbConfig {
  public static String connectionUrl;
}
