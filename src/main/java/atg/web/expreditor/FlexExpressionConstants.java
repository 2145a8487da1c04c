package atg.web.expreditor;

/**
 * Attribute names shared with the pages that build the Flex editors; each value must match the
 * name those pages read. The date format key is dotted, unlike the rest.
 */
public class FlexExpressionConstants
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/web/expreditor/FlexExpressionConstants.java#2 $$Change: 651448 $";
  
  /**
   * The receiving attribute for one that constructs the Flex Jsp Editor.
   */
  public static final String JSP_EDITOR_ATTR = "jspEditor";
  /**
   * The receiving attribute for one that constructs the flex expression editor attribute.
   */
  public static final String FLEX_EDITOR_ATTR = "flexEditor";
  /**
   * The receiving attribute for one that constructs the flex expression editor swf file.
   */
  public static final String FLEX_EDITOR_SWF_ATTR = "flexEditorSWF";
  /**
   * The receiving attribute for one that constructs the CSS style.
   */
  public static final String STYLE_NAME_ATTR = "flexStyleName";
  /**
   * The receiving attribute for one that constructs the date format string.
   */
  public static final String FLEX_DATE_FORMAT_ATTR = "dateEditor.formatString";
  

}
