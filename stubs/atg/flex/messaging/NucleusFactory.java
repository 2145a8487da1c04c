// Stand-in for the platform's BlazeDS factory: a remoting destination names a component by its
// Nucleus path (its "source" property, or else the destination id), and each call resolves it in
// the scope of the current request, so session- and request-scoped components are found per HTTP
// session.
package atg.flex.messaging;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import flex.messaging.FactoryInstance;
import flex.messaging.FlexFactory;
import flex.messaging.MessageException;
import flex.messaging.config.ConfigMap;

public class NucleusFactory implements FlexFactory
{
  public void initialize(String pId, ConfigMap pProperties) {}

  public FactoryInstance createFactoryInstance(String pId, ConfigMap pProperties)
  {
    FactoryInstance instance = new FactoryInstance(this, pId, pProperties);
    instance.setSource(pProperties.getPropertyAsString(SOURCE, pId));
    return instance;
  }

  public Object lookup(FactoryInstance pInstance)
  {
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    Object component = request == null ? null : request.resolveName(pInstance.getSource());
    if (component == null)
      throw new MessageException("no component at " + pInstance.getSource());
    return component;
  }
}
