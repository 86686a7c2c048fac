/*
 * Manages a single Parameter record. retrieveParameter returns the first stored row, or a freshly
 * constructed Parameter when the table is empty or the read fails. save reads that record first
 * and, when it differs from the incoming entity, copies its id onto the entity before the base
 * save. hasParameter reports whether any row exists and turns every failure into false.
 */
package com.alteren.osmobile.persistence;

import android.content.Context;

import com.alteren.osmobile.model.Parameter;
import com.alteren.osmobile.util.FirebaseCrashlyticsUtils;

import java.util.List;

public class ParameterDAO extends BaseDAOOS<Parameter> implements ParameterRepository{

    private static volatile ParameterDAO ourInstance;

    public ParameterDAO(Context context) {
        super(context);
    }

    public static ParameterDAO getInstance(Context context) {
        if (ourInstance == null){
            ourInstance = new ParameterDAO(context);
        }
        return ourInstance;
    }

    @Override
    public Class<Parameter> getEntityClass() {
        return Parameter.class;
    }

    @Override
    public Parameter retrieveParameter() {
        // Starting from a new object means both an empty table and a failed read return a non-null
        // Parameter.
        Parameter parameter = new Parameter();
        try{
            List<Parameter> result = getAllElements();
            if(!result.isEmpty()){
                parameter = result.get(0);
            }
        } catch (Exception e){
            // falls back to a default parameter
        }

        return parameter;
    }

    @Override
    public long save(Parameter entity) {
        Parameter p = retrieveParameter();
        // When no row exists, p is the default object, so the entity receives that object's id.
        if (!entity.equals(p)) {
            entity.setId(p.getId());
        }

        return super.save(entity);
    }

    @Override
    public boolean hasParameter() {
        boolean hasParameter = false;
        try{
            try{
                // An Exception from count is reported through FirebaseCrashlyticsUtils and leaves
                // the result false; the outer catch also absorbs Errors, so the method never
                // throws.
                hasParameter = count() > 0;
            } catch (Exception e){
                FirebaseCrashlyticsUtils.saveException(e);
            }
        } catch (Throwable t){
            // any other failure means no parameter
        }
        return hasParameter;

    }
}
