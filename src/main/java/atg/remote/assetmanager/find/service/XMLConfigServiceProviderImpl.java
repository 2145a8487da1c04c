/*
 * Parses the XML find configuration into a FindConfiguration when the service starts, and stores
 * it in the inherited mFindConfiguration that getConfiguration() returns to the base class's
 * family and type cache builders. Any IO, XML-file or SAX failure during parsing is logged,
 * becomes a FindException, and is then wrapped by doStartService as a ServiceException.
 */
package atg.remote.assetmanager.find.service;

import atg.core.util.ResourceUtils;
import atg.nucleus.ServiceException;
import atg.remote.assetmanager.find.beans.FindConfiguration;
import atg.remote.assetmanager.find.configuration.FindConfigurationTagProcessor;
import atg.service.dynamo.LangLicense;
import atg.xml.XMLFile;
import atg.xml.XMLFileException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ResourceBundle;

import org.xml.sax.SAXException;

/**
 * <code>XMLConfigServiceProviderImpl</code> is a XML configuration based implementation of a 
 * <code>FindServiceProviderImpl</code>.  The configuration of the Find Asset service is read from
 * an XML configuration file.
 * 
 * @see FindServiceProvider
 * 
 */
public class XMLConfigServiceProviderImpl extends FindServiceProviderImpl {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/service/XMLConfigServiceProviderImpl.java#2 $$Change: 651448 $";

	private static final String MY_RESOURCE_NAME = "atg.remote.assetmanager.Resources";
	/**
	 * Loaded once per class with the licensed default locale; here it only supplies the parse
	 * error message text.
	 */
	private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

	/**
   * An XML-based configuration file
   */
  private XMLFile mConfigurationFile;

  /**
   * @return Returns the configurationFile.
   */
  public XMLFile getConfigurationFile() {
    return mConfigurationFile;
  }

  /**
   * This is the find configuration file.
   * @param pConfigurationFile The configurationFile to set.
   */
  public void setConfigurationFile(XMLFile pConfigurationFile) {
    mConfigurationFile = pConfigurationFile;
  }
  
  public XMLConfigServiceProviderImpl() {
  }

  /**
   * Must finish before any base-class cache builder runs, because those dereference
   * getConfiguration(), which stays null until this assignment.
   */
  @Override
	public void doStartService() throws ServiceException {
    try
		{
			mFindConfiguration = parseConfigurationFile(getConfigurationFile());
		}
		catch (FindException e)
		{
			throw new ServiceException(e);
		}
	}

  
  /**
   * Parse the supplied find configuration file into a POJO object model representation.
   * 
   * @param pConfigurationFile
   * @return
   */
  FindConfiguration parseConfigurationFile(XMLFile pConfigurationFile) throws FindException {
  	InputStream in = null;
    try
    {
    	in = pConfigurationFile.getAsStream();
      // The cast expects the parsed root to be a FindConfiguration; any other root type throws
      // ClassCastException, which none of the catch blocks below handle.
      return (FindConfiguration) FindConfigurationTagProcessor.SINGLETON.parse(in);
    } 
    catch (IOException exc) {
    	String xmlFileName = (pConfigurationFile != null) ? pConfigurationFile.getXMLFileName() : null;
			Object[] args = {xmlFileName};
			// Each of the three catch blocks builds the same message, using the file name as its
			// only format argument.
			String msg = ResourceUtils.getMsgResource("find.xmlconfiguration.parsing.error", MY_RESOURCE_NAME, sResourceBundle, args); //$NON-NLS-1$
			if (isLoggingError()) {
				this.logError("parseConfigurationFile():- " + msg); //$NON-NLS-1$	    	
			}
			throw new FindException(msg);
    }
    catch (XMLFileException exc) {
    	String xmlFileName = (pConfigurationFile != null) ? pConfigurationFile.getXMLFileName() : null;
			Object[] args = {xmlFileName};
			String msg = ResourceUtils.getMsgResource("find.xmlconfiguration.parsing.error", MY_RESOURCE_NAME, sResourceBundle, args); //$NON-NLS-1$
			if (isLoggingError()) {
				this.logError("parseConfigurationFile():- " + msg); //$NON-NLS-1$	    	
			}
			throw new FindException(msg);
    }
    catch (SAXException exc) {
    	String xmlFileName = (pConfigurationFile != null) ? pConfigurationFile.getXMLFileName() : null;
			Object[] args = {xmlFileName};
			String msg = ResourceUtils.getMsgResource("find.xmlconfiguration.parsing.error", MY_RESOURCE_NAME, sResourceBundle, args); //$NON-NLS-1$
			if (isLoggingError()) {
				this.logError("parseConfigurationFile():- " + msg); //$NON-NLS-1$	    	
			}
			throw new FindException(msg);
    }
    finally
    {
      try
      {
      	// in is still null if getAsStream failed, so the check avoids a second exception in the
      	// finally block.
      	if (in != null) {
        	// A failure to close is swallowed so it cannot replace the returned configuration or
        	// the FindException already being thrown.
        	in.close();
      	}
      } 
      catch (IOException exc)
      {
      }
    }
  }  
}
