package atg.remote.controlcenter.service;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.logging.ApplicationLogging;
import atg.remote.controlcenter.model.ApplicationState;
import atg.remote.controlcenter.service.beans.ApplicationElem;
import atg.remote.controlcenter.service.beans.DestinationPageElem;
import atg.remote.controlcenter.service.beans.PropertyElem;
import atg.remote.controlcenter.service.beans.QueryParameterElem;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Static helpers that turn parsed application definition beans into ApplicationState objects,
 * destination URLs and property maps.
 */
public class ApplicationUtils
{
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/ApplicationUtils.java#2 $$Change: 651448 $";
		
	public static final String QUERY_PARAMETER_START = "?";
	public static final String QUERY_PARAMETER_APPEND = "&";
	public static final String QUERY_PARAMETER_EQUALS = "=";
	/**
	* Creates an ApplicationState object from the given ApplicationElem object.
	* @param pApplicationElem the parsed ApplicationElem object
	* @param pLogger the logger used for warnings, may be null
	* @return an ApplicationState object
	*/
	public static ApplicationState convertToApplicationState(ApplicationElem pApplicationElem, ApplicationLogging pLogger)
	{
		ApplicationState appState = new ApplicationState();
		
		// set default values
		
		appState.setApplicationId(pApplicationElem.getId()); 
		// pApplicationElem must not be null, because it is used without a check.
		appState.setApplicationClassName(pApplicationElem.getClassName());
		appState.setApplicationURL(createDestinationPage(pApplicationElem.getDestinationPage()));
        
        String displayName = null;
		// The display name is chosen in this order: the literal display name, then the resource
		// key looked up in the named bundle, then the raw resource key.
		if (!StringUtils.isEmpty(pApplicationElem.getDisplayName())) 
		{
			//if defined, use literal display name, otherwise get display name from resource bundle
			displayName = pApplicationElem.getDisplayName();
		} 
		else if (!StringUtils.isEmpty(pApplicationElem.getResourceBundle())) 
		{
			try 
			{
				// Any failure to load the bundle or find the key falls back to the key itself, so
				// the application still gets a name.
				displayName = ResourceUtils.getUserMsgResource(pApplicationElem.getDisplayNameResource(),
				pApplicationElem.getResourceBundle(),
				ResourceBundle.getBundle(pApplicationElem.getResourceBundle()));
			} 
			catch (Exception e) 
			{
				if (pLogger != null && pLogger.isLoggingWarning()) 
				{
					pLogger.logWarning("Error retrieving resource key '" +
							  pApplicationElem.getDisplayNameResource() + "' from resource bundle '" +
							  pApplicationElem.getResourceBundle() +
							  "'. Using the resource key as the application display name.");
				}
				
				displayName = pApplicationElem.getDisplayNameResource();
			}
		} 
	        else 
		{
			// With no bundle, the resource key is shown as it is. It is null when neither name is
			// configured.
			displayName = pApplicationElem.getDisplayNameResource();
    	    	}
        
        appState.setDisplayName(displayName);
		
		// create a map of properties for this application
		appState.setApplicationProperties(createPropertiesMap(pApplicationElem.getProperties()));

		appState.setEnabled(pApplicationElem.getEnabled());
		
		return appState;
	}
		
    /**
    * Creates a destination page URL from the page URL and its query parameters.
    * @param pDestinationPage the DestinationPageElem object
    * @return a String of a destination page URL
    */
	public static String createDestinationPage(DestinationPageElem pDestinationPage)
	{
		if(pDestinationPage == null)
			return null;
			
		StringBuffer destinationPage = new StringBuffer();
		destinationPage.append(pDestinationPage.getUrl());
		
		QueryParameterElem[] params = pDestinationPage.getQueryParameters();
		
		// Example: URL "/app/main.jsp" with parameters a=1 and b=2 gives "/app/main.jsp?a=1&b=2".
		// Keys and values are appended without encoding.
		if(params != null && params.length > 0)
		{
			for(int qItr=0; qItr<params.length; qItr++)
			{
				if(qItr == 0)
				{
					destinationPage.append(QUERY_PARAMETER_START);
				}
				else
				{
					destinationPage.append(QUERY_PARAMETER_APPEND);
				}
				
				destinationPage.append(params[qItr].getKey());
				destinationPage.append(QUERY_PARAMETER_EQUALS);
				destinationPage.append(params[qItr].getValue());
			}
		}
		
		return destinationPage.toString();
	}
    
    /**
    * Creates a HashMap of properties defined for this application.
    * @param pPropertyElem the array of PropertyElem objects
    * @return a Map of properties mapping the property name key to value
    */
	public static Map<String, Object> createPropertiesMap(PropertyElem[] pPropertyElem)
	{
		// Always returns a map, which is empty when no properties are defined.
		Map<String,Object> propertiesMap = new HashMap<String,Object>();
		
		if(pPropertyElem != null)
		{
			for(int pItr=0; pItr<pPropertyElem.length; pItr++)
			{
				// A later property with the same name replaces the value of an earlier one.
				propertiesMap.put(pPropertyElem[pItr].getName(), pPropertyElem[pItr].getValue()); 
			}
		}
		
		return propertiesMap;
	}
}
