/*
 * Validates an uploaded XLS or CSV asset import file in two phases that share state through the
 * ImportContext and the fields of this service. validateFileHeader must run first: it picks and
 * starts the file operation, reads the free-form row and the column headers, checks the asset type
 * and property names against the repository, and initializes the context. validateAssets is then
 * called repeatedly, once per page, reading rows through the same file operation and keeping a
 * read-ahead row between calls. It records one AssetImportState per asset, with per-property
 * results and updates. reset clears the per-file results before a new run.
 */
package atg.remote.assetmanager.transfer.service;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.secure.WrappedRepositoryPropertyDescriptor;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.remote.assetmanager.transfer.model.AssetImportState;
import atg.remote.assetmanager.transfer.model.AssetsValidationResultSate;
import atg.remote.assetmanager.transfer.model.FileHeaderValidationResultState;
import atg.remote.assetmanager.transfer.model.PropertyImportState;
import atg.remote.assetmanager.transfer.model.ValidationState;
import atg.remote.assetmanager.transfer.service.csv.AssetUnicodeCSVFileImportOperation;
import atg.remote.assetmanager.transfer.service.validators.CollectionFieldValidator;
import atg.remote.assetmanager.transfer.service.validators.FieldValidator;
import atg.remote.assetmanager.transfer.service.validators.ValidateDate;
import atg.remote.assetmanager.transfer.service.validators.ValidateNotNull;
import atg.remote.assetmanager.transfer.service.validators.ValidateRepItemList;
import atg.remote.assetmanager.transfer.service.validators.ValidateTimestamp;
import atg.remote.assetmanager.transfer.service.validators.ValueConverter;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.SecuredRepositoryItemDescriptor;
import atg.repository.servlet.RepositoryFormHandler;
import atg.security.StandardAccessRights;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.transfer.AssetFileImportOperation;
import atg.service.transfer.FileRow;
import atg.service.transfer.csv.CSVFileHandler;
import atg.servlet.ServletUtil;
import atg.servlet.UploadedFile;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ValidationEngine extends GenericService {
	
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/ValidationEngine.java#2 $$Change: 651448 $";
	
	/**
	 * Header status codes returned inside FileHeaderValidationResultState; only
	 * SUCCESS_FILE_HEADER means the header passed, and every other code names the first check that
	 * failed.
	 */
	public static String SUCCESS_FILE_HEADER = "success" ;
			
	public static String MISSING_FILE = "missingFile"; 
	public static String BAD_FILE_EXTENSION = "badFileExtension"; 
	
	public static String NO_ID_COLUMN = "noIdColumn";
	public static String DUPLICATE_ID_COLUMNS = "duplicateIdColumns";
	public static String DUPLICATE_COLUMN_NAME = "duplicateColumnName";
	public static String TOO_MANY_VERTICAL_PROPERTIES = "tooManyVerticalProperties";
	public static String NOT_FOUND_PROPERTY_NAMES = "notFoundPropertyNames";
	public static String NO_WRITE_PROPERTY_NAMES = "noWritePropertyNames";
	
	public static String MISSING_ASSET_TYPE = "missingAssetType";
	public static String BAD_ASSET_TYPE = "badFullType"; 
	public static String BAD_REPOSITORY_PATH = "badRepositoryPath";
	public static String REPOSITORY_NOT_IMPORTABLE = "repositoryNotImportable";
	public static String BAD_TYPE = "badType"; 
	public static String NO_WRITE_TYPE = "noWriteType"; 
	public static String SUPER_TYPE = "superType"; 
	
	public static String BAD_DATE_FORMAT = "badDateFormat";
	public static String BAD_TIMESTAMP_FORMAT = "badTimestampFormat";
	public static String MISSING_DATE_FORMAT = "missingDateFormat";
	public static String MISSING_TIMESTAMP_FORMAT = "missingTimestampFormat";
	public static String GENERAL_FAILURE = "generalValidateError";
	
	public static String XLS_EXTENSION = ".xls" ;
	public static String CSV_EXTENSION = ".csv" ;
	/**
	 * Matched case-sensitively, both as a header name (the column is skipped) and as a trimmed id
	 * or cell value (the row or property is left out of validation).
	 */
	public static String IGNORE = "IGNORE";
	/**
	 * An id cell holding exactly this value creates a new item without a repository lookup and
	 * without an explicit "$id" update.
	 */
	public static String NEW_ITEM = "NEW";
	
	/**
	 * True when the free-form row says FORMAT=itemized; each row then carries one component of a
	 * single collection property, and consecutive rows with the same id form one asset.
	 */
	private boolean mVertical;
	/**
	 * Chosen and started by validateFileHeader, then read row by row by validateAssets, so the
	 * header must be validated before any page is validated.
	 */
	private AssetFileImportOperation mFileOperation;
	/**
	 * Row already read but not yet processed when a page filled up; the next validateAssets call
	 * starts from it instead of reading a new row, and it is null when no row is pending.
	 */
	private FileRow mNextFileRow;
	
	private ImportContext mContext; 
	
	public ImportContext getContext() {
		return mContext;
	}
	public void setContext(ImportContext pContext) {
		mContext = pContext;
	}
	
	/**
	 * One entry per validated asset, in file order, accumulated across validateAssets calls until
	 * reset clears it.
	 */
	private List<AssetImportState> mAssetImportStates = new ArrayList<AssetImportState>();
	
	public List<AssetImportState> getAssetImportStates() {
		return mAssetImportStates;
	}
	public void setAssetImportStates(List<AssetImportState> pAssetImportStates) {
		mAssetImportStates = pAssetImportStates;
	}

	/**
	 * Running statistics, updated once for each asset added to mAssetImportStates.
	 */
	private AssetsValidationResultSate mValidationResultSate = new AssetsValidationResultSate();
	
	private AssetFileImportOperation mAssetXLSFileImportOperation;
	
	/**
	 * Count passed to the new ValidationState that reset creates.
	 */
	private int mInitialValidationCount;
	
	/**
	 * Absolute Nucleus names of the repositories an import may target; null allows every
	 * repository.
	 */
	private List mImportRepositoryPaths;

	private int mPageSize;
	private ValidationState mValidationState;
	
	public AssetsValidationResultSate getValidationResultSate() {
		return mValidationResultSate;
	}
	public void setValidationResultSate(
			AssetsValidationResultSate pValidationResultSate) {
		mValidationResultSate = pValidationResultSate;
	}
	public AssetFileImportOperation getAssetXLSFileImportOperation() {
		return mAssetXLSFileImportOperation;
	}
	public void setAssetXLSFileImportOperation(
			AssetFileImportOperation pAssetXLSFileImportOperation) {
		mAssetXLSFileImportOperation = pAssetXLSFileImportOperation;
	}
	public int getInitialValidationCount() {
		return mInitialValidationCount;
	}
	public void setInitialValidationCount(int pInitialValidationCount) {
		mInitialValidationCount = pInitialValidationCount;
	}

	public void setImportRepositoryPaths(List pImportRepositoryPaths) {
		mImportRepositoryPaths = pImportRepositoryPaths;
	}

	public List getImportRepositoryPaths() {
		return mImportRepositoryPaths;
	}

	public int getPageSize() {
		return mPageSize;
	}
	
	public void setPageSize(int pPageSize) {
		mPageSize = pPageSize;
	}
	
	public ValidationState getValidationState() {
		return mValidationState;
	}
	public void setValidationState(ValidationState pValidationState) {
		mValidationState = pValidationState;
	}

	/**
	 * validate the file header
	 * @param pFile
	 * @return the header validation state, SUCCESS_FILE_HEADER if the file is the correct format
	 */
	public FileHeaderValidationResultState validateFileHeader(UploadedFile pFile) {
		
		// Checks run in a fixed order, and the first failure is returned at once: free-form
		// settings, duplicate columns, itemized column count, unknown properties, missing date or
		// timestamp formats, ID column position, and finally write access. Any exception, such as
		// the one substring throws for a name with no dot (lastIndexOf gives -1), ends in
		// GENERAL_FAILURE.
		String fileName = pFile.getFilename();
		try {
			// The extension keeps its dot, e.g. "items.CSV" gives ".CSV", which the
			// case-insensitive comparisons below match.
			int dotPos = fileName.lastIndexOf(".");
			String fileExtension = fileName.substring(dotPos);
			// Clears what a previous file left in the shared context before any of this file's
			// settings are written into it.
			mContext.reset();
			
			// XLS files reuse the configured operation component and get the configured encoding,
			// whereas CSV files get a fresh Unicode CSV operation on every call.
			if (XLS_EXTENSION.equalsIgnoreCase(fileExtension)) {
				mFileOperation = getAssetXLSFileImportOperation();
				mFileOperation.setInputStream(pFile.getInputStream());
				
				String encoding = mContext.getFormatter().format("transfer.encoding", ServletUtil.getCurrentRequest());
				
				// Only override the encoding when one is configured.
				if (!StringUtils.isBlank(encoding)) { 
					mFileOperation.setEncoding(encoding);
				}
			} else if (CSV_EXTENSION.equalsIgnoreCase(fileExtension)) {
				mFileOperation = new AssetUnicodeCSVFileImportOperation(pFile.getInputStream());
			}
			
			// The operation must be started before its free-form row and headers can be read.
			mFileOperation.startOperation();
			FileRow freeFormRow = mFileOperation.getFreeFormRow();
			
			String assetType = null; 
			if (freeFormRow != null) {
				// Row values are keyed by column index as a string, so "0" is the first cell,
				// which holds the asset type.
				assetType = (String)freeFormRow.getRowValues().get(String.valueOf(0));

				// Settings may sit in any other cell as KEY=value; findFreeFormValue matches by
				// prefix, so "DATEFORMAT=yyyy-MM-dd" yields "yyyy-MM-dd" and does not match
				// "FORMAT=".
				String timestampFormatString = findFreeFormValue("TIMEFORMAT=", freeFormRow.getRowValues()); 
				String dateFormatString = findFreeFormValue("DATEFORMAT=", freeFormRow.getRowValues());
				String vertical = findFreeFormValue("FORMAT=", freeFormRow.getRowValues());
				
				if (assetType != null) { 
					mContext.setAssetType(assetType.trim()); 
				}
				// If the first cell is empty, the context's asset type is checked as the reset
				// left it.
				FileHeaderValidationResultState assetTypeStatus = validateAssetType(mContext.getAssetType());
				if (! SUCCESS_FILE_HEADER.equals(assetTypeStatus.getHeaderStatus())) { 
					return assetTypeStatus; 
				}
			
				// Only the value "itemized" in any letter case turns on the itemized format; a
				// missing FORMAT setting or any other value leaves the format tabular.
				if (vertical != null) {
					mVertical = "itemized".equalsIgnoreCase(vertical.trim());
				} else {
					mVertical = false;
				}
				mContext.setUseVerticalFormat(mVertical);
			
				// The format is stored before it is checked, so the context keeps even a rejected
				// pattern.
				if (dateFormatString != null) {
					dateFormatString = dateFormatString.trim();
					mContext.setDateFormatString(dateFormatString);
					if (! validateDateFormatString(dateFormatString)) { 
						return new FileHeaderValidationResultState(BAD_DATE_FORMAT, dateFormatString);
					}
				}
				if (timestampFormatString != null) { 
					timestampFormatString = timestampFormatString.trim();
					mContext.setTimestampFormatString(timestampFormatString);
					if (! validateDateFormatString(timestampFormatString)) {
						return new FileHeaderValidationResultState(BAD_TIMESTAMP_FORMAT, timestampFormatString);
					}
				}
			}
			
			// Headers keep their original positions; the loop below drops skipped columns, so
			// propNames holds only the columns that take part in validation.
			String[] headers = mFileOperation.getHeaders(); 

			// collect the property names; duplicate names are rejected
			List<String> propNames = new ArrayList<String>(); // delimeters removed
			List<String> propDisplayNames = new ArrayList<String>(); // delimeters present

			/*
			 * N.B. Empty columns, columns named IGNORE (upper case!)
			 * and multi-site property columns are skipped.
			 */
			for (int i = 0; i < headers.length; i++) {
				
				String propertyName = headers[i].trim();
				
				if (StringUtils.isEmpty(propertyName) || IGNORE.equals(propertyName) || isMultiSiteProperty(propertyName)) {
					continue;
				}
				// The identifier marks collection columns: with an identifier of "+", "+colors"
				// becomes a prepend to colors and "colors+" an append to colors. A header
				// consisting only of the identifier is not taken as a prepend because of the
				// length check.
				String identifierStr = mContext.getAppendPrependIdentifier();
				int identifierSize = identifierStr.length();
				
				propDisplayNames.add(propertyName);
				
				// strip the append/prepend identifier and remember which collections it applies to
				if (propertyName.startsWith(identifierStr) && propertyName.length() > identifierSize) {
					propertyName = propertyName.substring(identifierSize);
					mContext.getPrependCollectionNames().add(propertyName);
				} else if (propertyName.endsWith(identifierStr)) {
					int size = propertyName.length();
					if (size > 1) {
						propertyName = propertyName.substring(0, size - identifierSize);
					}
					mContext.getAppendCollectionNames().add(propertyName);
				}
				
				// Duplicates are checked after the identifier is stripped, so "colors" and
				// "+colors" in one file are rejected as the same column.
				if (propNames.contains(propertyName)) {
					return new FileHeaderValidationResultState(DUPLICATE_COLUMN_NAME, propertyName);
					
				}
				propNames.add(propertyName);
			}
			
			// In itemized format only the ID column and one collection column are allowed.
			if (mVertical && propNames.size() > 2) {
				return new FileHeaderValidationResultState(TOO_MANY_VERTICAL_PROPERTIES);
			} 
			
			// validate all the property names under this asset type
			List<String> notFoundPropertyNames = findNotFoundPropertyNames(assetType, propNames); 
			// A non-null list means at least one header names no property of the asset type; the
			// list holds every such name.
			if (notFoundPropertyNames != null) { 
				return new FileHeaderValidationResultState(NOT_FOUND_PROPERTY_NAMES, notFoundPropertyNames); 
			}			

			// Must follow the name checks; the datatypes, validators and display names read below
			// all come from this initialization.
			mContext.initialize(assetType, propNames);

			// Maps each Date or Timestamp property to the pattern from the free-form row, so the
			// file operation can parse those cells; a Date property without a DATEFORMAT setting
			// fails the header.
			Map formatStrings = new HashMap();
			Iterator iter = mContext.getDatatypes().keySet().iterator();
			while (iter.hasNext()) {
				String key = (String) iter.next();
				
				String typeName = mContext.getDatatypes().get(key);
				if (typeName.equals("Timestamp")) {
					String timestampFormat = mContext.getTimestampFormatString();
					if (timestampFormat == null) {
						return new FileHeaderValidationResultState(MISSING_TIMESTAMP_FORMAT);
					}
					formatStrings.put(key, timestampFormat);
				} else if (typeName.equals("Date")) {
					String dateFormat = mContext.getDateFormatString();
					if (dateFormat == null) {
						return new FileHeaderValidationResultState(MISSING_DATE_FORMAT);
					}
					formatStrings.put(key, dateFormat);
				}
			} 
			mFileOperation.setFormatStrings(formatStrings); 

			// Runs after initialize because it reads the property names from the context.
			if (! isValidIDColumn()) {
				return new FileHeaderValidationResultState(NO_ID_COLUMN);
			}
			
			// The first column is already known to be ID here, so any later ID column is a
			// duplicate.
			if (isDuplicateIDColumns()) {
				return new FileHeaderValidationResultState(DUPLICATE_ID_COLUMNS); 
			}

			// N.B. initialize() has already been called above.
			
			// return a failure if we find any properties for which the user
			// does not have write permission or if any are derived.
			List<String> noWritePropertyNames = findNoWritePropertyNames();
			// The last check: properties that can't be written, aren't readable or writable for
			// the current user, or are derived fail the header together in one list.
			if (noWritePropertyNames != null) {
				return new FileHeaderValidationResultState(NO_WRITE_PROPERTY_NAMES, noWritePropertyNames);
			}
			
		} catch (Exception e) {
			// The exception itself is only logged at debug level; the caller sees just the general
			// failure code.
			if (isLoggingDebug()) { 
				logDebug(e);
			}
			return new FileHeaderValidationResultState(GENERAL_FAILURE); 
		}
		return new FileHeaderValidationResultState(SUCCESS_FILE_HEADER);
	}

	/**
	 * Returns the text after the key from the first cell that starts with it; the order in which
	 * cells are visited depends on the row's map. Returns null when no cell matches.
	 */
	private String findFreeFormValue(String pKey, Map pRowValues) {
		for (Iterator iter = pRowValues.entrySet().iterator(); iter.hasNext(); ) {
			String value  = (String)((Map.Entry)iter.next()).getValue();
			if (value != null && value.startsWith(pKey)) {
				return value.substring(pKey.length());
			}
		}
		return null;
	}

	/**
	 * The asset type has the form "<repository path>:<item descriptor name>", e.g.
	 * "/data/Catalog:product" resolves the repository at "/data/Catalog" and the descriptor
	 * "product".
	 */
	private FileHeaderValidationResultState validateAssetType(String pAssetType) {

	    if (pAssetType == null) {
			return new FileHeaderValidationResultState(MISSING_ASSET_TYPE);
	    } 
	    // the asset type is <repository path>:<item descriptor name>
	    int splitIndex = pAssetType.indexOf(':');
		// Without a colon the value cannot be split into repository and descriptor.
		if (splitIndex == -1) { 
	    	return new FileHeaderValidationResultState(BAD_ASSET_TYPE);
	    }

		String repPath = TransferUtils.getRepositoryPathName(pAssetType);
		
		// The repository is looked up as a global Nucleus component; a path that resolves to
		// nothing is reported with the path itself.
		Repository rep = (Repository) Nucleus.getGlobalNucleus().resolveName(repPath);
		if (rep == null) { 
			return new FileHeaderValidationResultState(BAD_REPOSITORY_PATH, repPath);
		}			
		// Checked before the descriptor so that a repository outside the allowed list is rejected
		// whatever the type.
		if (!isInImportRepositoryRegistry(rep)) { 
			return new FileHeaderValidationResultState(REPOSITORY_NOT_IMPORTABLE, repPath);
		}			
		
		String typeName = TransferUtils.getItemDescriptorName(pAssetType); 
		try {
			RepositoryItemDescriptor itemDesc = rep.getItemDescriptor(typeName);
			if (itemDesc == null) { 
				return new FileHeaderValidationResultState(BAD_TYPE, typeName);
			}
			
			// Only GSA descriptors are tested for writability and for the expert flag, which is
			// reported as SUPER_TYPE; every descriptor then goes through the read-only and
			// invisible checks, both of which report NO_WRITE_TYPE.
			if (itemDesc instanceof GSAItemDescriptor) {
				if (! ((GSAItemDescriptor)itemDesc).isWritable()) {
					return new FileHeaderValidationResultState(NO_WRITE_TYPE, typeName);
				}
				// item descriptors marked expert are reported as super types
				if (((GSAItemDescriptor)itemDesc).getBeanDescriptor().isExpert()) { 
					return new FileHeaderValidationResultState(SUPER_TYPE, typeName);
				}
			} 
			if (SecurityUtils.isReadonlyType(itemDesc)) {
				return new FileHeaderValidationResultState(NO_WRITE_TYPE, typeName);
			}
			if (SecurityUtils.isInvisibleType(itemDesc)) { 
				return new FileHeaderValidationResultState(NO_WRITE_TYPE, typeName);
			}
		} catch (RepositoryException re) {
			// A repository error while fetching the descriptor is reported like an unknown type.
			return new FileHeaderValidationResultState(BAD_TYPE, typeName);
		}
		
		return new FileHeaderValidationResultState(SUCCESS_FILE_HEADER); 
	}


	/**
	 * Call to see whether the repository is in the registry
	 */
	private boolean isInImportRepositoryRegistry(Repository pRepository) {
		// Compares the repository's absolute Nucleus name with each configured path by exact
		// string match; the repository is cast to GenericService to get that name.
		List repositoryPaths = getImportRepositoryPaths();
		if (repositoryPaths == null) {
			return true;
		}
		String repPath = ((GenericService)pRepository).getAbsoluteName();
		for (int i = 0; i < repositoryPaths.size(); i++) {
			if (repPath.equals((String)repositoryPaths.get(i))) { 
				return true;
			}
		}
		return false;
	}

	/**
	 * SimpleDateFormat rejects unknown pattern letters in its constructor, e.g. "yyyy-MM-dd"
	 * passes and "yyyy-qq" fails; the formatter built here is discarded.
	 */
	private boolean validateDateFormatString(String pDateFormatString) {

		try {
			new SimpleDateFormat(pDateFormatString);
		} catch (IllegalArgumentException ie) {
			return false;
		}
		return true;
	}
	
	/**
	 * The first validated column must be named exactly "ID", in upper case; an empty or null name
	 * list also fails.
	 */
	private boolean isValidIDColumn() {
		List<String> propertyNames = mContext.getPropertyNames();  
	
		if (propertyNames != null && propertyNames.size() >= 1) {
			if (! "ID".equals(propertyNames.get(0))) {
				return false;
			}
			
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Starts at index 1 because index 0 is the ID column that isValidIDColumn already accepted.
	 */
	private boolean isDuplicateIDColumns() {
		List<String> propertyNames = mContext.getPropertyNames();  
		
		for (int i=1; i<propertyNames.size(); ++i) {
			if ("ID".equals(propertyNames.get(i))) { 
				return true; 
			}
		}
		return false;
	}
	
	/**
	 * Returns null when every name resolves, so callers test for null rather than for an empty
	 * list; a repository error is logged and also returns null.
	 */
	private List<String> findNotFoundPropertyNames(String pAssetType, List<String> pPropertyNames) {
		try {
			RepositoryItemDescriptor desc = TransferUtils.getItemDescriptorByAssetType(pAssetType);
			List<String> notFoundPropNames = null;
			if (desc == null) {
				// Should never be null since this is checked earlier, but just in case, just return. 
				return null;
			}
			// ID is skipped because it names the item's repository id rather than a property.
			for (final String propName : pPropertyNames) {
				if ("ID".equals(propName)) { continue; }
				DynamicPropertyDescriptor pd = desc.getPropertyDescriptor(propName);
				// A descriptor whose own name differs from the column name also counts as not
				// found.
				if (pd == null || ! pd.getName().equals(propName)) {
					if (notFoundPropNames == null) { notFoundPropNames = new ArrayList<String>(); }
					notFoundPropNames.add(propName);
				}
			}
			return notFoundPropNames;
		} catch (RepositoryException re) {
			if (isLoggingError()) {
				logError("error " + re);
			}
			return null;
		}
		
	}

	/**
	 * Builds one list of properties the file may not set, or returns null if there are none; it
	 * relies on findNotFoundPropertyNames having already confirmed that every name has a
	 * descriptor.
	 */
	private List<String> findNoWritePropertyNames() {
		try {
			RepositoryItemDescriptor desc = TransferUtils.getItemDescriptorByAssetType(mContext.getAssetType());
			List<String> propertyNames = mContext.getPropertyNames();
			List<String> noWritePropNames = null;
			if (desc == null) {
				// Should never be null since this is checked earlier, but just in case, just return. 
				return null;
			}
			for (final String propName : propertyNames) {
				if (propName.equals("ID")) { continue; }
				DynamicPropertyDescriptor pdesc = desc.getPropertyDescriptor(propName);
				// A property is refused when its descriptor is not writable or carries the
				// attribute uiwritable=false.
				if (! pdesc.isWritable() || RepositoryFormHandler.testPropertyAttribute(pdesc, "uiwritable", "false")) {
					if (noWritePropNames == null) { noWritePropNames = new ArrayList<String>(); }
					noWritePropNames.add(propName);
				} 
				// Secured descriptors additionally require both write and read access for the
				// current user; a security exception is logged and does not add the property.
				if (desc instanceof SecuredRepositoryItemDescriptor) {
					try {
						if (! ((SecuredRepositoryItemDescriptor)desc).hasPropertyAccess(propName, StandardAccessRights.WRITE) || 
							! ((SecuredRepositoryItemDescriptor)desc).hasPropertyAccess(propName, StandardAccessRights.READ)) {
							if (noWritePropNames == null) { noWritePropNames = new ArrayList<String>(); }
							noWritePropNames.add(propName);
						}
					} catch (atg.security.SecurityException se) {
						if (isLoggingError()) {
							logError("security exception " + se);
						}						
					}
				}
				// The wrapped descriptor is unwrapped so that the derived flag comes from the
				// underlying repository property.
				RepositoryPropertyDescriptor rpd = null;
				if (pdesc instanceof WrappedRepositoryPropertyDescriptor) {
					rpd = ((WrappedRepositoryPropertyDescriptor)pdesc).getRepositoryPropertyDescriptor();
				} else if (pdesc instanceof RepositoryPropertyDescriptor) { 
					rpd = (RepositoryPropertyDescriptor) pdesc;
				} 
				// Derived properties are added only if an earlier check hasn't already listed
				// them.
				if (rpd.isDerived())	{
					if (noWritePropNames == null) { noWritePropNames = new ArrayList<String>(); }
					if (!noWritePropNames.contains(propName)) {
						noWritePropNames.add(propName);
					}
				}
			}
			return noWritePropNames;
		} catch (RepositoryException re) {
			if (isLoggingError()) {
				logError("error " + re);
			}
			return null;
		}
		
	}

	// validate assets in the current page.
	// add the validate result to internal AssetImportStates list.
	public void validateAssets(int pNextAssets) {
		// Validates up to pNextAssets assets (-1 means all the remaining rows), appending their
		// states to mAssetImportStates. Each asset is finished only when a row with a different id
		// arrives or the file ends, because in itemized format several rows build one asset.
		// Example with pNextAssets 2 and ids A, B, C: A and B are stored, and the C row becomes
		// mNextFileRow for the next call.
		try {
			int assetcount = 0;
			String currentId=null;
			RepositoryItem currentItem = null;
			List componentValues = null;			
		
			// Computed once per page; a null map leaves every property treated as single-valued.
			Map propCollFlags = findPropertyCollectionFlags();			
			List<String> propNames = mContext.getPropertyNames();
			String collectionPropName = null;
			AssetImportState assetImportState = null;
			
			// Resumes from the row left over by the previous page; when nothing is pending and no
			// row remains, the whole validation is marked finished.
			FileRow fileRow = mNextFileRow;
			if (fileRow == null) {
				FileRow[] fileRows = mFileOperation.getNextRows(1);
				if (fileRows != null && fileRows.length != 0) {
					fileRow = fileRows[0];
				} else {
					mValidationState.setFinishedValidation(true);
				}
			}			
			
			PropertyImportState propImportState = null;
			Map<String, PropertyImportState> propImportStates = null;
			List<PropertyUpdate> propUpdates = null;
		    String idValue = null;
		    if (isLoggingDebug()) {
		    	logDebug("validateAsset: fileRow = " + fileRow + " read " + pNextAssets + " rows. ");
		    }
			// The loop runs while a row is in hand and the page is not full; each path below
			// either reads the next row, stores it as mNextFileRow, or sets it to null at end of
			// file.
			for (int j = 0; fileRow != null && (pNextAssets == -1 || assetcount < pNextAssets); j++) {
				String idPropName = propNames.get(0);
				idValue = (String)fileRow.getRowValues().get(idPropName);
			    
				// Rows whose id is missing or IGNORE, and rows with every cell empty, are skipped
				// without creating an asset or counting toward the page.
				if (idValue == null || IGNORE.equals(idValue.trim()) || isBlankRow(fileRow)) {
					// skip rows without an id, IGNORE rows and blank rows
					if (assetcount < pNextAssets || pNextAssets == -1) {
						FileRow[] fileRows = mFileOperation.getNextRows(1);
						if (fileRows != null && fileRows.length != 0) {
							fileRow = fileRows[0];
						} else {
							fileRow = null;
							mNextFileRow = null;
							mValidationState.setFinishedValidation(true);
						}
					} else {
						mNextFileRow = fileRow;
						fileRow = null;
					}
					continue;
				}
				// Ids are trimmed, and in itemized format compared case-insensitively, so "a1" and
				// "A1 " on consecutive rows belong to one asset.
				idValue = idValue.trim();
			    if (mVertical && currentId != null && currentId.equalsIgnoreCase(idValue)) {
			    	// itemized format: this row continues the current asset
			    } else {
			    	// A new id closes the previous asset: its collected itemized values are
			    	// validated, its results attached, its modified flag set, and it is counted.
			    	if (assetImportState != null) {
			    		if (isLoggingDebug()) {
			    			logDebug("validateAsset: finish previous assetImportState");
			    		}
			    		if (mVertical && componentValues != null) {
				    		validateAndAddVerticalProperty(assetImportState, propImportStates, propUpdates, componentValues, collectionPropName, currentItem);
				    	}

				    	assetImportState.setPropertyImportStates(propImportStates);
				    	assetImportState.setPropertyUpdates(propUpdates);
				    	
				    	// Must run after setPropertyUpdates, because an asset with no errors or
				    	// warnings is flagged as modified only when its update list is non-empty.
				    	setModifiedFlags(assetImportState, currentItem);
				    	
				    	mValidationResultSate.updateValidationStatistics(assetImportState);
				    	mAssetImportStates.add(assetImportState);	
				    	assetcount++;
				    }

			    	// The page is full, so this row is not started; with assetImportState null the
			    	// property loop is skipped and the row is kept as mNextFileRow below.
			    	if (assetcount == pNextAssets && pNextAssets != -1 ) {
			    		assetImportState = null;
			    		// don't get next fileRow
			    	} else {
				    	
				    	if (isLoggingDebug()) {
				    		logDebug("validateAsset: creating new assetImportState " + idPropName + " " + idValue);
				    	}
				    	// The ID property is validated before the item is looked up, so it sees
				    	// the previous asset's item; the "ID" name keeps it out of the modified
				    	// check.
				    	assetImportState = new AssetImportState();
				    	propImportStates = new HashMap<String, PropertyImportState>();
				    	propUpdates = new ArrayList<PropertyUpdate>();
				    	propImportState = new PropertyImportState();
				    	propImportState.setValue(idValue);
				    	validatePropertyAndCheckModified(idPropName, propImportState, propUpdates, assetImportState, currentItem);
				    	propImportStates.put(idPropName, propImportState);
						currentItem = null;
						// Only ids other than NEW are looked up; a lookup error is logged and the
						// asset is then treated as new.
						if (! NEW_ITEM.equals(idValue)) {
							try {
								Repository repository = 
									TransferUtils.getRepositoryByAssetType(mContext.getAssetType());
								currentItem = repository.getItem(idValue, 
									TransferUtils.getItemDescriptorName(mContext.getAssetType())); 
							} catch (RepositoryException re) {
								re.printStackTrace();
								if (isLoggingError()) {
									logError("repository exception " + re);
								}
							}
						}
						// An id that matches no stored item, or only a transient one, becomes a
						// new asset; a "$id" update carries the id from the file so that it is
						// recorded with the asset's updates.
						if (currentItem == null || currentItem.isTransient()) {
							assetImportState.setIsNew(true);
							if (! NEW_ITEM.equals(idValue)) {
								PropertyUpdate puID = new PropertyUpdate();
								puID.setPropertyName("$id");
								puID.setPropertyValue(idValue);
								propUpdates.add(puID);
							}
						} else {
							// Only existing items are checked for read-only security, which fails
							// the ID property and the whole asset.
							validateItemSecurity(currentItem, propImportState, assetImportState);
						}
						
						// Itemized values are collected per asset and validated together when the
						// asset is closed.
						if (mVertical) { componentValues = new ArrayList(); }
					
			    	}
				}
				
				currentId = idValue;

				// Column 0 is the ID and was handled above; this loop is skipped when the page is
				// already full.
				for (int i = 1; assetImportState != null && i < propNames.size(); i++) {
					String propName = propNames.get(i);
					String propDisplayName = mContext.getDisplayPropertyName(propName);
					// Row values are keyed by the header text, so the display name, which keeps
					// the append or prepend identifier, is used for the lookup.
					String propValue = (String)fileRow.getRowValues().get(propDisplayName);
					// Blank cells become null so validators and the modified comparison see no
					// value rather than whitespace.
					if (StringUtils.isBlank(propValue)) {
						propValue = null;
					}
					
					if (isLoggingDebug()) { 
						logDebug("validateAsset: row/prop " + j + "/" + i + " = " + propName + " " + propValue);
					}																													
					
					Boolean isCollectionProp = new Boolean(false);
					if (propCollFlags != null) { 
						isCollectionProp = (Boolean)propCollFlags.get(propName);
					}
					
				    propImportState = new PropertyImportState(); 
				    // An IGNORE cell is recorded without running validators, so it adds no update
				    // and doesn't affect the asset's result.
				    if (IGNORE.equals(propValue)) {
						// skip IGNORE columns
						if (isLoggingDebug()) {
							logDebug("validateAsset: add IGNORE value " + propName + " " + propValue); 
						}
						propImportState.setValue(IGNORE); 
						propImportStates.put(propName, propImportState);
					} else if (mVertical) { 
						collectionPropName = propName;
						// a row with only the id stands for an empty collection, as the export writes it
						if (propValue != null) {
							componentValues.add(propValue);
						}
					} else if (isCollectionProp) {
						// collection-type properties
						propImportState.setComponentValues(parseCollection(propValue));
						// The cell is split into components, e.g. ",a,b," gives "a" and "b"; the
						// state is stored under the display name, unlike single-valued properties,
						// which use the property name.
						propImportState.setMultiValued(true);
						validatePropertyAndCheckModified(propName, propImportState, propUpdates, assetImportState, currentItem);
						propImportStates.put(propDisplayName, propImportState);
					} else {
						// single valued properties
						if (isLoggingDebug()) {
							logDebug("validateAsset: add single value " + propName + " " + propValue); 
						}
						propImportState.setValue(propValue);
						validatePropertyAndCheckModified(propName, propImportState, propUpdates, assetImportState, currentItem);
						propImportStates.put(propName, propImportState);
					}
				} // end inner for
				
				// The page still has room, so the next row is read; at end of file the validation
				// is marked finished and no row is kept.
				if (assetcount < pNextAssets || pNextAssets == -1) {
					FileRow[] fileRows = mFileOperation.getNextRows(1);
					if (fileRows != null && fileRows.length != 0) {
						fileRow = fileRows[0];
					} else {
						fileRow = null;
						mNextFileRow = null;
						mValidationState.setFinishedValidation(true);
					}
				} else {
					// The page is full: this row is kept for the next call and the loop ends.
					mNextFileRow = fileRow;
					fileRow = null;
				}
			} // end outer for
			
			// when out of the loop, store last one in AssetImportState list;	
			if (assetImportState != null) {
				// The last asset of the page is finished only here, since no row with a different
				// id followed it; this also covers the final asset of the file.
				if (isLoggingDebug()) {
					logDebug("validateAsset: final adding previous assetImportState to assetImportStates list");
				}
				if (mVertical && componentValues != null) {
		    		validateAndAddVerticalProperty(assetImportState, propImportStates, propUpdates, componentValues, collectionPropName, currentItem);
		    	}

				assetImportState.setPropertyImportStates(propImportStates);
				assetImportState.setPropertyUpdates(propUpdates);
				
				setModifiedFlags(assetImportState, currentItem);
				
				mValidationResultSate.updateValidationStatistics(assetImportState);
				mAssetImportStates.add(assetImportState);			
				assetcount++;
			}	
		
		} catch (IOException ioe) {
			// Read errors are printed and end the page without marking the validation finished.
			ioe.printStackTrace();
		}
	}
	
	/**
	 * A row counts as blank when every cell is null or empty; a cell holding only spaces makes it
	 * non-blank.
	 */
	private boolean isBlankRow(FileRow pFileRow) {
		for (Iterator iter = pFileRow.getRowValues().entrySet().iterator(); iter.hasNext(); ) {
			String value  = (String)((Map.Entry)iter.next()).getValue();
			if (value != null && value.length() > 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps each property name to true when its descriptor has a component type (a collection) and
	 * to false otherwise, including names without a descriptor such as ID; it returns null if the
	 * descriptor can't be found.
	 */
	private Map findPropertyCollectionFlags() {
		try {
			RepositoryItemDescriptor desc = TransferUtils.getItemDescriptorByAssetType(mContext.getAssetType());
			List<String> propertyNames = mContext.getPropertyNames();
			if (desc == null) {
				if (isLoggingError()) {
					logError("can't find item descriptor for name : " + TransferUtils.getItemDescriptorName(mContext.getAssetType()));
				}
				return null;
			}
			Map propertyCollectionFlags = new HashMap();
			for (final String propName : propertyNames) {
				DynamicPropertyDescriptor dpd = desc.getPropertyDescriptor(propName);
				if (dpd == null || dpd.getComponentPropertyType() == null) {
					propertyCollectionFlags.put(propName, new Boolean(false));
				} else {
					propertyCollectionFlags.put(propName, new Boolean(true));
				}
			}
			return propertyCollectionFlags;
		} catch (RepositoryException re) {
			if (isLoggingError()) {
				logError("error " + re);
			}
			return null;
		}
	}
	
	private void validateAndAddVerticalProperty(AssetImportState pAssetImportState, Map<String, PropertyImportState> pPropImportStates, List<PropertyUpdate> pPropUpdates, List pComponentValues, String pCollectionPropName, RepositoryItem pItem) {
		PropertyImportState propImportState;
		// Turns the collected itemized strings into one multi-valued property, validates it, and
		// stores it under its display name like a tabular collection column.
		propImportState = new PropertyImportState();
		propImportState.setComponentValues((String[])pComponentValues.toArray(new String[0]));
		propImportState.setMultiValued(true);
		validatePropertyAndCheckModified(pCollectionPropName, propImportState, pPropUpdates, pAssetImportState, pItem);
		String propDisplayName = mContext.getDisplayPropertyName(pCollectionPropName);
		pPropImportStates.put(propDisplayName, propImportState);
	}
	
	/**
	 * Runs the property's validators in order, combines their results into the worst status, joins
	 * their messages with line breaks, and keeps the converted value. If the asset is new or the
	 * value differs from the item, it then adds a PropertyUpdate. The asset's result becomes the
	 * worse of its own and this property's, and any exception fails both the property and the
	 * asset.
	 */
	private boolean validatePropertyAndCheckModified(String pPropName, PropertyImportState pPropImportState, List<PropertyUpdate> pPropertyUpdates, AssetImportState pAssetImportState, RepositoryItem pItem) {
    	StringBuilder validationErrorMsg = new StringBuilder();
    	String currentValidationResult = null;
    	String overallValidationResult = null;
    	Object convertedValue = null;
    	boolean modified = false;
    	
    	// Properties with no validators get no result and no update; only the asset's result is
    	// recomputed for them.
    	String datatype = mContext.getDatatypes().get(pPropName);
    	List validators = mContext.getFieldValidators().get(pPropName);
    	try {
    		if (validators != null) {
				for (int i=0; i<validators.size(); ++i) {
					FieldValidator theValidator = (FieldValidator)validators.get(i);

					try {
						// Each validator is given the descriptor for every property it checks; if
						// the lookup fails it keeps what it held before.
						RepositoryItemDescriptor itemDescriptor = TransferUtils.getItemDescriptorByAssetType(mContext.getAssetType());
						theValidator.setItemDescriptor(itemDescriptor);
						theValidator.setPropertyDescriptor(itemDescriptor.getPropertyDescriptor(pPropName));
					} catch (RepositoryException re) {
						if (isLoggingError()) {
							logError("error " + re);
						}
						// continue with the validator as it is
					}

					if (theValidator instanceof ValidateTimestamp) {
						((ValidateTimestamp)theValidator).setTimestampFormatString(mContext.getTimestampFormatString());
					} else if (theValidator instanceof ValidateDate) {
						((ValidateDate)theValidator).setDateFormatString(mContext.getDateFormatString());
					}
					// Collection validators see the component array, and a not-null validator on a
					// multi-valued property sees the components concatenated, e.g. ["a","b"] gives
					// "ab" and no components gives null.
					if (theValidator instanceof CollectionFieldValidator) {
						((CollectionFieldValidator)theValidator).setComponentValues(pPropImportState.getComponentValues()); 
					} else if (theValidator instanceof ValidateNotNull && pPropImportState.isMultiValued()) {
						String[] cVals = pPropImportState.getComponentValues();
						if (cVals != null) {
							StringBuilder value = new StringBuilder();
							for (String cv : cVals) {
								value = value.append(cv);
							}
							theValidator.setValue(value.toString());
						} else {
							theValidator.setValue(null);
						}
					} else {
						theValidator.setValue(pPropImportState.getValue());
					}
					// For append or prepend properties of an existing item, the item's current
					// list is passed in, presumably so that the validator can combine it with the
					// new values.
					if (theValidator instanceof ValidateRepItemList) {
						if (pItem != null && (mContext.isAppendProperty(pPropName) || mContext.isPrependProperty(pPropName))) {
							((ValidateRepItemList)theValidator).setOriginalValue((List)pItem.getPropertyValue(pPropName));
						} else {
							((ValidateRepItemList)theValidator).setOriginalValue(null);
						}
					}

					// The returned status feeds worstValidateStatus below, so a later validator
					// can't improve on an earlier failure.
					currentValidationResult = theValidator.doValidate();

					if (theValidator instanceof CollectionFieldValidator) {
						pPropImportState.setComponentValidateResults(((CollectionFieldValidator)theValidator).getComponentValidateResults());
					}

					// Messages from several validators are kept one per line in the order the
					// validators ran.
					if (!StringUtils.isBlank(theValidator.getMessage())) {
						if (! StringUtils.isBlank(validationErrorMsg.toString())) {
							validationErrorMsg.append("\n");
						}
						validationErrorMsg.append(theValidator.getMessage()); 
					}
					overallValidationResult = FieldValidator.worstValidateStatus(currentValidationResult, overallValidationResult);
					pPropImportState.setValidateResult(overallValidationResult);

					// The last converter in the list wins; a non-converting validator keeps the
					// value of the one before it.
					if (theValidator instanceof ValueConverter) {
						convertedValue = ((ValueConverter)theValidator).getConvertedValue();
					}
					pPropImportState.setConvertedValue(convertedValue);
				}

				// Existing items are compared property by property; new assets and the ID column
				// skip the comparison.
				if (!pAssetImportState.getIsNew() && !"ID".equals(pPropName)) {
					modified = isModifiedProperty(pPropName, pPropImportState, pItem);
				}

				// New assets write every validated property, while existing items write only the
				// changed ones.
				if (pAssetImportState.getIsNew() || modified) {
					PropertyUpdate propUpdate = new PropertyUpdate();
					propUpdate.setPropertyName(pPropName);
					propUpdate.setPropertyValue(convertedValue);
					pPropertyUpdates.add(propUpdate);
				}
			}

			if (!StringUtils.isBlank(validationErrorMsg.toString())) {
				pPropImportState.setErrorMessage(validationErrorMsg.toString());
			}
			// The asset's result only ever gets worse as properties are added.
			pAssetImportState.setValidateResult(FieldValidator.worstValidateStatus(pPropImportState.getValidateResult(), pAssetImportState.getValidateResult()));			
			return modified;

		} catch (Exception ee) {
			// The exception is printed to standard output and marks both states as FAILURE;
			// modified stays false, so no update is added.
			ee.printStackTrace(System.out);
			pPropImportState.setValidateResult(FieldValidator.FAILURE);
			pAssetImportState.setValidateResult(FieldValidator.FAILURE);
		}
		
		return modified;
	}
	
	private boolean isModifiedProperty(String pPropName, PropertyImportState pPropImportState, RepositoryItem pItem)
			throws AssetResolverException {
		// Without an item there is nothing to compare, so nothing counts as modified.
		if (pItem == null) { 
			return false;
		}
		
		// A warning result always counts as a change, so the asset is flagged for review.
		if (pPropImportState.getValidateResult().equals(FieldValidator.WARNING)) {
			return true;
		}

		Object newValue = pPropImportState.getConvertedValue(); 
		// Append or prepend columns add to the existing value, so they count as modified unless
		// the converted value is an empty collection.
		if (mContext.isAppendProperty(pPropName) || mContext.isPrependProperty(pPropName)) {
			if (newValue instanceof Collection && ((Collection)newValue).isEmpty()) {
				return false;
			} else {
				return true;
			}
		} else {
			// Other properties compare the converted new value with the stored one.
			Object oldValue = pItem.getPropertyValue(pPropName); 
			// Items, versioned or not, are compared by their asset URI (the converted value of an
			// item id), and a blank old string is treated as null. For example, old "" and new
			// null are not a change.
			if (oldValue instanceof RepositoryItem) { 
				// compare items by their asset URI
				oldValue = AssetUtils.createAssetURI(oldValue);
			}
			if (oldValue instanceof String && StringUtils.isBlank((String)oldValue)) {
				oldValue = null;
			}
			// Both sides null means no change, and a value on one side only is a change, e.g.
			// stored "x" and new null.
			if (newValue != null) {
				return !(newValue.equals(oldValue));
			} else if (oldValue != null) { // newValue is null
				return !oldValue.equals(newValue);
			} else {
				return false;
			}
		}
	}	
	
	/**
	 * New assets keep the default flag; existing ones are marked modified when their result is a
	 * warning or failure or when they produced at least one update.
	 */
	private void setModifiedFlags(AssetImportState pAssetImportState, RepositoryItem pCurrentItem) {
		if (pAssetImportState.getIsNew()) {
			return;
		} else if (FieldValidator.WARNING.equals(pAssetImportState.getValidateResult())) {
			pAssetImportState.setModified(true);
		} else if (FieldValidator.FAILURE.equals(pAssetImportState.getValidateResult())) {
			pAssetImportState.setModified(true);
		} else if (pAssetImportState.getPropertyUpdates() != null && !pAssetImportState.getPropertyUpdates().isEmpty()) {
			pAssetImportState.setModified(true); 
		}
		// Reached only for existing items, so the current item is present when its id is logged.
		if (isLoggingDebug()) {
			logDebug("validateAsset: modified? " + pCurrentItem.getRepositoryId() + " = " + pAssetImportState.getModified());
		}
	}
	
	/**
	 * A read-only item fails its ID property with a localized message and fails the whole asset;
	 * other items are left unchanged.
	 */
	private void validateItemSecurity(RepositoryItem pItem, PropertyImportState pPropImportState, AssetImportState pAssetImportState) {
		if (SecurityUtils.isReadonlyItem(pItem)) {
			pPropImportState.setValidateResult(FieldValidator.FAILURE);
			String errorMessage = mContext.getFormatter().format("error.import.validateItemSecurity", ServletUtil.getCurrentRequest());
			pPropImportState.setErrorMessage(errorMessage);			
			pAssetImportState.setValidateResult(FieldValidator.FAILURE);
		} 
	}
	
    /**
     * Parse collections: commas at the start or end of a column
     * are not included in the tokenization.
     * Hence an input string like: ",a,b" would be tokenized 
     * into "a" and "b".  
     * And an input string like: "a,b," would be tokenized 
     * into "a" and "b".  
     */
	private String[] parseCollection(String pCellContents) {
		// Null, empty and whitespace-only cells give null rather than an empty array, so the
		// property is validated as having no components.
		String cellContents = pCellContents;
		if (cellContents == null || cellContents.length() == 0) {
			return null; 
		}
		cellContents = cellContents.trim();
		if (cellContents.length() == 0) {
			return null;
		}
		// Remove commas from the start and end of the string. 
		int st = 0; 
		// Trims leading and trailing commas: ",,a,b," gives st 2 and len 5, so "a,b" is tokenized.
		// A cell of only commas becomes an empty string.
		int len = cellContents.length();
		// Check the start of the string for a comma
		while (st < len && cellContents.charAt(st) == ',') {
			st++;
		}
		// Check the end of the string for a comma
		while (st < len && cellContents.charAt(len - 1) == ',') {
			len--;
		}
		if (st > 0 || len < cellContents.length()) {
			cellContents = cellContents.substring(st, len);
		}
		// Tokenizing follows CSV row rules, so components are split the same way as fields in a
		// CSV line.
		String[] componentValues = CSVFileHandler.tokenizeCSVRow(cellContents);
		return componentValues;
	}

	/**
	 * Prepares for a new validation run: it drops the stored asset states, the statistics and any
	 * pending row, and starts a fresh unfinished ValidationState.
	 */
	public void reset() {
		mAssetImportStates.clear(); 
		mValidationResultSate.clear(); 
		mNextFileRow = null;
		// N.B. the context is not cleared here
		mValidationState = new ValidationState(getInitialValidationCount(), false);	
	}
	
	/**
	 * Columns whose names appear in the context's multi-site property list are skipped by the
	 * header check and never validated.
	 */
	private boolean isMultiSiteProperty(String pPropertyName) {
		return mContext.getMultiSiteProperties().contains(pPropertyName);
	}
	
}
