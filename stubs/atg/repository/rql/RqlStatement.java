// Stand-in for the platform's RQL statements, for the subset that this program writes: ALL,
// comparisons (= != <> < <= > >=), IS [NOT] NULL, NOT, AND, OR, parentheses, CONTAINS /
// STARTS WITH / ENDS WITH [IGNORECASE], INCLUDES [ANY|ALL], INCLUDES ITEM (...), ID IN { ... },
// quoted strings with backslash escapes, numbers, true/false, ?N parameters, dotted property
// paths, ORDER BY path [SORT] [ASC|DESC], and a trailing RANGE [start]+[count].
package atg.repository.rql;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.QueryOptions;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;

import java.util.ArrayList;
import java.util.List;

public class RqlStatement
{
  private final RqlQuery mQuery;
  private final SortDirectives mSortDirectives;
  private final int mRangeStart;
  private final int mRangeCount;

  RqlStatement(RqlQuery pQuery, SortDirectives pSortDirectives, int pRangeStart, int pRangeCount)
  {
    mQuery = pQuery;
    mSortDirectives = pSortDirectives;
    mRangeStart = pRangeStart;
    mRangeCount = pRangeCount;
  }

  public static RqlStatement parseRqlStatement(String pStatement) throws RepositoryException
  {
    return new Parser(pStatement).statement();
  }

  public RqlQuery getQuery() { return mQuery; }

  public RepositoryItem[] executeQuery(RepositoryView pView, Object[] pParameters) throws RepositoryException
  {
    Query query = mQuery.createQuery(pView.getQueryBuilder(), pView, pParameters);
    int end = mRangeCount < 0 ? -1 : mRangeStart + mRangeCount;
    return pView.executeQuery(query, new QueryOptions(mRangeStart, end, mSortDirectives, null));
  }

  public int executeCountQuery(RepositoryView pView, Object[] pParameters) throws RepositoryException
  {
    return pView.executeCountQuery(mQuery.createQuery(pView.getQueryBuilder(), pView, pParameters));
  }

  /** An operand: a literal, a parameter or a property path. */
  interface Operand
  {
    QueryExpression create(QueryBuilder pBuilder, Object[] pParameters) throws RepositoryException;
  }

  static class Parser
  {
    final String mText;
    final List<String> mTokens = new ArrayList<String>();
    int mPosition;

    Parser(String pText) throws RepositoryException
    {
      mText = pText;
      int i = 0;
      while (i < pText.length()) {
        char c = pText.charAt(i);
        if (Character.isWhitespace(c))
          i++;
        else if (c == '"' || c == '\'') {
          StringBuilder string = new StringBuilder().append('"');
          int j = i + 1;
          while (j < pText.length() && pText.charAt(j) != c) {
            if (pText.charAt(j) == '\\' && j + 1 < pText.length())
              j++;
            string.append(pText.charAt(j++));
          }
          if (j >= pText.length())
            throw error("unterminated string");
          mTokens.add(string.toString());
          i = j + 1;
        }
        else if ("<>!=".indexOf(c) >= 0) {
          int j = i + 1;
          if (j < pText.length() && (pText.charAt(j) == '=' || c == '<' && pText.charAt(j) == '>'))
            j++;
          mTokens.add(pText.substring(i, j));
          i = j;
        }
        else if ("(){},+".indexOf(c) >= 0) {
          mTokens.add(String.valueOf(c));
          i++;
        }
        else {
          int j = i;
          while (j < pText.length() && (Character.isLetterOrDigit(pText.charAt(j)) || "._$?-".indexOf(pText.charAt(j)) >= 0))
            j++;
          if (j == i)
            throw error("unexpected character '" + c + "'");
          mTokens.add(pText.substring(i, j));
          i = j;
        }
      }
    }

    RepositoryException error(String pMessage)
    {
      return new RepositoryException("RQL " + pMessage + " in: " + mText);
    }

    String peek() { return mPosition < mTokens.size() ? mTokens.get(mPosition) : null; }

    boolean accept(String pKeyword)
    {
      String token = peek();
      if (token != null && token.equalsIgnoreCase(pKeyword) && !token.startsWith("\"")) {
        mPosition++;
        return true;
      }
      return false;
    }

    void expect(String pKeyword) throws RepositoryException
    {
      if (!accept(pKeyword))
        throw error("expected " + pKeyword + " but found " + peek());
    }

    RqlStatement statement() throws RepositoryException
    {
      RqlQuery query = or();
      SortDirectives sorts = null;
      int start = 0;
      int count = -1;
      if (accept("ORDER")) {
        expect("BY");
        sorts = new SortDirectives();
        do {
          String property = path();
          // The platform's RQL accepts CASE IGNORECASE after a sort direction, but this stub does
          // not parse it, so a statement like ORDER BY name SORT ASC CASE IGNORECASE fails with an
          // "unexpected CASE" error.
          accept("SORT");
          int direction = accept("DESC") ? SortDirective.DIR_DESCENDING : SortDirective.DIR_ASCENDING;
          accept("ASC");
          sorts.addDirective(new SortDirective(property, direction));
        } while (accept(","));
      }
      if (accept("RANGE")) {
        if (!"+".equals(peek()))
          start = integer();
        expect("+");
        if (peek() != null)
          count = integer();
      }
      if (peek() != null)
        throw error("unexpected " + peek());
      return new RqlStatement(query, sorts, start, count);
    }

