package atg.remote.assetmanager.find.service;

import atg.core.util.StringUtils;
import atg.naming.NameResolver;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.remote.assetmanager.find.model.FindAssetState;
import atg.remote.assetmanager.find.model.FindQueryOptionState;
import atg.remote.assetmanager.find.model.FindSiteFilterType;
import atg.remote.assetmanager.find.model.SearchableTypeState;
import atg.remote.assetmanager.toolbar.service.filters.Filter;
import atg.remote.expreditor.common.service.ExpressionEditorService;
import atg.repository.ContextFilteringRule;
import atg.repository.ContextFilteringRules;
import atg.repository.GlobalContextType;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.servlet.ServletUtil;
import atg.targeting.RepositoryTargeter;
import atg.targeting.TargetingValidationException;
import atg.targeting.ValidateableTargeter;
import atg.targeting.rules.RuleException;
import atg.targeting.rules.RuleTree;
import atg.ui.expreditor.Construct;
import atg.ui.expreditor.Expression;
import atg.ui.expreditor.ExpressionContext;
import atg.ui.expreditor.ExpressionValidationException;
import atg.ui.expreditor.ExpressionValidator;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.targeting.RuleBuilder;
import atg.web.expreditor.ConstructService;
import atg.web.expreditor.ExpressionModelException;
import atg.web.expreditor.JspExpressionContext;
import atg.web.expreditor.targeting.JspTargetingExpressionContext;
import atg.web.expreditor.targeting.TargetedRuleBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

//-----------------------------------------------------------------------------------------------------
// Class
//-----------------------------------------------------------------------------------------------------
/**
 * This class contains the flex logic for allowing an end-user to construct
 * and edit an expression tree that will be used to query the repository
 * in order to generate a list of results.
 */
