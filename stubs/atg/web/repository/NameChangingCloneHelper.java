// Stand-in for the platform's item cloner that gives the copy a new display name, made from the
// original's by the configured MessageFormat pattern.
package atg.web.repository;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryPropertyDescriptor;

import java.text.MessageFormat;

public class NameChangingCloneHelper extends CloneHelper
{
  private String mNamePattern = "Copy of {0}";

  public String getNamePattern() { return mNamePattern; }
  public void setNamePattern(String pNamePattern) { mNamePattern = pNamePattern; }

  @Override
  protected void changeCopy(RepositoryItem pOriginal, MutableRepositoryItem pCopy) throws RepositoryException
  {
    RepositoryPropertyDescriptor name = pOriginal.getItemDescriptor().getDisplayNameProperty();
    if (name != null)
      pCopy.setPropertyValue(name.getName(), MessageFormat.format(mNamePattern, pOriginal.getItemDisplayName()));
  }
}
