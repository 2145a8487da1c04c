// Stand-in for the platform's construct service: loads an expression grammar, an XML file of the
// configuration layer, and gives its top-level constructs by name. For a locale it reads the most
// specific of NAME_ll_CC.xml, NAME_ll.xml and NAME.xml that exists. Each top-level element is a
// named construct; the element's name is the kind of expression it makes:
//   sequence, choice, token, mutable-token, literal, date, list (delimited literal), token-list,
//   item-set (ids of items, coerced), button; ref name="..." stands for a top-level construct.
// Attributes: name, description, text (the words shown), class (another expression class), editor
// (an ExpressionEditor class); every other attribute is the construct's own. Child elements are the
// construct's elements.
package atg.web.expreditor;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.ConstructImpl;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.MutableTokenExpression;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.TokenExpression;
import atg.ui.expreditor.dynamo.DateTokenExpression;
import atg.web.expreditor.targeting.CoercableRepositoryItemSetExpression;
import atg.xml.XMLFile;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ConstructService extends GenericService
{
  static final Map<String, Class<?>> KINDS = new HashMap<String, Class<?>>();
  static {
    KINDS.put("sequence", SequenceExpression.class);
    KINDS.put("choice", ChoiceExpression.class);
    KINDS.put("token", TokenExpression.class);
    KINDS.put("mutable-token", MutableTokenExpression.class);
    KINDS.put("literal", LiteralExpression.class);
    KINDS.put("date", DateTokenExpression.class);
    KINDS.put("list", DelimitedLiteralExpression.class);
    KINDS.put("token-list", DelimitedTokenExpression.class);
    KINDS.put("item-set", CoercableRepositoryItemSetExpression.class);
    KINDS.put("button", ButtonExpression.class);
  }
  static final List<String> RESERVED = Arrays.asList("name", "description", "text", "class", "editor");

  private XMLFile mGrammarFile;
  /** Grammars by locale and by file name. */
  private final Map<String, Map<String, ConstructImpl>> mGrammars = new HashMap<String, Map<String, ConstructImpl>>();

  public XMLFile getGrammarFile() { return mGrammarFile; }
  public void setGrammarFile(XMLFile pGrammarFile) { mGrammarFile = pGrammarFile; }

  public synchronized Construct getGrammarConstruct(String pName, Locale pLocale) throws ExpressionModelException
  {
    if (mGrammarFile == null)
      throw new ExpressionModelException(getAbsoluteName() + " has no grammar file");
    String locale = pLocale == null ? "" : pLocale.toString();
    Map<String, ConstructImpl> grammar = mGrammars.get(locale);
    if (grammar == null) {
      String base = mGrammarFile.getXMLFileName().replaceFirst("\\.xml$", "");
      String file = mGrammarFile.getXMLFileName();
      for (String suffix : new String[] { "_" + locale, pLocale == null ? "" : "_" + pLocale.getLanguage() }) {
        InputStream in = suffix.length() > 1 ? Nucleus.getConfigurationStream(base + suffix + ".xml") : null;
        if (in != null) {
          file = base + suffix + ".xml";
          close(in);
          break;
        }
      }
      grammar = mGrammars.get(file);
      if (grammar == null)
        mGrammars.put(file, grammar = load(new XMLFile(file)));
      mGrammars.put(locale, grammar);
    }
    Construct construct = grammar.get(pName);
    if (construct == null)
      throw new ExpressionModelException("no construct " + pName + " in the grammar " + mGrammarFile);
    return construct;
  }

  static void close(InputStream pIn)
  {
    try {
      pIn.close();
    }
    catch (java.io.IOException e) {
      // only looked for
    }
  }

  Map<String, ConstructImpl> load(XMLFile pFile) throws ExpressionModelException
  {
    Element root;
    try {
      InputStream in = pFile.getAsStream();
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      close(in);
    }
    catch (Exception e) {
      throw new ExpressionModelException("cannot read the grammar " + pFile, e);
    }
    Map<String, Element> definitions = new LinkedHashMap<String, Element>();
    for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element) {
        String name = ((Element) child).getAttribute("name");
        if (name.length() == 0 || definitions.put(name, (Element) child) != null)
          throw new ExpressionModelException("a construct of " + pFile + " has no name, or one taken: '" + name + "'");
      }
    }
    Map<String, ConstructImpl> constructs = new HashMap<String, ConstructImpl>();
    for (Element definition : definitions.values())
      build(definition, definitions, constructs);
    if (isLoggingDebug())
      logDebug("read " + constructs.size() + " constructs from " + pFile);
    return constructs;
  }

  ConstructImpl build(Element pElement, Map<String, Element> pDefinitions, Map<String, ConstructImpl> pConstructs)
    throws ExpressionModelException
  {
    String name = pElement.hasAttribute("name") ? pElement.getAttribute("name") : null;
    boolean definition = name != null && pDefinitions.get(name) == pElement;
    if (pElement.getTagName().equals("ref") || definition && pConstructs.containsKey(name)) {
      if (pConstructs.containsKey(name))
        return pConstructs.get(name);
      if (!pDefinitions.containsKey(name))
        throw new ExpressionModelException("no construct " + name + " to refer to");
      return build(pDefinitions.get(name), pDefinitions, pConstructs);
    }
    ConstructImpl construct;
    try {
      Class<?> type = pElement.hasAttribute("class") ? Class.forName(pElement.getAttribute("class"))
        : KINDS.get(pElement.getTagName());
      if (type == null)
        throw new IllegalArgumentException("no kind of construct " + pElement.getTagName());
      construct = new ConstructImpl(name, type);
      if (pElement.hasAttribute("editor"))
        construct.setEditorClass(Class.forName(pElement.getAttribute("editor")));
    }
    catch (ReflectiveOperationException | IllegalArgumentException e) {
      throw new ExpressionModelException("cannot make the construct " + (name == null ? pElement.getTagName() : name), e);
    }
    if (definition)
      pConstructs.put(name, construct);
    if (pElement.hasAttribute("description"))
      construct.setDescription(pElement.getAttribute("description"));
    if (pElement.hasAttribute("text"))
      construct.setText(pElement.getAttribute("text"));
    NamedNodeMap attributes = pElement.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++) {
      Attr attribute = (Attr) attributes.item(i);
      if (!RESERVED.contains(attribute.getName()))
        construct.setAttribute(attribute.getName(), attribute.getValue());
    }
    for (Node child = pElement.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof Element)
        construct.addElement(build((Element) child, pDefinitions, pConstructs));
    }
    return construct;
  }
}
