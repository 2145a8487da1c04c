package atg.remote.assetmanager.transfer.service;

import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.transfer.model.ExportResult;
import atg.remote.assetmanager.transfer.model.Progress;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.transfer.AssetFileExportOperation;
import atg.service.transfer.FileRow;
import atg.web.util.AssetUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This generates spreadsheet export files from repository items.
 * <p>
 * This component receives its context, the structure that contains export-related variables such as
 * the Atg repository item descriptor against which the export is to be executed, as well as the
 * name of the component that will convert item properties to rows/columns.
 * <p>
 */
public class ExportEngine extends TypePropertyService {
    /** Version info. */
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/ExportEngine.java#2 $$Change: 651448 $";
    /** The number of milliseconds to sleep before ending the export operation. */
    public final static long DEFAULT_EXPORT_DELAY = 100L;
    /**
     * Holds only the latest result. A new generateExport overwrites one not yet collected, and
     * getGeneratedExportResult hands it out once.
     */
    private ExportResult mExportResult = null;
    /**
     * The push service for the export progress monitor widget.
     */
    private PushService mPushService;

    // -----------------------------------------------------------------------
    // GETTERS & SETTERS
    // -----------------------------------------------------------------------
    /**
     * The context for this export. The context is an ExportContext instance which is a helper
     * object that helps manage export-specific tasks.
     * 
     * @return Context object.
     */
    public ExportContext getContext() {
        return (ExportContext) mContext;
    }

    /**
     * @param pContext the pContext to set
     */
    public void setContext(ExportContext pContext) {
        mContext = pContext;
    }

    /**
     * @return the mPushService
     */
    public PushService getPushService() {
        return mPushService;
    }

    /**
     * @param pPushService the pushService to set service for export progress pushes
     */
    public void setPushService(PushService pPushService) {
        mPushService = pPushService;
    }

    /**
     * Generate the export named using the current date and the file name in the export
     * context. The user picks the asset type and selects the property names to be exported.
     * 
     * @param pAssetType The asset type to export.
     * @param pAssetURIs lits of asset ids to export
     * @param pPropertyNames the current list of selected properties to export
     * @throws ExportException if the export could not be generated due to failed to iterate asset
     *             uris or writing it.
     */
    public void generateExport(String pAssetType, List<String> pAssetURIs,
            List<String> pPropertyNames) throws ExportException {
        // get column headers
        String[] columnHeaders = createColumnHeaders(pPropertyNames);
        ExportContext context = getContext();

        AssetFileExportOperation exporter;
        try {
            // get the exporter bean which does the writing
            exporter = context.getExporter();
            // set the headers of the export file.
            exporter.setHeaders(columnHeaders);
            // generate the export
            executeExport(pAssetType, pAssetURIs, pPropertyNames, exporter);
        } catch (IOException ex) {
            // IOException and resolver failures are wrapped, while an ExportException from
            // executeExport passes through unchanged. On any failure mExportResult keeps its
            // previous value.
            throw new ExportException(ex);
        } catch (PropertyDatatypeResolverException ex) {
            throw new ExportException(ex);
        }
        // Reached only when the export completed. The file name is computed here, so its timestamp
        // is the finish time, and the result receives the context's buffer that the exporter wrote
        // into.
        mExportResult = new ExportResult(exporter.getContentType(), context.getOutputFileName(),
            context.getOutputBuffer());
    }

    /**
     * gets the generated export result object which contains the bytes.
     * 
     * @return export result object
     * @throws ExportException if the export results are not generated.
     */
    public ExportResult getGeneratedExportResult() throws ExportException {
        if (mExportResult == null) {
            throw new ExportException("Export data didn't generated");
        }
        // Handing the result out clears it, so a second call without a new export throws.
        ExportResult er = mExportResult;
        mExportResult = null;
        return er;
    }

