// Stand-in for the platform's grammar construct: a name, a description, the text its expressions
// show, attributes, its own elements (a sequence's parts, a choice's alternatives, the tokens of a
// token list or what a button adds), and the classes of its expressions and of their editor.
package atg.ui.expreditor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConstructImpl implements Construct
{
  private final String mName;
  private final Class<?> mExpressionClass;
  private String mDescription;
  private String mText;
  private Class<?> mEditorClass;
  private final Map<String, Object> mAttributes = new LinkedHashMap<String, Object>();
  private final List<ConstructImpl> mElements = new ArrayList<ConstructImpl>();

  /**
   * @param pName null for a construct that only its parent uses
   * @param pExpressionClass an ExpressionImpl with a public (ConstructImpl, ExpressionContext) constructor
   */
  public ConstructImpl(String pName, Class<?> pExpressionClass)
  {
    try {
      if (!ExpressionImpl.class.isAssignableFrom(pExpressionClass))
        throw new IllegalArgumentException(pExpressionClass.getName() + " is no expression class");
      pExpressionClass.getConstructor(ConstructImpl.class, ExpressionContext.class);
    }
    catch (NoSuchMethodException e) {
      throw new IllegalArgumentException(pExpressionClass.getName() + " has no constructor for a construct", e);
    }
    mName = pName;
    mExpressionClass = pExpressionClass;
  }

  public String getName() { return mName; }

  public String getDescription() { return mDescription; }
  public void setDescription(String pDescription) { mDescription = pDescription; }

  /** The words its expressions show: a token's, or what a value to enter is. */
  public String getText() { return mText; }
  public void setText(String pText) { mText = pText; }

  public Class getExpressionClass() { return mExpressionClass; }

  /** The class of the view that edits its expressions, or null. */
  public Class getEditorClass() { return mEditorClass; }
  public void setEditorClass(Class<?> pEditorClass)
  {
    if (pEditorClass != null && !ExpressionEditor.class.isAssignableFrom(pEditorClass))
      throw new IllegalArgumentException(pEditorClass.getName() + " is no expression editor");
    mEditorClass = pEditorClass;
  }

  public Map getAttributes() { return Collections.unmodifiableMap(mAttributes); }
  public Object getAttribute(String pName) { return mAttributes.get(pName); }
  public boolean hasAttribute(String pName) { return mAttributes.containsKey(pName); }
  public void setAttribute(String pName, Object pValue) { mAttributes.put(pName, pValue); }

  public List<ConstructImpl> getElements() { return Collections.unmodifiableList(mElements); }
  public void addElement(ConstructImpl pElement) { mElements.add(pElement); }

  public Expression createExpression(ExpressionContext pContext)
  {
    try {
      return (Expression) mExpressionClass.getConstructor(ConstructImpl.class, ExpressionContext.class)
        .newInstance(this, pContext);
    }
    catch (InvocationTargetException e) {
      if (e.getCause() instanceof RuntimeException)
        throw (RuntimeException) e.getCause();
      throw new IllegalStateException("cannot create an expression of " + this, e.getCause());
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("cannot create an expression of " + this, e);
    }
  }

  public String toString()
  {
    return mName != null ? mName : mText != null ? "'" + mText + "'" : mExpressionClass.getSimpleName();
  }
}
