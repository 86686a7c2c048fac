/*
 * Hands out the repository objects of the persistence layer, each built from the context returned
 * by ApplicationContext.getAppContext(). The factory itself is one lazily created instance reached
 * through getInstance. createTaskRepository constructs a new TaskDAO on every call, while every
 * other method delegates to the static getInstance of its DAO class, so callers get whatever
 * instance that class returns.
 */
package com.alteren.osmobile.persistence;

import com.alteren.osmobile.ApplicationContext;

public class RepositoryFactory {

    /**
     * Holds the factory once getInstance has created it and stays null until the first call.
     */
    private static volatile RepositoryFactory instance;

    private RepositoryFactory(){

    }

    /**
     * Creates the factory on the first call, while instance is still null, and returns that same
     * object on later calls.
     */
    public static RepositoryFactory getInstance(){
        if(instance != null){
            return instance;
        }else{
            instance = new RepositoryFactory();
            return instance;
        }
    }

    /**
     * Unlike the other methods, this builds a fresh TaskDAO each time, so two calls return two
     * different objects.
     */
    public TaskRepository createTaskRepository(){
        return new TaskDAO(ApplicationContext.getAppContext());
    }

    public WorkflowRepository createWorkflowRepository(){
        return WorkflowDAO.getInstance(ApplicationContext.getAppContext());
    }

    public TransitionRepository createTransitionRepository(){
        return TransitionDAO.getInstance(ApplicationContext.getAppContext());
    }

    public AuthenticationRepository createAuthenticationRepository(){
        return AuthenticationDAO.getInstance(ApplicationContext.getAppContext());
    }

    public CoordinateRepository createCoordinateRepository(){
        return CoordinateDAO.getInstance(ApplicationContext.getAppContext());
    }

    public LbsRepository createLbsRepository(){
        return LbsDAO.getInstance(ApplicationContext.getAppContext());
    }

    public ParameterRepository createParameterRepository(){
        return ParameterDAO.getInstance(ApplicationContext.getAppContext());
    }

    public ResourceRepository createResourceRepository(){
        return ResourceDAO.getInstance(ApplicationContext.getAppContext());
    }

    public MobileTaskRepository createMobileInstanceRepository(){
        return MobileTaskDAO.getInstance(ApplicationContext.getAppContext());
    }

    public GlobalVariablesRepository createGlobalVariablesRepository(){
        return GlobalVariablesDAO.getInstance(ApplicationContext.getAppContext());
    }

    public ResourceMetadataSchemaRepository createResourceMetadataRepository(){
        return ResourceMetadataSchemaDAO.getInstance(ApplicationContext.getAppContext());
    }

    public JSChangeDataRepository createJSChangeDataRepository(){
        return JSChangedDataDAO.getInstance(ApplicationContext.getAppContext());
    }

    public TransitionPhotoRepository createTransitionPhotoRepository(){
        return TransitionPhotoDAO.getInstance(ApplicationContext.getAppContext());
    }

    public CustomerRepository createCustomerRepository(){
        return CustomerDAO.getInstance(ApplicationContext.getAppContext());
    }

    public TokenRepository createTokenRepository(){
        return TokenDAO.getInstance(ApplicationContext.getAppContext());
    }

    public ResourceExcludedDataRepository createResourceExcludedDataRepository(){
        return ResourceExcludedDataDAO.getInstance(ApplicationContext.getAppContext());
    }



}
