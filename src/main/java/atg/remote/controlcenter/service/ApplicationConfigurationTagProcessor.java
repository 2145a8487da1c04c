/*
 * Maps the application configuration XML onto beans for the element handler tag processor. The
 * root applications element becomes an ApplicationsElem whose application children fill its
 * applications property. Each application element becomes an ApplicationElem built from
 * String-valued child elements, nested destination-page and property beans, and id, display and
 * enabled attributes. Query-parameter and property elements carry their data only in attributes.
 */
package atg.remote.controlcenter.service;

import atg.remote.controlcenter.service.beans.ApplicationElem;
import atg.remote.controlcenter.service.beans.ApplicationsElem;
import atg.remote.controlcenter.service.beans.DestinationPageElem;
import atg.remote.controlcenter.service.beans.PropertyElem;
import atg.remote.controlcenter.service.beans.QueryParameterElem;
import atg.xml.beans.ApplicationAttributeToProperty;
import atg.xml.beans.AttributeToProperty;
import atg.xml.beans.ElemHandler;
import atg.xml.beans.ElemHandlerTagProcessor;
import atg.xml.beans.ElemToAtom;
import atg.xml.beans.ElemToBean;
import atg.xml.beans.ElemToProperty;

import java.beans.IntrospectionException;

public class ApplicationConfigurationTagProcessor extends ElemHandlerTagProcessor {

    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/controlcenter/service/ApplicationConfigurationTagProcessor.java#2 $$Change: 651448 $";

	/**
	 * Shared instance created when the class loads. The configuration manager parses every
	 * application file through it.
	 */
	public static final ApplicationConfigurationTagProcessor SINGLETON = new ApplicationConfigurationTagProcessor();
	
	/**
	 * Builds a new handler table on each construction and passes it to the superclass.
	 */
	public ApplicationConfigurationTagProcessor() {
	    super(createElemHandlers());
	}
	
	/**
	 * Static, so the constructor can call it inside super(...), where no instance member may be
	 * used.
	 */
	static ElemHandler [] createElemHandlers() {		
		try {
			// Each ElemToProperty pairs a child element with the bean property it fills, for
			// example property into properties and query-parameter into queryParameters. Every
			// child element named in a mapping also has its own atom or bean handler in this
			// array.
			return new ElemHandler[] {
					new ElemToAtom("resource-bundle", String.class),
					new ElemToAtom("display-name-resource", String.class),
	    	        new ElemToAtom("display-name", String.class),
	    	        new ElemToAtom("url", String.class),
	    	        new ElemToAtom("class-name", String.class),
	    	        new ElemToAtom("acl", String.class),
	    	        new ElemToAtom("sort-priority", String.class),
	    	        new ElemToAtom("category", String.class),
	    	        new ElemToAtom("initializer", String.class),
	    	        new ElemToAtom("configuration", String.class),
                    new ElemToBean("applications", ApplicationsElem.class,
							   new ElemToProperty[] {
								new ElemToProperty("application", "applications")
							   }),
					new ElemToBean("application", ApplicationElem.class,
							   new ElemToProperty[] { 
	    	        	new ElemToProperty("resource-bundle","resourceBundle"),
	    	        	new ElemToProperty("display-name-resource", "displayNameResource"),
	    	        	new ElemToProperty("display-name", "displayName"),
	    	        	new ElemToProperty("class-name", "className"),
	    	        	new ElemToProperty("destination-page", "destinationPage"),
	        	    	new ElemToProperty("acl", "acl"),
	    	        	new ElemToProperty("initializer", "initializer"),
	    	        	new ElemToProperty("property", "properties"),
	            	    new ElemToProperty("sort-priority", "sortPriority"),
	                	new ElemToProperty("category", "category"),
	        	       	new ElemToProperty("configuration", "configuration")	    	        	
	    	        },
	    	        new AttributeToProperty[] {
						   new AttributeToProperty("id", "id"),
						   new ApplicationAttributeToProperty("display", "display"),
	            	       new ApplicationAttributeToProperty("enabled", "enabled")
	            	    }),
	        	new ElemToBean("destination-page", DestinationPageElem.class,
							   new ElemToProperty[]	{
	    	        	new ElemToProperty("url", "url"),
	    	        	new ElemToProperty("query-parameter", "queryParameters")	    	        	
	    	        }),
	        	new ElemToBean("query-parameter", QueryParameterElem.class,
							   new ElemToProperty[]	{
	    	        }, 
	    	        new AttributeToProperty[] {
	    	           new AttributeToProperty("key", "key"),
	    	           new AttributeToProperty("value", "value")
	    	        }),
	    	    new ElemToBean("property", PropertyElem.class,
			   				   new ElemToProperty[]	{
		    	        }, 
		    	        new AttributeToProperty[] {
		    	           new AttributeToProperty("name", "name"),
		    	           new AttributeToProperty("value", "value")
		    	        })		    	    	
			};
		}
		catch (IntrospectionException ie) {
            // On an introspection failure, the stack trace is printed and null reaches the
            // superclass instead of a handler array.
            ie.printStackTrace();
		    return null;
		}
	}
}
