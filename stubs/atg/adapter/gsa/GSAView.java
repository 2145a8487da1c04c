// Stand-in for the platform's view of an item type of the in-memory repository: queries over the
// type's items and its sub-types' items, sorted and sliced as the options say.
package atg.adapter.gsa;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryOptions;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GSAView implements RepositoryView
{
  final GSAItemDescriptor mItemDescriptor;

  GSAView(GSAItemDescriptor pItemDescriptor)
  {
    mItemDescriptor = pItemDescriptor;
  }

  public String getViewName() { return mItemDescriptor.getItemDescriptorName(); }
  public RepositoryItemDescriptor getItemDescriptor() { return mItemDescriptor; }
  public QueryBuilder getQueryBuilder() { return mItemDescriptor.mRepository.mQueryBuilder; }

  public RepositoryItem[] executeQuery(Query pQuery) throws RepositoryException
  {
    return executeQuery(pQuery, null);
  }

  public RepositoryItem[] executeQuery(Query pQuery, int pStart, int pEnd) throws RepositoryException
  {
    return executeQuery(pQuery, new QueryOptions(pStart, pEnd, null, null));
  }

  public RepositoryItem[] executeQuery(Query pQuery, QueryOptions pOptions) throws RepositoryException
  {
    List<RepositoryItem> matches = match(pQuery);
    if (pOptions != null && pOptions.getSortDirectives() != null && !pOptions.getSortDirectives().isEmpty())
      Collections.sort(matches, comparator(pOptions.getSortDirectives()));
    int start = pOptions == null ? 0 : Math.max(0, pOptions.getStartingIndex());
    int end = pOptions == null || pOptions.getEndingIndex() < 0 ? matches.size()
      : Math.min(pOptions.getEndingIndex(), matches.size());
    // When nothing matches, or the start is at or past the end, this stub returns an empty array,
    // unlike the platform's view, which returns null when a query finds no items.
    List<RepositoryItem> range = start < end ? matches.subList(start, end) : new ArrayList<RepositoryItem>();
    return range.toArray(new RepositoryItem[range.size()]);
  }

  public int executeCountQuery(Query pQuery) throws RepositoryException
  {
    return match(pQuery).size();
  }

  List<RepositoryItem> match(Query pQuery) throws RepositoryException
  {
    List<RepositoryItem> matches = new ArrayList<RepositoryItem>();
    for (GSAItem item : mItemDescriptor.mRepository.itemsOfType(mItemDescriptor)) {
      if (pQuery == null || pQuery.matches(item))
        matches.add(item);
    }
    return matches;
  }

  static Comparator<RepositoryItem> comparator(final SortDirectives pDirectives)
  {
    return new Comparator<RepositoryItem>() {
      public int compare(RepositoryItem pFirst, RepositoryItem pSecond)
      {
        for (SortDirective directive : pDirectives.getDirectives()) {
          int order = GSAQueryBuilder.compareValues(GSAQueryBuilder.valueAt(pFirst, directive.getSortProperty()),
                                                    GSAQueryBuilder.valueAt(pSecond, directive.getSortProperty()),
                                                    directive.isCaseSensitive());
          if (order != 0)
            return directive.getDirection() == SortDirective.DIR_DESCENDING ? -order : order;
        }
        return 0;
      }
    };
  }
}
