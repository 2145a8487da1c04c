// Stand-in for the platform's query builder of the in-memory repository: each query is a
// condition evaluated on the items, each expression a constant or a property path.
package atg.adapter.gsa;

import atg.beans.DynamicPropertyConverterImpl;
import atg.repository.ContextFilteringRules;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each query here is a Java test run on every item of the view in turn. The real builder's queries
 * are turned into SQL and run by the database, so the database's rules decide how text comparison,
 * letter case and nulls behave there, not the code below.
 */
public class GSAQueryBuilder implements QueryBuilder
{
  public Query createUnconstrainedQuery()
  {
    return new Query() {
      public boolean matches(RepositoryItem pItem) { return true; }
    };
  }

  public Query createAndQuery(final Query[] pQueries)
  {
    return new Query() {
      public boolean matches(RepositoryItem pItem) throws RepositoryException
      {
        for (Query query : pQueries) {
          if (query != null && !query.matches(pItem))
            return false;
        }
        return true;
      }
    };
  }

  public Query createOrQuery(final Query[] pQueries)
  {
    return new Query() {
      public boolean matches(RepositoryItem pItem) throws RepositoryException
      {
        for (Query query : pQueries) {
          if (query != null && query.matches(pItem))
            return true;
        }
        return false;
      }
    };
  }

  public Query createNotQuery(final Query pQuery)
  {
    return new Query() {
      public boolean matches(RepositoryItem pItem) throws RepositoryException { return !pQuery.matches(pItem); }
    };
  }

  /** A multi-valued operand matches when one of its values does. */
  public Query createComparisonQuery(final QueryExpression pLeft, final QueryExpression pRight, final int pOperator)
    throws RepositoryException
  {
    if (pOperator < LESS_THAN || pOperator > NOT_EQUALS)
      throw new RepositoryException("not a comparison operator: " + pOperator);
    return new Query() {
      public boolean matches(RepositoryItem pItem) throws RepositoryException
      {
        Object right = pRight.evaluate(pItem);
        for (Object left : values(pLeft.evaluate(pItem))) {
          if (pOperator == NOT_EQUALS ? !sameValue(left, right) : compare(left, right, pOperator))
            return true;
        }
        return false;
      }
    };
  }

  static boolean compare(Object pLeft, Object pRight, int pOperator)
  {
    if (pOperator == EQUALS)
      return sameValue(pLeft, pRight);
    if (pLeft == null || pRight == null)
      return false;
    int order = compareValues(pLeft, pRight, true);
    switch (pOperator) {
      case LESS_THAN: return order < 0;
      case LESS_THAN_OR_EQUALS: return order <= 0;
      case GREATER_THAN: return order > 0;
      default: return order >= 0;
    }
  }

  public Query createPatternMatchQuery(QueryExpression pProperty, QueryExpression pPattern, int pOperator)
    throws RepositoryException
  {
    return createPatternMatchQuery(pProperty, pPattern, pOperator, false);
  }

  public Query createPatternMatchQuery(final QueryExpression pProperty, final QueryExpression pPattern,
                                       final int pOperator, final boolean pIgnoreCase) throws RepositoryException
  {
    if (pOperator < CONTAINS || pOperator > ENDS_WITH)
      throw new RepositoryException("not a pattern operator: " + pOperator);
    return new Query() {
      public boolean matches(RepositoryItem pItem) throws RepositoryException
      {
        Object pattern = pPattern.evaluate(pItem);
        if (pattern == null)
          return false;
        String text = pIgnoreCase ? pattern.toString().toLowerCase() : pattern.toString();
        for (Object value : values(pProperty.evaluate(pItem))) {
          if (value == null)
            continue;
          String string = pIgnoreCase ? value.toString().toLowerCase() : value.toString();
          if (pOperator == CONTAINS ? string.contains(text)
              : pOperator == STARTS_WITH ? string.startsWith(text) : string.endsWith(text))
            return true;
        }
        return false;
      }
    };
  }

  public Query createIsNullQuery(final QueryExpression pProperty)
  {
    return new Query() {
      public boolean matches(RepositoryItem pItem) throws RepositoryException
      {
        Object value = pProperty.evaluate(pItem);
        return value == null || value instanceof Collection && ((Collection<?>) value).isEmpty();
      }
    };
  }

  /** A collection of values must all be included. */
  public Query createIncludesQuery(final QueryExpression pCollection, final QueryExpression pValue)
  {
    return new Query() {
      public boolean matches(RepositoryItem pItem) throws RepositoryException
      {
        List<Object> included = values(pCollection.evaluate(pItem));
        for (Object value : values(pValue.evaluate(pItem))) {
          boolean found = false;
          for (Object candidate : included)
            found |= sameValue(candidate, value);
          if (!found)
            return false;
        }
        return true;
      }
    };
  }

  public Query createIncludesItemQuery(final QueryExpression pCollection, final Query pQuery)
  {
    return new Query() {
      public boolean matches(RepositoryItem pItem) throws RepositoryException
      {
        for (Object value : values(pCollection.evaluate(pItem))) {
          if (value instanceof RepositoryItem && pQuery.matches((RepositoryItem) value))
            return true;
        }
        return false;
      }
    };
  }

