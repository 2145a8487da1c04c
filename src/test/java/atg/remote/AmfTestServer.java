package atg.remote;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.ASObject;
import flex.messaging.io.amf.client.AMFConnection;
import flex.messaging.messages.AcknowledgeMessage;
import flex.messaging.messages.ErrorMessage;
import flex.messaging.messages.RemotingMessage;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Serves src/main/webapp in an embedded Jetty, once for all tests, and calls its remoting
 * destinations over AMF as the Flex client does. Each client is a new HTTP session.
 */
public class AmfTestServer
{
  static String sBaseUrl;
  public static final AtomicInteger SESSIONS_DESTROYED = new AtomicInteger();
  /** The HTTP session that the server made last. */
  public static volatile HttpSession sLastSession;

  public static synchronized String baseUrl() throws Exception
  {
    if (sBaseUrl == null) {
      Server server = new Server();
      ServerConnector connector = new ServerConnector(server);
      connector.setHost("localhost");
      server.addConnector(connector);
      WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
      webapp.setParentLoaderPriority(true);
      webapp.getSessionHandler().addEventListener(new HttpSessionListener() {
        public void sessionCreated(HttpSessionEvent pEvent) { sLastSession = pEvent.getSession(); }
        public void sessionDestroyed(HttpSessionEvent pEvent) { SESSIONS_DESTROYED.incrementAndGet(); }
      });
      server.setHandler(webapp);
      server.start();
      sBaseUrl = "http://localhost:" + connector.getLocalPort();
    }
    return sBaseUrl;
  }

  /** A new client, with its own HTTP session. */
  public static Client client() throws Exception
  {
    return client("");
  }

  /** A new client whose session's current application is the Asset Manager, as the Flex client opens it. */
  public static Client assetManagerClient() throws Exception
  {
    Client client = client();
    client.call("/atg/remote/controlcenter/service/ControlCenterService", "onApplicationChange", "assetManager");
    return client;
  }

  /** A new client whose requests carry the query string, as the Flex client's page URL passes it on. */
  public static Client client(String pQuery) throws Exception
  {
    return new Client(baseUrl() + "/messagebroker/amf" + pQuery);
  }

  /** A session-scoped component of the session that the server made last. */
  @SuppressWarnings("unchecked")
  public static Object sessionComponent(String pPath)
  {
    Map<String, Object> components = (Map<String, Object>) sLastSession.getAttribute(atg.nucleus.Nucleus.SCOPE_ATTRIBUTE);
    return components == null ? null : components.get(pPath);
  }

  /** A server-side array or list, as the client reads it. */
  @SuppressWarnings("unchecked")
  public static List<Object> list(Object pValue)
  {
    return pValue instanceof Object[] ? java.util.Arrays.asList((Object[]) pValue) : (List<Object>) pValue;
  }

  /** An anonymous ActionScript object, as the Flex client sends a map. */
  public static ASObject map(Object... pKeysAndValues)
  {
    ASObject map = new ASObject();
    for (int i = 0; i < pKeysAndValues.length; i += 2)
      map.put(pKeysAndValues[i], pKeysAndValues[i + 1]);
    return map;
  }

  /** A typed ActionScript object, as the Flex client sends one of the project's model beans. */
  public static ASObject typed(String pType, Object... pKeysAndValues)
  {
    ASObject object = map(pKeysAndValues);
    object.setType(pType);
    return object;
  }

  public static class Client
  {
    final AMFConnection mConnection = new AMFConnection();

    Client(String pUrl) throws Exception
    {
      // as connect(url) does, but expression trees nest deeper than the default 15 collections
      SerializationContext context = new SerializationContext();
      context.createASObjectForMissingType = context.legacyCollection = context.legacyMap = true;
      context.maxCollectionNestLevel = 64;
      mConnection.connect(pUrl, context);
      // typed results arrive as ASObjects: maps of their properties, named by getType()
      mConnection.setInstantiateTypes(false);
    }

    /** Calls an operation of the destination named by a component path; a fault throws. */
    public Object call(String pDestination, String pOperation, Object... pArguments) throws Exception
    {
      RemotingMessage message = new RemotingMessage();
      message.setDestination(pDestination);
      message.setOperation(pOperation);
      message.setBody(pArguments);
      message.setMessageId(UUID.randomUUID().toString());
      Object reply = mConnection.call(null, message);
      if (reply instanceof ErrorMessage)
        throw new RemoteFault((ErrorMessage) reply);
      return ((AcknowledgeMessage) reply).getBody();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> callMap(String pDestination, String pOperation, Object... pArguments) throws Exception
    {
      return (Map<String, Object>) call(pDestination, pOperation, pArguments);
    }

    public List<Object> callList(String pDestination, String pOperation, Object... pArguments) throws Exception
    {
      return list(call(pDestination, pOperation, pArguments));
    }

    public void close()
    {
      mConnection.close();
    }
  }

  public static class RemoteFault extends Exception
  {
    private static final long serialVersionUID = 1L;
    public final ErrorMessage mError;

    RemoteFault(ErrorMessage pError)
    {
      super(pError.faultCode + ": " + pError.faultString);
      mError = pError;
    }
  }
}
