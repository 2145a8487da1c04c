// Stand-in for the platform's query builder.
package atg.repository;

public interface QueryBuilder
{
  public static final int LESS_THAN = 0;
  public static final int LESS_THAN_OR_EQUALS = 1;
  public static final int GREATER_THAN = 2;
  public static final int GREATER_THAN_OR_EQUALS = 3;
  public static final int EQUALS = 4;
  public static final int NOT_EQUALS = 5;
  public static final int CONTAINS = 10;
  public static final int STARTS_WITH = 11;
  public static final int ENDS_WITH = 12;

  public Query createUnconstrainedQuery() throws RepositoryException;
  public Query createAndQuery(Query[] pQueries) throws RepositoryException;
  public Query createOrQuery(Query[] pQueries) throws RepositoryException;
  public Query createNotQuery(Query pQuery) throws RepositoryException;
  public Query createComparisonQuery(QueryExpression pLeft, QueryExpression pRight, int pOperator) throws RepositoryException;
  public Query createPatternMatchQuery(QueryExpression pProperty, QueryExpression pPattern, int pOperator) throws RepositoryException;
  public Query createPatternMatchQuery(QueryExpression pProperty, QueryExpression pPattern, int pOperator,
                                       boolean pIgnoreCase) throws RepositoryException;
  public Query createIsNullQuery(QueryExpression pProperty) throws RepositoryException;
  /** Items whose multi-valued property includes the value. */
  public Query createIncludesQuery(QueryExpression pCollection, QueryExpression pValue) throws RepositoryException;
  /** Items whose multi-valued property includes an item that matches the query. */
  public Query createIncludesItemQuery(QueryExpression pCollection, Query pQuery) throws RepositoryException;
  public Query createIdMatchingQuery(String[] pIds) throws RepositoryException;
  /** Items that an item matching the query refers to through the property. */
  public Query createReferencedByQuery(RepositoryPropertyDescriptor pProperty, Query pQuery) throws RepositoryException;
  public Query addContextMembershipFilters(Query pQuery, ContextFilteringRules pRules) throws RepositoryException;
  public QueryExpression createConstantQueryExpression(Object pValue) throws RepositoryException;
  /** A property of the item; a dotted path follows item references. */
  public QueryExpression createPropertyQueryExpression(String pPropertyName) throws RepositoryException;
}