    /**
     * Writes the format directives, the headers and the rows of the given assets to the exporter,
     * pushing progress after each asset.
     * 
     * @param pAssetType The asset type to export.
     * @param pAssetURIs lits of asset ids to export
     * @param pPropertyNames the current list of selected properties to export
     * @param pExporter the exporter spreadsheet
     * @throws IOException if an I/O exception occurred writing to the output stream
     * @throws ExportException if the export could not be generated due to failed to finish writing
     *             rows for given asset uris.
     * @throws PropertyDatatypeResolverException Property file name could not be resolved down to a
     *             descriptor property.
     */
    protected void executeExport(String pAssetType, List<String> pAssetURIs,
            List<String> pPropertyNames, AssetFileExportOperation pExporter) throws IOException,
            ExportException, PropertyDatatypeResolverException {
        ExportContext context = getContext();
        try {
            // start the export operation
            pExporter.startOperation();
            // the first row holds the asset type and the format directives
            FileRow row = new FileRow();
            HashMap<String, String> rowValues = new HashMap<String, String>();
            // The first free-form row is keyed by column position 0-3: the asset type, then the
            // format, time format and date format directives. An unused directive is a single
            // space.
            rowValues.put(String.valueOf(0), pAssetType);
            rowValues.put(String.valueOf(1),
                getContext().getUseVerticalFormat() ? "FORMAT=itemized" : " ");
            rowValues.put(String.valueOf(2), context.containsTimestamp() ? "TIMEFORMAT="
                    + context.getTimestampFormatString() : " ");
            rowValues.put(String.valueOf(3), context.containsDate() ? "DATEFORMAT="
                    + context.getDateFormatString() : " ");
            row.setRowValues(rowValues);
            FileRow[] rows = new FileRow[1];
            rows[0] = row;
            pExporter.writeFreeFormRows(rows);
            // The directive row is written before the headers.
            pExporter.writeHeaders();

            // initialize the batch count tracker
            int batchcount = 0;
            int assetCount = 0;

            // The max is the full uri count, including uris later skipped as invisible or as
            // another type.
            Progress progress = new Progress(0, pAssetURIs.size());
            // for each asset passed in by the 'table of assets to export', write it into the
            // spreadsheet
            // repository item is current asset
            for (String uri : pAssetURIs) {
                // Checked before fetching the next item. With a batch size of 2 and 5 visible
                // uris, batchTransaction runs before the 3rd and the 5th. A batch size of 0
                // triggers it once, before the first uri.
                if (batchcount == getTransactionBatchSize()) {
                	batchTransaction();
                    // clear batch count
                    batchcount = 0;
                }
                // get the item described by this uri
                RepositoryItem item = AssetUtil.getRepositoryItem(uri);

                // Counted before the visibility check. An invisible item still counts here, but it
                // pushes no progress and does not count toward the batch.
                assetCount++;
                // Skip invisible items
                if (SecurityUtils.isInvisibleItem(item)) {
                    continue;
                }

                // Only items of the exported item descriptor type are written
                if (AssetUtil.isItemOfType(item, TransferUtils.getItemDescriptorName(pAssetType))) {
                    // iterate through the export fields list and write the export value of the
                    // property
                    // column values to the export stream
                    // This could be one or more lines of spreadsheet, depending on the export type.
                    FileRow[] datarows = createFileRows(item, pPropertyNames);
                    // write the array of file rows into the export
                    pExporter.writeRows(datarows);
                }
                // update progress bar
                progress.setCurrentValue(assetCount);
                // Pushed after every visible item, whether or not it is of the exported type. A
                // preceding invisible item's count first shows up in this push.
                getPushService().push(progress);
                batchcount++;
            }
        } catch (AssetResolverException ex) {
            // Repository and asset resolution failures are wrapped. IOException and resolver
            // exceptions propagate for generateExport to wrap.
            throw new ExportException(ex);
        } catch (RepositoryException ex) {
            throw new ExportException(ex);
        } finally {
            try {
                // This runs in finally, so the pause and endOperation happen even when the loop
                // fails. An interrupt prints a stack trace and restores the thread's interrupt
                // status, and endOperation still runs.
                Thread.sleep(DEFAULT_EXPORT_DELAY);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                Thread.currentThread().interrupt();
            }
            // If endOperation throws, its exception replaces any exception raised in the try
            // block.
            pExporter.endOperation();
        }
    }

    /**
     * Assemble the column headers including the 'ID' column, where the item's repository ID will be
     * stored. Returns the full list of column headers.
     * 
     * @param pPropertyNames the current list of properties names
     * @return string array of column headers
     */
    private String[] createColumnHeaders(List<String> pPropertyNames) {
        // Null names give a header of just ID. Otherwise ID is followed by the names in list
        // order, e.g. [name, price] gives [ID, name, price].
        int propertyNameCount = (pPropertyNames != null) ? pPropertyNames.size() : 0;
        // Compute name and add one more slot for the ID field.
        String[] headers = new String[1 + propertyNameCount];
        headers[0] = "ID";
        if (pPropertyNames != null) {
            for (int i = 0; i < propertyNameCount; ++i) {
                headers[i + 1] = pPropertyNames.get(i);
            }
        }
        return headers;
    }