  public Query createIdMatchingQuery(String[] pIds)
  {
    final Set<String> ids = new HashSet<String>(Arrays.asList(pIds));
    return new Query() {
      public boolean matches(RepositoryItem pItem) { return ids.contains(pItem.getRepositoryId()); }
    };
  }

  public Query createReferencedByQuery(final RepositoryPropertyDescriptor pProperty, final Query pQuery)
  {
    return new Query() {
      public boolean matches(RepositoryItem pItem) throws RepositoryException
      {
        RepositoryItemDescriptor owner = pProperty.getItemDescriptor();
        for (RepositoryItem referrer : owner.getRepositoryView().executeQuery(pQuery)) {
          for (Object value : values(referrer.getPropertyValue(pProperty.getName()))) {
            if (value == pItem)
              return true;
          }
        }
        return false;
      }
    };
  }

  public Query addContextMembershipFilters(final Query pQuery, final ContextFilteringRules pRules)
  {
    return new Query() {
      public boolean matches(RepositoryItem pItem) throws RepositoryException
      {
        return pQuery.matches(pItem) && pRules.accepts(pItem.getContextMemberships());
      }
    };
  }

  public QueryExpression createConstantQueryExpression(final Object pValue)
  {
    return new QueryExpression() {
      public Object evaluate(RepositoryItem pItem) { return pValue; }
    };
  }

  public QueryExpression createPropertyQueryExpression(final String pPropertyName)
  {
    return new QueryExpression() {
      public Object evaluate(RepositoryItem pItem) { return valueAt(pItem, pPropertyName); }
    };
  }

  /** The value at a dotted path; a path through collections gives the list of values reached. */
  static Object valueAt(RepositoryItem pItem, String pPath)
  {
    Object value = pItem;
    for (String name : pPath.split("\\.")) {
      if (value instanceof RepositoryItem)
        value = ((RepositoryItem) value).getPropertyValue(name);
      else if (value instanceof Collection) {
        List<Object> reached = new ArrayList<Object>();
        for (Object element : (Collection<?>) value) {
          if (element instanceof RepositoryItem)
            reached.addAll(values(((RepositoryItem) element).getPropertyValue(name)));
        }
        value = reached;
      }
      else
        return null;
    }
    return value;
  }

  /** A value as a list of values: the elements of a collection or array, or the value itself. */
  static List<Object> values(Object pValue)
  {
    if (pValue instanceof Collection)
      return new ArrayList<Object>((Collection<?>) pValue);
    if (pValue instanceof Object[])
      return Arrays.asList((Object[]) pValue);
    if (pValue instanceof Map)
      return new ArrayList<Object>(((Map<?, ?>) pValue).values());
    return Collections.singletonList(pValue);
  }

  /** Equality across number types, of items by id, of a string with a number or boolean it spells. */
  static boolean sameValue(Object pFirst, Object pSecond)
  {
    if (pFirst == null || pSecond == null)
      return pFirst == pSecond;
    if (pFirst instanceof RepositoryItem || pSecond instanceof RepositoryItem) {
      String first = pFirst instanceof RepositoryItem ? ((RepositoryItem) pFirst).getRepositoryId() : pFirst.toString();
      String second = pSecond instanceof RepositoryItem ? ((RepositoryItem) pSecond).getRepositoryId() : pSecond.toString();
      return first.equals(second);
    }
    if (pFirst instanceof Number || pSecond instanceof Number || pFirst instanceof Date || pSecond instanceof Date) {
      try {
        return compareValues(pFirst, pSecond, true) == 0;
      }
      catch (RuntimeException e) {
        return false;
      }
    }
    return pFirst.toString().equals(pSecond.toString());
  }

  /** Orders values: nulls first, numbers by value, dates by time (a string as a date), items by display name, else as text. */
  static int compareValues(Object pFirst, Object pSecond, boolean pCaseSensitive)
  {
    if (pFirst == null || pSecond == null)
      return pFirst == null ? (pSecond == null ? 0 : -1) : 1;
    if (pFirst instanceof Number || pSecond instanceof Number)
      return Double.compare(number(pFirst), number(pSecond));
    if (pFirst instanceof Date || pSecond instanceof Date)
      return date(pFirst).compareTo(date(pSecond));
    if (pFirst instanceof Boolean && pSecond instanceof Boolean)
      return ((Boolean) pFirst).compareTo((Boolean) pSecond);
    String first = pFirst instanceof RepositoryItem ? ((RepositoryItem) pFirst).getItemDisplayName() : pFirst.toString();
    String second = pSecond instanceof RepositoryItem ? ((RepositoryItem) pSecond).getItemDisplayName() : pSecond.toString();
    return pCaseSensitive ? first.compareTo(second) : first.compareToIgnoreCase(second);
  }

  static Date date(Object pValue)
  {
    return (Date) DynamicPropertyConverterImpl.CONVERTER.convertValue(Date.class, pValue);
  }

  static double number(Object pValue)
  {
    return pValue instanceof Number ? ((Number) pValue).doubleValue() : Double.parseDouble(pValue.toString());
  }
}