    int integer() throws RepositoryException
    {
      String token = peek();
      try {
        int value = Integer.parseInt(token);
        mPosition++;
        return value;
      }
      catch (RuntimeException e) {
        throw error("expected a number but found " + token);
      }
    }

    String path() throws RepositoryException
    {
      String token = peek();
      if (token == null || token.startsWith("\"") || !Character.isLetter(token.charAt(0)) && token.charAt(0) != '_')
        throw error("expected a property but found " + token);
      mPosition++;
      return token;
    }

    RqlQuery or() throws RepositoryException
    {
      final List<RqlQuery> parts = new ArrayList<RqlQuery>();
      parts.add(and());
      while (accept("OR"))
        parts.add(and());
      return parts.size() == 1 ? parts.get(0) : new RqlQuery() {
        public Query createQuery(QueryBuilder pBuilder, RepositoryView pView, Object[] pParameters) throws RepositoryException {
          return pBuilder.createOrQuery(queries(parts, pBuilder, pView, pParameters));
        }
      };
    }

    RqlQuery and() throws RepositoryException
    {
      final List<RqlQuery> parts = new ArrayList<RqlQuery>();
      parts.add(not());
      while (accept("AND"))
        parts.add(not());
      return parts.size() == 1 ? parts.get(0) : new RqlQuery() {
        public Query createQuery(QueryBuilder pBuilder, RepositoryView pView, Object[] pParameters) throws RepositoryException {
          return pBuilder.createAndQuery(queries(parts, pBuilder, pView, pParameters));
        }
      };
    }

    static Query[] queries(List<RqlQuery> pParts, QueryBuilder pBuilder, RepositoryView pView, Object[] pParameters)
      throws RepositoryException
    {
      Query[] queries = new Query[pParts.size()];
      for (int i = 0; i < queries.length; i++)
        queries[i] = pParts.get(i).createQuery(pBuilder, pView, pParameters);
      return queries;
    }

    RqlQuery not() throws RepositoryException
    {
      if (accept("NOT")) {
        final RqlQuery negated = not();
        return new RqlQuery() {
          public Query createQuery(QueryBuilder pBuilder, RepositoryView pView, Object[] pParameters) throws RepositoryException {
            return pBuilder.createNotQuery(negated.createQuery(pBuilder, pView, pParameters));
          }
        };
      }
      return atom();
    }

    RqlQuery atom() throws RepositoryException
    {
      if (accept("ALL")) {
        return new RqlQuery() {
          public Query createQuery(QueryBuilder pBuilder, RepositoryView pView, Object[] pParameters) throws RepositoryException {
            return pBuilder.createUnconstrainedQuery();
          }
        };
      }
      if (accept("(")) {
        RqlQuery inner = or();
        expect(")");
        return inner;
      }
      if ("ID".equalsIgnoreCase(peek()) && mPosition + 1 < mTokens.size() && "IN".equalsIgnoreCase(mTokens.get(mPosition + 1))) {
        mPosition += 2;
        final Operand ids = operand();
        return new RqlQuery() {
          public Query createQuery(QueryBuilder pBuilder, RepositoryView pView, Object[] pParameters) throws RepositoryException {
            List<String> values = new ArrayList<String>();
            for (Object id : list(ids.create(pBuilder, pParameters).evaluate(null)))
              values.add(String.valueOf(id));
            return pBuilder.createIdMatchingQuery(values.toArray(new String[values.size()]));
          }
        };
      }
      final Operand left = operand();
      String token = peek();
      if (token == null)
        throw error("condition expected after " + mTokens.get(mPosition - 1));
      if (accept("IS")) {
        final boolean negate = accept("NOT");
        expect("NULL");
        return new RqlQuery() {
          public Query createQuery(QueryBuilder pBuilder, RepositoryView pView, Object[] pParameters) throws RepositoryException {
            Query isNull = pBuilder.createIsNullQuery(left.create(pBuilder, pParameters));
            return negate ? pBuilder.createNotQuery(isNull) : isNull;
          }
        };
      }
      int pattern = accept("CONTAINS") ? QueryBuilder.CONTAINS : -1;
      if (pattern < 0 && accept("STARTS")) {
        expect("WITH");
        pattern = QueryBuilder.STARTS_WITH;
      }
      if (pattern < 0 && accept("ENDS")) {
        expect("WITH");
        pattern = QueryBuilder.ENDS_WITH;
      }
      if (pattern >= 0) {
        final int operator = pattern;
        final boolean ignoreCase = accept("IGNORECASE");
        final Operand right = operand();
        return new RqlQuery() {
          public Query createQuery(QueryBuilder pBuilder, RepositoryView pView, Object[] pParameters) throws RepositoryException {
            return pBuilder.createPatternMatchQuery(left.create(pBuilder, pParameters), right.create(pBuilder, pParameters),
                                                   operator, ignoreCase);
          }
        };
      }
      if (accept("INCLUDES")) {
        if (accept("ITEM")) {
          expect("(");
          final RqlQuery inner = or();
          expect(")");
          return new RqlQuery() {
            public Query createQuery(QueryBuilder pBuilder, RepositoryView pView, Object[] pParameters) throws RepositoryException {
              return pBuilder.createIncludesItemQuery(left.create(pBuilder, pParameters), inner.createQuery(pBuilder, pView, pParameters));
            }
          };
        }
        final boolean any = accept("ANY");
        accept("ALL");
        final Operand right = operand();
        return new RqlQuery() {
          public Query createQuery(QueryBuilder pBuilder, RepositoryView pView, Object[] pParameters) throws RepositoryException {
            QueryExpression collection = left.create(pBuilder, pParameters);
            if (!any)
              return pBuilder.createIncludesQuery(collection, right.create(pBuilder, pParameters));
            List<Query> each = new ArrayList<Query>();
            for (Object value : list(right.create(pBuilder, pParameters).evaluate(null)))
              each.add(pBuilder.createIncludesQuery(collection, pBuilder.createConstantQueryExpression(value)));
            return pBuilder.createOrQuery(each.toArray(new Query[each.size()]));
          }
        };
      }
      final int operator = comparison(token);
      mPosition++;
      final Operand right = operand();
      return new RqlQuery() {
        public Query createQuery(QueryBuilder pBuilder, RepositoryView pView, Object[] pParameters) throws RepositoryException {
          return pBuilder.createComparisonQuery(left.create(pBuilder, pParameters), right.create(pBuilder, pParameters), operator);
        }
      };
    }

