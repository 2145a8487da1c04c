// Stand-in for the platform's base expression: its construct, context, parent and elements, an
// identifier unique in this process, and whether it is enabled (not when its parent is not); the
// validator skips what is disabled.
package atg.ui.expreditor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public abstract class ExpressionImpl implements Expression
{
  private static final AtomicLong sLastIdentifier = new AtomicLong();

  private final String mIdentifier = "expr" + sLastIdentifier.incrementAndGet();
  private final ConstructImpl mConstruct;
  private final ExpressionContext mContext;
  private Expression mParent;
  private final List<Expression> mElements = new ArrayList<Expression>();
  private boolean mEnabled = true;

  protected ExpressionImpl(ConstructImpl pConstruct, ExpressionContext pContext)
  {
    mConstruct = pConstruct;
    mContext = pContext;
  }

  public String getIdentifier() { return mIdentifier; }
  public ConstructImpl getConstruct() { return mConstruct; }
  public ExpressionContext getContext() { return mContext; }
  public Expression getParent() { return mParent; }

  /** Makes pParent the parent without making this one of its elements (a choice's alternative). */
  void setParent(Expression pParent) { mParent = pParent; }

  public List<Expression> getElements() { return Collections.unmodifiableList(mElements); }
  public int getNumElements() { return mElements.size(); }

  public Expression getElement(String pConstructName)
  {
    for (Expression element : mElements) {
      if (pConstructName != null && pConstructName.equals(element.getConstruct().getName()))
        return element;
      Expression found = element.getElement(pConstructName);
      if (found != null)
        return found;
    }
    return null;
  }

  /** Adds an element at the index (-1: at the end), of which this becomes the parent. */
  public void addElement(int pIndex, ExpressionImpl pElement)
  {
    pElement.mParent = this;
    mElements.add(pIndex < 0 ? mElements.size() : pIndex, pElement);
  }

  void setElement(int pIndex, ExpressionImpl pElement)
  {
    pElement.mParent = this;
    mElements.set(pIndex, pElement);
  }

  public boolean isEnabled()
  {
    return mEnabled && !(mParent instanceof ExpressionImpl && !((ExpressionImpl) mParent).isEnabled());
  }

  public void setEnabled(boolean pEnabled) { mEnabled = pEnabled; }

  /** The elements' words, separated by spaces. */
  public String getText()
  {
    StringBuilder text = new StringBuilder();
    for (Expression element : mElements) {
      String words = element.getText();
      if (words != null && words.length() > 0)
        text.append(text.length() > 0 ? " " : "").append(words);
    }
    return text.toString();
  }

  /** What is wrong with this expression itself (not its elements), or null. */
  protected String getValidationError() { return null; }

  /** Whether the grammar lets the expression's value be left empty (its "optional" attribute). */
  protected boolean isOptional()
  {
    return Boolean.parseBoolean(String.valueOf(mConstruct.getAttribute("optional")).trim());
  }

  /** How messages name the expression: its description, its words or its construct. */
  protected String getLabel()
  {
    String label = mConstruct.getDescription() != null ? mConstruct.getDescription() : mConstruct.getText();
    return label != null ? label : mConstruct.toString();
  }

  public String toString() { return getText(); }
}
