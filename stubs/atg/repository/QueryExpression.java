// Stand-in for the platform's query operand: a constant, or a property (dotted path) of the item.
package atg.repository;

public interface QueryExpression
{
  public Object evaluate(RepositoryItem pItem) throws RepositoryException;
}