    int comparison(String pToken) throws RepositoryException
    {
      String[] operators = { "<", "<=", ">", ">=", "=", "!=" };
      for (int i = 0; i < operators.length; i++) {
        if (operators[i].equals(pToken))
          return i;
      }
      if ("<>".equals(pToken))
        return QueryBuilder.NOT_EQUALS;
      throw error("unknown operator " + pToken);
    }

    static List<Object> list(Object pValue)
    {
      List<Object> values = new ArrayList<Object>();
      if (pValue instanceof java.util.Collection)
        values.addAll((java.util.Collection<?>) pValue);
      else if (pValue instanceof Object[])
        values.addAll(java.util.Arrays.asList((Object[]) pValue));
      else if (pValue != null)
        values.add(pValue);
      return values;
    }

    Operand operand() throws RepositoryException
    {
      String token = peek();
      if (token == null)
        throw error("operand expected");
      if (accept("{")) {
        final List<Object> values = new ArrayList<Object>();
        while (!accept("}")) {
          values.add(literal(peek()));
          mPosition++;
          accept(",");
        }
        return constant(values);
      }
      mPosition++;
      if (token.startsWith("?")) {
        final int index;
        try {
          index = Integer.parseInt(token.substring(1));
        }
        catch (NumberFormatException e) {
          throw error("bad parameter " + token);
        }
        return new Operand() {
          public QueryExpression create(QueryBuilder pBuilder, Object[] pParameters) throws RepositoryException {
            if (pParameters == null || index >= pParameters.length)
              throw new RepositoryException("no value for RQL parameter ?" + index);
            return pBuilder.createConstantQueryExpression(pParameters[index]);
          }
        };
      }
      Object literal = literal(token);
      if (literal != null)
        return constant(literal);
      final String path = token;
      return new Operand() {
        public QueryExpression create(QueryBuilder pBuilder, Object[] pParameters) throws RepositoryException {
          return pBuilder.createPropertyQueryExpression(path);
        }
      };
    }

    static Operand constant(final Object pValue)
    {
      return new Operand() {
        public QueryExpression create(QueryBuilder pBuilder, Object[] pParameters) throws RepositoryException {
          return pBuilder.createConstantQueryExpression(pValue);
        }
      };
    }

    /** The value of a literal token, or null when the token is not a literal. */
    Object literal(String pToken) throws RepositoryException
    {
      if (pToken == null)
        throw error("literal expected");
      if (pToken.startsWith("\""))
        return pToken.substring(1);
      if (pToken.equalsIgnoreCase("true") || pToken.equalsIgnoreCase("false"))
        return Boolean.valueOf(pToken);
      char first = pToken.charAt(0);
      if (Character.isDigit(first) || first == '-') {
        try {
          return pToken.indexOf('.') >= 0 ? (Object) Double.valueOf(pToken) : (Object) Long.valueOf(pToken);
        }
        catch (NumberFormatException e) {
          throw error("bad number " + pToken);
        }
      }
      return null;
    }
  }
}
