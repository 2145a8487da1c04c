package atg.remote.assetmanager.transfer.service;

import atg.repository.RepositoryException;
import atg.service.transfer.AssetFileExportOperation;
import atg.servlet.ServletUtil;
import atg.web.util.AssetUtil;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * ExportContext extends the TransferContext class by adding additional export-specific functionality
 * <P>
 * ExportEngine instances use ExportContext to access export-specific behavior such as creating the
 * file name of the export.
 * <P>
 * ExportContext provides:
 * <P>
 * <UL>
 * <LI>
 * access to an output buffer which receives the spreadsheet file bytes</LI>
 * <LI>generation of the export file name given its extension</LI>
 * </UL>
 * <P>
 */
public class ExportContext extends TransferContext {
    /** Version info. */
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/ExportContext.java#2 $$Change: 651448 $";
    // The default name of the file containing the export information (without extension).
    /**
     * default export file name when the one is not specified.
     */
    public final static String DEFAULT_FILE_NAME = "export";
    /**
     * the output buffer which contains the export file bytes.
     */
    private ByteArrayOutputStream mOutputBuffer;

    /**
     * Returns the output buffer.
     * 
     * @return outputBuffer
     */
    public ByteArrayOutputStream getOutputBuffer() {
        // Null until initialize runs or a subclass sets a buffer.
        return this.mOutputBuffer;
    }

    /**
     * Sets the output buffer.
     * 
     * @param pOutputBuffer value of pOutputBuffer
     */
    protected void setOutputBuffer(ByteArrayOutputStream pOutputBuffer) {
        this.mOutputBuffer = pOutputBuffer;
    }

    /**
     * The name of the file into which the export information is saved (without the extension).
     */
    private String mExportFileName = DEFAULT_FILE_NAME;
    /**
     * The path to the export transfer definition to use for this export operation.
     */
    private String mExporterPath;

    /**
     * Returns the export file name.
     * 
     * @return exportFileName
     */
    public String getExportFileName() {
        return mExportFileName;
    }

    /**
     * Sets the export file name.
     * 
     * @param pFileName the pFileName
     */
    public void setExportFileName(String pFileName) {
        // No null check. A null name is appended as the text "null" in getOutputFileName.
        mExportFileName = pFileName;
    }

    /**
     * Get the path to the exporter - the transfer definition 'bean' that contains attributes which
     * define how the asset's spreadsheet or flat file is to be constructed.
     * 
     * @return mExporterPath
     */
    public String getExporterPath() {
        return mExporterPath;
    }

    /**
     * Sets the path to the exporter - the transfer definition 'bean' that contains attributes which
     * define how the asset's spreadsheet or flat file is to be constructed.
     * 
     * @param pExporterPath the pExporterPath
     */
    public void setExporterPath(String pExporterPath) {
        mExporterPath = pExporterPath;
    }

    /**
     * Gets the exporter - the transfer definition 'bean' that contains attributes which define how
     * the asset's spreadsheet or flat file is to be constructed.
     * 
     * @return exporter, or null if no exporter path is set
     */
    protected AssetFileExportOperation getExporter() {
        // Resolved through the request that ServletUtil reports as current, anew on every call. A
        // component of another type fails the cast with ClassCastException.
        return ((mExporterPath != null) ? (AssetFileExportOperation) ServletUtil
            .getCurrentRequest().resolveName(mExporterPath) : null);
    }

    /**
     * Combines the current date with the file name and export suffix to generate a unique file
     * name that is easy for users to track.
     * 
     * @return file name string consisting of formatted timestamp followed by the pExportFileName
     *         with the suffix on the exporter
     */
    public String getOutputFileName() {
        // create the timestamp format -- eg. 051210133337.
        String datestr = (new SimpleDateFormat("yyMMddkkmmss")).format(new Date());
        // The pattern has second resolution only, so two exports with the same name in the same
        // second get the same file name. kk is the hour 1-24, so the midnight hour prints as 24.
        StringBuilder buffer = new StringBuilder(datestr);
        buffer.append(getExportFileName());
        // Requires an exporter path, because getExporter() returns null without one.
        buffer.append(getExporter().getFileNameExtension());
        return buffer.toString();
    }

    /**
     * Initializes the output buffer and prepares the exporter with the asset type display name
     * and the output buffer.
     * 
     * @param pAssetType the pAssetType
     * @param pPropertyNames list of property names
     * @throws TransferContextInitializationException if the type display name could not be
     *             resolved
     */
    @Override
    public void initialize(String pAssetType, List<String> pPropertyNames)
            throws TransferContextInitializationException {
        // invoke base implementation
        super.initialize(pAssetType, pPropertyNames);
        // initialize the output buffer.
        if (null == getOutputBuffer()) {
            // An existing buffer is kept rather than replaced, so calling initialize again reuses
            // it. clear() is what empties its contents.
            setOutputBuffer(new ByteArrayOutputStream());
        }
        String typeDisplayName;
        // A repository failure is wrapped so callers see only
        // TransferContextInitializationException. The buffer has already been created when this
        // happens.
        try {
            // get the type display name
            typeDisplayName = AssetUtil.getTypeDisplayNameForFullyQualifiedType(pAssetType);
        } catch (RepositoryException ex) {
            throw new TransferContextInitializationException(ex);
        }

        // Like getOutputFileName, this requires an exporter path. The exporter is told to write
        // into the same buffer this context exposes, which ExportEngine later puts into the export
        // result.
        AssetFileExportOperation exporter = getExporter();
        // Inject the type display name to generate the name of the spreadsheet to be exported.
        exporter.setAssetTypeDisplayName(typeDisplayName);
        // set the output buffer to the export's buffer
        exporter.setOut(getOutputBuffer());
    }

    /**
     * clears out the buffer.
     */
    @Override
    public void clear() {
        // reset() empties the buffer but keeps the same ByteArrayOutputStream, so anything given
        // this buffer in initialize still writes into it.
        super.clear();
        if (getOutputBuffer() != null) {
            getOutputBuffer().reset();
        }
    }
}
