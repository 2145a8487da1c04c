package atg.web.expreditor.targeting;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.targeting.rules.AnyRuleTree;
import atg.targeting.rules.ConstantRuleNode;
import atg.targeting.rules.MatchIdRuleTree;
import atg.targeting.rules.PatternMatchRuleTree;
import atg.targeting.rules.RuleNode;
import atg.targeting.rules.RuleTree;
import atg.targeting.rules.TargetRuleNode;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.TerminalExpression;
import atg.ui.expreditor.targeting.RuleBuilder;
import atg.web.Utils;
import atg.web.expreditor.DelimitedLiteralExpression;
import atg.web.expreditor.DelimitedTokenExpression;

/**
 *  For use with the targeting ExpressionBuilder module.
 *  The inner rules are somewhat different in that we have to handle the somewhat specialized
 *  contains-idorname.
 */
public class     TargetedRuleBuilder 
   extends RuleBuilder
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/web/expreditor/targeting/TargetedRuleBuilder.java#2 $$Change: 651448 $";

  /**
   * May be null, in which case the idorname-contains constructs add nothing and visit returns
   * false.
   */
  private RepositoryItemDescriptor mItemDescriptor;
  
  public TargetedRuleBuilder(RepositoryItemDescriptor pItemDescriptor)
  {
    super();
    mItemDescriptor = pItemDescriptor;
  }

  
  /**
   * Choice expressions are handled by the superclass.
   */
  @Override
  public boolean visit(ChoiceExpression pExpression, Object pParam) {
    return super.visit(pExpression, pParam);
  }
  
  
	@Override
	public boolean visit(SequenceExpression pExpression, Object pParam)
  {
	  String name = pExpression.getConstruct().getName();
	  // pParam must be the RuleTree under construction; nodes are appended to it in visiting
	  // order.
	  RuleTree tree = (RuleTree) pParam;
	  
  	  if (name != null)
	  {
  		    // The MatchIdRuleTree is attached first and then filled with the ids from the
  		    // delimited list.
  		    if ("content-ids-filter".equals(name)) {
  		  	  MatchIdRuleTree matchIdTree = new MatchIdRuleTree();
  		  	  tree.addNode (matchIdTree);
  		  	  return pExpression.getElement("content-delimited-list").accept(this, matchIdTree);
  		  	  
  		    } else if ("content-idorname-contains".equals(name) || "content-idorname-contains-scalar".equals(name)) {
  		      // explode this into a list of patternMatch'es - one for name, and one for each id
  	  	      // then wrapped in an 'any' rule tree
  	  	  try {
  	  		// Matching is case-sensitive unless the construct has an ignoreCase attribute. Its
  	  		// trimmed value goes through Boolean.parseBoolean, so " TRUE " enables it and any
  	  		// other text leaves it false.
  	  		boolean ignoreCase = false;
  	  		
	  		if (pExpression.getConstruct().hasAttribute("ignoreCase")) {
	  		  String ignoreCaseStr = (String) pExpression.getConstruct().getAttribute("ignoreCase");
	  		  
	  		  ignoreCaseStr = ignoreCaseStr.trim();
	  		  
	  		  ignoreCase = Boolean.parseBoolean(ignoreCaseStr);
	  		}
	  		
	  		RepositoryItemDescriptor  rid = mItemDescriptor; 
	  		// Without an item descriptor no property names are known; this returns before anything
	  		// is added to the tree.
	  		if (rid == null) {
	  		  return false;
	  		}
	
	  		String nameProperty = Utils.getItemDisplayPropertyName(rid);
	  		String [] idProperties = Utils.getItemIdPropertyNames(rid);
	  		
	  		TargetRuleNode t_name = null;
	  		if (nameProperty != null) {
	  		  t_name = new TargetRuleNode (nameProperty);
	  		}
  		
	  		AnyRuleTree anyTree = new AnyRuleTree();
	  		
	  		// The values are gathered into a scratch container first, so each one can be paired
	  		// with every property.
	  		RuleBuilder.ContainerRuleTree exprTree = new ContainerRuleTree();
	  		if ("content-idorname-contains-scalar".equals(name)) {
	  		  pExpression.getElement("single-literal-value").accept(this, exprTree);
	  		} else {
	  		  pExpression.getElement("content-delimited-list").accept(this, exprTree);
	  		}
	  		
	  		// Example: a display property, two id properties and values a and b give 2 × 3 = 6
	  		// pattern matches under one any tree.
	  		for (int i = 0; i < exprTree.getNumNodes(); i++) {
	  		  RuleNode v = exprTree.getNode(i);
	  		  if (t_name != null) {
		  		PatternMatchRuleTree p_name = new PatternMatchRuleTree(1, ignoreCase);
		  		p_name.addNode (t_name);
		  		p_name.addNode (v);
		  		anyTree.addNode (p_name);
	  		  }
	  		  
	  		  if (idProperties != null) {
		  		for (int j = 0; j < idProperties.length; j++) {
			  	  TargetRuleNode t_id = new TargetRuleNode (idProperties [j]);
			  	  PatternMatchRuleTree p_id = new PatternMatchRuleTree(1, ignoreCase);
			  	  p_id.addNode (t_id);
			  	  p_id.addNode (v);
			  	  anyTree.addNode (p_id);
		  		}
	  		  }
	  		}
	  		// With no properties or no values the any tree stays empty and is left out, but the
	  		// visit still counts as handled.
	  		if (anyTree.getNumNodes() > 0) {
	  		  tree.addNode (anyTree);
	  		}
	  		return true;
  		  } catch (RepositoryException ex) {
  			// Nothing was added to the tree yet, so a repository failure leaves it unchanged.
  			return false;
  		  }
  		}
	  }
  	  
  	  return super.visit(pExpression, pParam);
	}
	

	@Override
	public boolean visit(TerminalExpression pExpression, Object pParam)
  {
    RuleTree tree = (RuleTree)pParam;
    
    if (pExpression instanceof CoercableRepositoryItemSetExpression && 
    	    pExpression.getConstruct().hasAttribute("allowMulti")) {
    		   
    	// For handling CoercableRepositoryItemSetExpression - which allows entry of multiple ids in a single line, comma-separated.
    	
    	String value = (String) pExpression.getValue();
    		   
    	// A null or blank value still adds the undefined placeholder, so the tree gets an operand
    	// in this position.
    	if (value != null && value.trim().length() > 0) {    		     
      		// Example: " 12, 34 ,56" becomes {"12","34","56"} in one node. "1,,2" keeps an empty
      		// middle entry, while split drops trailing empties, so "1,2," gives {"1","2"}.
      		String[] values = value.split(","); // allow comma-separated entry of ids
      		
      		for (int i = 0; i < values.length; i++) {
      			values[i] = values[i].trim();
      		}
  
      		tree.addNode(new ConstantRuleNode(values));
    	} else {
    		// This is kind of a hack, but we need a way to represent an undefined object of a list.
    		tree.addNode(new ConstantRuleNode(UNICODE_UNDEFINED_CHAR_STR));
    	}

    	return true;
    } else if (pExpression instanceof DelimitedTokenExpression) {
		// Token values stay together as one list constant, unlike delimited literals, which become
		// one node per value.
		Object[] values = ((DelimitedTokenExpression)pExpression).getValues();
		if (values != null) {
			tree.addNode(new ConstantRuleNode (values));
		} else {
			tree.addNode(new ConstantRuleNode (UNICODE_UNDEFINED_CHAR_STR));
		}
		return true;
	} else if (pExpression instanceof DelimitedLiteralExpression) {
		// Unwrap into multiple nodes, one for each value
		Object[] values = ((DelimitedLiteralExpression)pExpression).getValues();
		
		if (values != null && values.length > 0) {
		  for (int i = 0; i < values.length; i++) {
			Object v = values[i];

			// Null elements are skipped, so fewer nodes than values.length may be added.
			if (v != null) {
				tree.addNode(new ConstantRuleNode (v));
			}
		  }
		} else {
		  // An empty String list falls back to the placeholder. Other component types get a
		  // constant wrapping values itself, which may be null or empty.
		  if (((DelimitedLiteralExpression)pExpression).getComponentClass() == String.class) {
			// Add in a list containing the undefined character
		    tree.addNode(new ConstantRuleNode (UNICODE_UNDEFINED_CHAR_STR));
		  } else {
			// This is kind of a hack, but we need a way to represent an undefined
			// object of a list.  This probably occurs when there are no values in the
			// list box, but the exported property is of list type. 
		    tree.addNode(new ConstantRuleNode (values));
		  }
		}
		return true;
	}
    
    return super.visit(pExpression, pParam);
  }
	

}