    /**
     * This assembles properties of a repository item into file rows. In 'vertical' format, one
     * row per value of the single exported property is generated, each with the item's
     * repository id; otherwise a single row is generated.
     * 
     * @param pItem the current asset
     * @param pPropertyNames the current list of selected properties to export
     * @return an array of FileRow instances representing the (one or more) rows of information
     *         needed to specify an export for one item.
     * @throws PropertyDatatypeResolverException Property file name could not be resolved down to a
     *             descriptor property.
     * @throws ExportException text format exception occurred during export generation
     */
    private FileRow[] createFileRows(RepositoryItem pItem, List<String> pPropertyNames)
            throws PropertyDatatypeResolverException, ExportException {
        List<FileRow> fileRowList = new ArrayList<FileRow>();
        // This is the same context flag that wrote FORMAT=itemized into the first row.
        if (getContext().getUseVerticalFormat()) {
            fileRowList.addAll(populateVerticalRows(pItem, pPropertyNames));
        } else {
            FileRow row = new FileRow();
            row.setRowValues(populateHorizontalRows(pItem, pPropertyNames));
            fileRowList.add(row);
        }
        return fileRowList.toArray(new FileRow[0]);
    }

    /**
     * This is used by createFileRows to assemble a normal, non-vertical set of export values into
     * String, String pairs.
     * 
     * @param pItem the current asset
     * @param pPropertyNames list of property names
     * @return map containing pairs of property name and property value.
     */
    private Map<String, String> populateHorizontalRows(RepositoryItem pItem,
            List<String> pPropertyNames) {
        // Data rows are keyed by header name, matching createColumnHeaders, whereas the first row
        // uses positional keys.
        Map<String, String> rows = new HashMap<String, String>();
        // The ID column contains the item repository ID.
        rows.put("ID", pItem.getRepositoryId());
        for (String propertyName : pPropertyNames) {
            // iterate through list of properties of an asset and create a matrix of string
            // properties
            Object propertyValue = pItem.getPropertyValue(propertyName);
            rows.put(propertyName, propertyAsString(propertyValue, propertyName, -1));
        }
        return rows;
    }

    /**
     * This is used by createFileRows to assemble a vertical set of export values into String, String
     * pairs. Exactly one property must be chosen when calling this. If the property has no values,
     * a single row containing just the ID is added. This should get called only for vertical
     * display of export data.
     * 
     * @param pItem the current asset
     * @param pPropertyNames list of property names
     * @return list of file rows, one per property value.
     * @throws PropertyDatatypeResolverException 'Resolve the given property path to a property
     *             descriptor
     * @throws ExportException if more than one property is given
     */
    private List<FileRow> populateVerticalRows(RepositoryItem pItem, List<String> pPropertyNames)
            throws PropertyDatatypeResolverException, ExportException {
        // vertical export supports only a single property
        if (pPropertyNames.size() != 1) {
            // Any count other than one fails, an empty list included.
            throw new ExportException(
                "Can't do vertical format for more than id plus one other multivalued column");
        }

        String propertyName = pPropertyNames.get(0);
        List<FileRow> rows = new ArrayList<FileRow>();
        List<String> values = getVerticalValues(pItem.getPropertyValue(propertyName), propertyName,
            false);
        // Example: values a and b give rows (ID, a) and (ID, b). No values give one row with only
        // the ID, so every item yields at least one row.
        if (values.size() != 0) {
            // For each value, create a FileRow containing the ID and that value and add it
            // to the list.
            for (String propValue : values) {
                FileRow row = assembleVerticalRow("ID", pItem.getRepositoryId());
                row.addRowValue(propertyName, propValue);
                rows.add(row);
            }
        } else {
            // There were no values. Add an export line containing just the ID
            // property's value.
            rows.add(assembleVerticalRow("ID", pItem.getRepositoryId()));
        }
        return rows;
    }

    /**
     * Starts a row with one named value. Callers add further values with addRowValue.
     */
    private FileRow assembleVerticalRow(String pName, String pValue) {
        FileRow row = new FileRow();
        row.addRowValue(pName, pValue);
        return row;
    }
}