public class FindFlexExpressionModel extends GenericService
  implements RepositoryTargeter, ValidateableTargeter
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/service/FindFlexExpressionModel.java#2 $$Change: 651448 $"; //$NON-NLS-1$




  //-------------------------------------------------------------------------
  // Fields
  //-------------------------------------------------------------------------
  private Expression mFilterTextExpression = null;
  private Expression mSiteFilterExpression = null;
  private Expression mIdOrNameExpression = null;
  private Expression mUnconstrainedExpression = null;
  private List<Expression> mConstrainedExpressions = null; // Initialize this in your implementation. It is set to null here to prevent validate() from trying to validate the object.

  protected ConstructService mConstructService = null;




  //-------------------------------------------------------------------------
  // Properties
  //-------------------------------------------------------------------------
  /**
   * @return the constructService to be used when creating expressions.
   */
  public ConstructService getConstructService() {
    return mConstructService;
  }




  /**
   * @param pConstructService the constructService to be used when creating expressions.
   */
  public void setConstructService(ConstructService pConstructService) {
    mConstructService = pConstructService;
  }




  //-------------------------------------
  /**
   * The ExpressionContext that this Model should use but NOT modify.
   */
  private ExpressionContext mExpressionContext;




  /**
   * @return the ExpressionContext that this Model should use but NOT modify.
   */
  public ExpressionContext getExpressionContext() {
    return mExpressionContext;
  }




  /**
   * @param pExpressionContext the ExpressionContext that this Model should use but NOT modify.
   */
  public void setExpressionContext(ExpressionContext pExpressionContext) {
    mExpressionContext = pExpressionContext;
  }




  //-------------------------------------
  /**
   * A pointer back to the ExpressionEditorService that is using this Model.
   */
  private ExpressionEditorService mExpressionEditorService;




  /**
   * @return a pointer back to the ExpressionEditorService that is using this Model.
   */
  public ExpressionEditorService getExpressionEditorService() {
    return mExpressionEditorService;
  }




  /**
   * @param pExpressionEditorService a pointer back to the ExpressionEditorService that is using this Model.
   */
  public void setExpressionEditorService(ExpressionEditorService pExpressionEditorService) {
    mExpressionEditorService = pExpressionEditorService;
  }




  //-------------------------------------
  private String mUnconstrainedExpressionConstruct;




  public String getUnconstrainedExpressionConstruct() {
    return mUnconstrainedExpressionConstruct;
  }




  public void setUnconstrainedExpressionConstruct(String pUnconstrainedExpressionConstruct) {
    mUnconstrainedExpressionConstruct = pUnconstrainedExpressionConstruct;
  }




  //-------------------------------------
  private String mSiteFilterExpressionConstruct;




  public String getSiteFilterExpressionConstruct() {
    return mSiteFilterExpressionConstruct;
  }




  public void setSiteFilterExpressionConstruct(String pSiteFilterExpressionConstruct) {
    mSiteFilterExpressionConstruct = pSiteFilterExpressionConstruct;
  }




  //-------------------------------------
  private String mConstrainedExpressionConstruct;




  public String getConstrainedExpressionConstruct() {
    return mConstrainedExpressionConstruct;
  }




  public void setConstrainedExpressionConstruct(String pConstrainedExpressionConstruct) {
    mConstrainedExpressionConstruct = pConstrainedExpressionConstruct;
  }




  //-------------------------------------
  private String mIdOrNameExpressionConstruct;




  public String getIdOrNameExpressionConstruct() {
    return mIdOrNameExpressionConstruct;
  }




  public void setIdOrNameExpressionConstruct(String pIdOrNameExpressionConstruct) {
    mIdOrNameExpressionConstruct = pIdOrNameExpressionConstruct;
  }




  //-------------------------------------
  private String mIdOrNameLiteralExpressionConstruct;




  public String getIdOrNameLiteralExpressionConstruct() {
    return mIdOrNameLiteralExpressionConstruct;
  }




  public void setIdOrNameLiteralExpressionConstruct(String pIdOrNameLiteralExpressionConstruct) {
    mIdOrNameLiteralExpressionConstruct = pIdOrNameLiteralExpressionConstruct;
  }




  //-------------------------------------
  private String mFilterTextExpressionConstruct;




  public String getFilterTextExpressionConstruct() {
    return mFilterTextExpressionConstruct;
  }




  public void setFilterTextExpressionConstruct(String pFilterTextExpressionConstruct) {
    mFilterTextExpressionConstruct = pFilterTextExpressionConstruct;
  }




  //-------------------------------------
  private String mFilterTextLiteralExpressionConstruct;




  public String getFilterTextLiteralExpressionConstruct() {
    return mFilterTextLiteralExpressionConstruct;
  }




  public void setFilterTextLiteralExpressionConstruct(String pFilterTextLiteralExpressionConstruct) {
    mFilterTextLiteralExpressionConstruct = pFilterTextLiteralExpressionConstruct;
  }




  //-------------------------------------
  private boolean mDisableExpressionContextReset = false;




  /**
   * @return the mDisableExpressionContextReset
   */
  public boolean isDisableExpressionContextReset() {
    return mDisableExpressionContextReset;
  }




  /**
   * If set, then reset() will not invoke JspExpressionContext.reset().
   *
   * @param pDisableExpressionContextReset the mDisableExpressionContextReset to set
   */
  public void setDisableExpressionContextReset(boolean pDisableExpressionContextReset) {
    mDisableExpressionContextReset = pDisableExpressionContextReset;
  }




  //-------------------------------------------------------------------------
  // Bean Methods
  //-------------------------------------------------------------------------
  /**
   * Gives the repository that an item of the type being targeted might be in.
   *
   * @return the repository we are targeting, or null if no repository is set.
   */
  public Repository getRepository() {
    String itemRepository = getItemRepository();
    if(!StringUtils.isEmpty(itemRepository)){
      // The repository path is resolved at call time through getNameResolver(), so the lookup goes
      // through the current request when one exists.
      return (Repository)getNameResolver().resolveName(itemRepository);
    }
    return null;
  }




  /**
   * Gives the view that is currently being targetted.
   *
   * @return a RepositoryView, or null if there is no item descriptor.
   */
  public RepositoryView getRepositoryView()
    throws RepositoryException
  {
    RepositoryItemDescriptor rid = getItemDescriptor();
    if (rid != null) {
      return rid.getRepositoryView();
    }
    return null;
  }




  /**
   * Invokes {@link #validate() validate} method and converts any validation errors
   * into {@link atg.targeting.TargetingValidationException TargetingValidationException}s.
   *
   *
   * @return  null if the validation is ok so the targeter can go on;
   *          an array of TargetingValidationException(s) otherwise.
   */
   public TargetingValidationException[] validateTargeter()
   {
     ExpressionValidationException[] eves = validate();
     // A null result from validate() means no errors and is passed on as null.
     if (eves == null) {
       return null;
     }

     TargetingValidationException[] tves = new TargetingValidationException[eves.length];
     for (int i = 0; i < eves.length; ++i) {
       // Only the message survives the conversion; the original exception is not kept as a cause.
       tves[i] = new TargetingValidationException(eves[i].getMessage());
     }

     return tves;
   }




   /**
    * Invokes {@link #validate(Expression) validate} method and converts any validation errors
    * into {@link atg.targeting.TargetingValidationException TargetingValidationException}s.
    *
    * @param pExpression   the expression tree to validate
    *
    * @return  null if the validation is ok so the targeter can go on;
    *          an array of TargetingValidationException(s) otherwise.
    */
   public TargetingValidationException[] validateTargeter(Expression pExpression)
   {
     ExpressionValidationException[] eves = validate(pExpression);
     if (eves == null) {
       return null;
     }

     TargetingValidationException[] tves = new TargetingValidationException[eves.length];
     for (int i = 0; i < eves.length; ++i) {
       // Only the message survives the conversion; the original exception is not kept as a cause.
       tves[i] = new TargetingValidationException(eves[i].getMessage());
     }

     return tves;
   }




  /** (non-Javadoc)
   * @see atg.nucleus.GenericService#doStartService()
   *
   */
  @Override
  public void doStartService()
    throws ServiceException
  {
    super.doStartService();
    // getTargetingContext() casts the context without checking, so the type is verified once at
    // startup. A context of the wrong type then stops the service from starting instead of failing
    // on the first search.
    if (!(getExpressionContext() instanceof JspTargetingExpressionContext)) {
      throw new ServiceException("ExpressionContext must be an instance of TargetingExpressionContext");
    }
  }




  /**
   * @return the locale to use when selecting a grammar (or grammars)
   *         for an expression tree.
   */
  public Locale getGrammarLocale() {
    return ServletUtil.getUserLocale();
  }




  /**
   * Gives the repository item descriptor of the item type
   * currently being targeted.
   *
   * @return a RepositoryItemDescriptor, or null if either no repository
   *         or no item type is set.
   */
  public RepositoryItemDescriptor getItemDescriptor()
    throws RepositoryException
  {
    Repository rep = getRepository();
    String itemType = getItemType();
    if(rep != null && !StringUtils.isEmpty(itemType)) {
      return rep.getItemDescriptor(itemType);
    }
    return null;
  }




  /**
   * Gives the query builder used to build queries
   * against the currently targeted repository view.
   *
   * @return a QueryBuilder, or null if there is no repository view.
   */
  public QueryBuilder getQueryBuilder()
    throws RepositoryException
  {
    RepositoryView repView = getRepositoryView();
    if (repView != null) {
      return repView.getQueryBuilder();
    }
    return null;
  }




  /**
   * {@inheritDoc}
   *
   * @return the repository that the targeter is targeting.
   */
  public String getItemRepository() {
    return getTargetingContext().getItemRepository();
  }




  /**
   * {@inheritDoc}
   */
  public void setItemRepository(String pItemRepository) {
    getTargetingContext().setItemRepository(pItemRepository);
  }




  /**
   * {@inheritDoc}
   *
   * @return the targeted repository item type.
   */
  public String getItemType() {
    return getTargetingContext().getItemType();
  }




  /**
   * {@inheritDoc}
   *
   * @param pItemType the targeted repository item type.
   */
  public void setItemType(String pItemType) {
    getTargetingContext().setItemType(pItemType);
  }




  /**
   * @return the current request as the NameResolver, or this service
   * if there is no current request.
   */
  public NameResolver getNameResolver() {
    // Names resolve through the current request when there is one. Outside a request this service
    // is returned instead, and either object is cast to NameResolver.
    Object currentRequest = ServletUtil.getCurrentRequest();
    if (currentRequest==null) {
      currentRequest = this;
    }
    return (NameResolver)currentRequest;
  }




  //-------------------------------------------------------------------------
  // Action Methods
  //-------------------------------------------------------------------------
  /** Convenience method. Equivalent to,
   * <pre>
   * (JspTargetingExpressionContext)getExpressionContext()
   * </pre>
   * @return the JspTargetingExpressionContext associated with this service.
   */
  public JspTargetingExpressionContext getTargetingContext(){
    return (JspTargetingExpressionContext)getExpressionContext();
  }




  /**
   * Creates (if necessary) and returns the expression tree for the filter-as-you-type text.
   * @return the expression tree for the filter-as-you-type text.
   * @throws ExpressionModelException
   */
  public Expression getFilterTextExpression()
    throws ExpressionModelException
  {
    // Built once from the configured construct name and reused on later calls. reset() clears it
    // so the next call rebuilds it.
    if (mFilterTextExpression == null) {
      mFilterTextExpression = createExpression(getFilterTextExpressionConstruct());
    }
    return mFilterTextExpression;
  }




  /**
   * Creates (if necessary) and returns the expression tree for the ID-or-Name
   * Query Text Box.
   * @return the expression tree for the ID-or-Name Query Text Box.
   * @throws ExpressionModelException
   */
  public Expression getIdOrNameExpression()
      throws ExpressionModelException
  {
    if (mIdOrNameExpression == null) {
      mIdOrNameExpression = createExpression(getIdOrNameExpressionConstruct());
    }
    return mIdOrNameExpression;
  }

  /**
   * Creates (if necessary) and returns the expression tree for the site filter rule
   * @return the expression tree for the site filter rule
   * @throws ExpressionModelException
   */
  public Expression getSiteFilterExpression()
      throws ExpressionModelException {
      if (mSiteFilterExpression == null) {
        mSiteFilterExpression = createExpression(getSiteFilterExpressionConstruct());
      }
      return mSiteFilterExpression;
  }

  /**
   * Creates (if necessary) and returns the expression tree built from the
   * unconstrained expression construct.
   * @return the expression tree for the configuration with no user changes.
   * @throws ExpressionModelException
   */
  public Expression getUnconstrainedExpression()
    throws ExpressionModelException
  {
    if (mUnconstrainedExpression == null) {
      mUnconstrainedExpression = createExpression(getUnconstrainedExpressionConstruct());
    }
    return mUnconstrainedExpression;
  }




  /** Creates an expression using the construct named in the
   * pConstructName paramater.
   * @param pConstructName
   * @return an Expression created with the Construct named in pConstructName.
   * @throws ExpressionModelException This exception is thrown if the Construct
   * cannot be found or if the expression cannot be created from the
   * construct.
   */
  public Expression createExpression(String pConstructName)
    throws ExpressionModelException
  {
    // Grammar constructs are looked up for the current user's locale. The getters cache their
    // result, so an expression keeps the locale it was first built with until reset().
    Construct construct = getConstructService().getGrammarConstruct(pConstructName, getGrammarLocale());
    return construct.createExpression(getExpressionContext());
  }




  /**
   * This method converts an expression tree into a repository query.
   * @param pExpression - the expression tree to convert.
   * @return the query represented by the expression tree.
   * @throws RepositoryException If a query cannot be constructed.
   */
  public Query createQuery(Expression pExpression)
    throws RepositoryException
  {
     try  {
       TargetingValidationException[] tves = validateTargeter(pExpression);
       if (tves != null && tves.length > 0) {
         // Only the first validation error is carried, as the cause of the RepositoryException.
         throw new RepositoryException(tves[0]);
       }
       // Advanced criteria use createQueryWithConversion with the item descriptor. The text box
       // and unconstrained queries below use plain createQuery.
       return getRuleTree(pExpression).createQueryWithConversion(getNameResolver(),
                                                                 getItemDescriptor(),
                                                                 getQueryBuilder());
     }
     catch (RuleException e) {
       // RuleException is wrapped so this method only ever throws RepositoryException.
       throw new RepositoryException(e);
     }
  }

  /**
   * Builds a RuleTree from the provided expression tree, using a
   * TargetedRuleBuilder for the current item descriptor.
   *
   * @param pExpression the expression tree to convert
   *
   * @return a RuleTree representation of the provided Expression tree.
   * @throws RepositoryException
   */
  public RuleTree getRuleTree(Expression pExpression)
    throws RepositoryException
  {
    TargetedRuleBuilder builder = new TargetedRuleBuilder( getItemDescriptor() );
    RuleTree tree = RuleBuilder.buildRuleTree(builder, pExpression);

    // The rule tree is printed only at debug level, indented by two spaces.
    if(isLoggingDebug()){
      logDebug("current rule tree:");
      logDebug(tree.toString("  "));
    }
    return tree;
  }




  /**
   * This method creates (but does not execute) the Query combining, with AND,
   * the advanced criteria, the filter-as-you-type text, the menu filter and
   * the default query text. The advanced criteria are themselves combined with
   * AND or OR depending on the match-all-criteria option. If none of the
   * constraining parts is present, the unconstrained expression is used.
   * A site filter is applied on top when site filtering is enabled.
   *
   * @param pQueryOptions the query options selected by the user.
   * @param pAdvancedCriteria the array of Expressions to use to construct the
   * advanced criteria query.
   * @throws FindException
   * @throws RepositoryException
   */
  public Query createQuery(FindQueryOptionState pQueryOptions,
                           Expression[] pAdvancedCriteria)
     throws FindException,
            RepositoryException
  {
     // Stays true only while none of the advanced criteria, filter text or default query text
     // produce a query. In that case the unconstrained query is added further down.
     boolean findAll = true;

     // Site filtering stays off when the option state carries no asset type.
     boolean siteEnabled = false;
     SearchableTypeState assetType = pQueryOptions.getAssetType();
     if (assetType != null) {
         siteEnabled = assetType.isSiteFilteringEnabled();
     }
     Query finalQuery = null;

     // Set the item type in the context.
     if (assetType != null) {
       setItemRepository(assetType.getRepositoryPath());
       setItemType(assetType.getRepositoryItemType());
     }
     // Without a repository and item type no query can be built; the caller treats null as none.
     if (getItemDescriptor() == null)
       return null;

     // Add the filter as you type text
     Query filterAsYouTypeTextQuery = null;
     String filterAsYouTypeText = pQueryOptions.getFilterAsYouTypeText();
     if(!StringUtils.isEmpty(filterAsYouTypeText)){
       try{
         Expression filterTextExpression = getFilterTextExpression();

         // The literal child may be missing if the root expression is itself a literal expression.
         LiteralExpression literalExpr = (LiteralExpression)filterTextExpression.getElement(getFilterTextLiteralExpressionConstruct());

         // If the wrapped literal expression is null, we will try to cast the
         // root expression to an LiteralExpression.
           if(literalExpr == null){
             if(filterTextExpression instanceof LiteralExpression){
               literalExpr = (LiteralExpression)filterTextExpression;
             }
             else{
               // Fails when the configured literal construct is neither a child of the filter text
               // tree nor the root itself. The message names the root construct.
               throw new FindException("Unable to find the literal expression '" +
                                        getFilterTextLiteralExpressionConstruct() +
                                        "' in the filter text expression: " +
                                         filterTextExpression.getConstruct().getName());
             }
           }
           // This writes the user's text into the cached expression tree. The value stays in that
           // tree until the next call overwrites it or reset() discards the tree.
           literalExpr.setValueAsText(filterAsYouTypeText);

         // The builder uses the item descriptor of the type set at the top of this method.
         TargetedRuleBuilder builder = new TargetedRuleBuilder( getItemDescriptor() );
         RuleTree tree = RuleBuilder.buildRuleTree(builder, filterTextExpression);

         filterAsYouTypeTextQuery = tree.createQuery(getNameResolver(), getQueryBuilder());
       }
       catch(ExpressionModelException e){
         throw new FindException ("Error creating FilterAsYouTypeText expression", e);
       }
       catch(RuleException e){
         throw new FindException ("Error creating FilterAsYouTypeText expression", e);
       }
     }

     // If a menu filter is selected, add it to the query.
     Query menuFilterQuery = null;
     Filter menuFilter = pQueryOptions.getMenuFilter();
     if (menuFilter != null)
     {
        final RepositoryItemDescriptor itemDesc = getItemDescriptor();
        // A menu filter that cannot apply to the current item descriptor is dropped without error.
        if (menuFilter.canApplyFilter(itemDesc))
        {
          menuFilterQuery = menuFilter.getQuery(itemDesc);
        }
     }

     // handle site filter
     ContextFilteringRules siteFilteringRules = null;
     FindSiteFilterType siteFilterType = null;
     if(siteEnabled) {
         // A type that matches none of the values tested below leaves siteFilteringRules null, so
         // the search runs without site restriction.
         siteFilterType = FindSiteFilterType.fromString(pQueryOptions.getSiteFilterType());
         // Handle ALL, ANY and NONE site options
         if(FindSiteFilterType.ALL.equals(siteFilterType)) {
           siteFilteringRules = new ContextFilteringRules(GlobalContextType.ALL);
         }
         else if(FindSiteFilterType.ANY.equals(siteFilterType)) {
           siteFilteringRules = new ContextFilteringRules(GlobalContextType.ANY);
         }
         else if(FindSiteFilterType.NONE.equals(siteFilterType)) {
           siteFilteringRules = new ContextFilteringRules(GlobalContextType.NONE);
         }
         // Handle THESE SITE GROUPS option
         else if (FindSiteFilterType.THESE_SITEGROUPS.equals(siteFilterType)) {
           throw new UnsupportedOperationException("Site filter of type THESE SITE GROUPS is not yet supported.");
         }
         // Handle these site option.
         else if (FindSiteFilterType.THESE_SITES.equals(siteFilterType) ||
                  FindSiteFilterType.THIS_SITE.equals(siteFilterType)){
           // THIS_SITE and THESE_SITES are handled alike: both take the repository IDs of the
           // selected sites. An empty selection yields no rules and therefore no site filter.
           List<String> sites = new ArrayList<String>();
             List<FindAssetState> selectedSites = pQueryOptions.getSelectedSites();
           for (FindAssetState selectedSite : selectedSites) {
               String assetId = selectedSite.getRepositoryId();
             sites.add(assetId);
           }

           ContextFilteringRule[] rulesArray = getContextFilteringRulesForSites(sites);
           if(rulesArray != null) {
             siteFilteringRules = new ContextFilteringRules(rulesArray);
           }
         }
     }

     // Add the Default Query Text
     Query defaultQueryTextQuery = null;
     String queryText = pQueryOptions.getDefaultQueryText();
     if(!StringUtils.isEmpty(queryText)){
       try{
         Expression defaultQueryTextExpression = getIdOrNameExpression();

         // The literal child may be missing if the root expression is itself a literal expression.
         LiteralExpression literalExpr = (LiteralExpression)defaultQueryTextExpression.getElement(getIdOrNameLiteralExpressionConstruct());

         // If the wrapped literal expression is null, we will try to cast the
         // root expression to an LiteralExpression.
         if(literalExpr == null){
           if(defaultQueryTextExpression instanceof LiteralExpression){
             literalExpr = (LiteralExpression)defaultQueryTextExpression;
           }
           else{
             throw new FindException("Unable to find the literal expression '" +
                                      getIdOrNameLiteralExpressionConstruct() +
                                      "' in the default query text expression: " +
                                      defaultQueryTextExpression.getConstruct().getName());
           }
         }
         // As with the filter text, the value is written into the cached ID-or-name tree and
         // persists there until overwritten or reset.
         literalExpr.setValueAsText(queryText);

         TargetedRuleBuilder builder = new TargetedRuleBuilder( getItemDescriptor() );
         RuleTree tree = RuleBuilder.buildRuleTree(builder, defaultQueryTextExpression);

         defaultQueryTextQuery = tree.createQuery(getNameResolver(), getQueryBuilder());
       }
       catch(ExpressionModelException e){
         throw new FindException ("Error creating DefaultQueryText expression", e);
       }
       catch(RuleException e){
         throw new FindException ("Error creating DefaultQueryText expression", e);
       }
     }

     // <Advanced Search>
     List<Query> queries = new ArrayList<Query>();
     // Read even when there are no advanced criteria; it only matters when two or more criteria
     // produce queries.
     boolean queryAND = pQueryOptions.isMatchAllCriteria();
     Query advCriteriaQuery = null;
     if(pAdvancedCriteria != null){

       int n = pAdvancedCriteria.length;
       for (int i = 0; i < n; i++) {
          Expression rootExpr = pAdvancedCriteria[i];
          // Each criterion goes through createQuery(Expression), which validates it first. One
          // invalid criterion aborts the whole search with a RepositoryException that is not
          // wrapped in FindException.
          Query q = createQuery(rootExpr);
          queries.add(q);
       }


       try {
           // Two or more criteria are joined with AND when match-all-criteria is set and with OR
           // otherwise; a single criterion is used as is. For example, three criteria with
           // match-all off give OR(c1, c2, c3).
           if (queries.size() > 1) {
              Query [] queryElements = new Query[queries.size()];
              queryElements = queries.toArray(queryElements);
           if (queryAND) {
              advCriteriaQuery = getQueryBuilder().createAndQuery(queryElements);
           } else {
              advCriteriaQuery = getQueryBuilder().createOrQuery(queryElements);
           }
         }
         else if (!queries.isEmpty()){
           advCriteriaQuery = queries.get(0);
         }
       } catch (RepositoryException e) {
          throw new FindException(e);
       }
     }


     // <Add the Advanced Criteria>
     List<Query> finalQueries = new ArrayList<Query>();
     if(advCriteriaQuery != null){
       findAll = false;
       finalQueries.add(advCriteriaQuery);
     }
     // </Advanced Search>

     // <Add the the Filter (As You Type Text)>
     if(filterAsYouTypeTextQuery != null){
       findAll = false;
       finalQueries.add(filterAsYouTypeTextQuery);
     }
     // </Add the the Filter (As You Type Text)>

     // <Add the the Menu Filter>
     if(menuFilterQuery != null){
        // Adding the menu filter leaves findAll untouched, unlike the other three parts.
        finalQueries.add(menuFilterQuery);
     }
     // </Add the the Menu Filter>

     // <Add the the Defaul Query (Id Text Field)>
     if(defaultQueryTextQuery != null){
       findAll = false;
       finalQueries.add(defaultQueryTextQuery);
     }
     // </Add the the Defaul Query (Id Text Field)>

    if(findAll){
       Query q = null;
       try {
             Expression rootExpr = getUnconstrainedExpression();
             TargetedRuleBuilder builder =
                new TargetedRuleBuilder( getItemDescriptor() );
                RuleTree tree = RuleBuilder.buildRuleTree(builder, rootExpr);
                q = tree.createQuery(getNameResolver(), getQueryBuilder());
       } catch (ExpressionModelException e) {
           throw new FindException(e);
       }
       catch(RuleException e){
           throw new FindException(e);
       }
       // The unconstrained query is added only when no advanced criteria, filter text or default
       // query text produced a query. It goes at index 0 so it heads the AND list. A menu filter
       // alone does not clear findAll, so with only a menu filter the result is AND(unconstrained,
       // menu filter).
       finalQueries.add(0, q);
    }

    // A single part is used directly; only two or more parts need an AND query.
    int n_finalQueries = finalQueries.size();
    if(n_finalQueries > 1){
      Query [] finalQueryElements = new Query[n_finalQueries];
      finalQueryElements = finalQueries.toArray(finalQueryElements);
      finalQuery = getQueryBuilder().createAndQuery(finalQueryElements);
    }
    else if(n_finalQueries > 0){
      finalQuery = finalQueries.get(0);
    }

    // The site filter is applied last so it restricts the combined query as a whole rather than
    // any single part. No filter is added when site filtering is off, when the type matches none
    // of the branches below, or when no sites were selected.
    if (finalQuery != null && siteFilteringRules != null) {
      finalQuery = getQueryBuilder().addContextMembershipFilters(finalQuery,siteFilteringRules);
    }

    return finalQuery;
  }

  /**
   * Get all the items conforming to the specified criteria.
   * Not implemented.
   * @return always null.
   */
  public RepositoryItem[] getItems(FindQueryOptionState pQueryOptions,
                                   Expression[] pAdvancedCriteria)
  {
    return null;
  }

  /**
   * Resets any expressions constructed so far.
   */
  public void reset(){
   // The constrained list is emptied in place rather than replaced, so once set it stays non-null.
   if (mConstrainedExpressions != null)
     mConstrainedExpressions.clear();

   // Clearing the cached trees makes each getter rebuild from its construct name on next use,
   // under the locale current at that time.
   mFilterTextExpression = null;
   mIdOrNameExpression = null;
   mSiteFilterExpression = null;
   mUnconstrainedExpression = null;

   // The context is reset only when DisableExpressionContextReset is false and the context is a
   // JspExpressionContext. Any other context type is left untouched.
   if(!isDisableExpressionContextReset() && getExpressionContext() != null){
     ExpressionContext exprCtx = getExpressionContext();
     if(exprCtx instanceof JspExpressionContext){
       ((JspExpressionContext)exprCtx).reset();
     }
   }
  }




  //-------------------------------------------------------------------------
  // Service Methods
  //-------------------------------------------------------------------------
  /** This method validates the expressions constructed so far. If there
    * are no validation errors, the method returns null.
    *
    */
   public ExpressionValidationException[] validate()
   {
     // The cached trees are checked in a fixed order: filter text, ID-or-name, then site filter.
     // The first one with errors is returned, and trees never built are skipped.
     ExpressionValidationException[] validationExceptions = null;
     if(mFilterTextExpression != null)
    	 validationExceptions = validate(mFilterTextExpression);

     if(validationExceptions != null)
       return validationExceptions;

     if(mIdOrNameExpression != null)
        validationExceptions = validate(mIdOrNameExpression);

     if(validationExceptions != null)
       return validationExceptions;

     if(mSiteFilterExpression != null)
       validationExceptions = validate(mSiteFilterExpression);

     if(validationExceptions != null)
       return validationExceptions;

     if(mUnconstrainedExpression != null)
        validationExceptions = validate(mUnconstrainedExpression);

     if(mConstrainedExpressions != null)
    	 validationExceptions = validate(mConstrainedExpressions);
     return validationExceptions;
   }




   /**
    * Validates the provided Expression tree.
    *
    * @param pExpression
    *
    * @return a null if there are no validation errors, otherwise an
    * array of validation exceptions.
    */
   public ExpressionValidationException[] validate(Expression pExpression)
   {
     return ExpressionValidator.validationExceptions(pExpression);
   }




   /**
    * Validates the provided expression trees.
    *
    * @param pExpressions
    *
    * @return a null if there are no validation errors, otherwise an
    * array of validation exceptions.
    */
   public ExpressionValidationException[] validate(List<Expression> pExpressions)
   {
     ExpressionValidationException[] validationExceptions = null;
     // Null entries are skipped; validation stops at the first expression that reports errors.
     for (Expression expr : pExpressions) {
       if(expr != null)
         validationExceptions = validate(expr);

       if(validationExceptions != null)
         return validationExceptions;
       }
     return validationExceptions;
    }


   /**
   *
   * @param pSites list of sites
   * @return array of ContextFilteringRule, or null if no sites are given
   */
  protected ContextFilteringRule[] getContextFilteringRulesForSites(Collection<String> pSites) {

    // No sites gives null, which createQuery takes to mean no site filter.
    if(pSites == null || pSites.size() == 0) {
      return null;
    }

    List<ContextFilteringRule> rules = new ArrayList<ContextFilteringRule>();
    for (String siteId : pSites) {
      // One rule per site ID, in iteration order; duplicate IDs give duplicate rules.
      ContextFilteringRule rule = new ContextFilteringRule(siteId);
      rules.add(rule);
    }

    return rules.toArray(new ContextFilteringRule[0]);
  }
}
