/*
 * Converts an XML attribute string into a property value, reading a value of the form
 * nucleus:path.property from a live Nucleus component instead of taking it literally. Only a
 * Boolean lookup result is returned directly; every other case goes to the parent conversion with
 * the original string.
 */
package atg.xml.beans;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.remote.controlcenter.service.ApplicationConstants;

import org.xml.sax.SAXException;

public class ApplicationAttributeToProperty extends AttributeToProperty implements ApplicationConstants {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/xml/beans/ApplicationAttributeToProperty.java#2 $$Change: 651448 $";

    public ApplicationAttributeToProperty(String pAttributeName, String pPropertyName) {
        super(pAttributeName, pPropertyName);
    }

    @Override
    Object convertToPropertyType(String pPropertyValue) throws SAXException {
        if (pPropertyValue != null && pPropertyValue.startsWith("nucleus:")) {
            // virtual attribute, get the attribute data from the value of the component's property
            String nucleusProperty = pPropertyValue.substring("nucleus:".length());
            // For "nucleus:/atg/app/Config.enabled", s[0] is "/atg/app/Config" and s[1] is
            // "enabled"; any further segments are ignored.
            String[] s = StringUtils.splitStringAtCharacter(nucleusProperty, '.');
            if (s.length > 1) {
                String nucleusPath = s[0];
                String propertyName = s[1];
                Object component = Nucleus.getGlobalNucleus().resolveName(nucleusPath);
                if (component != null) {
                    Object propertyValue = null;
                    try {
                        propertyValue = DynamicBeans.getPropertyValue(component, propertyName);
                    } catch (PropertyNotFoundException e) {
                        // A missing property aborts parsing instead of falling back to the literal
                        // string.
                        throw new SAXException(e);
                    }
                    // Null or non-Boolean values fall through to the parent conversion.
                    if ((propertyValue != null) && (propertyValue instanceof Boolean)) 
                        return propertyValue;
                }
            }
        }
        return super.convertToPropertyType(pPropertyValue);
    }
}
