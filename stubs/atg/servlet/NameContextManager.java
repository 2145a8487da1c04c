// Stand-in for the platform's manager of scope naming contexts.
package atg.servlet;

import atg.servlet.sessiontracking.DynamoSessionManager;

public class NameContextManager
{
  private static final DynamoSessionManager sSessionManager = new DynamoSessionManager();

  public static DynamoSessionManager getSessionManager() { return sSessionManager; }
}
